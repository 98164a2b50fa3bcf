/*
 * Exercises LLMManager and FileUploader against BotServer, recording callbacks with ChatRecorder,
 * whose next(prefix) waits up to 30 s for a matching event. A registered serial number must
 * authorize, report ready, accept a picture and answer in streamed pieces over a socket that also
 * carries heartbeats. An unknown serial number must report an error at each step. A new server is
 * started before each test and stopped after it.
 */
package com.caldano.inmo_llm_module

import android.app.Application
import com.caldano.inmo_llm_module.callback.ErrorCode
import com.caldano.inmo_llm_module.request.img.FileUploader
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.BotServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LLMManagerTest {
    private lateinit var server: BotServer
    private val chat = ChatRecorder()

    @Before
    fun startServer() {
        server = BotServer.start().install()
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Each call makes a new 4-byte temp file; the uploader test's reply check relies on that size.
     */
    private fun picture() = File.createTempFile("picture", ".png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }

    @Test
    fun aQuestionWithAPictureIsAnsweredInPiecesOverTheConversationSocketWithHeartbeats() {
        // The steps must run in order: auth, wait for ready, upload, wait for upload, then ask.
        // The answer is expected to mention the picture sent before the question.
        val llm = LLMManager("GO2-DEMO-0001", chat)
        llm.auth()
        assertEquals("auth: Hello, what can I do for you?", chat.next("auth"))
        chat.next("ready")
        llm.uploadImage(picture().path)
        chat.next("upload")
        llm.ask("What is this?")
        val result = chat.next("result").removePrefix("result: ")
        chat.next("complete")
        // The final result must equal the concatenated pieces, so no piece may be lost or
        // repeated.
        assertEquals(chat.pieces.toString(), result)
        assertTrue(result, result.contains("What is this?") && result.contains("1 picture"))
        // The first JSON text the server received is the question. It carries the serial number
        // and a link under the server's files/ path.
        val sent = JsonParser.parseString(server.received.first { it.startsWith("{") }).asJsonObject
        assertEquals("GO2-DEMO-0001", sent.get("sn").asString)
        assertTrue(sent.get("images").asString.startsWith(server.baseUrl + "files/"))
        // Heartbeats arrive on their own schedule rather than through a callback, so the test
        // polls what the server received for up to 30 s.
        val end = System.currentTimeMillis() + 30_000
        while (!server.received.contains("heartbeat")) {
            assertTrue("no heartbeat", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
        // The second question carries the first and its answer.
        chat.pieces.setLength(0)
        llm.ask("And now?")
        assertTrue(chat.next("result").contains("turn 2"))
        llm.release()
    }

    @Test
    fun anUnknownDeviceGetsNoConversationAndCannotAsk() {
        val llm = LLMManager("NOT-REGISTERED", chat)
        llm.auth()
        // Each failure arrives as an error event with its own code. Auth is rejected, asking
        // without a conversation is a socket error, and a missing picture file is a parse error.
        assertTrue(chat.next("error").startsWith("error: ${ErrorCode.ERROR_AUTH_RESPONSE_ERROR} "))
        llm.ask("Hello?")
        assertTrue(chat.next("error").startsWith("error: ${ErrorCode.ERROR_WEBSOCKET_ERROR} "))
        llm.uploadImage("/no/such/picture.png")
        assertTrue(chat.next("error").startsWith("error: ${ErrorCode.ERROR_PICTURE_PARSE_ERROR} "))
    }

    @Test
    fun theFileUploaderStoresAFileOnTheServerNamedBySetting() {
        // execute runs the request on the test thread. The reply states the 4 stored bytes and the
        // storage link, and ends with the text given first.
        val reply = FileUploader.uploadFile("a receipt", picture().path).execute().body()!!
        assertTrue(reply, reply.startsWith("4 bytes stored at ${server.baseUrl}files/") && reply.endsWith("(a receipt)"))
        // Without the setting the given placeholder stands, which names no server: no request is made.
        System.clearProperty("glasses.llm.baseUrl")
        assertThrows(IllegalArgumentException::class.java) { FileUploader.uploadFile("a receipt", picture().path) }
    }
}
