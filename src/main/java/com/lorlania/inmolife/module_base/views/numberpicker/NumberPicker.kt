package com.lorlania.inmolife.module_base.views.numberpicker

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.StringRes

/**
 * The wheel number picker of the time and value dialogs: the served wheel picker inside, with its
 * range, value, colours, wheel size and text format, and a change listener that gets this picker.
 */
class NumberPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val wheel = com.shawnlin.numberpicker.NumberPicker(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }

    var minValue: Int
        get() = wheel.minValue
        set(value) { wheel.minValue = value }
    var maxValue: Int
        get() = wheel.maxValue
        set(value) { wheel.maxValue = value }
    var value: Int
        get() = wheel.value
        set(value) { wheel.value = value }
    var dividerColor: Int
        get() = wheel.dividerColor
        set(value) { wheel.dividerColor = value }
    var selectedTextColor: Int
        get() = wheel.selectedTextColor
        set(value) { wheel.selectedTextColor = value }
    var textColor: Int
        get() = wheel.textColor
        set(value) { wheel.textColor = value }
    var wheelItemCount: Int
        get() = wheel.wheelItemCount
        set(value) { wheel.wheelItemCount = value }

    /** Each value shown through the format string (e.g. "%02d"). */
    fun setFormatter(@StringRes format: Int) = wheel.setFormatter(format)

    fun setOnValueChangedListener(listener: (picker: NumberPicker, oldVal: Int, newVal: Int) -> Unit) =
        wheel.setOnValueChangedListener { _, oldVal, newVal -> listener(this, oldVal, newVal) }
}
