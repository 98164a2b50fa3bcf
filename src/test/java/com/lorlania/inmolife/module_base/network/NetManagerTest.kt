/*
 * Runs NetManager.startChat against the CompanyServer and collects the whole flow with toList. It
 * checks that the streamed pieces join into one reply, that every piece has type answer, and that
 * exactly one POST reached the chat endpoint.
 */
package com.lorlania.inmolife.module_base.network

import android.app.Application
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.CompanyServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetManagerTest {
    /**
     * Started in the field initialiser, so each test instance has its own server before the test
     * body runs; tearDown stops it.
     */
    private val company = CompanyServer.start().install()

    @After
    fun tearDown() = company.stop()

    @Test
    fun theBotsStreamedReplyArrivesPieceByPieceUntilDone() = runBlocking {
        val messages = NetManager.startChat("user-1", "hello there").toList()
        assertEquals("You said: \"hello there\". Well done!", messages.joinToString("") { it.content })
        assertEquals(setOf("answer"), messages.map { it.type }.toSet())
        assertEquals("POST /coze/v3/chat", company.requests.single())
    }
}
