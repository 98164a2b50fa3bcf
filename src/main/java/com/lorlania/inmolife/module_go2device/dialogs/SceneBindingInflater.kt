/*
 * Inflates the dialog's layout binding from the given LayoutInflater; as an object, one shared
 * instance serves every dialog.
 */
package com.lorlania.inmolife.module_go2device.dialogs

import android.view.LayoutInflater
import com.lorlania.inmolife.module_go2device.databinding.DialogDialogueSceneSettingBinding

internal object SceneBindingInflater:(LayoutInflater)-> DialogDialogueSceneSettingBinding{
    override fun invoke(p1: LayoutInflater): DialogDialogueSceneSettingBinding {
        return DialogDialogueSceneSettingBinding.inflate(p1)
    }

}
