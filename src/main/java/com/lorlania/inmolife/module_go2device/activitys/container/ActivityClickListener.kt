/*
 * Click listener that ignores which view was tapped and always hands its activity to
 * Go2ContainerActivity.openTranslateOf.
 */
package com.lorlania.inmolife.module_go2device.activitys.container

import android.view.View

internal class ActivityClickListener(private val activity: Go2ContainerActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        Go2ContainerActivity.openTranslateOf(activity)
    }
}
