package com.lorlania.inmolife.module_gosdevice.activitys.zalvalix

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter auto inject: txtFilePath, id and progressPage into the GO teleprompter editor, each kept
 * when its extra is missing.
 */
class `EditZalvalixActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as EditZalvalixActivity
        val intent = substitute.intent
        substitute.filePath = intent.getStringExtra("txtFilePath") ?: substitute.filePath
        substitute.zalvalixId = intent.getIntExtra("id", substitute.zalvalixId)
        substitute.progressPage = intent.getIntExtra("progressPage", substitute.progressPage)
    }
}
