/*
 * Runs a voice session for connected glasses. It listens on the message bus for bind status, a
 * back signal and numbered glasses commands, and turns them into starting or stopping speech
 * recognition. In the chat role (curRoleType -1), microphone audio from SpeechTranslateManager is
 * streamed into the VoiceManager client, and its NLP callbacks fill asrText and act through
 * AiServiceAction. In the translate role (1), a recognition socket callback fills asrText instead.
 * A session ends in stopAsr, which forwards the collected text to the glasses and AiServiceAction,
 * then shuts down listening and recording; asrRunning keeps repeated start or stop calls from
 * acting twice.
 */
package com.lorlania.inmolife.module_gosdevice.services.ai

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.Observer
import logging.Logger2
import com.caldano.nlpmodule.intent.NLPIntent.SYSTEM_CTRL
import com.blankj.utilcode.util.ThreadUtils
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_base.utils.ConfigLoader
import com.lorlania.inmolife.module_gosdevice.GosApplication
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.lorlania.inmolife.module_gosdevice.utils.GoDeviceChecker
import com.lorlania.inmolife.module_gosdevice.utils.bt.GlassesCommandSender
import com.lorlania.inmolife.module_gosdevice.utils.bt.GosBleManager
import app.speech.TranslateConfig
import app.speech.translate.SpeechTranslateManager
import app.jaltaro.ble.AudioDataListener
import app.jaltaro.ble.RecognizeCallback
import device.bean.MessageBean2
import eventbus.EventBus as MessageBus
import model.IntentResult
import nlp.NlpListener
import voice.VoiceManager
import java.util.concurrent.atomic.AtomicBoolean

class AiService : Service() {

    private var aiClient: VoiceManager? = null
    /**
     * Set by startAi and cleared by stopAsr, and each returns early on the wrong value, so
     * repeated requests from the bus, NLP callbacks and the timeout runnable collapse into one
     * start or one stop.
     */
    private val asrRunning = AtomicBoolean(false)

    /**
     * Text recognised in the current session; each NLP or socket result overwrites it rather than
     * appending, and stopAsr empties it after forwarding.
     */
    private var asrText = ""

    /**
     * Silence timeout for the translate role: each socket result reschedules stopAsrRunnable this
     * many milliseconds ahead, so 10 s without a result ends recognition.
     */
    private val restartDelay = 10000L
    private val retryDelay = 3000L
    /**
     * -1 selects the chat role and 1 the translate role; it picks the target language in
     * configureTranslator and the branches taken in startAi and stopAsr.
     */
    private var curRoleType = -1
    private var nlpType: SYSTEM_CTRL? = null
    /**
     * Keeps the recognised text after asrText is emptied, so a reminder intent arriving after
     * stopAsr can still pass the words on.
     */
    private var lastAsrText = ""

    /**
     * Bound to the looper of the thread constructing the service, the main thread for a Service;
     * it only carries the silence timeout.
     */
    private val handler = LooperHandler(Looper.myLooper()!!)

    private val bindStatusObserver = Observer<Any> { onBindStatus(it)}
    private val backObserver = Observer<Any> { onStopAiChanged(it) }
    private val aiInfoObserver = Observer<Any> { handleInstruction(it) }

    companion object {
        /**
         * Static so other components can query it without a service reference; true after stopAi,
         * false again once startAi is called.
         */
        private var stopped = false
        fun isStopped() = stopped
    }

