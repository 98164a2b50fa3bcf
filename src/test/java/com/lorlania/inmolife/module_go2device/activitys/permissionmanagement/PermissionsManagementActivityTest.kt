/*
 * Checks that PermissionsManagementActivity shows each permission row as authorised or not, based
 * on what the shadow application has granted. A tap on an ungranted row first shows a tip dialog,
 * and the self-start row opens SelfStartActivity. After permissions change, a pause and resume of
 * the same controller makes the screen read every row again. Go2Rig is started and stopped around
 * the test.
 */
package com.lorlania.inmolife.module_go2device.activitys.permissionmanagement

import android.Manifest
import android.app.Application
import android.content.Intent
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.lorlania.inmolife.module_go2device.activitys.container.glassessettings.SelfStartActivity
import com.passion.glasses.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.Go2Rig

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PermissionsManagementActivityTest {
    private val rig = Go2Rig()

    @Before
    fun setUp() {
        rig.start()
    }

    @After
    fun tearDown() = rig.stop()

    @Test
    fun eachRowShowsWhetherItsPermissionIsGrantedAndIsReadAgainOnReturn() {
        // Camera and the three media-read permissions are granted, and the storage row counts as
        // authorised with them. RECORD_AUDIO is left ungranted, so the mic row starts as "to
        // authorize".
        shadowOf(rig.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO)
        // The controller is kept, not only the activity, so the test can pause and resume the same
        // screen later.
        val controller = Robolectric.buildActivity(PermissionsManagementActivity::class.java).setup()
        val screen = controller.get()
        val allowed = screen.getString(R.string.authorized)
        val ask = screen.getString(R.string.to_authorize)
        assertEquals(allowed, screen.findViewById<TextView>(R.id.tvRequestCamera).text.toString())
        assertEquals(allowed, screen.findViewById<TextView>(R.id.tvRequestStorage).text.toString())
        assertEquals(ask, screen.findViewById<TextView>(R.id.tvRequestMic).text.toString())
        assertEquals(ask, screen.findViewById<TextView>(R.id.tvRequestSelfStart).text.toString())

        // An ungranted row asks first, naming the app and the permission with the spaces between.
        screen.findViewById<TextView>(R.id.tvRequestMic).performClick()
        // The tip is the app name, a fixed phrase ending in a colon and a space, then the row's
        // permission text.
        val tip = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.messageText).text.toString()
        assertEquals(AppUtils.getAppName() + " asks for this permission: " + screen.getString(R.string.permission_tip_mic), tip)
        // Dismissed so that the next getLatestDialog call does not return this tip.
        ShadowDialog.getLatestDialog().dismiss()

        screen.findViewById<TextView>(R.id.tvRequestSelfStart).performClick()
        // The self-start row starts its page through the application, so the started intent is
        // read from the application's shadow.
        val started = shadowOf(rig.app).nextStartedActivity
        assertEquals(SelfStartActivity::class.java.name, started.component!!.className)
        // Built from a copy of the started intent, as the system would launch it.
        val selfStart = Robolectric.buildActivity(SelfStartActivity::class.java, Intent(started)).setup().get()
        selfStart.binding.textOne.performClick()
        shadowOf(rig.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Grants are read again on resume. The mic row now reads authorised, and so does
        // self-start after textOne was tapped on its page.
        controller.pause().resume()

        // Tapping textOne finishes SelfStartActivity.
        assertEquals(true, selfStart.isFinishing)
        assertEquals(allowed, screen.findViewById<TextView>(R.id.tvRequestSelfStart).text.toString())
        assertEquals(allowed, screen.findViewById<TextView>(R.id.tvRequestMic).text.toString())
    }
}
