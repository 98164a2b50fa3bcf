/*
 * Keeps one RoutePolicy as JSON in MMKV under a single key and picks the entry page from it. Each
 * enter method overwrites the stored policy with a new mode, either resetting guide progress to 0
 * or carrying over the saved value. detectEnterPage reads the policy back and hands mode and
 * progress to a callback. Every call reads or writes storage directly, so nothing is held in
 * memory between calls.
 */
package com.lorlania.inmolife.module_base.beans

import com.blankj.utilcode.util.GsonUtils
import com.lorlania.inmolife.module_base.localdata.MMKVUtils

/**
 * @Desc: 路由策略
 **/
class RoutePolicyHelper private constructor() {

    companion object {
        private const val PREFERENCE = "route_policy"

        private val INSTANCE: RoutePolicyHelper by lazy { RoutePolicyHelper() }

        fun get(): RoutePolicyHelper = INSTANCE
    }

    /**
     * A missing or empty entry yields the default policy, mode 0 and progress 0.
     */
    private fun getRoutePolicy(): RoutePolicy {
        val routePolicy = MMKVUtils.getString(PREFERENCE)
        return if (routePolicy.isNullOrEmpty()) RoutePolicy() else GsonUtils.fromJson(routePolicy,RoutePolicy::class.java)

    }

    private fun saveRoutePolicy(routePolicy: RoutePolicy) {
        MMKVUtils.putString(PREFERENCE,GsonUtils.toJson(routePolicy))
    }

    /**
     * The callback runs synchronously, once for a stored mode of 0 to 3, and not at all for any
     * other mode.
     */
    fun detectEnterPage(callback: (mode: Int, progress: Int) -> Unit) {
        val routePolicy = getRoutePolicy()
        var progress = routePolicy.go2guide
        val mode = routePolicy.dashboardMode
        when (mode) {
            0 -> {
                callback.invoke(0, progress)
            }
            1 -> {
                callback.invoke(1, progress)
            }
            2 -> {
                // In mode 2, progress below 5 restarts at 1 and 5 stays 5; a finished guide (6)
                // is reported as it is. E.g. 3 gives 1, 6 gives 6.
                if (progress < 5) {
                    progress = 1
                } else if (progress < 6) progress = 5
                callback.invoke(2, progress)
            }
            3 -> {
                callback.invoke(3, progress)
            }
            else -> Unit
        }
    }

    fun enterInit() {
        saveRoutePolicy(RoutePolicy(0,0))
    }

    /**
     * The Plus variants change only the mode and keep the saved guide progress, while the plain
     * variants also reset progress to 0.
     */
    fun enterInitPlus() {
        val policy = getRoutePolicy()
        saveRoutePolicy(RoutePolicy(0,policy.go2guide))
    }

    fun enterProductSelection() {
        val policy = getRoutePolicy()
        saveRoutePolicy(RoutePolicy(3, policy.go2guide))
    }

    fun enterGo1Dashboard() {
        saveRoutePolicy(RoutePolicy(1, 0))
    }

    fun enterGo1DashboardPlus() {
        val policy = getRoutePolicy()
        saveRoutePolicy(RoutePolicy(1, policy.go2guide))
    }

    fun enterGo2Dashboard() {
        saveRoutePolicy(RoutePolicy(2, 0))
    }

    fun enterGo2DashboardPlus() {
        val policy = getRoutePolicy()
        saveRoutePolicy(RoutePolicy(2, policy.go2guide))
    }

    /**
     * Sets mode 2 with the given progress, which detectEnterPage later normalizes.
     */
    fun enterGo2Guide(guide: Int) {
        saveRoutePolicy(RoutePolicy(2, guide))
    }

    fun getGo2GuideProgress(): Int {
        val policy = getRoutePolicy()
        return policy.go2guide
    }
}
