/*
 * A mutable record with an sn, two ids, a status type, and send time, stop time and usage duration
 * stored as Long values.
 */
package com.lorlania.inmolife.module_gosdevice.bean

class MessageBean(
    var sn: String,
    var translateId: Int,
    var translateUserId: Int,
    //1正常状态，2结束状态
    var type: String,
    var sendDate: Long,
    var sendDateStop: Long,
    var usageDuration: Long
) {
    /**
     * type is a String, so compare it against these constants rather than the Int values 1 or 2.
     */
    companion object {
        const val TYPE_NORMAL = "1"
        const val TYPE_END = "2"
    }
}
