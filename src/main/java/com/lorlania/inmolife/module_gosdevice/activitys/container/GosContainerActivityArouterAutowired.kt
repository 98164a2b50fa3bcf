/*
 * Fills GosContainerActivity fields from its launching Intent when ARouter injects it.
 * connectState takes the "connectState" int extra, and it keeps its current value as the default
 * when that extra is absent.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.container

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter auto inject
 */
class `GosContainerActivity$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // A target of any other type throws ClassCastException here.
        val substitute = target as GosContainerActivity
        substitute.connectState = substitute.intent.getIntExtra(
            "connectState",
            substitute.connectState
        )
    }

    private var serializationService: SerializationService? = null
}
