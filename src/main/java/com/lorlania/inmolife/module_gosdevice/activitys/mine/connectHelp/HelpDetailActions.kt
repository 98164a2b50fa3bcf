package com.lorlania.inmolife.module_gosdevice.activitys.mine.connectHelp

/** What a HelpDetailViewState reports: the help request has ended. */
enum class HelpDetailActions {
    REQUEST_SUCCESS,
}
