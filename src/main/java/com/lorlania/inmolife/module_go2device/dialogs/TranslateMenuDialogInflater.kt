/*
 * Wraps LayoutTranslateMenuBinding.inflate as a (LayoutInflater) -> binding function object; being
 * private, it is visible only inside this file.
 */
package com.lorlania.inmolife.module_go2device.dialogs

import android.view.LayoutInflater
import com.lorlania.inmolife.module_go2device.databinding.LayoutTranslateMenuBinding

private object TranslateMenuDialogInflater : (LayoutInflater) -> LayoutTranslateMenuBinding {
    override fun invoke(inflater: LayoutInflater): LayoutTranslateMenuBinding {
        return LayoutTranslateMenuBinding.inflate(inflater)
    }
}
