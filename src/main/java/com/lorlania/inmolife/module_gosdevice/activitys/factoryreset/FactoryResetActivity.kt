/*
 * Shows the factory-reset screen and leaves for the add-device flow once the reset is done.
 * onCreate inflates the binding and gets FactoryResetViewModel before it wires the clicks and the
 * state observer, so viewModel is set before either of them reads it. The reset view opens
 * FactoryResetDialog2 with the view model. When the observed state becomes ResetDoneState, the
 * activity navigates through ARouter with AddDeviceNavigationCallback.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.factoryreset

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import ui.binding.ProfileCardBinding
import app.dialog.FactoryResetDialog2

class FactoryResetActivity : AppCompatActivity() {
    private var viewModel: FactoryResetViewModel? = null
    private lateinit var binding: ProfileCardBinding
    
    private var confirmDialog: FactoryResetDialog2? = null

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProfileCardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel = ViewModelProvider(this)[FactoryResetViewModel::class.java]
        
        setupClickListeners()
        observeViewModel()
    }

    private fun setupClickListeners() {
        binding.avatar.setOnClickListener { onCloseClick(it) }
        binding.nameText.setOnClickListener { onResetClick(it) }
    }

    private fun onCloseClick(view: android.view.View) {
        finish()
    }

    private fun onResetClick(view: android.view.View) {
        // viewModel is assigned in onCreate and never cleared, so this let normally runs. Each tap
        // builds a new dialog and overwrites confirmDialog.
        confirmDialog = viewModel?.let { FactoryResetDialog2(this, it) }
        confirmDialog?.show()
    }

    private fun observeViewModel() {
        // The !! relies on onCreate assigning viewModel before it calls this method.
        viewModel!!.state.observe(this, FunctionObserver<FactoryResetViewState> { state ->
            when (state) {
                FactoryResetViewState.ResetDoneState -> {
                    // withTransition(0, 0) opens the add-device screen with no enter or exit
                    // animation.
                    ARouter.getInstance().build("/module_addnewdevice/activity/AddDeviceMainActivity")
                        .withTransition(0, 0)
                        .navigation(this, AddDeviceNavigationCallback())
                }
                // No UI change is made while the reset is still running.
                FactoryResetViewState.ResettingState -> {}
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a dialog that is still showing when the activity is destroyed; the ?. covers
        // the case where reset was never tapped.
        confirmDialog?.dismiss()
    }
}
