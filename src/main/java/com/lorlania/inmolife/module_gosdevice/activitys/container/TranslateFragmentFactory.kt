/*
 * Creates a new TranslateFragment every time it is invoked, and no instance is reused.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.container

import com.lorlania.inmolife.module_gosdevice.fragments.translate.TranslateFragment

internal object TranslateFragmentFactory : Function0<TranslateFragment> {
    override fun invoke(): TranslateFragment = TranslateFragment()
}
