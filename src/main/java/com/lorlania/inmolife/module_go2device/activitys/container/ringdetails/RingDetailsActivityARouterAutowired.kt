package com.lorlania.inmolife.module_go2device.activitys.container.ringdetails

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `RingDetailsActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute = target as RingDetailsActivity
        // The current field value is the default, so a missing extra keeps 0.
        substitute.jumpSource = substitute.intent.getIntExtra("jumpSource", substitute.jumpSource)

    }
}
