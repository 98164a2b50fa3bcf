/*
 * One ZalvalixViewModel state: error text, an untyped payload and the action.
 */
package com.lorlania.inmolife.module_gosdevice.fragments.zalvalix

data class ZalvalixViewState(val errorMsg: String, val res: Any?, val actions: ZalvalixActions)
