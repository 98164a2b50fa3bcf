/*
 * Translation limit payload: key, token, send date and timestamp around a nested record of quotas,
 * durations, status and model.
 */
package com.lorlania.inmolife.module_base.network.response

class TranslateLimitDataDTO {
    var translateV2: TranslateV2DTO? = null
    var key: String? = null
    var sendDate: Int = 0
    var timeStamp: Long? = null
    var token: String? = null

    class TranslateV2DTO {
        var sn: String? = null   //序列号
        /**
         * The numeric fields default to 0 when unset, so a real 0 cannot be told apart from a
         * missing value.
         */
        var translateUserId: Int = 0
        var packageType: Int = 0
        var limitStatus: Int = 0
        var pauseDuration: Int = 0
        var receiveType: Int = 0
        var duration: Int = 0
        var freeQuota: Int = 0
        var sumQuota: Int = 0
        var payQuota: Int = 0
        var model: String? = null
        var translationCountdown: Int = 0
        var translateProducts: String? = null
        var translateId: Int = 0
    }
}
