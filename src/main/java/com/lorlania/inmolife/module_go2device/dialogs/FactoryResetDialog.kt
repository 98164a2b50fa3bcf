/*
 * Asks the user to confirm a factory reset. Both buttons close the dialog first and then run their
 * optional actions.
 */
package com.lorlania.inmolife.module_go2device.dialogs

import styles.DialogThemes
import android.content.Context
import android.os.Bundle
import com.lorlania.inmolife.module_base.base.view.BaseBindingDialog
import app.databinding.DialogFactoryReset2Binding

/**
 * 恢复出厂设置对话框
 */
class FactoryResetDialog(context: Context) : BaseBindingDialog<DialogFactoryReset2Binding>(
    context,
    DialogThemes.confirmDialog,
    DialogFactoryReset2Binding::inflate,
    widthRatio = 0.8f
) {


    /**
     * Both actions are null until set; with no action, a button tap just closes the dialog.
     */
    private var confirmAction: (() -> Unit)? = null
    private var cancelAction: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.tvConfirm.setOnClickListener {
            // dismiss runs before the action, so the dialog is already closed when the confirm
            // callback executes.
            dismiss()
            confirmAction?.invoke()
        }
        binding.tvCancel.setOnClickListener {
            dismiss()
            cancelAction?.invoke()
        }
    }

    /**
     * 设置点击确认按钮事件
     */
    fun setConfirmListener(listener: () -> Unit) {
        this.confirmAction = listener
    }


}
