/*
 * Opens CustomizedModeActivity, types a code into its field and submits it with the IME done
 * action. Tests then check whether the rig's glasses connected and whether the GO dashboard route
 * was requested. type() opens a fresh screen on each call and idles, so the submit's work has run
 * before any assertion.
 */
package com.lorlania.inmolife.module_addnewdevice.activity

import android.app.Application
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.lorlania.inmolife.module_addnewdevice.AddDevice
import com.passion.glasses.NavigationRecorder
import com.passion.glasses.R
import com.passion.glasses.ShadowRouteScan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Connect by a typed glasses code (the MAC address). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowRouteScan::class])
class CustomizedModeActivityTest {
    private val d = AddDevice()
    private val rig get() = d.rig

    @Before
    fun setUp() {
        d.start()
    }

    @After
    fun tearDown() = d.stop()

    private fun type(code: String): CustomizedModeActivity {
        val screen = d.open(CustomizedModeActivity::class.java)
        val edit = screen.findViewById<EditText>(R.id.codeEdit)
        edit.setText(code)
        // Sends IME_ACTION_DONE to the field, as the keyboard's done key would, which is what
        // triggers the submit.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE)
        rig.idle()
        return screen
    }

    @Test
    fun aTypedGlassesCodeConnectsAndOpensTheGoDashboard() {
        // The glasses' MAC is typed in lower case and still connects, so the code check ignores
        // letter case.
        type(rig.glasses.mac.lowercase())
        // The dashboard route carries connectState 2, the same value MainActivityTest expects
        // after a scan connect.
        assertEquals(2, d.route("/module_gosdevice/activitys/container/GosContainerActivity").extras.getInt("connectState"))
        assertEquals(true, rig.glasses.isConnected)
    }

    @Test
    fun aMalformedCodeIsRefused() {
        // The first code is one hex digit short and the second ends in a non-hex Z. Each one shows
        // the invalidCode message.
        for (code in listOf("C4:7F:0E:5A:21:3", "C4:7F:0E:5A:21:3Z")) {
            val screen = type(code)
            assertEquals(screen.getString(R.string.invalidCode),
                ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(R.id.MESSAGE_TEXT).text.toString())
        }
        // Lets the rig run further before checking that nothing connected and no route was
        // requested.
        rig.run(1000)
        assertFalse(rig.glasses.isConnected)
        assertEquals(emptyList<Any>(), NavigationRecorder.requested.toList())
    }
}
