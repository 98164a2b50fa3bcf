package com.lorlania.inmolife.module_go2device.activitys.container.ringdetails

import com.alibaba.android.arouter.facade.template.ISyringe

/** ARouter's injector for RingDetailsActivity: fills jumpSource from the extras that its callers put. */
class `RingDetailsActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        val substitute = target as RingDetailsActivity
        // The current field value is the default, so a missing extra keeps 0.
        substitute.jumpSource = substitute.intent.getIntExtra("jumpSource", substitute.jumpSource)
    }
}
