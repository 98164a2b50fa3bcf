/*
 * Hides content.loadingView with GONE, so it also stops taking layout space.
 */
package com.lorlania.inmolife.module_go2device.activitys.container

import android.view.View
import app.databinding.ActivityGo2ContainerBinding

private fun ActivityGo2ContainerBinding.hideLoading() {
    content.loadingView.visibility = View.GONE
}
