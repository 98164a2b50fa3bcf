package com.lorlania.inmolife.module_go2device.activitys.translate

import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesStateHelper

/**
 * Stores the picked display mode under the current session type, then pushes both modes on.
 */
internal class DisplayModeSelectedAction(private val activity: TranslateActivity) :
    (Int) -> Unit {
    override fun invoke(displayMode: Int) {
        //当前是否离线翻译
        if (GlassesStateHelper.getInstance()
                .isOfflineSession()
        ) {
            DeviceInfo.glassesOfflineTranslationDisplayMode = displayMode
        } else {
            DeviceInfo.glassesTranslationDisplayMode = displayMode
        }

        // Both modes are read back so the view model gets a full pair, with the unchanged one kept
        // as stored.
        val glassesTranslationDisplayMode = DeviceInfo.glassesTranslationDisplayMode
        val glassesOfflineTranslationDisplayMode = DeviceInfo.glassesOfflineTranslationDisplayMode

        activity.translateViewModel.setTranslateMode(
            glassesTranslationDisplayMode,
            glassesOfflineTranslationDisplayMode
        )
    }
}
