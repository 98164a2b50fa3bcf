package com.lorlania.inmolife.module_go2device.utils

import android.content.Context
import com.lorlania.inmolife.module_base.beans.TranslateBean
import res.StringRes

object TranslateUtils {

    /**
     * A record's title: its scene (0 listen and interpret, 1 dialogue, 2 offline) and the start of
     * its first sentence, e.g. "Dialogue translation-Where is the station?".
     */
    fun buildTranslateTitle(context: Context, translateBean: TranslateBean): String {
        val mode = when (translateBean.mode) {
            0 -> context.getString(StringRes.listen_and_interpret_online)
            1 -> context.getString(StringRes.dialogue_translation)
            2 -> context.getString(StringRes.listen_and_interpret_offline)
            else -> ""
        }
        return "$mode-${getDisplayText(context, translateBean).take(32)}"
    }

    /** A record's first sentence, as its row in the history list shows it. */
    fun getDisplayText(context: Context, translateBean: TranslateBean): String =
        translateBean.translateContentList?.firstOrNull()?.content ?: ""

    /** "AA:BB:CC:DD:EE:FF" (or with "-"), hex digits in either case. */
    fun isValidMac(input: String): Boolean {
        val pattern = "^([0-9A-Fa-f]{2}[:-]){5}([0-9A-Fa-f]{2})$"
        return input.matches(pattern.toRegex())
    }
}
