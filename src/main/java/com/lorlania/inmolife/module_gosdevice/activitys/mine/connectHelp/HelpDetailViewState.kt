/*
 * Carries one help result list, possibly null, with its request status.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.mine.connectHelp

data class HelpDetailViewState(
    val result: List<Any>?,
    val status: HelpDetailActions
)
