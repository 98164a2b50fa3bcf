/*
 * Shows a full-width, full-height dialog with a grid of translation display modes, built on a
 * background thread from DeviceInfo, with the current mode marked selected. Nothing is listed
 * until updateDisplayMode fills the adapter with the online or offline mode set. Tapping a mode
 * passes it to the listener at once, rebuilds the list with only that mode selected, shows it
 * briefly and then closes the dialog.
 */
package com.lorlania.inmolife.module_go2device.dialogs

import android.content.Context
import android.os.Bundle

import com.lorlania.inmolife.module_base.base.view.BaseBindingDialog
import com.lorlania.inmolife.module_base.utils.coroutine.CoroutineUtils
import com.lorlania.inmolife.module_go2device.R
import com.lorlania.inmolife.module_go2device.adapter.TranslationDisplayModeAdapter
import com.lorlania.inmolife.module_go2device.bean.TranslationDisplayModeEntity
import app.databinding.DialogTranslationMaskedDisplayModeBinding
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo

import decoration.GridSpacingItemDecoration

import kotlinx.coroutines.delay

class TranslationMaskedDisplayModeDialog(context: Context) : BaseBindingDialog<DialogTranslationMaskedDisplayModeBinding>(
    context,
    inflate = DialogTranslationMaskedDisplayModeBinding::inflate,
    cancelOnTouchOutside = true,
    widthRatio = 1f,
    fullHeight = true,
) {

    /**
     * A no-op until setOnClickListener (or setOnClickListener2) replaces it.
     */
    private var mOnClickListener: (Int) -> Unit = {}

    /**
     * The click handler reads the adapter back through this lazy property, which is already set by
     * the time any click can arrive.
     */
    private val mTranslationDisplayModeAdapter: TranslationDisplayModeAdapter by lazy {
        TranslationDisplayModeAdapter().also { adapter ->
            adapter.setOnModeClickListener { mode ->
                val data = mTranslationDisplayModeAdapter.currentList.filterIsInstance<TranslationDisplayModeEntity>().toMutableList()
                CoroutineUtils.runIoThenUi(
                        ioBlock = {
                            data.map { user ->
                                user.copy(mode = user.mode, selected = user.mode == mode)
                            }
                        }, uiBlock = {
                    mTranslationDisplayModeAdapter.submitList(it)
                    // Let the new selection show briefly before closing
                    delay(400)
                    dismiss()
                }
                )
                // Runs straight away, before the background copy finishes and before the dialog
                // closes.
                mOnClickListener(mode)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.apply {
            recyclerView.apply {
                // Converts the spacing dimension to whole pixels by truncating it.
                val space = context.resources.getDimension(R.dimen.display_mode_spacing).toInt()
                adapter = this@TranslationMaskedDisplayModeDialog.mTranslationDisplayModeAdapter
                addItemDecoration(GridSpacingItemDecoration(2, space, false))
            }
            // Tapping anywhere on the root view closes the dialog without picking a mode.
            root.setOnClickListener {
                dismiss()
            }
        }
    }

    /**
     * Has to be called for the grid to show any entries.
     */
    fun updateDisplayMode(isOffline: Boolean) {
        if (isOffline) {
            setOfflineDisplayMode()
        } else {
            setDisplayMode()
        }
    }

    private fun setDisplayMode() {
        CoroutineUtils.runIoThenUi(
                ioBlock = {
                    val displayModes = DeviceInfo.getGlassesTranslationDisplayModeLists().ifEmpty { listOf(0, 1, 2, 3) }
                    val mode = DeviceInfo.getGlassesTranslationDisplayMode()
                    displayModes.map { TranslationDisplayModeEntity(it, it == mode) }
                }, uiBlock = {
            mTranslationDisplayModeAdapter.submitList(it)
        }
        )
    }

    private fun setOfflineDisplayMode() {
        CoroutineUtils.runIoThenUi(
                ioBlock = {
                    val displayModes = DeviceInfo.getGlassesOfflineTranslationDisplayModeLists().ifEmpty { listOf(0, 2) }
                    val mode = DeviceInfo.getGlassesOfflineTranslationDisplayMode()
                    displayModes.map { TranslationDisplayModeEntity(it, it == mode) }
                }, uiBlock = {
            mTranslationDisplayModeAdapter.submitList(it)
        }
        )
    }

    fun setOnClickListener(listener: (Int) -> Unit) {
        mOnClickListener = listener
    }

    /**
     * Does the same as setOnClickListener.
     */
    fun setOnClickListener2(listener: (Int) -> Unit) = setOnClickListener(listener)

}
