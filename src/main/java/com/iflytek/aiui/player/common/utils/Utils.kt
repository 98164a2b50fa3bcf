/*
 * Removes all whitespace from a string, and returns an empty string for empty input.
 */
package com.iflytek.aiui.player.common.utils

import java.util.regex.Pattern

inline fun replaceBlank(str: String): String {
    var dest = ""
    if (str.isNotEmpty()) {
        val p = Pattern.compile("\\s*|\t|\r|\n")
        dest = p.matcher(str).replaceAll("")
    }
    return dest
}
