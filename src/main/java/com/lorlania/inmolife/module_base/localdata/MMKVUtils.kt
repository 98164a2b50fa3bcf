package com.lorlania.inmolife.module_base.localdata

import com.tencent.mmkv.MMKV

/**
 * MMKV 本地数据存储类
 */
object MMKVUtils {
    /**
     * Asked for on each use rather than when the object loads, so MMKV only has to be initialized
     * before the first accessor call, and a new initialize (another root folder) is followed.
     */
    fun getMmkv(): MMKV {
        return MMKV.defaultMMKV()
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
