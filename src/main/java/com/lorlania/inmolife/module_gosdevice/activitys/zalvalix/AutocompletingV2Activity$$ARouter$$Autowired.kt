/*
 * Fills the launch arguments of AutocompletingV2Activity when ARouter injects it: the intent extra
 * "id" goes to zalvalixId and "progressPage" goes to initialPage. Each field keeps its current
 * value when its extra is absent, and the cast throws for any other target.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.zalvalix

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AutocompletingV2Activity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject( target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute =
            target as AutocompletingV2Activity
        substitute.zalvalixId = (substitute.intent.getIntExtra("id", substitute.zalvalixId))
        substitute.initialPage = (substitute.intent.getIntExtra("progressPage", substitute.initialPage))
    }
}
