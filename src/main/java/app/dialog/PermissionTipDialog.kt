/*
 * Shows a centered two-button tip whose title is chosen from a permission code, and forwards the
 * button taps to an optional Listener without dismissing the dialog. It uses the same sure/cancel
 * layout as the plain confirm dialog and differs only in how the title is built. Views are created
 * in onCreate, so the setters must run after show().
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.blankj.utilcode.util.AppUtils
import res.StringRes
import ui.binding.DialogSureCancelBinding

class PermissionTipDialog(private val context: Context) : Dialog(context) {
    private lateinit var binding: DialogSureCancelBinding
    private var listener: Listener? = null

    fun setPermissionText(permission: String) {
        // The codes "1" and "2" each map to a fixed localized tip. Any other value builds the
        // title from the app name, a generic tip and the raw value appended at the end, so
        // "camera" ends the title with "camera".
        binding.tvTitle.text = when (permission) {
            "1" -> {
                context.getString(StringRes.permissionTipOne)
            }
            "2" -> {
                context.getString(StringRes.permissionTipTwo)
            }
            else -> {
                AppUtils.getAppName()+context.getString(StringRes.permissionTipOther)+permission
            }
        }
    }

    fun setCancelText(cancelBtnText: String) {
        binding.tvCancel.text = cancelBtnText
    }

    fun setListener(c: Listener?) {
        listener = c
    }

    fun setSureText(sureBtnText: String) {
        binding.tvSure.text = sureBtnText
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogSureCancelBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val params = this.window?.attributes
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        params?.width = (context.resources.displayMetrics.widthPixels * 0.7).toInt()
        this.window?.attributes = params
        this.window?.setGravity(Gravity.CENTER)
        this.window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false) // 点击外部不消失
        binding.tvCancel.setOnClickListener { onCancelClick(it) }
        binding.tvSure.setOnClickListener { onSureClick(it) }
    }

    /**
     * Only notifies the listener; the dialog stays open until something calls dismiss().
     */
    private fun onCancelClick(view: View?) {
        listener?.cancel()
    }

    /**
     * Like cancel, this leaves the dialog open.
     */
    private fun onSureClick(view: View?) {
        listener?.onSure()
    }


    interface Listener {
        fun onSure()
        fun cancel()
    }
}
