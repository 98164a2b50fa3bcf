/*
 * Stateless function object that inflates ActivityTranslateBinding from the given LayoutInflater
 * with no parent view attached.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

import android.view.LayoutInflater
import app.databinding.ActivityTranslateBinding

internal object TranslateBindingInflater : (LayoutInflater) -> ActivityTranslateBinding {
    override fun invoke(layoutInflater: LayoutInflater) = ActivityTranslateBinding.inflate(layoutInflater)
}
