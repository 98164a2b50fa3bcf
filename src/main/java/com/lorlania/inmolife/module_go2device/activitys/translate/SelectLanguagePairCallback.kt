/*
 * Passes the chosen from and to language indices straight to the translate view model's
 * setLanguagePair.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

class SelectLanguagePairCallback(private val activity:TranslateActivity) : (Int, Int) -> Unit {
    override fun invoke(from: Int, to: Int) {
        activity.translateViewModel.setLanguagePair(from, to)
    }
}
