/*
 * Shows a centered modal dialog whose privacy tip text has its annotated ranges turned into bold,
 * colored, clickable links, and forwards link taps, cancel and confirm to an optional listener.
 * onCreate inflates the binding, sizes the window, wires both buttons, then rebuilds the tip text
 * with spans. With no listener set, the buttons only dismiss and link taps do nothing.
 */
package com.lorlania.inmolens

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Annotation
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.lorlania.inmolife.module_go2device.utils.UnderlineClickableSpan
import com.passion.glasses.R
import databinding.DialogGrantedRequestsBinding

class GrantedRequestsDialog(mContext: Context) : Dialog(mContext) {

    companion object
    private lateinit var binding: DialogGrantedRequestsBinding

    /**
     * Every use goes through a safe call, so a null listener just drops events.
     */
    private var callback: PrivacyDialogListener? = null

    fun setListener(listener: PrivacyDialogListener?) {
        callback = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogGrantedRequestsBinding.inflate(layoutInflater)

        setContentView(binding.root)
        val lp = window?.attributes
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Width is 80% of the screen width, truncated; a 1080 px wide screen gives 864 px.
        lp?.width = (context.resources.displayMetrics.widthPixels * 0.8).toInt()
        window?.attributes = lp
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false)
        // With back and outside taps both disabled, the two buttons are the only way to close the
        // dialog.
        setCancelable(false)
        binding.btnCancel.setOnClickListener {
            onCancelClick(it)
        }
        binding.btnConfirm.setOnClickListener {
            onConfirmClick(it)
        }
        val tv_content = binding.tvPrivacyTips
        val spannableString = SpannableString(tv_content.text)
        // Collects each Annotation span from the text (from annotation tags in the string
        // resource) as key to start and end; if a key repeats, associate keeps only the last
        // range.
        val annotations = spannableString
            .getSpans(0, spannableString.length, Annotation::class.java)
            .associate { span ->
                span.key to
                        Pair(
                            spannableString.getSpanStart(span),
                            spannableString.getSpanEnd(span)
                        )
            }
        annotations.forEach { (key, position) ->
            spannableString.setSpan(
                UnderlineClickableSpan(false) {
                    // Maps known keys to codes 1 to 3; any other key is still styled, but tapping
                    // it does nothing.
                    when (key) {
                        "userAgreement" -> callback?.onLinkClick(1)
                        "privacyPolicy" -> callback?.onLinkClick(2)
                        "baidu" ->  callback?.onLinkClick(3)
                    }
                },
                position.first,
                position.second,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // 设置链接文字颜色
            val linkColor = ContextCompat.getColor(tv_content.context, R.color.colorPrimary)
            spannableString.setSpan(
                ForegroundColorSpan(
                   linkColor
                ),
                position.first,
                position.second,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                position.first,
                position.second,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }


        // Without LinkMovementMethod the clickable spans would not receive taps.
        tv_content.movementMethod = LinkMovementMethod.getInstance()
        tv_content.text = spannableString

    }

    private fun onCancelClick(view: View) {
        // The listener runs before dismiss, while the dialog is still showing.
        callback?.cancel()
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        callback?.onConfirm()
        dismiss()
    }

    interface PrivacyDialogListener {
        fun onLinkClick(type: Int)
        fun cancel()
        fun onConfirm()
    }

}
