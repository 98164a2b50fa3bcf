/*
 * Collects a network name and password in a dialog and passes them to a caller-supplied listener
 * when the confirm button is pressed. Two text watchers keep the ssid and password fields in step
 * with the inputs, trimming each value on every change. show clears both inputs and any error
 * message. setLoading swaps the confirm button for a loading indicator and blocks Cancel. dismiss
 * undoes both, so the next showing starts in the idle state.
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
import app.databinding.DialogEnterSsidPasswordBinding
import com.lorlania.inmolife.module_go2device.utils.setViewGone as gone
import com.lorlania.inmolife.module_go2device.utils.hideDialogKeyboard
import com.lorlania.inmolife.module_go2device.utils.setViewLoadingState as updateLoadingIcon
import com.lorlania.inmolife.module_go2device.utils.setViewVisible as visible

/**
 * SSID配网对话框
 * @param context 上下文
 */
class EnterSSIDPasswordDialog(context: Context) :
    BaseBindingDialog<DialogEnterSsidPasswordBinding>(
        context,
        DialogThemes.inputDialog,
        DialogEnterSsidPasswordBinding::inflate,
        widthRatio = 0.8f
    ) {

    // 密码是否可见状态
    private var passwordVisible: Boolean = false
    // 是否正在加载状态
    private var loading = false
    // 点击确认按钮时执行action(ssid,password)
    private var mOnClickRightListener: (ssid: String, password: String) -> Unit = { _, _ -> }
    /**
     * Hold the trimmed contents of the two inputs; the watchers in onCreate rewrite them on each
     * change, and confirm reads them from here rather than from the views.
     */
    private var ssid: String = ""
    private var password: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.run {
            // The stored value is written before the watcher is attached, so this initial setText
            // does not pass through the watcher.
            etSsid.setText(ssid)
            // Whitespace at both ends is dropped, so typing " home " stores "home"; a null
            // sequence becomes an empty string.
            etSsid.addTextChangedListener(afterTextChanged = {
                Log.d("jdoe","afterTextChanged ${it}")
            }, beforeTextChanged = {e,i, re, aft ->
                Log.d("jdoe","beforeTextChanged ${e}")
            }, onTextChanged = { s, start, before, count ->
                Log.d("jdoe","start:${start} before:${before} count:${count}")
                ssid =  if (s != null) s.toString() else ""
                ssid = ssid.trim()
            })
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
            // While loading is true a tap on Cancel does nothing; calling dismiss from code still
            // closes the dialog and clears loading.
            tvCancel.setOnClickListener {
                if (loading) {
                    return@setOnClickListener
                }
                dismiss()
            }
            // The old error is hidden and the keyboard is closed before the listener gets the
            // current trimmed values. The loading flag is not checked here; setLoading(true) hides
            // this button instead.
            tvResetSure.setOnClickListener {
                hideConnectError()
                hideDialogKeyboard()
                mOnClickRightListener.invoke(ssid, password)
            }
            // The flag is flipped first, so the branch below uses the new state: true shows plain
            // text and false masks it again. The cursor is then moved to the end of the text.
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
        // On the first showing, super.show creates the dialog and runs onCreate, so the watchers
        // are attached before clearInputs empties the fields.
        super.show()
        clearInputs()
        hideConnectError()
    }

    /**
     * 隐藏对话框
     */
    override fun dismiss() {
        // Both the error and the loading state are reset here, so a later show finds the confirm
        // button visible and Cancel working.
        super.dismiss()
        hideConnectError()
        setLoading(false)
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
    fun clearInputs() {
        // The fields are cleared directly as well as through the views, so they are empty whether
        // or not a watcher fires for the setText calls.
        ssid = ""
        password = ""
        binding.etSsid.setText("")
        binding.etPassword.setText("")
    }

    /**
     * @param loading 是否处于加载状态
     */
    fun setLoading(loading: Boolean) {
        // The flag is stored before the views change, so the Cancel handler sees it at once; true
        // replaces the confirm button with the running loading indicator, and false reverses that.
        this.loading = loading
        binding.run {
            if (loading) {
                tvResetSure.gone()
                rlDeviceAddLoading.visible()
                ivDeviceAddLoading.updateLoadingIcon(context,true)
            } else {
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
    fun setOnRightClickListener(listener: (ssid: String, password: String) -> Unit) {
        // This replaces any earlier listener; the default ignores its arguments, so confirming
        // before one is set does nothing.
        this.mOnClickRightListener = listener
    }

    /**
     * 切换密码可见状态
     */
    fun togglePasswordVisibility() {
        // The icon's selected state follows the flag, so its appearance can show whether the
        // password is visible.
        passwordVisible = !passwordVisible
        binding.ivPasswordToggle.isSelected = passwordVisible
    }


}
