/*
 * Records one translation session by serial number and ids, with start, stop and usage times.
 */
package com.lorlania.inmolife.module_go2device.bean

class MessageBean(
    var sn: String,
    var translateId: Int,
    var translateUserId: Int,
    var type: String,//  翻译状态 1-翻译中 2-结束
    var sendDate: Long,  //        翻译时间
    var sendDateStop:Long,//翻译结束
    var usageDuration:Long,
) {
    companion object {
        /**
         * The type field holds these string codes: "1" while translating, "2" once ended.
         */
        const val TYPE_NORMAL = "1"
        const val TYPE_END = "2"
    }
}
