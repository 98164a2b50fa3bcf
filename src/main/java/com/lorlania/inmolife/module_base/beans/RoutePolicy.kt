/*
 * Persisted dashboard mode and GO2 guide progress, both zero by default.
 */
package com.lorlania.inmolife.module_base.beans

data class RoutePolicy(
    val dashboardMode: Int = 0,
    val go2guide:Int = 0
)
