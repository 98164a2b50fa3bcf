package com.lorlania.inmolife.module_base.utils

import android.content.Context
import android.util.TypedValue

/**
 * dp/px/sp conversions with the context's display metrics. The dp-to-px conversions round to the
 * nearest pixel, e.g. 24 dp at density 3.0 gives 72 px.
 */
object DisplayUtils {

    /** dp value to pixels, rounded */
    @JvmStatic
    fun dp2px(context: Context, dpValue: Float): Int {
        return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    @JvmStatic
    fun toPixelSize(context: Context, dpValue: Int): Int = dp2px(context, dpValue.toFloat())

    @JvmStatic
    fun dimensionToInt(context: Context, dpValue: Float): Int = dp2px(context, dpValue)

    @JvmStatic
    fun convertSize(context: Context, dpValue: Int): Int = dp2px(context, dpValue.toFloat())

    /** dp value to pixels, unrounded */
    @JvmStatic
    fun toPixels(context: Context, dpValue: Int): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dpValue.toFloat(), context.resources.displayMetrics
        )
    }

    @JvmStatic
    fun scaleSize(context: Context, dpValue: Int): Float = toPixels(context, dpValue)

    /**
     * A dimension resource as sp, for TextView.textSize: its pixel size divided by the font scale
     * density.
     */
    @JvmStatic
    fun dimenToSp(context: Context, dimenRes: Int): Float {
        val metrics = context.resources.displayMetrics
        return context.resources.getDimension(dimenRes) / metrics.scaledDensity
    }

    @JvmStatic
    fun getTextSize(context: Context, dimenRes: Int): Float = dimenToSp(context, dimenRes)
}