    override fun onBind(intent: Intent): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        initService()
        registerObservers()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterObservers()
        stopAi()
    }

    private fun initService() {
        SpeechTranslateManager.getInstance().attachContext(this)
        initAiClient()
        AiServiceAction.getInstance().attachContext(this)
    }

    private fun initAiClient() {
        val connectDeviceInfo = DeviceInfo.getBondedInfo()
        // The client is created at most once, and only when a bonded device exists; startAi calls
        // this again, so a client not created in onCreate can still be created later.
        if (connectDeviceInfo != null && aiClient == null) {
            // fallback serial when the bonded device reports none
            val sn = if (TextUtils.isEmpty(connectDeviceInfo.remote.sn)) {
                "73a291682cba415c"
            } else {
                connectDeviceInfo.remote.sn
            }
            // nlpListener is attached here and receives the client's recognition and intent
            // results.
            aiClient = VoiceManager(this, sn).also {
                it.setListener(nlpListener)
            }
        }
    }

    private fun registerObservers() {
        MessageBus.getInstance().observe("key_ai_info", aiInfoObserver)
        MessageBus.getInstance().observe("back", backObserver)
        // Sticky, so the most recent bind status already posted is delivered right after
        // registration.
        MessageBus.getInstance().observeSticky("bind_status", bindStatusObserver)
    }

    private fun unregisterObservers() {
        MessageBus.getInstance().removeObserver("key_ai_info", aiInfoObserver)
        MessageBus.getInstance().removeObserver("back", backObserver)
        MessageBus.getInstance().removeObserver("bind_status", bindStatusObserver)
    }

    private fun onStopAiChanged(value: Any) {
        if (value is Boolean && value) {
            stopAi()
        }
    }

    private fun onBindStatus(value: Any) {
        if (value !is String) return
        if (TextUtils.isEmpty(value as String)) return
        Logger2.info("连接状态:$value" )
        if (!GoDeviceChecker.instance.isConnectedToGo()) {
            // 未连接,不处理
            return
        }
        if (value == "bindSuccess") {
            // Translation is initialised one second after a successful bind, with double-mic mode
            // read from MMKV and defaulting to true.
            ThreadUtils.runOnUiThreadDelayed({
                SpeechTranslateManager.getInstance().initTranslate(MMKVUtils.getBoolean("isUseDoubleMic", true))
            }, 1000L)
        } else if (value == "bindFailure") {
            // A failed bind ends any running recognition before translation is resumed.
            stopAsr()
            SpeechTranslateManager.getInstance().resumeTranslate()
        }
    }

    private fun handleInstruction(value: Any) {
        Logger2.info("收到眼镜端上报的指令：$value")
        // The payload is cast directly, so a value other than an Int on this key throws
        // ClassCastException.
        val position = value as Int

        // A null command value disables its branch; the branches are checked in order, so the
        // first command whose value matches wins.
        if (MessageBus.aiChatCommand != null && position == MessageBus.aiChatCommand) {
            curRoleType = -1
            configureTranslator()
            SpeechTranslateManager.getInstance().startDoubleMic()
            // Both tasks use the same 100 ms delay on the main thread, so they run in posting
            // order: the glasses start their chat before startAi runs.
            ThreadUtils.runOnUiThreadDelayed(this::endBtSessionTask, 100L)
            ThreadUtils.runOnUiThreadDelayed(this::startAiTask, 100L)
        } else if (MessageBus.translateCommand != null && position == MessageBus.translateCommand) {
            curRoleType = 1
            configureTranslator()
            SpeechTranslateManager.getInstance().startDoubleMic()
            // The translate command only starts the chat on the glasses; recognition begins on a
            // later start command through startAi.
            ThreadUtils.runOnUiThreadDelayed(this::endBtSessionLater, 100L)
        } else if (MessageBus.actionCommand != null && position == MessageBus.actionCommand) {
            AiServiceAction.getInstance().performAction()
        } else if (MessageBus.stopTranslateCommand != null && position == MessageBus.stopTranslateCommand) {
            // A stop-translate command is ignored while the chat role is active.
            if (curRoleType == 1) {
                AiServiceAction.getInstance().stopTranslate()
            }
        } else if (MessageBus.startAsrCommand != null && position == MessageBus.startAsrCommand) {
            startAi()
        } else if (MessageBus.stopAsrCommand != null && position == MessageBus.stopAsrCommand) {
            stopAsr()
        }
    }

    private fun configureTranslator() {
        // Example: curRoleType 1 gives "en", while -1 (chat) gives "cn".
        val targetLang = if (curRoleType == 1) "en" else "cn"
        // The config is loaded for each value; if params is null both credentials are null.
        val appId = ConfigLoader.loadConfig(GosApplication.getApp()).params?.iflyteck_translate_app_id
        val appSecret = ConfigLoader.loadConfig(GosApplication.getApp()).params?.iflyteck_translate_app_secret
        TranslateConfig.updateConfig(
            appId,
            appSecret,
            targetLang,
            false,
            false,
            false,
            false,
            GosBleManager.getInstance().connectedDevice?.device
        )
    }

    /**
     * MessageBean2 fields carry the flags: enabled marks an AI reply, repeating marks the final
     * message, title holds the text.
     */
    private fun sendAiMessage(isAiReplyMsg: Boolean, isEnd: Boolean, content: String) {
        val messageBean = MessageBean2()
        messageBean.enabled = isAiReplyMsg
        messageBean.repeating = isEnd
        messageBean.title = content
        GlassesCommandSender.getInstance().sendAiData2Go(messageBean)
    }

    private fun endBtSession() {
        GlassesCommandSender.getInstance().startChat()
    }

    private fun startAi() {
        // Cleared before the running check, so a start request during a running session still
        // marks the service as not stopped.
        stopped = false
        if (asrRunning.get()) return

        asrRunning.set(true)
        asrText = ""

        configureTranslator()
        GlassesCommandSender.getInstance().startChatRecord()

        // Translate role: text arrives through socketListener. Chat role: mic audio is piped to
        // aiClient through asrCallback, and nlpListener receives the text.
        if (curRoleType == 1) {
            SpeechTranslateManager.getInstance().onAsrResult(socketListener,true)
        } else {
            aiClient?.clearResults()
            SpeechTranslateManager.getInstance().sendMessage(asrCallback)
            SpeechTranslateManager.getInstance().startListening()
        }
        initAiClient()
    }

    private fun stopAi() {
        Logger2.info("stopAi")
        stopped = true
        asrText = ""
        // stopAsr runs first so any pending text is forwarded before AiServiceAction is cleared
        // and reset.
        stopAsr()
        AiServiceAction.getInstance().clear()
        AiServiceAction.getInstance().reset()
        AiServiceAction.getInstance().stopTranslate()
        onAiStopped()
    }

    private fun stopAsr() {
        if (!asrRunning.get()) return
        Logger2.info("alice 走了 stopAsr1")
        asrRunning.set(false)
        // Dropping the pending timeout keeps it from calling stopAsr again after this stop.
        handler.removeCallbacks(stopAsrRunnable)

        // With no text nothing is sent, but listening and recording are still shut down below.
        if (!TextUtils.isEmpty(asrText)) {
            lastAsrText = asrText
            Logger2.info("stopAsr, curRoleType: $curRoleType,asrText:$asrText")
            when (curRoleType) {
                -1 -> {
                    // Chat role: the agent state is reset and the text is sent as a final,
                    // non-reply message.
                    aiClient?.resetAgentState()
                    sendAiMessage(false, true, lastAsrText)
                }

                1 -> {
                    // Translate role: the text is sent as a final message and then handed to
                    // AiServiceAction for translation.
                    sendAiMessage(false, true, lastAsrText)
                    AiServiceAction.getInstance().translate(lastAsrText)
                }
            }
            asrText = ""
        }

        SpeechTranslateManager.getInstance().stopListening()
        // Sleeps 100 ms on the calling thread between stopping listening and stopping the glasses'
        // recording.
        Thread.sleep(100)


        GlassesCommandSender.getInstance().stopChatRecord()
        // Replaces asrCallback, which startAi registered in the chat role, with null.
        SpeechTranslateManager.getInstance().sendMessage(null)

        if (curRoleType != 1) {
            // Only the chat role streamed audio into aiClient, so only that role ends the client's
            // audio stream.
            aiClient?.endAudio()
        }
    }

    private fun onAiStopped() {

    }

    private fun startAiTask() {
        startAi()
    }

    private fun endBtSessionTask() {
        endBtSession()
    }

    private fun endBtSessionLater() {
        endBtSession()
    }

    private val stopAsrRunnable = Runnable {
        stopAsrTask()
    }

    private fun stopAsrTask() {
        stopAsr()
    }

    private val asrCallback = object : AudioDataListener {
        // Partial text is ignored here; only raw audio is used, and it is dropped while aiClient
        // is still null.
        override fun onText(text: String?) {
        }


        override fun onAudio(data: ByteArray?) {
            aiClient?.writeAudio(data)
        }
    }

    private val nlpListener = object : NlpListener {
        override fun onNlpResult(text: String, isLast: Boolean) {
            // Each result replaces the text; a result flagged last ends the session, which
            // forwards that text.
            asrText = text
            lastAsrText = text
            if (isLast){
                stopAsr()
            }
        }

        override fun onNlpIntent(result: IntentResult) {
            // The understood service names the intent: a reminder goes to the calendar role with
            // the recognised words, any other intent's answer is the reply.
            nlpType = SYSTEM_CTRL.values().firstOrNull { it.name == result.intent?.get("service") }
            if (nlpType == SYSTEM_CTRL.AIUI_CREATE_REMINDER) {
                AiServiceAction.getInstance().askForReminder(lastAsrText)
            } else {
                // The answer is read from intent["answer"]["text"]; a missing or non-string value
                // gives null and nothing is spoken.
                val answer = (result.intent?.get("answer") as? Map<*, *>)?.get("text") as? String
                if (!TextUtils.isEmpty(answer)) AiServiceAction.getInstance().speakReply(answer!!)
            }
        }

        override fun onNlpEnd() {
            stopAsr()
        }

        override fun onError(code: Int, msg: String?) {
            Logger2.error("lastNlp: $nlpType, nlpmanager onError:$code")
            if (code == 10120 || code == 20001 || code == 21022 || code == 20010108) {
                // these error codes are ignored
            } else {
                // nlpType holds the last intent seen; only an unknown, GPT assistant or reminder
                // intent reports the error, and any other intent ignores it.
                when (nlpType) {
                    null, SYSTEM_CTRL.GPT_ASSISTANT -> {
                        AiServiceAction.getInstance().onNlpError()
                    }

                    SYSTEM_CTRL.AIUI_CREATE_REMINDER -> {
                        AiServiceAction.getInstance().onNlpError()
                    }

                    else -> {}
                }
            }
        }
    }

    private val socketListener = object : RecognizeCallback{
        override fun onStart() {
            Logger2.error("initIflytekTranslateWsm onSocketOpen",)
        }

        override fun onResult(action: String) {
            Logger2.info("initIflytekTranslateWsm onTranslateSuccess: $action")
            // Anything but the socket's "started" notice is the text recognised so far.
            if (action != "started") asrText = action
            // Listening restarts after every result, and the silence timeout below is pushed back
            // each time.
            SpeechTranslateManager.getInstance().startListening()
            handler.removeCallbacks(stopAsrRunnable)
            handler.postDelayed(stopAsrRunnable,restartDelay)
        }

        override fun onError(msg: String) {
            Logger2.error("initIflytekTranslateWsm onError: $msg",)
            stopAsr()
        }

        override fun onClose(code: Int) {
            Logger2.error("initIflytekTranslateWsm onClosed: $code",)
            // Only a normal close (1000) leaves the session running; -1 and any other code end it.
            when (code) {
                // normal closure
                1000 -> {}
                -1 -> {
                    stopAsr()
                }
                else -> {
                    Logger2.error("initIflytekTranslateWsm onClosed: 网络异常",)
                    stopAsr()
                }
            }
        }
    }
}
