package com.lorlania.inmolife.module_gosdevice.activitys.container

import com.lorlania.inmolife.module_gosdevice.fragments.zalvalix.ZalvalixFragment

/**
 * Returns a new ZalvalixFragment on every call; nothing is cached.
 */
internal object ZalvalixFragmentFactory : Function0<ZalvalixFragment> {
    override fun invoke(): ZalvalixFragment = ZalvalixFragment()
}
