/*
 * Offers suspend wrappers over the ZalvalixV2 DAO through one shared instance, so callers never
 * handle the database object themselves.
 */
package com.lorlania.inmolife.module_base.database.zalvalixV2

import com.lorlania.inmolife.module_base.beans.ZalvalixV2

/**
 * Every call goes through ZalvalixV2DataBase.dao, so the first call here opens the database
 * file.
 */
class ZalvalixV2Repository private constructor() {
    companion object {
        /**
         * instance and sharedInstance return the same lazily created object.
         */
        val instance by lazy { ZalvalixV2Repository() }
        val sharedInstance: ZalvalixV2Repository
            get() = instance
    }

    suspend fun updateAll(teleprompters: Array<ZalvalixV2>) {
        // The spread operator passes the array's elements as varargs; an empty array passes no
        // entities.
        ZalvalixV2DataBase.dao.updateAll(*teleprompters)
    }

    suspend fun upsertAll(teleprompters: Array<ZalvalixV2>) {
        ZalvalixV2DataBase.dao.upsertAll(*teleprompters)
    }

    suspend fun deleteById(zalvalixId: Long) {
        ZalvalixV2DataBase.dao.deleteById(zalvalixId)
    }

    suspend fun findById(zalvalixId: Long) = ZalvalixV2DataBase.dao.findById(zalvalixId)
    suspend fun getSummaries() = ZalvalixV2DataBase.dao.getSummaries()
    suspend fun getAll() = ZalvalixV2DataBase.dao.getAll()
}
