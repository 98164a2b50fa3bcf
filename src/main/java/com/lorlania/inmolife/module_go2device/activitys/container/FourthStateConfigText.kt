/*
 * Function object that returns stateConfigLabel directly followed by fourthStateText, both read
 * through the activity on each call.
 */
package com.lorlania.inmolife.module_go2device.activitys.container

import res.StringRes

private class FourthStateConfigText(private val activity: Go2ContainerActivity) : () -> String {
    override fun invoke(): String {
        return activity.getString(StringRes.stateConfigLabel) + activity.getString(StringRes.fourthStateText)
    }
}
