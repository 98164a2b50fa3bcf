/*
 * Immutable holder of five required strings, with isGlasses kept as text rather than a Boolean.
 */
package com.lorlania.inmolife.module_base.network.request

data class PrivacyReqBean constructor(
    val locale: String,
    val isGlasses: String,
    val privacy: String,
    val note: String,
    val model: String
)
