/*
 * When ARouter injects an AppUpgradeActivity, its four string fields and its new-version flag are
 * filled from the launch intent.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.mine.appupgrade

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter auto inject: the upgrade the caller found into an AppUpgradeActivity, each field kept
 * when its extra is missing.
 */
class `AppUpgradeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any other target type.
        val substitute = target as AppUpgradeActivity
        val intent = substitute.intent
        substitute.newVersionCode = intent.getStringExtra("newVersionCode") ?: substitute.newVersionCode
        substitute.newVersionMsg = intent.getStringExtra("newVersionMsg") ?: substitute.newVersionMsg
        substitute.newVersionLink = intent.getStringExtra("newVersionLink") ?: substitute.newVersionLink
        // Force update travels as a string, not a boolean.
        substitute.forceUpdates = intent.getStringExtra("forceUpdates") ?: substitute.forceUpdates
        // The extra is named isHaveNewVersion while the field is hasNewVersion; an extra of
        // another type also leaves the field as it was.
        substitute.hasNewVersion = intent.getBooleanExtra("isHaveNewVersion", substitute.hasNewVersion)
    }
}
