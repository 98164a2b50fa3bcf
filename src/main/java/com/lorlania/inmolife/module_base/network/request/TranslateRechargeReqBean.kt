package com.lorlania.inmolife.module_base.network.request

import com.lorlania.inmolife.module_base.network.base.BaseReqBean

/**
 * Body of `translate/decrypt/verification`: the exchange code typed by the user and the
 * translation user it is for, plus the device fields of BaseReqBean.
 */
class TranslateRechargeReqBean(
    var exChangeCode: String,
    var translateUserId: Int
) : BaseReqBean()
