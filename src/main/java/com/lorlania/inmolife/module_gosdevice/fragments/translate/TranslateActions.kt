package com.lorlania.inmolife.module_gosdevice.fragments.translate

/**
 * What TranslateViewModel reports: on its state channel the quota check, a redeemed code and a
 * changed language pair; on its status channel the session's start, stop and end as the glasses
 * and the screens report them.
 */
enum class TranslateActions {
    DEFAULT,
    MODIFY_LANG,
    TRANSLATE_CHECK_LIMIT_SUCCESS,
    TRANSLATE_CHECK_LIMIT_FAILURE,
    TRANSLATE_RECHARGE_SUCCESS,
    TRANSLATE_RECHARGE_FAILURE,
    TRANSLATE_STATE_START_ENSURE,
    TRANSLATE_START,
    TRANSLATE_STOP,
    TRANSLATE_END
}
