/*
 * A bottom-anchored dialog for choosing the glasses' notify stay time from 3 to 8. setupViews
 * configures the picker and seeds both the wheel and selectedValue from DeviceInfo's stored value.
 * Each wheel change updates selectedValue. Confirm writes selectedValue back through DeviceInfo
 * and dismisses, while cancel, the outside tap or back dismisses without writing. setupViews must
 * run after the binding is inflated in onCreate.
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
import com.lorlania.inmolife.module_base.views.numberpicker.NumberPicker
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import ui.binding.ValuePickerBinding

class ValuePickerDialog(
    mContext: Context
) : Dialog(
    mContext,
) {

    private lateinit var binding: ValuePickerBinding

    private val context = mContext

    /**
     * Starts as the stored value, so confirming without touching the wheel stores the same value
     * again.
     */
    private var selectedValue = 0

    private fun onValueChanged(picker: NumberPicker, oldVal: Int, newVal: Int) {
        selectedValue = newVal
        Logger2.log("onValueChange:$selectedValue")
    }


    private fun onConfirmClick(v: View) {
        DeviceInfo.setGlassesNotifyStayTime(selectedValue)
        dismiss()
    }

    private fun onCancelClick(v: View) {
        dismiss()
    }

    private fun setupViews() {
        binding.picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS)
        // Only 3 through 8 can be picked; the wheel shows five rows of these six values.
        binding.picker.minValue = 3
        binding.picker.maxValue = 8
        binding.picker.setFormatter(res.R.string.timeFormatter)
        binding.picker.selectedTextColor = ContextCompat.getColor(context, res.R.color.secondary)
        binding.picker.textColor = ContextCompat.getColor(context, res.R.color.text)
        binding.picker.wheelItemCount = 5
        // The wheel opens on the stored stay time.
        binding.picker.value = DeviceInfo.getGlassesNotifyStayTime()
        selectedValue = DeviceInfo.getGlassesNotifyStayTime()
        binding.picker.setOnValueChangedListener { picker, oldVal, newVal ->
            onValueChanged(picker,oldVal,newVal)
        }
        binding.confirmButton.setOnClickListener(this::onConfirmClick)
        binding.cancelButton.setOnClickListener(this::onCancelClick)
    }


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ValuePickerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            // 70% of screen height, e.g. 1680 pixels on a 2400-pixel-tall display.
            height = (context.resources.displayMetrics.heightPixels * 0.7).toInt()
            window?.attributes = this
        }
        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        setupViews()
    }

}
