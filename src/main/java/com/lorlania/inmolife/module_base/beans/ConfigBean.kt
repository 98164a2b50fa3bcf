/*
 * Mutable configuration holder whose nested classes group the service parameters. Every field
 * starts as null, including params itself, so callers must null-check each value before using it.
 */
package com.lorlania.inmolife.module_base.beans

class ConfigBean {

    var params: ParamsBean? = null

    class ParamsBean {
        var microsoft: MicrosoftBean? = null
        var iflyteck_translate_app_id: String? = null
        var iflyteck_translate_app_secret: String? = null
        var youdao_translate_key: String? = null
        var ali_bucket_name: String? = null
        var ali_endpoint: String? = null
        var ali_base_url: String? = null
        var ali_hotfix_app: String? = null
        var ali_hotfix_id: String? = null
        var ali_hotfix_rsa: String? = null
        var ali_access_key_id: String? = null
        var ali_access_key_secret: String? = null

        class MicrosoftBean {
            /**
             * Starts as an empty list rather than null, so it can be iterated without a check
             * unless it is reassigned.
             */
            var datas: List<DatasBean> = ArrayList()

            class DatasBean {
                var key1: String? = null
                var key2: String? = null
                var region_cn: String? = null
                var region_loc: String? = null
                var region_en: String? = null
            }
        }
    }
}
