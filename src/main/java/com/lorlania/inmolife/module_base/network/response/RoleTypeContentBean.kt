/*
 * Response wrapper for role content: a message, a code and data holding a mutable content list
 * plus an optional allowance.
 */
package com.lorlania.inmolife.module_base.network.response

class RoleTypeContentBean {
    var data: DataDTO? = null
    var msg: String? = null
    var code: String? = null

    class DataDTO {
        var contentList: MutableList<ContentListDTO>? = null

        class ContentListDTO {
            /**
             * Stays -1 unless assigned, so -1 means no id was set.
             */
            var id: Int = -1
            var languageCode: String? = null
            var refreshContent: String? = null
            var roleContent: String? = null
            var roleName: String? = null
            var roleType: String? = null
            var welcomeMessage: String? = null
            var number: String? = null
        }
        var allowance : Int? = null
    }
}
