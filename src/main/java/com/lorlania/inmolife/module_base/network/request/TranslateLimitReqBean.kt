package com.lorlania.inmolife.module_base.network.request

import com.lorlania.inmolife.module_base.network.base.BaseReqBean

/**
 * Body of POST translate/voice/verification/v2: the client fields of BaseReqBean (set after
 * construction) plus the translate id (callers pass 5).
 */
class TranslateLimitReqBean(var translateId: Int) : BaseReqBean()
