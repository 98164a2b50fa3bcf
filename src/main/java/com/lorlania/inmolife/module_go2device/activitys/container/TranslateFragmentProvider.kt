/*
 * Constructor reference that yields a fresh TranslateFragment on every call, with nothing reused.
 */
package com.lorlania.inmolife.module_go2device.activitys.container

import com.lorlania.inmolife.module_go2device.fragments.translate.TranslateFragment

private val TranslateFragmentProvider: () -> TranslateFragment = ::TranslateFragment
