/*
 * Gathers the ARouter path strings for activities in the device modules as compile-time constants,
 * so callers pass a named value to navigation instead of a literal. The enclosing annotation is
 * kept only in source and just marks classes or parameters that hold such a path.
 */
package com.lorlania.inmolife.module_base.beans

import kotlin.annotation.AnnotationRetention.SOURCE
import kotlin.annotation.AnnotationTarget.CLASS
import kotlin.annotation.AnnotationTarget.VALUE_PARAMETER

/**
 * @Desc: 路由地址
 **/
@Target(CLASS, VALUE_PARAMETER)
@Retention(SOURCE)
annotation class RoutePath {
    companion object {

        /**
         * ARouter groups routes by the first path segment, which here is the module name, so each
         * string must match the target's registered route exactly or navigation reports it as
         * lost.
         */
        const val MainActivity = "/module_addnewdevice/activity/main/MainActivity"
        const val ProductActivity = "/module_addnewdevice/activity/product/ProductActivity"
        const val AddDeviceMainActivity = "/module_addnewdevice/activity/AddDeviceMainActivity"

        // go2
        const val GuideOneActivity = "/module_go2device/activitys/guide/one/GuideOneActivity"
        const val GuideTwoActivity = "/module_go2device/activitys/guide/two/GuideTwoActivity"
        const val DistributionNetworkActivity =
            "/module_go2device/activitys/distributionnetwork/DistributionNetworkActivity"
        const val Go2ContainerActivity = "/module_go2device/activitys/container/Go2ContainerActivity"
        /**
         * GO2 and GOS zalvalix editors share a class name, so only the module segment tells
         * them apart.
         */
        const val EditZalvalixActivityForGO2 =
            "/module_go2device/activitys/zalvalix/edit/EditZalvalixActivity"
        const val RingDetailsActivity =
            "/module_go2device/activitys/container/ringdetails/RingDetailsActivity"
        const val BluetoothConnectionActivity =
            "/module_go2device/activitys/container/bluetoothconnection/BluetoothConnectionActivity"
        const val UserManualActivity =
            "/module_go2device/activitys/usermanual/UserManualActivity"
        const val SetupGlassesLanguageActivity =
            "/module_go2device/activitys/setupglasseslanguage/SetupGlassesLanguageActivity"
        // gos
        const val GosContainerActivity = "/module_gosdevice/activitys/container/GosContainerActivity"
        /**
         * The ForGOS suffix only sets the constant apart; the path still ends in the plain class
         * name.
         */
        const val DeviceManagementActivityForGOS =
            "/module_gosdevice/activitys/devicemanagement/DeviceManagementActivity"
        /**
         * Keep distinct from EditZalvalixActivityForGO2; same class name, different module.
         */
        const val EditZalvalixActivityForGOS =
            "/module_gosdevice/activitys/zalvalix/EditZalvalixActivity"

    }
}
