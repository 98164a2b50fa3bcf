/*
 * Shows a language picker anchored to the bottom of the screen, with a glasses row and a phone
 * row, each backed by its own LanguageAdapter list; only one list is visible at a time. Tapping a
 * row's label or icon calls selectDevice, which stores the device type and redraws through
 * refreshView. Picking a language reports (1 or 2, position) to the callback set by
 * setOnLanguageClickListener. The change button calls the setOnChangeListener callback. onCreate
 * must run before refreshView, because binding is a lateinit only assigned there and reading it
 * earlier throws.
 */
package com.lorlania.inmolife.module_go2device.dialogs

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import androidx.core.content.ContextCompat
import com.lorlania.inmolife.module_base.dialogs.GestureDismissDialog
import com.lorlania.inmolife.module_go2device.R
import com.lorlania.inmolife.module_go2device.adapter.LanguageAdapter
import com.lorlania.inmolife.module_go2device.bean.LanguageSetBean
import app.databinding.SelectLanguageBinding
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.TranslateLanguageUtils
import com.lorlania.inmolife.module_go2device.utils.setViewGone
import com.lorlania.inmolife.module_go2device.utils.setViewVisible
import com.lorlania.inmolife.module_base.R as BaseR

class SelectLanguageDialog(val mContext: Context) : GestureDismissDialog(mContext) {
    private lateinit var binding: SelectLanguageBinding

    /**
     * Built lazily on first use. Its callback reads mOnClickListener only when a language is
     * tapped, so a listener set after the adapter exists still receives (1, position).
     */
    private val mGlassesSelectLanguageAdapter by lazy {
        LanguageAdapter(mContext).apply {
            setOnLanguageSelectListener(object : LanguageAdapter.OnLanguageSelectListener {
                override fun onLanguageSelected(position: Int) {
                    mOnClickListener(1, position)
                }
            })
        }
    }
    /**
     * Works like the glasses adapter but reports device type 2.
     */
    private val mPhoneSelectLanguageAdapter by lazy {
        LanguageAdapter(mContext).apply {
            setOnLanguageSelectListener(object : LanguageAdapter.OnLanguageSelectListener {
                override fun onLanguageSelected(position: Int) {
                    mOnClickListener(2, position)
                }
            })
        }
    }
    /**
     * Copies of the lists last given to the setters; refreshView reloads the visible adapter from
     * them.
     */
    private var glassesLanguages: List<LanguageSetBean> = ArrayList()
    private var phoneLanguages: List<LanguageSetBean> = ArrayList()

    // 点击语言名称的回调
    private var mOnClickListener: (Int, Int) -> Unit = { _, _ -> }

    // 点击切换按钮的回调
    private var mOnClickChangeListener: () -> Unit = {}

    /**
     * Stays -1 until selectDevice runs, and refreshView draws nothing while it is -1. A value of 1
     * selects the glasses branch; any other value takes the phone branch.
     */
    private var deviceType = -1

    override fun getLayoutId(): Int {
        return R.layout.select_language
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SelectLanguageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Sizes the window from the screen, so a 1080 x 2400 display gives a 648 x 1848 pixel
        // dialog.
        val attributes = window?.attributes?.apply {
            width = (mContext.resources.displayMetrics.widthPixels * 0.6).toInt()
            height = (mContext.resources.displayMetrics.heightPixels * 0.77).toInt()
        }
        window?.attributes = attributes
        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(true)

        binding.run {
            // A row's label and icon do the same thing. Both pass the temporary codes held in
            // DeviceInfo, read when the click happens.
            tvGlassesLanguage.setOnClickListener {
                selectDevice(1, DeviceInfo.tempGlassesLanguageCode, DeviceInfo.tempPhoneLanguageCode)
            }
            ivGlassesLanguage.setOnClickListener {
                selectDevice(1, DeviceInfo.tempGlassesLanguageCode, DeviceInfo.tempPhoneLanguageCode)
            }
            tvPhoneLanguage.setOnClickListener {
                selectDevice(2, DeviceInfo.tempGlassesLanguageCode, DeviceInfo.tempPhoneLanguageCode)
            }
            ivPhoneLanguage.setOnClickListener {
                selectDevice(2, DeviceInfo.tempGlassesLanguageCode, DeviceInfo.tempPhoneLanguageCode)
            }
            btnChange.setOnClickListener {
                mOnClickChangeListener()
            }
            // A zero change duration makes item updates, such as a new selection, redraw at once
            // without the change animation.
            rvGlassesLanguage.itemAnimator?.setChangeDuration(0L)
            rvGlassesLanguage.adapter = mGlassesSelectLanguageAdapter
            rvPhoneLanguage.itemAnimator?.setChangeDuration(0L)
            rvPhoneLanguage.adapter = mPhoneSelectLanguageAdapter
        }
    }

