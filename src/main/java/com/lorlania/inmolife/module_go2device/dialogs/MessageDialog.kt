/*
 * Shows a bottom sheet whose title, message and button text callers set before showing. The
 * setters only store strings. onCreate sizes the window and looks up the three text views by id,
 * and onStart copies the stored strings into them each time the dialog is shown.
 */
package com.lorlania.inmolife.module_go2device.dialogs

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.appcompat.widget.AppCompatTextView
import com.lorlania.inmolife.module_base.dialogs.GestureDismissDialog
import deviceres.LayoutIds
import deviceres.ViewIds

class MessageDialog(ctx: Context) : GestureDismissDialog(ctx) {
    private var message = ""
    private var button = ""
    private var title = ""
    private val context = ctx
    private var titleView: AppCompatTextView? = null
    private var messageView: AppCompatTextView? = null
    private var buttonView: AppCompatTextView? = null

    override fun getLayoutId() = LayoutIds.go2setup_dialog_message
    fun setMessage(message: String) {
        this.message = message
    }

    fun setButton(button: String) {
        this.button = button
    }

    fun setTitle(title: String) {
        this.title = title
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        window?.attributes?.apply {
            width = MATCH_PARENT
            // The height is 70% of the screen height, so a 2000 pixel screen gives 1400.
            height = (context.resources.displayMetrics.heightPixels * 0.7).toInt()
            window?.attributes = this
        }
        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        titleView = findViewById(ViewIds.message_title)
        messageView = findViewById(ViewIds.message_content)
        buttonView = findViewById(ViewIds.message_button)
    }

    override fun onStart() {
        super.onStart()
        // An empty string leaves the layout's own text in place. A setter called while the dialog
        // is visible takes effect only at the next onStart.
        if (title.isNotEmpty()) titleView?.text = title
        if (message.isNotEmpty()) messageView?.text = message
        if (button.isNotEmpty()) buttonView?.text = button
    }
}
