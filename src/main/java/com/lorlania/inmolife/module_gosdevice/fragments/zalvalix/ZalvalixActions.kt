package com.lorlania.inmolife.module_gosdevice.fragments.zalvalix

/**
 * What a ZalvalixViewState carries: nothing yet, an empty or a filled script list, one script.
 */
enum class ZalvalixActions {
    DEFAULT,
    LIST_DATA_EMPTY,
    LIST_DATA_NOT_EMPTY,
    TEMP_DETAIL,
}
