/*
 * Opens ProductActivity with location enabled and Bluetooth permissions granted. It waits for the
 * two device models to be listed and taps the first one. It then checks that the container route
 * was requested through NavigationRecorder and that RoutePolicyHelper reports entry mode 2.
 */
package com.lorlania.inmolife.module_go2device.activitys.product

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.LocationManager
import com.lorlania.inmolife.module_base.beans.RoutePolicyHelper
import com.passion.glasses.NavigationRecorder
import com.passion.glasses.R
import com.passion.glasses.ShadowRouteScan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.Go2Rig
import standin.Screens

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowRouteScan::class])
class ProductActivityTest {
    private val rig = Go2Rig()

    @Before
    fun setUp() {
        rig.start()
        // NavigationRecorder.requested is static and keeps earlier tests' routes, so it is cleared
        // to make last() this test's route.
        NavigationRecorder.requested.clear()
    }

    @After
    fun tearDown() = rig.stop()

    @Test
    fun pickingThisModelOpensItsDashboard() {
        // The GPS provider is turned on and the scan, advertise and connect permissions are
        // granted before the screen opens.
        rig.app.getSystemService(Context.LOCATION_SERVICE).let { shadowOf(it as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true) }
        shadowOf(rig.app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT)
        val screen = Screens.open(ProductActivity::class.java)
        val models = screen.binding.rvDeviceModel
        // Waits until the adapter lists both models. The count stays at 0 while the adapter is
        // null.
        rig.pump { (models.adapter?.itemCount ?: 0) == 2 }

        // Clicks the parent of the name view, which is the row itself, rather than the label.
        Screens.row(rig, models, 0, R.id.tvDeviceName).let { it.parent as android.view.View }.performClick()
        rig.pump { NavigationRecorder.requested.isNotEmpty() }

        assertEquals("/module_go2device/activitys/container/Go2ContainerActivity", NavigationRecorder.requested.last().path)
        RoutePolicyHelper.get().detectEnterPage { mode, _ -> assertEquals(2, mode) }
    }
}
