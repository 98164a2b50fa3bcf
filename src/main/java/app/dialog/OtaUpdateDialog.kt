/*
 * Shows a centered update prompt with a version string and a message, and forwards the two button
 * taps to an optional Listener. It cannot be closed by the back key or an outside touch, and
 * neither button dismisses it, so the caller's listener has to close it. The setters touch views
 * created in onCreate, so they work only after show().
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import res.StringRes
import ui.binding.OtaDialogBinding

class OtaUpdateDialog(private val context: Context) : Dialog(context) {
    private lateinit var binding: OtaDialogBinding
    private var listener: Listener? = null


    fun setListener(c:Listener?){
        listener=c
    }

    fun setOtaVersion(otaVersion:String){
        // The version is prefixed with "V ", so "1.2.3" is shown as "V 1.2.3".
        binding.tvVersion.text = "V $otaVersion"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OtaDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val params = this.window?.attributes
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Width is 80% of the screen width, truncated: 1080 px gives 864 px.
        params?.width = (context.resources.displayMetrics.widthPixels * 0.8).toInt()
        this.window?.attributes = params
        this.window?.setGravity(Gravity.CENTER)
        this.window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false) // 点击外部不消失
        setCancelable(false) // 禁止点击返回键消失
        binding.tvCancel.setOnClickListener { onCancelClick(it) }
        binding.tvSure.setOnClickListener { onSureClick(it) }
    }

    fun setOtaMessage(otaMsg:String){
        // The localized heading sits on its own line above otaMsg.
        val message = context.getString(StringRes.otaMessageTitle) + "\n" + otaMsg
        binding.tvMessage.setText(message)
    }

    private fun onCancelClick(view: View?) {
        listener?.cancel()
    }

    private fun onSureClick(view: View?) {
        listener?.onSure()
    }

    interface Listener {
        fun onSure()
        fun cancel()
    }
}
