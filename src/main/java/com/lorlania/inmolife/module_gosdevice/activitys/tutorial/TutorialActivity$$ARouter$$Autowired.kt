package com.lorlania.inmolife.module_gosdevice.activitys.tutorial

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter auto inject: tutorialId, title and model into a TutorialActivity, each keeping its
 * current value when its extra is missing.
 */
class `TutorialActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as TutorialActivity
        val intent = substitute.intent
        substitute.tutorialId = intent.getIntExtra("tutorialId", substitute.tutorialId)
        substitute.titleText = intent.getStringExtra("title") ?: substitute.titleText
        substitute.model = intent.getStringExtra("model") ?: substitute.model
    }
}
