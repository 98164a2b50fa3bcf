/*
 * Centered dialog that explains a permission request, with the same DialogBinding, 70% width and
 * button wiring as a confirmation dialog. setPermissionTip picks the message. The two buttons only
 * forward to the optional Listener, and nothing here dismisses the dialog, so the listener or the
 * caller must close it. The setters touch the binding directly and need onCreate to have run
 * first.
 */
package com.lorlania.inmolife.module_go2device.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import databinding.DialogBinding
import com.blankj.utilcode.util.AppUtils
import sharedres.StringRes

class PermissionTipDialog(private val mContext: Context) : Dialog(mContext) {
    private lateinit var binding: DialogBinding
    private var listener: Listener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val params = window?.attributes
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params?.width = (mContext.getResources().getDisplayMetrics().widthPixels * 0.7).toInt()
        window?.setAttributes(params)
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Outside taps are ignored, but back can still cancel, and then neither Listener method is
        // called.
        this.setCanceledOnTouchOutside(false)

        //设置回调事件
        binding.cancelButton.setOnClickListener(this::onCancelClick)
        binding.sureButton.setOnClickListener(this::onSureClick)
    }

    fun setCancelText(cancelBtnText: String) {
        binding.cancelButton.text = cancelBtnText
    }

    private fun onCancelClick(v: View) {
        listener?.cancel()
    }


    fun setListener(listener: Listener?) {
        this.listener = listener
    }


    fun setSureText(sureBtnText: String) {
        binding.sureButton.text = sureBtnText
    }
    /**
     * "1" and "2" select fixed strings. Any other value builds the app name, then the request tip,
     * then the value itself, so "camera" is appended as it is.
     */
    fun setPermissionTip(permission: String) {
        val tip = if (permission == "1")
            mContext.getString(StringRes.permission_tip_type_1)
        else if (permission == "2")
            mContext.getString(StringRes.permission_tip_type_2)
        else
            AppUtils.getAppName() + mContext.getString(StringRes.permission_request_tip) + permission
        binding.messageText.text = tip

    }

    private fun onSureClick(v: View) {
        listener?.onSure()
    }

    interface Listener {
        fun cancel()
        fun onSure()
    }
}
