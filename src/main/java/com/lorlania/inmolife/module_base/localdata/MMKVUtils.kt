package com.lorlania.inmolife.module_base.localdata

import com.tencent.mmkv.MMKV

/**
 * MMKV 本地数据存储类
 */
object MMKVUtils {
    /**
     * Opened on first use rather than when the object loads, so MMKV only has to be initialized
     * before the first accessor call.
     */
    @get:JvmName("lazyMmkv")
    private val mmkv: MMKV by lazy { MMKV.defaultMMKV() }

    fun getMmkv(): MMKV {
        return mmkv
    }

    fun putString(key: String, value: String) {
        getMmkv().encode(key, value)
    }

    /**
     * A null from decodeString becomes an empty string, not defaultValue.
     */
    fun getString(key: String, defaultValue: String = ""): String {
        return getMmkv().decodeString(key, defaultValue) ?: ""
    }

    fun putInt(key: String, value: Int) {
        getMmkv().encode(key, value)
    }

    fun getInt(key: String, defaultValue: Int = 0): Int {
        return getMmkv().decodeInt(key, defaultValue)
    }

    fun putLong(key: String, value: Long) {
        getMmkv().encode(key, value)
    }

    fun getLong(key: String, defaultValue: Long): Long {
        return getMmkv().decodeLong(key, defaultValue)
    }

    fun putBoolean(key: String, value: Boolean) {
        getMmkv().encode(key, value)
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return getMmkv().decodeBool(key, defaultValue)
    }

    fun remove(key: String) {
        getMmkv().removeValueForKey(key)
    }

}
