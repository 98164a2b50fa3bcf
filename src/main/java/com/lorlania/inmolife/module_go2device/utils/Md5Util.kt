package com.lorlania.inmolife.module_go2device.utils

import java.security.MessageDigest

/**
 * MD5 of a text's UTF-8 bytes as 32 lower-case hex digits (the teleprompter file id).
 */
object Md5Util {
    fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
