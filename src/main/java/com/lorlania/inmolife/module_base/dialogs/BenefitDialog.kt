/*
 * Shows a transparent, content-sized upgrade prompt near the top of the screen, with a close icon,
 * a cancel text and an upgrade text. Views are bound and click handlers attached in onCreate, so
 * they exist only once the dialog has been created or shown. Close and cancel only dismiss; the
 * upgrade text dismisses and then notifies the listener, if one was set.
 */
package com.lorlania.inmolife.module_base.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import res.R

/**
 * 权益升级
 *
 */
class BenefitDialog(private val mContext: Context) : Dialog(mContext) {

    /**
     * Optional; when unset, the upgrade tap still dismisses the dialog.
     */
    private var listener: UpgradeListener? = null
    private lateinit var closeImageView: ImageView
    private lateinit var benefitUpgradeTextView: TextView
    private lateinit var cancelTextView: TextView

    interface UpgradeListener {
        fun onUpgrade()
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    private fun onCancelClick(v: View) {
        dismiss()
    }

    private fun onBenefitUpgradeClick(v: View) {
        dismiss()
        listener?.onUpgrade()
    }

    fun setListener(listener: UpgradeListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_benefit_upgrade)
        closeImageView = findViewById(R.id.close_image)
        benefitUpgradeTextView = findViewById(R.id.benefit_upgrade_text)
        cancelTextView = findViewById(R.id.cancel_text)

        // The attributes object is changed and then assigned back so that the window applies the
        // new size.
        window?.attributes?.apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            window?.attributes = this
        }
        window?.setGravity(Gravity.TOP)
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        // With top gravity, verticalMargin is a fraction of the container height, so on a 2000 px
        // tall screen the dialog sits about 400 px below the top.
        window?.attributes?.apply {
            verticalMargin = 0.2f
            window?.attributes = this
        }

        setCanceledOnTouchOutside(true)
        setCancelable(true)

        closeImageView.setOnClickListener { onCloseClick(it) }
        cancelTextView.setOnClickListener { onCancelClick(it) }
        benefitUpgradeTextView.setOnClickListener { onBenefitUpgradeClick(it) }
    }

}
