/*
 * Keeps one process-wide copy of each of four guide page entities, so that one screen can save a
 * page and another can read it later. Each property stays null until its save method runs. Only
 * the save methods can assign a property, and a later save replaces the earlier entity.
 */
package com.lorlania.inmolife.module_go2device.utils.helper

import com.lorlania.inmolife.module_base.beans.GO2GuideFourPageEntity
import com.lorlania.inmolife.module_base.beans.GO2GuideOnePageEntity
import com.lorlania.inmolife.module_base.beans.GO2GuideThreePageEntity
import com.lorlania.inmolife.module_base.beans.GO2GuideTwoPageEntity

class Go2GuideStore {
    var onePage: GO2GuideOnePageEntity? = null
        private set
    var twoPage: GO2GuideTwoPageEntity? = null
        private set
    var threePage: GO2GuideThreePageEntity? = null
        private set
    var fourPage: GO2GuideFourPageEntity? = null
        private set

    fun saveFourPage(entity: GO2GuideFourPageEntity) {
        fourPage = entity
    }

    fun saveOnePage(entity: GO2GuideOnePageEntity) {
        onePage = entity
    }

    fun saveThreePage(entity: GO2GuideThreePageEntity) {
        threePage = entity
    }

    fun saveTwoPage(entity: GO2GuideTwoPageEntity) {
        twoPage = entity
    }

    companion object {
        @Volatile
        private var instance: Go2GuideStore? = null

        fun getInstance(): Go2GuideStore {
            // The volatile field lets this unlocked read see an instance that is already built,
            // and the second check inside the lock stops two threads from each creating one.
            return instance ?: synchronized(this) {
                instance ?: Go2GuideStore().also { instance = it }
            }
        }
    }
}
