/*
 * A bottom-anchored dialog for editing a start–end time window, used for silence mode when mode is
 * 1 and for special brightness when mode is 2. On create it loads the stored window, or
 * 00:00–00:00 if none is stored, into localTime and four hour/minute fields. One shared pair of
 * hour and minute pickers shows either the start or the end half, chosen by selectingStart, and
 * the two tabs switch between them. Each picker change writes into the selected half and rebuilds
 * localTime. Save builds a bean from localTime with the connected device's address, stores it with
 * its JSON through DeviceInfo, and dismisses.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import logging.Logger2
import com.blankj.utilcode.util.GsonUtils
import com.lorlania.inmolife.module_base.views.numberpicker.NumberPicker
import com.lorlania.inmolife.module_gosdevice.bean.LocalTimeBean
import com.lorlania.inmolife.module_go2device.bean.SilenceModeBean
import com.lorlania.inmolife.module_go2device.bean.SpecialBrightnessBean
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.lorlania.inmolife.module_gosdevice.utils.bt.GosBleManager
import ui.binding.BrightnessTimeSetBinding

class BrightnessTimeSetDialog(
    mContext: Context,
    private val mode: Int,
    private var selectingStart: Boolean
) : Dialog(
    mContext,
) {

    /**
     * Inflated in onCreate, so any method that touches the views can only run after that.
     */
    private lateinit var binding: BrightnessTimeSetBinding

    private val context = mContext

    /**
     * Working copy of the window being edited; the pickers write into the start pair or the end
     * pair, never both.
     */
    private var startHour = 0
    private var startMinute = 0
    private var endHour = 0
    private var endMinute = 0
    /**
     * Rebuilt from the four fields after each change, and it is what save reads, so it must be
     * current before save runs.
     */
    private var localTime: LocalTimeBean? = null

    private fun onCloseClick(v: View) {
        dismiss()
    }


    /**
     * selectingStart picks which half gets the value: on the end tab, turning the hour wheel to 22
     * sets endHour to 22, and localTime's end becomes 22 with the current endMinute.
     */
    private fun onHourChanged(picker: NumberPicker, oldVal: Int, newVal: Int) {
        if (selectingStart) {
            startHour = newVal
        } else {
            endHour = newVal
        }
        updateLocalTime()
    }

    private fun onMinuteChanged(picker: NumberPicker, oldVal: Int, newVal: Int) {
        if (selectingStart) {
            startMinute = newVal
        } else {
            endMinute = newVal
        }
        updateLocalTime()
    }


    /**
     * Returns early when the start tab is already selected; otherwise it flips selection,
     * recolours the tabs and moves the pickers to the start values.
     */
    private fun onStartTabClick(v: View) {
        if (selectingStart) return
        selectingStart = true
        updateTabColors(true)
        refreshPickers()
    }

    /**
     * Mirror of onStartTabClick for the end half.
     */
    private fun onEndTabClick(v: View) {
        if (!selectingStart) return
        selectingStart = false
        updateTabColors(false)
        refreshPickers()
    }

    private fun onSaveClick(v: View) {
        // Mode 1 saves a silence-mode bean and mode 2 a special-brightness bean; any other mode
        // writes nothing and only dismisses.
        when (mode) {
            // silence mode
            1 -> {
                // The address is null when GosBleManager has no connected device, and the enabled
                // flag is always true here.
                val silenceModeBean = SilenceModeBean(
                    GosBleManager.getInstance().connectedDevice?.address,
                    true,
                    localTime!!.startHour,
                    localTime!!.startMinute,
                    localTime!!.endHour,
                    localTime!!.endMinute
                )
                val newList = mutableListOf<SilenceModeBean>().apply {
                    add(silenceModeBean)
                }
                // The same bean is passed both as an object and as its Gson JSON.
                val json = GsonUtils.toJson(silenceModeBean)
                DeviceInfo.saveGlassesSilenceMode(silenceModeBean, json)
            }
            // special brightness
            2 -> {
                val bean = SpecialBrightnessBean(
                    GosBleManager.getInstance().connectedDevice?.address,
                    true,
                    localTime!!.startHour,
                    localTime!!.startMinute,
                    localTime!!.endHour,
                    localTime!!.endMinute
                )
                val newList = mutableListOf<SpecialBrightnessBean>().apply {
                    add(bean)
                }
                val json = GsonUtils.toJson(bean)
                DeviceInfo.saveSpecialBrightness(bean, json)
            }
        }
        dismiss()
    }


    /**
     * The selected tab gets primary text and the tabBackground drawable; the other gets secondary
     * text and no background.
     */
    private fun updateTabColors(isSelectStart: Boolean) {
        binding.startTab.setTextColor(
            if (isSelectStart) context.getColor(res.R.color.primary)
            else context.getColor(res.R.color.secondary)
        )
        binding.endTab.setTextColor(
            if (isSelectStart) context.getColor(res.R.color.secondary)
            else context.getColor(res.R.color.primary)
        )
        binding.startTab.background =
            if (isSelectStart) ContextCompat.getDrawable(
                context,
                res.R.drawable.tabBackground
            ) else null
        binding.endTab.background =
            if (!isSelectStart) ContextCompat.getDrawable(
                context,
                res.R.drawable.tabBackground
            ) else null
    }

    /**
     * Copies the stored setting for this mode into localTime and all four fields.
     */
    private fun loadCurrentSettings() {
        // Both branches fall back to the same enabled 00:00–00:00 default, so localTime is set for
        // modes 1 and 2.
        when (mode) {
            // silence mode
            1 -> {
                // Nothing stored yet (a first open): an enabled window from 00:00 to 00:00 to edit.
                val currentDeviceSilenceMode = DeviceInfo.getSilenceMode() ?: SilenceModeBean(null, true, 0, 0, 0, 0)
                // Logs the stored bean and then the LocalTimeBean built from it.
                Logger2.log("getCurrentDeviceSilenceMode before:${GsonUtils.toJson(currentDeviceSilenceMode)}")
                localTime = LocalTimeBean(
                    currentDeviceSilenceMode.isEnabled,
                    currentDeviceSilenceMode.startHour,
                    currentDeviceSilenceMode.startMinute,
                    currentDeviceSilenceMode.endHour,
                    currentDeviceSilenceMode.endMinute
                )
                startHour = localTime!!.startHour
                startMinute = localTime!!.startMinute
                endHour = localTime!!.endHour
                endMinute = localTime!!.endMinute
                Logger2.log("getCurrentDeviceSilenceMode after:${GsonUtils.toJson(localTime)}")
            }
            // special brightness
            2 -> {
                val currentDeviceSpecialBrightness = DeviceInfo.getSpecialBrightness() ?: SpecialBrightnessBean(null, true, 0, 0, 0, 0)
                Logger2.log("getCurrentDeviceSpecialBrightness before:${GsonUtils.toJson(currentDeviceSpecialBrightness)}")
                localTime = LocalTimeBean(
                    currentDeviceSpecialBrightness.isEnabled,
                    currentDeviceSpecialBrightness.startHour,
                    currentDeviceSpecialBrightness.startMinute,
                    currentDeviceSpecialBrightness.endHour,
                    currentDeviceSpecialBrightness.endMinute
                )
                startHour = localTime!!.startHour
                startMinute = localTime!!.startMinute
                endHour = localTime!!.endHour
                endMinute = localTime!!.endMinute
                Logger2.log("getCurrentDeviceSpecialBrightness after:${GsonUtils.toJson(localTime)}")
            }
        }
    }

    /**
     * Enabled is forced to true here, whatever flag the stored setting had.
     */
    private fun updateLocalTime() {
        localTime = LocalTimeBean(true, startHour, startMinute, endHour, endMinute)
        Logger2.log("putValue:${GsonUtils.toJson(localTime)}")
    }

    /**
     * loadCurrentSettings runs before syncPickersFromTime because the sync reads localTime;
     * pickers get their ranges before their values are set.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BrightnessTimeSetBinding.inflate(layoutInflater)
        setContentView(binding.root)
        loadCurrentSettings()
        window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            // Takes 70% of the screen height: a 2400-pixel-tall display gives 1680 pixels.
            height = (context.resources.displayMetrics.heightPixels * 0.7).toInt()
            window?.attributes = this
        }
        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(true)
        setCancelable(true)


        binding.closeButton.setOnClickListener(this::onCloseClick)
        // Keeps focus off the pickers' child views.
        binding.hourPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS)
        binding.minutePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS)
        // Hours run 0 to 23, and minutes below run 0 to 59.
        binding.hourPicker.minValue = 0
        binding.hourPicker.maxValue = 23
        binding.hourPicker.dividerColor = context.getColor(res.R.color.divider)
        binding.hourPicker.setFormatter(res.R.string.timeFormatter)
        binding.hourPicker.selectedTextColor =
            ContextCompat.getColor(context, res.R.color.secondary)
        binding.hourPicker.textColor = ContextCompat.getColor(context, res.R.color.text)
        // Five rows of the wheel are visible at once.
        binding.hourPicker.wheelItemCount = 5
        binding.hourPicker.setOnValueChangedListener { picker, oldVal, newVal ->
            onHourChanged(picker, oldVal, newVal)
        }

        binding.minutePicker.minValue = 0
        binding.minutePicker.maxValue = 59
        binding.minutePicker.dividerColor = context.getColor(res.R.color.divider)
        binding.minutePicker.setFormatter(res.R.string.timeFormatter)
        binding.minutePicker.selectedTextColor =
            ContextCompat.getColor(context, res.R.color.secondary)
        binding.minutePicker.textColor = ContextCompat.getColor(context, res.R.color.text)
        binding.minutePicker.wheelItemCount = 5
        binding.minutePicker.setOnValueChangedListener { picker, oldVal, newVal ->
            onMinuteChanged(picker, oldVal, newVal)
        }

        Logger2.log("BrightnessTimeSetDialog:$mode,isSelectStart:$selectingStart")

        syncPickersFromTime()
        updateTabColors(selectingStart)
        binding.startTab.setOnClickListener(this::onStartTabClick)
        binding.endTab.setOnClickListener(this::onEndTabClick)
        binding.saveButton.setOnClickListener(this::onSaveClick)
    }

    /**
     * Puts only the selected half on the pickers and into its fields; the other half keeps the
     * values loadCurrentSettings gave it.
     */
    private fun syncPickersFromTime() {
        if (selectingStart) {
            binding.hourPicker.value = localTime!!.startHour
            binding.minutePicker.value = localTime!!.startMinute
            startHour = localTime!!.startHour
            startMinute = localTime!!.startMinute
        } else {
            binding.hourPicker.value = localTime!!.endHour
            binding.minutePicker.value = localTime!!.endMinute
            endHour = localTime!!.endHour
            endMinute = localTime!!.endMinute
        }
    }

    /**
     * Because localTime mirrors the fields after every change, reloading from it keeps edits made
     * on the other tab, so switching tabs loses nothing.
     */
    private fun refreshPickers() {
        startHour = localTime!!.startHour
        endHour = localTime!!.endHour
        startMinute = localTime!!.startMinute
        endMinute = localTime!!.endMinute
        binding.hourPicker.value = if (selectingStart) startHour else endHour
        binding.minutePicker.value = if (selectingStart) startMinute else endMinute
        updateLocalTime()
    }
}
