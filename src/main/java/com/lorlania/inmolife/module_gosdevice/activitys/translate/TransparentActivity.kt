/*
 * Shows one prompt dialog over an otherwise empty activity. Confirm exits the whole app through
 * AppUtils.exitApp, while cancel or any dismissal finishes only this activity. Every exit path
 * clears promptDialog, and onDestroy dismisses a dialog that is still open.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.translate

import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.AppUtils
import com.lorlania.inmolife.module_base.dialogs.PromptDialog
import databinding.TransparentBinding
import res.Strings

class TransparentActivity : AppCompatActivity() {
    private lateinit var binding: TransparentBinding

    private var promptDialog: PromptDialog? = null

    /**
     * Displays a prompt dialog if one is not already showing.
     */
    private fun showPromptDialog() {
        // The null check stops a second dialog from opening while one is still referenced.
        if (promptDialog == null) {
            promptDialog = PromptDialog(this)
            // The dialog is shown before its text and listeners are set, so its views exist when
            // the setters run.
            promptDialog?.show()
            promptDialog?.setConfirmText(getString(Strings.promptConfirm))
            promptDialog?.setDialogTitle(getString(Strings.promptTitle))
            promptDialog?.setListener(object : PromptDialog.PromptListener {
                override fun onConfirm() {
                    promptDialog?.dismiss()
                    promptDialog = null
                    // Exits the whole app, not just this activity.
                    AppUtils.exitApp()
                }

                override fun cancel() {
                    promptDialog?.dismiss()
                    promptDialog = null
                    finish()
                }
            })

            // Covers dismissals that go through neither button, such as back or an outside tap, so
            // the activity does not stay open with nothing visible.
            promptDialog?.setOnDismissListener { dialog: DialogInterface? ->
                promptDialog = null
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TransparentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        showPromptDialog()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a dialog that is still open when the activity is destroyed.
        promptDialog?.dismiss()
        promptDialog = null
    }

}
