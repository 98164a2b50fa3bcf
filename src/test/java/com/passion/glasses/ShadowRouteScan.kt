package com.passion.glasses

import android.content.Context
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File

/**
 * The host's part of ARouter's start: on a device ARouter finds its generated route tables by
 * scanning the app's dex files, which a JVM has none of; this lists the classes of the asked
 * package from the class path instead.
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils", isInAndroidSdk = false)
class ShadowRouteScan {
    companion object {
        @JvmStatic
        @Implementation
        fun getFileNameByPackageName(context: Context, packageName: String): Set<String> {
            val folder = packageName.replace('.', '/')
            return ShadowRouteScan::class.java.classLoader!!.getResources(folder).toList()
                .filter { it.protocol == "file" }
                .flatMap { File(it.toURI()).listFiles().orEmpty().toList() }
                .filter { it.name.endsWith(".class") }
                .map { "$packageName.${it.name.removeSuffix(".class")}" }
                .toSet()
        }
    }
}
