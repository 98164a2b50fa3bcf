/*
 * Drives the OTA update dialog inside a Robolectric activity: the dialog is shown first, then
 * given a version, a message and a listener. The test then reads the two text views and clicks
 * both buttons, recording the taps in order.
 */
package app.dialog

import android.app.Activity
import android.app.Application
import android.widget.TextView
import com.passion.glasses.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OtaUpdateDialogTest {

    @Test
    fun showsTheOfferAndLeavesClosingToTheListener() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val taps = mutableListOf<String>()
        val dialog = OtaUpdateDialog(activity)
        dialog.show()
        dialog.setOtaVersion("1.2.0")
        dialog.setOtaMessage("Faster pairing")
        dialog.setListener(object : OtaUpdateDialog.Listener {
            override fun onSure() {
                taps += "sure"
            }

            override fun cancel() {
                taps += "cancel"
            }
        })
        // The dialog adds its own wording: version "1.2.0" is shown as "V 1.2.0", and the message
        // is placed under a "What's new:" line.
        assertEquals("V 1.2.0", dialog.findViewById<TextView>(R.id.tv_version).text.toString())
        assertEquals("What's new:\nFaster pairing", dialog.findViewById<TextView>(R.id.tv_message).text.toString())
        dialog.findViewById<TextView>(R.id.tv_sure).performClick()
        dialog.findViewById<TextView>(R.id.tv_cancel).performClick()
        assertEquals(listOf("sure", "cancel"), taps)
        // Neither click closes the dialog: each tap only reaches the listener, in click order, and
        // the dialog is still showing after both.
        assertTrue(dialog.isShowing)
    }
}
