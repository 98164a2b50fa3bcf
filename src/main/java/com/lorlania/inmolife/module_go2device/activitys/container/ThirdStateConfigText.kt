/*
 * Function object that returns stateConfigLabel directly followed by thirdStateText, both looked
 * up through the activity on every invocation.
 */
package com.lorlania.inmolife.module_go2device.activitys.container

import res.StringRes

private class ThirdStateConfigText(private val activity: Go2ContainerActivity) :
    () -> String {
    @Override
    override fun invoke(): String {
        return activity.getString(StringRes.stateConfigLabel) + activity.getString(StringRes.thirdStateText)
    }
}
