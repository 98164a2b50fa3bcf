package com.lorlania.inmolife.module_go2device.activitys.zalvalix.edit

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Copies intent extras into fields of an EditZalvalixActivity when ARouter injects it.
 */
class `EditZalvalixActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * 参数自动装配
     */
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as EditZalvalixActivity
        // Key "txtFilePath" (the route's declared extra) feeds filePath; if absent, the field
        // keeps its current value.
        substitute.filePath = substitute.intent.getStringExtra("txtFilePath") ?: substitute.filePath
    }
}
