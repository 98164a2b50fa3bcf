/*
 * Shows a centered, transparent result with an icon, a success or failure label and a message.
 * onCreate binds the lateinit views, so updateResult, updateResultImage and showMessage throw if
 * called before the dialog is created. Each method takes its own success flag and is independent
 * of the others, so passing different flags to them gives mixed label, colour, icon and message.
 */
package com.lorlania.inmolife.module_base.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import res.R

/**
 * 结果
 *
 */
class ResultDialog(private val mContext: Context) : Dialog(mContext) {

    private lateinit var resultImageView: ImageView
    private lateinit var resultTextView: TextView
    private lateinit var msgTextView: TextView

    fun updateResult(success: Boolean) {
        resultTextView.text = if (success) mContext.getString(R.string.result_success) else mContext.getString(R.string.result_failure)
        resultTextView.setTextColor(if (success) mContext.getColor(R.color.result_success_color) else mContext.getColor(R.color.result_failure_color))
    }

    fun updateResultImage(success: Boolean) {
        resultImageView.setImageDrawable(if (success) ContextCompat.getDrawable(mContext, R.drawable.ic_result_success) else ContextCompat.getDrawable(mContext, R.drawable.ic_result_failure))
    }

    /**
     * On failure the day counts are ignored. A boughtDays of exactly 1 gets a fixed message. Any
     * other value formats the message with newExpiredDays, not boughtDays, and highlights that
     * number; for example, boughtDays 30 and newExpiredDays 45 show a message containing 45.
     */
    fun showMessage(success: Boolean, boughtDays: Int, newExpiredDays: Int) {
        if (!success) {
            msgTextView.text = mContext.getString(R.string.result_failure_msg)
            return
        }
        if (boughtDays == 1) {
            msgTextView.text = mContext.getString(R.string.result_single_msg)
        } else {
            highlightCount(String.format(mContext.getString(R.string.result_count_msg), newExpiredDays), newExpiredDays)
        }
    }

    // 放大并着色消息中的数字
    private fun highlightCount(source: String, count: Int) {
        // Spans the first occurrence of the count's digits; for the text "valid for 45 days",
        // start is 10 and end is 12. If the digits are absent, start is -1 and setSpan throws, so
        // the formatted text must contain the count as plain digits.
        val start = source.indexOf("$count")
        val end = "$count".length + start
        val spannableString = SpannableString(source)
        val colorSpan = ForegroundColorSpan(mContext.getColor(R.color.result_success_color))
        val sizeSpan = RelativeSizeSpan(1.5f)
        spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(sizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        msgTextView.text = spannableString
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_result)
        resultImageView = findViewById(R.id.result_image)
        resultTextView = findViewById(R.id.result_text)
        msgTextView = findViewById(R.id.msg_text)
        window?.attributes?.apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            window?.attributes = this
        }
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
    }

}
