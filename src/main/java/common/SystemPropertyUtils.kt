package common

import android.content.Context

/**
 * Reads Android system properties (android.os.SystemProperties is hidden, so through reflection).
 */
object SystemPropertyUtils {

    /**
     * The property's value, "" when it is not set, or null when it can't be read.
     */
    @JvmStatic
    fun getSystemProperty(context: Context?, key: String): String? {
        return try {
            val properties = context?.classLoader?.loadClass("android.os.SystemProperties")
                ?: Class.forName("android.os.SystemProperties")
            properties.getMethod("get", String::class.java).invoke(null, key) as String?
        } catch (e: Exception) {
            null
        }
    }
}
