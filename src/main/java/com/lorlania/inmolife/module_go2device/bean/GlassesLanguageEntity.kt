/*
 * Mutable holder for a country code, region code and language display name.
 */
package com.lorlania.inmolife.module_go2device.bean

data class GlassesLanguageEntity(
    var countryCode: String = "",
    var regionCode: String = "",
    var languagePresentationName: String = "",
) {
    /**
     * Blanks all three fields on this same instance and returns it, so calls can be chained.
     */
    fun default_(): GlassesLanguageEntity {
        countryCode = ""
        regionCode = ""
        languagePresentationName = ""
        return this
    }
}
