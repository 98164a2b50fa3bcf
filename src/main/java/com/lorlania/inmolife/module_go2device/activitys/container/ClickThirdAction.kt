/*
 * Simulates a tap on thirdActionView, running whatever click listener it has.
 */
package com.lorlania.inmolife.module_go2device.activitys.container

import databinding.ControlPanelBinding

private fun ControlPanelBinding.clickThirdAction() {
    thirdActionView.performClick()
}
