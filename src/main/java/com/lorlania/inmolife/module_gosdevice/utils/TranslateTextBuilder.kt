/*
 * Builds a short title for a translation record from its mode label and source text, and checks
 * that a string has the form of a MAC address.
 */
package com.lorlania.inmolife.module_gosdevice.utils

import android.content.Context
import com.lorlania.inmolife.module_base.beans.TranslateBean
import com.lorlania.inmolife.module_gosdevice.fragments.translate.TranslateModes
import res.StringRes

abstract class TranslateTextBuilder {
    companion object TranslateHelper{
        fun buildTranslateTitle(context: Context, translateBean: TranslateBean): String {
            // Throws if the list is null. An empty list leaves the text empty, so the title ends
            // with "-".
            val translateContentList = translateBean.translateContentList!!
            var originalText = ""
            if (translateContentList.isNotEmpty()) {
                originalText = translateContentList[0].content
            }
            var modeDes = ""
            // Modes other than the three listed get an empty label, so the title starts with "-".
            modeDes = when (translateBean.mode) {
                TranslateModes.defaultMode -> context.getString(StringRes.translateModeDefault)
                TranslateModes.modeOne -> context.getString(StringRes.translateModeOne)
                TranslateModes.modeTwo -> context.getString(StringRes.translateModeTwo)
                else -> ""
            }

            // Keeps the first 32 chars, so a 40-char text loses its last 8.
            if (originalText.length > 32) {
                originalText = originalText.substring(0, 32)
            }

            return "${modeDes}-$originalText"
        }

        fun isValidMacAddress(input: String): Boolean {
            // Each separator matches on its own, so "AA:BB-CC:DD:EE:FF" passes, while twelve hex
            // digits without separators fail.
            val pattern = "^([0-9A-Fa-f]{2}[:-]){5}([0-9A-Fa-f]{2})$"
            return input.matches(pattern.toRegex())
        }
    }
}
