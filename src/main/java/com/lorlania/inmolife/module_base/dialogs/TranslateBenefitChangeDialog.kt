/*
 * Centered, transparent dialog where the user types an exchange code and submits it to an
 * OnCodeSubmitListener. onCreate inflates the layout, blocks whitespace and CJK ideographs in the
 * input, and turns a keyword in the first instruction line into a link. On submit, an empty field
 * or a failed network check shows a message through DialogHelper instead. Otherwise the listener
 * gets the code and the dialog closes. The listener is read only at submit time, so setListener
 * may be called before or after show.
 */
package com.lorlania.inmolife.module_base.dialogs

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.lorlania.inmolife.module_base.utils.DialogHelper
import com.lorlania.inmolife.module_base.utils.NetworkUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import res.R

class TranslateBenefitChangeDialog(val mContext: Context) : Dialog(mContext)
{

    private lateinit var closeImageView: ImageView
    private lateinit var exChangeCodeEditText: EditText
    private lateinit var submitTextView: TextView
    private lateinit var step1TextView: TextView

    /**
     * Null until setListener is called; a submit with no listener still dismisses the dialog.
     */
    private var listener: OnCodeSubmitListener? = null

    interface OnCodeSubmitListener
    {
        fun onCodeSubmitted(code: String)
    }

    fun setListener(listener: OnCodeSubmitListener)
    {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_benefit_change)

        closeImageView = findViewById(R.id.close)
        exChangeCodeEditText = findViewById(R.id.ex_change_code_edit_text)
        submitTextView = findViewById(R.id.submit_text_view)
        step1TextView = findViewById(R.id.instruction_1_tip_text_view)

        // If any character of an insertion is whitespace or in U+4E00–U+9FFF, the whole insertion
        // is dropped, not just that character. Returning null keeps the input as typed. For
        // example, pasting "AB CD" inserts nothing.
        exChangeCodeEditText.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            for (i in start until end)
            {
                val char = source[i]

                val isChineseChar = char in '\u4E00'..'\u9FFF'

                if (char.isWhitespace() || char == '\n' || isChineseChar)
                {
                    return@InputFilter ""
                }
            }
            return@InputFilter null
        })

        applyLinkSpan(step1TextView)

        // Sizes the window to its content; it is set after setContentView so the window already
        // exists.
        val layoutParams = window?.attributes
        layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = layoutParams

        window?.setGravity(Gravity.CENTER)
        /**
         * 透明背景
         * */
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        setCanceledOnTouchOutside(true)
        setCancelable(true)

        closeImageView.setOnClickListener {
            dismiss()
        }

        submitTextView.setOnClickListener {
            // Messages go through DialogHelper.showLoading on the current top activity rather than
            // this dialog's context.
            if(TextUtils.isEmpty(exChangeCodeEditText.text.toString()))
            {
                DialogHelper.showLoading(ActivityUtils.getTopActivity(), mContext.getString(R.string.exchange_code_empty))
                return@setOnClickListener
            }
            // Each click launches in a fresh main-thread scope. The second network check runs only
            // after the first passes.
            val coroutineScope = CoroutineScope(Dispatchers.Main)
            coroutineScope.launch {
                if (!NetworkUtil.isNetworkAvailable(mContext))
                {
                    DialogHelper.showLoading(ActivityUtils.getTopActivity(), mContext.getString(R.string.network_unavailable))
                    return@launch
                }
                if (!NetworkUtil.isInternetAvailable())
                {
                    DialogHelper.showLoading(ActivityUtils.getTopActivity(), mContext.getString(R.string.network_unavailable))
                    return@launch
                }

                // The code is read again here rather than captured at tap time.
                listener?.onCodeSubmitted(exChangeCodeEditText.text.toString())

                dismiss()
            }

        }
    }


    /**
     * Builds the instruction text from string resources, styles the first match of the link
     * keyword with color, underline and a click that opens a web page, and sets the result on
     * textView when it is non-null.
     */
    private fun applyLinkSpan(textView: TextView?)
    {

        val text = mContext.getText(R.string.benefit_change_step_1) // 完整文本
        val spannable = SpannableString(text)

        val clickKeyword = mContext.getString(R.string.benefit_change_step_1_link) // 可点击的关键词


        // The keyword is treated as a regular expression, so regex characters in the resource
        // change what matches. With no match, the text is shown unstyled.
        clickKeyword.toRegex().find(text)?.let { matchResult ->

            val start = matchResult.range.first
            // range.last is inclusive, so adding 1 gives the exclusive end that setSpan expects; a
            // match at 4..7 spans 4 to 8.
            val end = matchResult.range.last + 1
            // 设置字体颜色
            spannable.setSpan(ForegroundColorSpan(mContext.getColor(R.color.link_color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // 添加下划线
            spannable.setSpan(UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // 添加点击事件
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/?shopId=1000000000"))
                    mContext.startActivity(intent)
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        }

        textView?.let {
            it.text = spannable
            // LinkMovementMethod is needed for the ClickableSpan to receive taps.
            it.movementMethod = LinkMovementMethod.getInstance()
        }
    }
}
