package com.lorlania.inmolife.module_gosdevice.activitys.tutorial

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter auto inject: dataList and title into a TutorialDetailActivity, each keeping its current
 * value when its extra is missing.
 */
class `TutorialDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as TutorialDetailActivity
        val intent = substitute.intent
        substitute.dataJson = intent.getStringExtra("dataList") ?: substitute.dataJson
        substitute.title = intent.getStringExtra("title") ?: substitute.title
    }
}
