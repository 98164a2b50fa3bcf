package com.lorlania.inmolife.module_go2device.activitys.usermanual

import com.alibaba.android.arouter.facade.template.ISyringe

/** ARouter's injector for UserManualActivity: fills jumpSource from the extras that its callers put. */
class `UserManualActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        val substitute = target as UserManualActivity
        // The current field value is the default, so a missing extra keeps 0.
        substitute.jumpSource = substitute.intent.getIntExtra("jumpSource", substitute.jumpSource)
    }
}
