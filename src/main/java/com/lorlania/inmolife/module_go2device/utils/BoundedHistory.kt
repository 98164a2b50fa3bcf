package com.lorlania.inmolife.module_go2device.utils

import com.blankj.utilcode.util.GsonUtils

/**
 * A history that keeps the last maxSize entries in the order they were added; adding one more
 * drops the oldest.
 */
class BoundedHistory<T>(private val maxSize: Int = 5) {

    private val list = ArrayList<T>()

    val items: List<T>
        @Synchronized get() = ArrayList(list)

    @Synchronized
    fun add(item: T) {
        list.add(item)
        while (list.size > maxSize) {
            list.removeAt(0)
        }
    }

    @Synchronized
    fun toJson(): String = GsonUtils.toJson(list)
}
