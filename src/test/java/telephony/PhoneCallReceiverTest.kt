/*
 * Checks that a ringing call reaches the connected glasses as exactly one call frame whose data
 * holds the number, the contact name and a region, each as a length-prefixed byte string. Before
 * each test, the rig is started and connected, an address book with one entry is registered and
 * contacts access is granted. Each test then sets the shadow telephony state to ringing and hands
 * a phone-state intent straight to PhoneCallReceiver. The expected bytes are built by fields and
 * compared with the data of the call frames the glasses recorded.
 */
package telephony

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.telephony.TelephonyManager
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.GoGlasses
import standin.GoRig

/** Call relay: a ringing call reaches the glasses as a call frame with the caller's name and region. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhoneCallReceiverTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val rig = GoRig()

    /** The phone's address book: one contact. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor {
            val cursor = MatrixCursor(arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME))
            // Only this exact number finds a row. Any other lookup gets an empty cursor, so that
            // caller has no name.
            if (uri.lastPathSegment == "+442079460000") cursor.addRow(arrayOf("Ada"))
            return cursor
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Before
    fun setUp() {
        rig.start()
        rig.connect()
        // Registered under the contacts authority so that resolver queries on ContactsContract
        // URIs reach Contacts.
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
    }

    @After
    fun tearDown() = rig.stop()

    private fun ring(number: String) {
        val telephony = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // The shadow reports this ringing state and number to code that reads the telephony state
        // while onReceive runs.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, number)
        PhoneCallReceiver().onReceive(app, Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED))
        // Waits until a call frame has arrived, so each test's calls().single() can see it.
        // single() fails when no call frame or more than one has arrived.
        rig.pump { calls().isNotEmpty() }
    }

    /** The data of the call frames (channel 02, command 25): number, name and region, each after its length byte. */
    private fun calls() = rig.glasses.frames.filter { it.channel == GoGlasses.CHANNEL_COMMAND && it.command == 0x25 }.map { it.data!! }

    /**
     * Each value becomes its length as one byte, followed by its UTF-8 bytes. For example,
     * fields("Ada", "") gives 3, 'A', 'd', 'a', 0. A value longer than 127 bytes wraps to a
     * negative length byte.
     */
    private fun fields(vararg values: String) =
        values.flatMap { v -> listOf(v.toByteArray().size.toByte()) + v.toByteArray().toList() }.toByteArray()

    @Test
    fun aRingingCallSendsTheCallersNameAndRegionToTheGlasses() {
        ring("+442079460000")
        assertArrayEquals(fields("+442079460000", "Ada", "United Kingdom"), calls().single())
    }

    @Test
    fun anUnknownCallerGoesWithoutANameAndTheNumberEndsAtAnAmpersand() {
        // The region of a national number is the country of the network the phone is on.
        val telephony = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        shadowOf(telephony).setNetworkCountryIso("gb")
        ring("02079461111&tag")
        // The part from the ampersand on is expected to be dropped, and the empty name still takes
        // its zero length byte.
        assertArrayEquals(fields("02079461111", "", "United Kingdom"), calls().single())
    }

    @Test
    fun aNationalNumberWithNoKnownNetworkCountryGoesWithoutARegion() {
        // No network country is set here, so the national number is expected to get an empty
        // region field.
        ring("0301234567")
        assertArrayEquals(fields("0301234567", "", ""), calls().single())
    }
}
