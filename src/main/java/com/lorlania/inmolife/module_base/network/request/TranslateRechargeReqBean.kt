package com.lorlania.inmolife.module_base.network.request

import com.lorlania.inmolife.module_base.network.base.BaseReqBean

/**
 * Body of POST translate/decrypt/verification: the redeem code and the translate user id, plus the
 * client fields of BaseReqBean (set after construction).
 */
class TranslateRechargeReqBean(var code: String, var translateUserId: Int) : BaseReqBean()
