/*
 * Opens ProductActivity with the AddDevice rig, waits for its two model rows, and checks that row
 * 1 is Example Lite. Tapping that row must request the GO device-management route through ARouter
 * and leave RoutePolicyHelper's enter mode at 3.
 */
package com.lorlania.inmolife.module_addnewdevice.activity.product

import android.app.Application
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlania.inmolife.module_addnewdevice.AddDevice
import com.lorlania.inmolife.module_base.beans.RoutePolicyHelper
import com.passion.glasses.R
import com.passion.glasses.ShadowRouteScan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The add-device product picker (the GO2 dashboard's "add device" row). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowRouteScan::class])
class ProductActivityTest {
    private val d = AddDevice()
    private val rig get() = d.rig

    @Before
    fun setUp() {
        d.start()
    }

    @After
    fun tearDown() = d.stop()

    @Test
    fun pickingTheGoModelOpensGoDeviceManagement() {
        val picker = d.open(ProductActivity::class.java)
        val models = picker.findViewById<RecyclerView>(R.id.rvDeviceModel)
        rig.pump { models.adapter?.itemCount == 2 }
        // Row 1 is taken by position, so a change in model order fails the name assertion before
        // the tap.
        val go = d.row(models, 1)
        assertEquals("Example Lite", go.findViewById<TextView>(R.id.tvDeviceName).text)
        go.performClick()
        d.route("/module_gosdevice/activitys/devicemanagement/DeviceManagementActivity")
        // Mode 3 here, against 1 after a scan connect in MainActivityTest.
        RoutePolicyHelper.get().detectEnterPage { mode, _ -> assertEquals(3, mode) }
    }
}
