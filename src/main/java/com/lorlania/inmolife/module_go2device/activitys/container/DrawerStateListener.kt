/*
 * Drawer listener whose four callbacks (state change, slide, close and open) are all empty, so
 * registering it changes no drawer behaviour.
 */
package com.lorlania.inmolife.module_go2device.activitys.container

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

internal class DrawerStateListener : DrawerLayout.DrawerListener {
    override fun onDrawerStateChanged(newState: Int) {
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
    }

    override fun onDrawerClosed(drawerView: View) {
    }

    override fun onDrawerOpened(drawerView: View) {
    }
}
