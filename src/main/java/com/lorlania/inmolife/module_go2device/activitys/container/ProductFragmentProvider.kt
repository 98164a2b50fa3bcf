/*
 * Constructor reference, so each call creates a new ProductFragment and caches none.
 */
package com.lorlania.inmolife.module_go2device.activitys.container

import com.lorlania.inmolife.module_go2device.fragments.product.ProductFragment

private val ProductFragmentProvider: () -> ProductFragment = ::ProductFragment
