/*
 * Response holding a list of translation language regions and a numeric version.
 */
package com.lorlania.inmolife.module_base.network.response

data class RemoteTranslateLanguageBean(
    val data: List<RemoteTranslateLanguageRegion>,
    val version: Int
)
