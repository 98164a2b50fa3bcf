/*
 * Tests GrantedRequestsDialog by showing it on a plain Robolectric Activity and recording every
 * listener callback as text in events. The order of the recorded entries shows which callbacks
 * fired and in what order, across all dialogs shown in one test.
 */
package com.lorlania.inmolens

import android.app.Activity
import android.app.Application
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.passion.glasses.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GrantedRequestsDialogTest {

    /**
     * Shared by all dialogs in a test, so entries accumulate in click order.
     */
    private val events = mutableListOf<String>()
    private val listener = object : GrantedRequestsDialog.PrivacyDialogListener {
        override fun onLinkClick(type: Int) {
            events += "link $type"
        }

        override fun cancel() {
            events += "cancel"
        }

        override fun onConfirm() {
            events += "confirm"
        }
    }

    private fun show(): GrantedRequestsDialog {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The AppCompat Light theme is set before the dialog is built on this activity.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        return GrantedRequestsDialog(activity).apply {
            show()
            // The listener is attached after show(), so clicks made later still reach it.
            setListener(listener)
        }
    }

    @Test
    fun theThreeLinksReportUserAgreementPrivacyPolicyAndMapTerms() {
        val dialog = show()
        val tips = dialog.findViewById<TextView>(R.id.tv_privacy_tips)
        val text = tips.text as Spanned
        text.getSpans(0, text.length, ClickableSpan::class.java)
            .sortedBy { text.getSpanStart(it) }
            .forEach { it.onClick(tips) }
        assertEquals(listOf("link 1", "link 2", "link 3"), events)
    }

    @Test
    fun agreeAndDeclineReportThenClose() {
        val agreed = show()
        agreed.findViewById<TextView>(R.id.btn_confirm).performClick()
        // A click reports to the listener and also dismisses the dialog.
        assertFalse(agreed.isShowing)
        val declined = show()
        declined.findViewById<TextView>(R.id.btn_cancel).performClick()
        assertFalse(declined.isShowing)
        // Confirm comes from the first dialog and cancel from the second, in that order.
        assertEquals(listOf("confirm", "cancel"), events)
    }
}
