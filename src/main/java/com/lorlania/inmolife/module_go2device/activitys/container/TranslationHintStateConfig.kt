/*
 * Defers to Go2ContainerActivity.getTranslationHint with the stored activity and mode and a fixed
 * true flag, the counterpart of TranslationNoHintStateConfig's false.
 */
package com.lorlania.inmolife.module_go2device.activitys.container

import com.lorlania.inmolife.module_go2device.bean.TranslationDisplayMode

private class TranslationHintStateConfig(
    private val activity: Go2ContainerActivity,
    private val mode: TranslationDisplayMode,
) : () -> String {
    @Override
    override fun invoke(): String {
        return Go2ContainerActivity.getTranslationHint(activity, mode, true)
    }
}
