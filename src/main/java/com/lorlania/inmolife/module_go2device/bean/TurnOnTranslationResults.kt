/*
 * Maps the integer result of turning translation on to a named outcome: zero and one are
 * successes, and negative codes name the failure reasons.
 */
package com.lorlania.inmolife.module_go2device.bean

enum class TurnOnTranslationResults(val ret: Int) {
    SUCCEED(0),
    SUCCEED_REPEAT_THE_OPERATION(1),
    FAIL_NETWORK_CONNECTION_ABNORMAL(-1),
    FAIL_OFFLINE_RESOURCES_NOT_PREPARED(-2),
    FAIL_FIRMWARE_UPDATE_PROGRESS(-3),
    FAIL_STATUS_SWITCHING(-4),
    FAIL_UNSUPPORTED_ACTIONS(-5),
    FAIL_ONLINE_AND_OFFLINE_MUTUAL_CUTS(-6),
    FAIL_UNSUPPORTED_OFFLINE_TRANSLATION_LANGUAGES(-7);

    companion object {
        /**
         * Scans every constant in turn; a code with no matching constant, such as -8, returns
         * null.
         */
        fun fromRet(ret: Int): TurnOnTranslationResults? {
            return values().find { it.ret == ret }
        }
    }
}
