/*
 * Simulates a tap on firstActionView, running whatever click listener it has.
 */
package com.lorlania.inmolife.module_go2device.activitys.container

import databinding.ControlPanelBinding

private fun ControlPanelBinding.clickFirstAction2() {
    firstActionView.performClick()
}
