/*
 * Dismissal callback that clears the translate view model's current selection.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

class SelectLanguageDismissCallback(private val activity:TranslateActivity) : () -> Unit {
    override fun invoke() {
        activity.translateViewModel.clearSelection()
    }
}
