/*
 * Shows a centered confirm/cancel dialog whose title and button labels are set by the caller. It
 * reports the tapped button to an optional Listener and then closes itself. The views exist only
 * after onCreate, which Dialog runs on the first show, so every setter must be called after
 * show().
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import ui.binding.DialogSureCancelBinding

class ConfirmDialog2(private val context: Context) : Dialog(context) {
    private lateinit var binding: DialogSureCancelBinding
    private var listener: Listener? = null


    /**
     * Throws UninitializedPropertyAccessException if called before the dialog has been shown,
     * because binding is still unset.
     */
    fun setDialogTitle(title:String){
        binding.tvTitle.text=title
    }
    fun setCancelText(cancelBtnText: String) {
        binding.tvCancel.text = cancelBtnText
    }

    fun setSureText(sureBtnText: String) {
        binding.tvSure.text = sureBtnText
    }


    fun setListener(c: Listener?) {
        listener = c
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogSureCancelBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val params = this.window?.attributes
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Width is 70% of the screen width, truncated: on a 1080 px wide screen it is 756 px.
        params?.width = (context.resources.displayMetrics.widthPixels * 0.7).toInt()
        this.window?.attributes = params
        this.window?.setGravity(Gravity.CENTER)
        this.window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false) // 点击外部不消失
        binding.tvCancel.setOnClickListener { onCancelClick(it) }
        binding.tvSure.setOnClickListener { onSureClick(it) }
    }

    /**
     * The listener runs first, then the dialog is dismissed whether or not a listener is set.
     */
    private fun onCancelClick(view: View?) {
        listener?.cancel()
        dismiss()
    }

    private fun onSureClick(view: View?) {
        listener?.onSure()
        dismiss()
    }

    interface Listener {
        fun onSure()
        fun cancel()
    }
}
