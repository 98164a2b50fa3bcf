/*
 * A Robolectric test of the permissions screen, which is opened from the permissions arrow on the
 * add-device main screen. With only the camera granted, the camera row must read as opened and the
 * microphone row as to-open. Tapping the microphone row and confirming its dialog must request
 * RECORD_AUDIO alone. The self-start row must then lead to SelfStartActivity. d is a fresh
 * AddDevice that is started before the test and stopped after it.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.permissionmanagement

import android.Manifest
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.lorlania.inmolife.module_addnewdevice.AddDevice
import com.lorlania.inmolife.module_addnewdevice.activity.AddDeviceMainActivity
import com.lorlania.inmolife.module_gosdevice.activitys.glassessettings.SelfStartActivity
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
import org.robolectric.shadows.ShadowDialog

/** The GO permissions page from the add-device drawer: each row's state, a request, a guide. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "en-rUS-w360dp-h720dp-mdpi", shadows = [ShadowRouteScan::class])
class PermissionsManagementActivityTest {
    private val d = AddDevice()
    private val rig get() = d.rig

    @Before
    fun setUp() {
        d.start()
    }

    @After
    fun tearDown() = d.stop()

    /**
     * Returns the last recorded intent for the class and throws if none was started.
     */
    private fun startedOf(type: Class<*>): Intent = d.started().last { it.component?.className == type.name }

    @Test
    fun rowsShowEachStateAndARefusedOneIsAskedFor() {
        // The grant is made before the screen opens, so the rows read their state from it when
        // they are first shown.
        shadowOf(rig.app).grantPermissions(Manifest.permission.CAMERA)
        val home = d.open(AddDeviceMainActivity::class.java)
        d.started()
        home.findViewById<View>(R.id.ivPermissionsArrow).performClick()
        val screen = d.open(PermissionsManagementActivity::class.java, startedOf(PermissionsManagementActivity::class.java))
        val opened = rig.app.getString(R.string.permission_opened)
        val toOpen = rig.app.getString(R.string.permission_to_open)
        assertEquals(opened, screen.findViewById<TextView>(R.id.tvRequestCamera).text.toString())
        val mic = screen.findViewById<TextView>(R.id.tvRequestMic)
        assertEquals(toOpen, mic.text.toString())

        mic.performClick()
        // The latest dialog is the one the microphone tap opened; tvSure confirms it before the
        // request is made.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvSure).performClick()
        // Comparing the whole list proves that only the microphone permission was requested, not
        // the camera that is already granted.
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO),
            shadowOf(screen).lastRequestedPermission.requestedPermissions.toList())

        d.started()
        screen.findViewById<View>(R.id.tvRequestSelfStart).performClick()
        // Opening succeeds only if the self-start row started SelfStartActivity; otherwise
        // startedOf throws.
        d.open(SelfStartActivity::class.java, startedOf(SelfStartActivity::class.java))
    }
}
