/*
 * Cuts a string to at most maxBytes UTF-8 bytes; example: "aé" with maxBytes 2 decodes to "a" plus
 * U+FFFD, and the cut drops that character.
 */
package com.lorlania.inmolife.module_base.utils

abstract class Utf8Utils {
    companion object Utf8Helper {
        fun truncateUtf8(input: String, maxBytes: Int): String {
            val bytes = input.toByteArray(Charsets.UTF_8)
            if (bytes.size <= maxBytes) return input

            val truncated = bytes.copyOfRange(0, maxBytes)
            var result = String(truncated, Charsets.UTF_8)

            // 去掉截断处产生的替换字符及其后内容
            result = result.substringBeforeLast("\uFFFD")

            return result
        }
    }
}
