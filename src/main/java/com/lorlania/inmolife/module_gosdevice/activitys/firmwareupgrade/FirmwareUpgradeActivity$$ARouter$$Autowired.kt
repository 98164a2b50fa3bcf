/*
 * Launch extras that ARouter routes to the firmware upgrade screen are copied into its fields: the
 * OTA version, notes, file link, the force-update flag and whether a newer version exists.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.firmwareupgrade

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter auto inject: the route's extras into a FirmwareUpgradeActivity's fields, each keeping
 * its current value when its extra is missing.
 */
class `FirmwareUpgradeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if ARouter passes any other object.
        val substitute = target as FirmwareUpgradeActivity
        val intent = substitute.intent
        substitute.otaVersion = intent.getStringExtra("otaVersion") ?: substitute.otaVersion
        substitute.otaMsg = intent.getStringExtra("otaMsg") ?: substitute.otaMsg
        // The key is isGlassesForceUpdates, not the field's name, and the flag arrives as a
        // string.
        substitute.glassesForceUpdate = intent.getStringExtra("isGlassesForceUpdates") ?: substitute.glassesForceUpdate
        substitute.otaFileLink = intent.getStringExtra("otaFileLink") ?: substitute.otaFileLink
        // A key stored with a non-boolean type also yields the field's current value.
        substitute.haveNewVersion = intent.getBooleanExtra("isHaveNewVersion", substitute.haveNewVersion)
    }
}
