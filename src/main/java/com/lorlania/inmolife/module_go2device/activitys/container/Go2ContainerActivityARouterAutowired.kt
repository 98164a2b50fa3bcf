/*
 * ARouter injector for Go2ContainerActivity: inject copies the int intent extra "connectState"
 * into launchSource, and keeps the existing launchSource when that extra is absent.
 */
package com.lorlania.inmolife.module_go2device.activitys.container

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `Go2ContainerActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * 参数自动装配
     */
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Casts without a check, so any target other than Go2ContainerActivity throws
        // ClassCastException.
        val substitute = target as Go2ContainerActivity
        substitute.launchSource = substitute.intent.getIntExtra("connectState",
            substitute.launchSource)
    }
}
