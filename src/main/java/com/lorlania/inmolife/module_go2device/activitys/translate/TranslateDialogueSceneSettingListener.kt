/*
 * Relays the scene-setting dialog's callbacks to the translate activity: switches, volume and text
 * size go straight to translateViewModel, spacing sliders are converted by FontSizeUtils and
 * applied to translationContentAdapter, and the action buttons show dialogs or start
 * CustomTranslationActivity. The listener keeps no state; each callback reads the activity's
 * members when it fires. onOptionDChanged, onLineSpacingChanged and onBackClick do nothing.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

import android.content.Intent
import com.lorlania.inmolife.module_go2device.activitys.translate.custom.CustomTranslationActivity
import com.lorlania.inmolife.module_go2device.dialogs.DialogueSceneSettingDialog
import com.lorlania.inmolife.module_go2device.utils.FontSizeUtils
import com.lorlania.inmolife.module_go2device.utils.showDialog

class TranslateDialogueSceneSettingListener(
    private val activity: TranslateActivity,
) : DialogueSceneSettingDialog.SceneSettingListener {

    override fun onOptionKChanged(isChecked: Boolean) {
        activity.translateViewModel.setOption(0, isChecked)
    }

    override fun onOptionDChanged(isChecked: Boolean) = Unit

    override fun onOptionIChanged(isChecked: Boolean) {
        activity.translateViewModel.setOptionI(isChecked)
    }

    override fun onOptionOChanged(isChecked: Boolean) {
        activity.translateViewModel.setOptionO(isChecked)
    }

    override fun onOptionQChanged(isChecked: Boolean) {
        activity.translateViewModel.setOptionQ(isChecked)
    }

    override fun onVolumeChanged(progress: Int) {
        activity.translateViewModel.setVolume(progress)
    }

    override fun onTextSizeChanged(progress: Int) {
        // Text size passes the raw progress to the view model with a leading 0 argument; the
        // spacing callbacks below convert progress first.
        activity.translateViewModel.setFontSize(0, progress)
    }

    override fun onWordSpacingChanged(progress: Int) {
        // Word-spacing progress is mapped by FontSizeUtils.getFontSize and the result goes to the
        // adapter's setFontSize.
        FontSizeUtils.getFontSize(activity, progress)
            .also(activity.translationContentAdapter::setFontSize)
    }

    override fun onLetterSpacingChanged(progress: Int) {
        // Same convert-then-apply path, through getSpacingSize and setSpacing.
        FontSizeUtils.getSpacingSize(activity, progress)
            .also(activity.translationContentAdapter::setSpacing)
    }

    override fun onLineSpacingChanged(progress: Int) = Unit

    override fun onFirstActionClick() {
        activity.soundSourceSeparationQaTipDialog.showDialog()
    }

    /**
     * The second action opens the glasses display modes; GlassesDisplayModeAction sets the
     * dialog's mode from the current offline-session state.
     */
    override fun onSecondActionClick() {
        activity.translationMaskedDisplayModeDialog.showDialog(GlassesDisplayModeAction(activity))
    }

    override fun onBackClick() = Unit

    override fun onResetClick() {
        // Reset starts CustomTranslationActivity with an explicit intent and does not finish this
        // activity.
        activity.startActivity(Intent(activity, CustomTranslationActivity::class.java))
    }
}