    fun selectDevice(type: Int, glassesLanguageCode: Int, phoneLanguageCode: Int) {
        deviceType = type
        refreshView(glassesLanguageCode, phoneLanguageCode)
    }

    fun setOnChangeListener(listener: () -> Unit) {
        mOnClickChangeListener = listener
    }

    fun setOnLanguageClickListener(listener: (Int, Int) -> Unit) {
        mOnClickListener = listener
    }

    /**
     * Sets both row labels from the given codes. It then fills and shows the list of the selected
     * device, hides the other list, and swaps the selected and unselected colors and icons between
     * the rows. Returns the binding so callers can reach the views.
     */
    fun refreshView(glassesLanguageCode: Int, phoneLanguageCode: Int): SelectLanguageBinding {
        binding.run {
            if (deviceType != -1) {
                tvGlassesLanguage.text = TranslateLanguageUtils.getLanguageSetName(context, glassesLanguageCode)
                tvPhoneLanguage.text = TranslateLanguageUtils.getLanguageSetName(context, phoneLanguageCode)
                if (deviceType == 1) {
                    mGlassesSelectLanguageAdapter.setList(glassesLanguages)
                    rvGlassesLanguage.setViewVisible()
                    rvPhoneLanguage.setViewGone()
                    tvGlassesLanguage.setTextColor(ContextCompat.getColor(mContext, BaseR.color.text_selected))
                    ivGlassesLanguage.setImageDrawable(ContextCompat.getDrawable(mContext, BaseR.drawable.ic_selected))
                    tvPhoneLanguage.setTextColor(ContextCompat.getColor(mContext, BaseR.color.text_unselected))
                    ivPhoneLanguage.setImageDrawable(ContextCompat.getDrawable(mContext, BaseR.drawable.ic_unselected))
                } else {
                    mPhoneSelectLanguageAdapter.setList(phoneLanguages)
                    rvGlassesLanguage.setViewGone()
                    rvPhoneLanguage.setViewVisible()
                    tvGlassesLanguage.setTextColor(ContextCompat.getColor(mContext, BaseR.color.text_unselected))
                    ivGlassesLanguage.setImageDrawable(ContextCompat.getDrawable(mContext, BaseR.drawable.ic_unselected))
                    tvPhoneLanguage.setTextColor(ContextCompat.getColor(mContext, BaseR.color.text_selected))
                    ivPhoneLanguage.setImageDrawable(ContextCompat.getDrawable(mContext, BaseR.drawable.ic_selected))
                }
            }
        }
        return binding
    }

    fun setGlassesLanguages(selectLanguageList: List<LanguageSetBean>) {
        // toMutableList makes a new list, so later changes to the caller's list do not reach the
        // dialog.
        glassesLanguages = selectLanguageList.toMutableList()
        mGlassesSelectLanguageAdapter.setList(glassesLanguages)
    }

    /**
     * Phone counterpart of setGlassesLanguages, with the same copying.
     */
    fun setPhoneLanguages(selectLanguageList: List<LanguageSetBean>) {
        phoneLanguages = selectLanguageList.toMutableList()
        mPhoneSelectLanguageAdapter.setList(phoneLanguages)
    }
}
