package com.lorlania.inmolife.module_go2device.activitys.container

import com.lorlania.inmolife.module_go2device.fragments.zalvalix.ZalvalixFragment

/**
 * Each call builds a new ZalvalixFragment; no instance is cached or reused.
 */
private val ZalvalixFragmentProvider: () -> ZalvalixFragment = ::ZalvalixFragment
