package com.caldano.inmo_llm_module

import android.app.Application
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.BotServer
import java.io.File

/**
 * The LLM chat client's example (README): against the chat-bot stand-in, a device gets a
 * conversation, uploads a picture, asks two questions and prints what came back. Not a test: run it
 * with -Dtest=LlmExample.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LlmExample {
    @Test
    fun run() {
        val server = BotServer.start().install()
        val chat = ChatRecorder()
        val llm = LLMManager("GO2-DEMO-0001", chat)
        llm.auth()
        println(chat.next("auth"))
        chat.next("ready")
        llm.uploadImage(File.createTempFile("photo", ".png").apply { writeBytes(ByteArray(64) { it.toByte() }) }.path)
        println(chat.next("upload"))
        for (question in listOf("What is in this picture?", "Thanks, anything else?")) {
            println("ask: $question")
            llm.ask(question)
            println(chat.next("result"))
        }
        llm.release()
        LLMManager("UNKNOWN-SN", chat).auth()
        println("unknown device: " + chat.next("error"))
        server.stop()
    }
}
