/*
 * Tests the Wi-Fi setup screen DistributionNetworkActivity with authenticated glasses. netCommands
 * reads every net command the glasses receive. With the rig's networks, the remembered Office-5G
 * is listed, and picking Guest sends one net command and shows Guest as joined. With two locked
 * networks, a password shorter than eight characters sends nothing, and neither does any password
 * for the SAE (WPA3) network. A long enough but wrong password is sent, refused by the glasses and
 * reported in the same dialog.
 */
package com.lorlania.inmolife.module_go2device.activitys.distributionnetwork

import android.app.Application
import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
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
import standin.Go2Glasses
import standin.Go2Rig
import standin.Screens

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowRouteScan::class])
class DistributionNetworkActivityTest {
    private val rig = Go2Rig()

    @Before
    fun setUp() {
        rig.start()
        DeviceInfo.clearDeviceCache()
        rig.connectAuthenticated()
        rig.pump { DeviceInfo.getCurrentDevice() != null }
    }

    @After
    fun tearDown() = rig.stop()

    /**
     * Filtering by type keeps the other commands sent while connecting and setting up out of the
     * count.
     */
    private fun netCommands() = rig.glasses.commands.filter { it.get("type").asString == "net" }

    @Test
    fun theGlassesNetworksAreListedAndThePickedOneIsJoined() {
        val screen = Screens.open(DistributionNetworkActivity::class.java)
        val binding = screen.binding
        // Both lists must reach exactly one row each, one remembered and one available, before any
        // row is read.
        rig.pump { (binding.rvUsedWifi.adapter?.itemCount ?: 0) == 1 && (binding.rvAvailableWifi.adapter?.itemCount ?: 0) == 1 }
        assertEquals("Office-5G", Screens.row(rig, binding.rvUsedWifi, 0, R.id.itemDetail).let { (it as android.widget.TextView).text.toString() })

        // The parent of the itemDetail text is clicked to pick the row.
        Screens.row(rig, binding.rvAvailableWifi, 0, R.id.itemDetail).let { (it.parent as View).performClick() }
        val joined = screen.getString(R.string.wifi_connected)
        rig.pump { binding.tvConnectStatus.text.toString() == joined }

        // single fails if the pick sent no net command or more than one.
        val sent = netCommands().single().getAsJsonObject("body")
        assertEquals("Guest", sent.get("name").asString)
        assertEquals("Guest", binding.tvConnectedSsid.text.toString())
        assertEquals(View.VISIBLE, binding.groupConnected.visibility)
    }

    @Test
    fun aLockedNetworkNeedsAPasswordOfEightCharactersAndNoWpa3AndTheGlassesRefuseAWrongOne() {
        // Home advertises WPA2-PSK and has a password set. Lab advertises RSN-SAE and has none.
        rig.glasses.networks = listOf(
            Go2Glasses.Network("Home", "[WPA2-PSK-CCMP][ESS]", -50, 2437, false, "home-secret"),
            Go2Glasses.Network("Lab", "[RSN-SAE-CCMP][ESS]", -60, 5180, false),
        )
        val screen = Screens.open(DistributionNetworkActivity::class.java)
        val list = screen.binding.rvAvailableWifi
        rig.pump { (list.adapter?.itemCount ?: 0) == 2 }

        // Opens the password dialog for the row whose text matches ssid, types the password and
        // taps confirm. It returns the dialog so the caller can see whether it is still showing.
        fun pick(ssid: String, password: String): Dialog {
            // Both rows are read and matched by name, so the order of the list is not relied on.
            val row = (0 until 2).map { Screens.row(rig, list, it, R.id.itemDetail) as android.widget.TextView }
                .first { it.text.toString() == ssid }
            (row.parent as View).performClick()
            rig.idle()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.etPassword).setText(password)
            dialog.findViewById<View>(R.id.tvResetSure).performClick()
            rig.idle()
            return dialog
        }
        // A refused password leaves the dialog open, so it is closed with tvCancel before the next
        // pick.
        fun cancel(dialog: Dialog) {
            if (dialog.isShowing) {
                dialog.findViewById<View>(R.id.tvCancel).performClick()
                rig.idle()
            }
        }

        // "short" has five characters, under the eight required. Lab is refused for its security
        // type even with "long enough", which has eleven characters.
        cancel(pick("Home", "short"))
        cancel(pick("Lab", "long enough"))
        // Neither refused attempt may reach the glasses.
        assertFalse(netCommands().isNotEmpty())

        val dialog = pick("Home", "long enough")
        rig.pump { netCommands().isNotEmpty() }
        val sent = netCommands().single().getAsJsonObject("body")
        assertEquals("Home", sent.get("name").asString)
        assertEquals("long enough", sent.get("pwd").asString)
        // not Home's password: the glasses refuse the join and the password dialog shows again, saying so
        val failed = screen.getString(R.string.network_config_failed)
        // The dialog returned by pick shows again, with tvConnectFail holding
        // network_config_failed.
        rig.pump { dialog.isShowing && dialog.findViewById<TextView>(R.id.tvConnectFail).text.toString() == failed }
        // After the refusal the glasses stay on the network they were on before.
        assertEquals("Office-5G", rig.glasses.wifiName)
    }
}
