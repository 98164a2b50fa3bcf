package com.lorlania.inmolife.module_gosdevice.activitys.mine.connectHelp

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/** ARouter auto inject: the help page number into a HelpDetailActivity, kept when the extra is missing. */
class `HelpDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as HelpDetailActivity
        substitute.page = substitute.intent.getIntExtra("page", substitute.page)
    }
}
