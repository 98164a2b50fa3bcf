package com.caldano.inmo_llm_module

import com.caldano.inmo_llm_module.callback.Callback
import com.caldano.inmo_llm_module.request.bean.AuthResponse
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** Records what the chat client reports, in order, as "event: value"; next() waits for one to come. */
class ChatRecorder : Callback {
    private val events = LinkedBlockingQueue<String>()
    val pieces = StringBuilder()

    /** The next event whose text starts with prefix (others before it are skipped); fails after 30 s. */
    fun next(prefix: String): String {
        while (true) {
            val e = events.poll(30, TimeUnit.SECONDS) ?: throw AssertionError("no $prefix came")
            if (e.startsWith(prefix)) return e
        }
    }

    override fun onUpLoadImageSuc() { events += "upload" }
    override fun onTalkStart() { events += "talkStart" }
    override fun onFlowUp(talkTxt: String) { pieces.append(talkTxt); events += "piece: $talkTxt" }
    override fun onResult(results: String) { events += "result: $results" }
    override fun onTalkComplete() { events += "complete" }
    override fun onAuthSuc(authResponse: AuthResponse) { events += "auth: ${authResponse.data.prologue}" }
    override fun onError(errorCode: Int, msg: String?) { events += "error: $errorCode $msg" }
    override fun onTalkReady() { events += "ready" }
    override fun onTalkEnd(code: Int, reason: String?, remote: Boolean) { events += "end: $code $reason" }
}
