/*
 * Nested mutable holders for a notice list; every field is nullable and defaults to null.
 */
package com.lorlania.inmolife.module_base.network.response

class NotificationsBean {
    var contents: ContentsBean? = null

    class ContentsBean {
        var notice: List<NoticeBean>? = null

        class NoticeBean {
            var appName: String? = null
            var packageName: String? = null
            var id: String? = null
        }
    }
}
