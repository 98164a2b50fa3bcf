/*
 * A no-argument callback that, when run, sets the masked display-mode dialog's mode from whether
 * the session is offline.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

import com.lorlania.inmolife.module_go2device.utils.helper.GlassesStateHelper as TranslateStateManager

internal class GlassesDisplayModeAction(
    private val activity: TranslateActivity,
) : () -> Unit {
    override fun invoke() {
        activity.translationMaskedDisplayModeDialog.updateDisplayMode(TranslateStateManager.instance.isOfflineSession())
    }
}
