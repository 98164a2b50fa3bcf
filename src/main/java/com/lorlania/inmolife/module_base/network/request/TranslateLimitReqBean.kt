package com.lorlania.inmolife.module_base.network.request

import com.lorlania.inmolife.module_base.network.base.BaseReqBean

/**
 * Body of `translate/voice/verification/v2`: the translation type asked about, plus the device
 * fields of BaseReqBean.
 */
class TranslateLimitReqBean(
    var translateType: Int
) : BaseReqBean()
