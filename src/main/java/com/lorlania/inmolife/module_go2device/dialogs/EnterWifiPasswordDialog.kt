/*
 * Collects a single Wi-Fi password in a dialog and hands the trimmed value to a caller-supplied
 * listener when the confirm button is pressed. A text watcher copies each change into the password
 * field. show empties the input and hides any error. Callers drive the rest: showConnectError
 * shows a message, and setLoading locks the input and both buttons while work runs. dismiss resets
 * the error and loading state for the next showing.
 */
package com.lorlania.inmolife.module_go2device.dialogs

import styles.DialogThemes
import android.content.Context
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import androidx.core.widget.addTextChangedListener
import com.lorlania.inmolife.module_base.base.view.BaseBindingDialog
import app.databinding.DialogEnterWifiPasswordBinding
import com.lorlania.inmolife.module_go2device.utils.setViewGone as gone
import com.lorlania.inmolife.module_go2device.utils.hideDialogKeyboard
import com.lorlania.inmolife.module_go2device.utils.setViewLoadingState as updateLoadingIcon
import com.lorlania.inmolife.module_go2device.utils.setViewVisible as visible

/**
 * 输入wifi密码对话框
 * @param context 上下文
 */
class EnterWifiPasswordDialog(context: Context) :
    BaseBindingDialog<DialogEnterWifiPasswordBinding>(
        context,
        DialogThemes.inputDialog,
        DialogEnterWifiPasswordBinding::inflate,
        widthRatio = 0.8f
    ) {

    // 密码是否可见状态
    private var passwordVisible: Boolean = false
    // 是否正在加载状态
    private var loading = false
    // 点击确认按钮时执行action(password)
    private var mOnClickRightListener: (password: String) -> Unit = {}
    // 输入框里的文本内容
    private var password: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.run {
            // The field is applied before the watcher is attached. The watcher logs only lengths
            // and positions, never the text, and stores the value trimmed, so "  abc " becomes
            // "abc".
            etPassword.setText(password)
            // 不输出密码明文
            etPassword.addTextChangedListener(afterTextChanged = {
                Log.d("jdoe","afterTextChanged length:${it?.length ?: 0}")
            }, beforeTextChanged = {e,i, re, aft ->
                Log.d("jdoe","beforeTextChanged length:${e?.length ?: 0}")
            }, onTextChanged = { s, start, before, count ->
                Log.d("jdoe","start:${start} before:${before} count:${count}")
                password =  if (s != null) s.toString() else ""
                password = password.trim()
            })
            // Cancel is hidden while loading, and this check also ignores any tap that still
            // arrives in that state.
            tvCancel.setOnClickListener {
                if (loading) {
                    return@setOnClickListener
                }
                dismiss()
            }

            // The listener receives the stored trimmed password, not the raw text in the view. The
            // previous error is hidden first, so a new failure message from the caller replaces it
            // cleanly.
            tvResetSure.setOnClickListener {
                hideConnectError()
                hideDialogKeyboard()
                mOnClickRightListener.invoke(password)
            }
            // togglePasswordVisibility runs first, so passwordVisible already holds the new state
            // when the transformation is picked. Moving the selection to the text length puts the
            // cursor at the end.
            ivPasswordToggle.setOnClickListener {
                togglePasswordVisibility()
                // 切换密码可见
                etPassword.transformationMethod = if (passwordVisible) {
                    HideReturnsTransformationMethod.getInstance()
                } else {
                    PasswordTransformationMethod.getInstance()
                }
                // 重新定位光标
                etPassword.text?.let { etPassword.setSelection(it.length) }
            }

        }
    }

    /**
     * 显示对话框
     */
    override fun show() {
        // super.show comes first because on the first showing it runs onCreate, which creates the
        // watcher that clearInputs's setText goes through.
        super.show()
        clearInputs()
        hideConnectError()
    }

    /**
     * 关闭对话框
     */
    override fun dismiss() {
        // Resetting loading here restores the Cancel button, the divider and input focus, even
        // when the dialog is closed from code mid-load.
        super.dismiss()
        hideConnectError()
        setLoading(false)
    }

    /**
     * 显示连接错误
     * @param message 错误提示
     */
    fun showConnectError(message: String) {
        // The message stays until hideConnectError runs, which happens on confirm, show and
        // dismiss.
        binding.tvConnectFail.visible()
        binding.tvConnectFail.text = message
    }

    /**
     * 隐藏连接错误
     */
    fun hideConnectError() {
        binding.tvConnectFail.gone()
        binding.tvConnectFail.text = ""
    }

    /**
     * 清空输入框
     */
    private fun clearInputs() {
        // Private here: only show clears the input, and each showing starts with an empty
        // password.
        password = ""
        binding.etPassword.setText("")
    }

    /**
     * @param loading 是否处于加载状态
     */
    fun setLoading(loading: Boolean) {
        // Loading makes the input unfocusable and hides Cancel, vFence and confirm, so the only
        // thing shown in the button row is the loading indicator; false restores all of them.
        this.loading = loading
        binding.run {
            if (loading) {
                etPassword.setFocusable(false)
                etPassword.setFocusableInTouchMode(false)
                tvCancel.gone()
                vFence.gone()
                tvResetSure.gone()
                rlDeviceAddLoading.visible()
                ivDeviceAddLoading.updateLoadingIcon(context,true)
            } else {
                etPassword.setFocusable(true)
                etPassword.setFocusableInTouchMode(true)
                tvCancel.visible()
                vFence.visible()
                tvResetSure.visible()
                rlDeviceAddLoading.gone()
                ivDeviceAddLoading.updateLoadingIcon(context,false)
            }
        }
    }

    /**
     * 设置点击右按钮事件监听器
     * @param listener 事件监听器
     */
    fun setOnRightClickListener(listener: (password: String) -> Unit) {
        // The new listener replaces the earlier one; until one is set, confirm only hides the
        // error and the keyboard.
        this.mOnClickRightListener = listener
    }

    /**
     * 切换密码可见状态
     */
    private fun togglePasswordVisibility() {
        // The selected state of the toggle icon mirrors the flag, which lets the icon show whether
        // the password is visible.
        passwordVisible = !passwordVisible
        binding.ivPasswordToggle.isSelected = passwordVisible
    }


    /**
     * This changes only the label of tvConfirm; the click handling on tvResetSure stays as it is.
     */
    fun setConfirmText(text: String) {
        binding.tvConfirm.text = text
    }
}
