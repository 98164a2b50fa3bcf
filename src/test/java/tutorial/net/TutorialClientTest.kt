/*
 * Drives DeviceKeepAliveManager and TutorialClient against a server that is started before each
 * test and stopped after it. The tests check the order and content of the DeviceCallback calls and
 * the last request the server saw. Every callback is turned into a short string and queued. next
 * waits on the main looper until a string is queued, then takes it, so the assertions read
 * callbacks in the order they came.
 */
package tutorial.net

import android.app.Application
import callbacks.DeviceCallback
import com.passion.glasses.idleUntil
import keepalive.DeviceKeepAliveManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.CompanyServer
import java.util.concurrent.LinkedBlockingQueue

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TutorialClientTest {
    private lateinit var server: CompanyServer
    /**
     * A thread-safe queue, so callbacks may add to it from any thread while next polls it.
     */
    private val events = LinkedBlockingQueue<String>()
    private val callback = object : DeviceCallback {
        override fun onStart() { events += "start" }
        override fun onFinish() { events += "finish" }
        override fun onError(id: Int, error: String?) { events += "error $id" }
        override fun onSuccess(result: List<Any>?) { events += "success $result" }
    }

    @Before
    fun startServer() {
        server = CompanyServer.start().install()
    }

    @After
    fun stopServer() = server.stop()

    /** The next callback; the keep-alive manager hands its answers to the main looper, which runs meanwhile. */
    private fun next(): String? {
        idleUntil(what = "a callback") { events.isNotEmpty() }
        return events.poll()
    }

    @Test
    fun theKeepAliveHelpForThePhoneComesFromTheTutorialServer() {
        DeviceKeepAliveManager().fetchModelHelp("GO-SN-1", "GO", null, "Google", callback)
        assertEquals("start", next())
        assertEquals("finish", next())
        // The picture URLs are expected under the server's base URL, in this order, in the list's
        // toString form.
        assertEquals("success [${server.baseUrl}page/img/keep-alive-settings.png, ${server.baseUrl}page/img/keep-alive-battery.png]", next())
        assertEquals("POST /im/get/device/assistant/tutorial", server.requests.last())
        // No callback beyond these three may have been queued.
        assertEquals(null, events.poll())
    }

    @Test
    fun aManufacturerWithoutTutorialOrAnUnreachableServerIsReportedAsAnError() {
        DeviceKeepAliveManager().fetchProductHelp(null, null, null, "Nokia", callback)
        assertEquals(listOf("start", "finish", "error 10008"), listOf(next(), next(), next()))
        // The test expects a request to this loopback port to fail, and then expects start and
        // error 10007 with no finish.
        System.setProperty("glasses.api.baseUrl", "http://127.0.0.1:1/im/")
        TutorialClient().requestTutorialType1(false, "GO-SN-1", "GO", "1.0", "Google", callback)
        assertEquals(listOf("start", "error 10007"), listOf(next(), next()))
    }
}
