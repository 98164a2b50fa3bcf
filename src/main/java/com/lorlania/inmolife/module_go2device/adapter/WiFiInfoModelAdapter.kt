/*
 * Shows scanned Wi-Fi networks as rows with an SSID, an optional band label and a signal icon. The
 * icon's lock variant depends on isLocked, and its low, medium or high level depends on
 * securityType. Because rows are recycled, each bind resets the row's colors, visibility and
 * padding to the unconfigured style. A remove icon appears only when lockMode is nonzero. Row
 * clicks and remove clicks pass the bound WiFiInfoModel to the click listeners, and DiffUtil
 * matches rows by SSID.
 */
package com.lorlania.inmolife.module_go2device.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import com.blankj.utilcode.util.ClickUtils
import com.lorlania.inmolife.module_base.base.view.BaseBindingAdapter
import com.lorlania.inmolife.module_go2device.bean.WiFiInfoModel
import com.lorlania.inmolife.module_go2device.utils.setViewGone
import com.lorlania.inmolife.module_go2device.utils.setViewVisible
import app.databinding.ListItemBinding
import res.ColorRes
import res.DimenRes
import res.DrawableRes

class WiFiInfoModelAdapter : BaseBindingAdapter<WiFiInfoModel, ListItemBinding>(WiFiDiffCallback()) {

    /**
     * 0 hides the remove icon on every row bound afterwards; any other value shows it. Setting it
     * does not rebind rows already on screen.
     */
    private var lockMode = 0
    /**
     * Both listeners default to no-ops, so clicks do nothing until a setter is called.
     */
    private var mOnClickListener: (WiFiInfoModel) -> Unit = {}
    private var mOnRemoveClickListener: (WiFiInfoModel) -> Unit = {}

    override fun bindItem(binding: ListItemBinding, item: WiFiInfoModel, position: Int) {
        val context = binding.root.context
        binding.apply {
            detailText.text = item.wiFiInfo.ssid
            // The text is cleared as well as hidden, and the label is not made visible again
            // further down.
            if (item.wiFiInfo.band == "Unknown") {
                tvWifiBand.setViewGone()
                tvWifiBand.text = ""
            } else {
                tvWifiBand.setViewVisible()
                tvWifiBand.text = item.wiFiInfo.band
            }
            binding.rightIcon.apply {
                if (item.isLocked) {
                    // securityType values pair up: 0 and 1 give the low icon, 2 and 3 medium, and
                    // 4 and 5 high. For example, a locked network with type 3 shows
                    // wifiLockedMedium. Any other value sets no drawable here.
                    when (item.wiFiInfo.securityType) {
                        0 -> {
                            setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.wifiLockedLow))
                        }
                        1 -> {
                            setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.wifiLockedLow))
                        }
                        2 -> {
                            setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.wifiLockedMedium))
                        }
                        3 -> {
                            setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.wifiLockedMedium))
                        }
                        4 -> {
                            setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.wifiLockedHigh))
                        }
                        5 -> {
                            setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.wifiLockedHigh))
                        }
                    }
                } else {
                    when (item.wiFiInfo.securityType) {
                        0 -> {
                            setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.wifiLow))
                        }
                        1 -> {
                            setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.wifiLow))
                        }
                        2 -> {
                            setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.wifiMedium))
                        }
                        3 -> {
                            setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.wifiMedium))
                        }
                        4 -> {
                            setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.wifiHigh))
                        }
                        5 -> {
                            setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.wifiHigh))
                        }
                    }
                }
            }
            // Visibility is set on both branches because a recycled view may still show the state
            // of its previous item.
            if (lockMode == 0) {
                ivWifiLocked.setViewGone()
            } else {
                ivWifiLocked.setViewVisible()
                ivWifiLocked.setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.wifiRemove))
            }
            // These resets run on every bind, so a row always ends in the unconfigured style
            // whatever its view showed before: normal typeface, connection state hidden, spacers
            // hidden, and the unconfigured background shown.
            detailText.setTextColor(ContextCompat.getColor(context, ColorRes.textPrimary))
            detailText.setTypeface(null, Typeface.NORMAL)
            if (item.wiFiInfo.band != "Unknown") tvWifiBand.setViewVisible()
            tvWifiConnectState.setViewGone()
            spaceTop.setViewGone()
            spaceBottom.setViewGone()
            vConfiguredBg.setViewGone()
            vNoConfiguredBg.setViewVisible()
            // The remove icon's touch area is enlarged by the icon-size dimension in pixels, which
            // makes the small icon easier to hit.
            ClickUtils.expandClickArea(ivWifiLocked, context.resources.getDimension(DimenRes.wifiLockedIconSize).toInt())
            main.setBottomPadding(context.resources.getDimension(DimenRes.wifiItemPaddingBottom).toInt())
            // Both click lambdas capture the item from this bind. A rebind replaces them, so a
            // recycled view never reports an old item.
            ivWifiLocked.setOnClickListener { mOnRemoveClickListener(item) }
            root.setOnClickListener { mOnClickListener(item) }
        }
    }

    class WiFiDiffCallback : DiffUtil.ItemCallback<WiFiInfoModel>() {
        override fun areItemsTheSame(oldItem: WiFiInfoModel, newItem: WiFiInfoModel): Boolean {
            // Two entries with the same SSID count as one row, whatever their band or security.
            return oldItem.wiFiInfo.ssid == newItem.wiFiInfo.ssid
        }

        override fun areContentsTheSame(oldItem: WiFiInfoModel, newItem: WiFiInfoModel): Boolean {
            // securityType, band and isLocked are compared, so a change in any of them rebinds
            // the row.
            return oldItem.wiFiInfo.securityType == newItem.wiFiInfo.securityType &&
                oldItem.wiFiInfo.band == newItem.wiFiInfo.band &&
                oldItem.isLocked == newItem.isLocked
        }
    }

    /**
     * Only the bottom padding is changed; start, top and end keep their current values.
     */
    fun ConstraintLayout.setBottomPadding(bottom: Int) {
        setPadding(paddingStart, paddingTop, paddingEnd, bottom)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ListItemBinding {
        return ListItemBinding.inflate(inflater, parent, false)
    }

    /**
     * This only stores the value; it affects rows the next time they are bound.
     */
    fun setLockMode(lockMode: Int) {
        this.lockMode = lockMode
    }

    fun setOnClickListener(listener: (WiFiInfoModel) -> Unit) {
        mOnClickListener = listener
    }

    fun setOnRemoveClickListener(listener: (WiFiInfoModel) -> Unit) {
        mOnRemoveClickListener = listener
    }

}
