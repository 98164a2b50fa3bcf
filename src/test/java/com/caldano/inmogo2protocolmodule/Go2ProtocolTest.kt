/*
 * Checks Go2Protocol's JSON framing in both directions. getProtocolData turns a bean into a frame
 * of version, type, terminal and body. parseProtocolData reads a frame, picks the bean by its type
 * and passes it to the G2Listener set through setCallback. got keeps every bean the listener
 * receives, in order, so each test can check what arrived and what did not.
 */
package com.caldano.inmogo2protocolmodule

import android.app.Application
import com.caldano.inmogo2protocolmodule.ack.Ack
import com.caldano.inmogo2protocolmodule.auth.AuthFeedbackBean
import com.caldano.inmogo2protocolmodule.bean.glas.NetMessage
import com.caldano.inmogo2protocolmodule.bean.pho.GlasInfoMessage
import com.caldano.inmogo2protocolmodule.bean.pho.NetScanItemMessage
import com.caldano.inmogo2protocolmodule.bean.pho.translate.TransDisplayModeListRespBean
import com.caldano.inmogo2protocolmodule.callback.Callback
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class Go2ProtocolTest {

    /**
     * JUnit makes a new instance for each test, so got starts empty every time.
     */
    private val got = mutableListOf<Any?>()
    private val listener = object : Callback.G2Listener() {
        override fun onAck(ack: Ack?) { got += ack }
        override fun onAuthFeedback(bean: AuthFeedbackBean?) { got += bean }
        override fun onGlasInfo(bean: GlasInfoMessage?) { got += bean }
        override fun onGlasNetScanItemChanged(bean: NetScanItemMessage?) { got += bean }
        override fun onTransDisplayModeListResp(b: TransDisplayModeListRespBean?) { got += b }
    }

    /**
     * The listener is set on every call because the callback sits on the instance get() returns.
     * The result tells whether the frame was accepted.
     */
    private fun parse(json: String): Boolean {
        Go2Protocol.get().setCallback(listener)
        return Go2Protocol.get().parseProtocolData(json.toByteArray())
    }

    @Test
    fun aMessageWithABodyIsEncodedWithItsOwnBodyOnly() {
        // Logging is turned off and the terminal is set to "android", which then appears in the
        // frame's terminal field.
        Go2Protocol.setConfig(Go2Protocol.Config().setLogSwitch(false).setTerminal("android").build())
        val frame = JsonParser.parseString(String(Go2Protocol.get().getProtocolData(NetMessage("Home", "secret", true, "WPA2")))).asJsonObject
        // The frame holds exactly these four keys and nothing else beside the body.
        assertEquals(setOf("version", "type", "terminal", "body"), frame.keySet())
        assertEquals("0.0.15", frame.get("version").asString)
        assertEquals("net", frame.get("type").asString)
        assertEquals("android", frame.get("terminal").asString)
        // the constructor's "type" argument is the password
        assertEquals(JsonParser.parseString("""{"name":"Home","pwd":"secret","band5G":true,"wpa":"WPA2"}"""), frame.get("body"))
    }

    @Test
    fun repliesAreDecodedIntoTheirBeans() {
        // An encoded auth feedback is parsed back, so encoding and decoding must agree. The
        // decoded auth_mac is the constructor's second argument.
        assertTrue(parse(String(Go2Protocol.get().getProtocolData(AuthFeedbackBean("DC:0D:30:6A:21:5E", "app-1", true)))))
        assertTrue(parse("""{"version":"0.0.15","type":"glas_info_uplo","terminal":"glasses","body":{"sn":"SN1","firm_platform":"C","bat":55,"ring_stat":4}}"""))
        // Frames without version or terminal still parse: type and body are enough.
        assertTrue(parse("""{"type":"net_scan_item","body":{"ssid":"Home","capabilities":"[ESS]","level":-50,"frequency":2412,"saved":true}}"""))
        assertTrue(parse("""{"type":"trans_display_mode_list_resp","body":{"mode":[0,2],"offli_mode":[1]}}"""))

        // Beans arrive in parse order, so got[0] to got[3] line up with the four frames above.
        val auth = (got[0] as AuthFeedbackBean).body as AuthFeedbackBean.Body
        assertTrue(auth.isAuth)
        assertEquals("app-1", auth.auth_mac)
        val info = (got[1] as GlasInfoMessage).body as GlasInfoMessage.Body
        assertEquals(listOf("SN1", "C", 55, 4), listOf(info.sn, info.firmPlatform, info.bat, info.ring_stat))
        val net = (got[2] as NetScanItemMessage).body as NetScanItemMessage.Body
        assertEquals(listOf("Home", -50, 2412, true), listOf(net.ssid, net.level, net.frequency, net.isSaved))
        val modes = (got[3] as TransDisplayModeListRespBean).body as TransDisplayModeListRespBean.Body
        assertEquals(listOf(listOf(0, 2), listOf(1)), listOf(modes.mode, modes.offli_mode))
    }

    @Test
    fun anyTypeStartingWithAckIsAnAckAndUnknownOrMissingTypesReachNoOne() {
        // The "ack_" prefix sends this frame to onAck, and info is read from the frame's top level
        // rather than from a body.
        assertTrue(parse("""{"version":"0.0.15","type":"ack_trans_custom_set","terminal":"glasses","info":"suc"}"""))
        // An unknown type still returns true but calls no listener method. A missing or null type
        // returns false.
        assertTrue(parse("""{"type":"something_new","body":{}}"""))
        assertFalse(parse("""{"body":{"bat":3}}"""))
        assertFalse(parse("""{"type":null}"""))

        // Only the ack reached the listener.
        assertEquals(1, got.size)
        assertEquals("ack_trans_custom_set", (got[0] as Ack).type)
        assertEquals("suc", (got[0] as Ack).info)
    }
}
