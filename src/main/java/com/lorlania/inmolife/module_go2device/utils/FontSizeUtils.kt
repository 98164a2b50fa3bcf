/*
 * Maps a font-size level from 1 to 5 to a fixed text size and a spacing dimension; any other level
 * falls back to the level-3 size of 31f.
 */
package com.lorlania.inmolife.module_go2device.utils

import android.content.Context
import res.R

/**
 * 字体大小工具类
 */
object FontSizeUtils {
    /**
     * 获取字体大小
     * @param context 上下文
     * @param fontSize 字体大小（1-5）
     * @return 字体大小
     */
    fun getFontSize(context: Context, fontSize: Int): Float {
        return when (fontSize) {
            1 -> 17f
            2 -> 24f
            3 -> 31f
            4 -> 38f
            5 -> 44f
            else -> 31f
        }
    }

    /**
     * 获取字体间距
     */
    fun getSpacingSize(context: Context, fontSize: Int): Float {
        // Levels 4, 5 and any other value take the else branch, so they get the same spacing as
        // level 2.
        return when (fontSize) {
            1 -> context.resources.getDimension(R.dimen.unifiedDp2)
            2 -> context.resources.getDimension(R.dimen.unifiedDp8)
            3 -> context.resources.getDimension(R.dimen.unifiedDp14)
            else -> context.resources.getDimension(R.dimen.unifiedDp8)
        }
    }
}
