package com.lorlania.inmolife.module_go2device.utils

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * The GO2 screens that asked to be tracked, newest last; finished ones drop out.
 */
class ActivityStack private constructor() {

    private val activities = mutableListOf<WeakReference<Activity>>()

    fun addActivity(activity: Activity) {
        activities.removeAll { it.get() == null || it.get()!!.isFinishing }
        activities.add(WeakReference(activity))
    }

    companion object {
        private val sInstance by lazy { ActivityStack() }

        fun getInstance(): ActivityStack = sInstance
    }
}
