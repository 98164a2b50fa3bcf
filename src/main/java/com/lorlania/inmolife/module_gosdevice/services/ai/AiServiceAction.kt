/*
 * Drives a voice chat between the phone and the glasses: a question sets a role, the role's prompt
 * is fetched if needed, and the chat request streams its reply back as raw character reads. Each
 * read is posted to the main handler, folded into chatMessages by addMessage, and forwarded
 * through postMessage and dispatchMessage. dispatchMessage either sends text straight to the
 * glasses (role 1) or batches it into chunks of chunkSize characters. In role 1 the streamed text
 * is also cut at punctuation into sentences that the speech engine speaks with numbered ids, and
 * engine events on the handler mark each sentence as started or finished. Role 4 replies are
 * turned into a calendar event, and all this state lives in one shared instance.
 */
package com.lorlania.inmolife.module_gosdevice.services.ai

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import io.reactivex.schedulers.Schedulers
import com.baidu.tts.chainofresponsibility.logger.LoggerProxy
import com.baidu.tts.client.SpeechSynthesizer
import com.baidu.tts.client.SpeechSynthesizerListener
import com.baidu.tts.client.TtsMode
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LanguageUtils
import com.lorlania.inmodatamodule.device.BondedInfo
import com.lorlania.inmodatamodule.device.ChatMsgInfo
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_base.network.base.BaseLang
import com.lorlania.inmolife.module_base.network.request.CheckRoleTypeReqBean
import com.lorlania.inmolife.module_base.network.requestType.ai.AssistantRetrofitService
import com.lorlania.inmolife.module_base.network.requestType.ai.RetrofitService
import com.lorlania.inmolife.module_base.network.requestType.ai.bean.ChatGptDto
import com.lorlania.inmolife.module_base.network.requestType.ai.bean.ChatUploadBean
import com.lorlania.inmolife.module_base.network.response.RoleTypeContentBean
import com.lorlania.inmolife.module_gosdevice.bean.ChatMsgBean
import com.lorlania.inmolife.module_gosdevice.services.ai.tts.Auth
import com.lorlania.inmolife.module_gosdevice.utils.CalendarUtils
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.lorlania.inmolife.module_gosdevice.utils.bt.GlassesCommandSender
import common.StreamTags
import common.StringRes
import io.reactivex.disposables.Disposable as RequestHandle
import device.bean.MessageBean2
import logging.Logger2
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.ResponseBody
import app.tts.TtsManager
import io.reactivex.Observer as ResponseCallback
import retrofit2.Response
import strings.AiStrings
import synthesis.HandlerListener
import synthesis.SpeechEngine
import synthesis.SynthesizerParams
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.regex.Pattern

/**
 * AI 服务动作控制器
 *
 * 负责 ChatGPT 流式返回、TTS 播放、音频焦点管理以及与眼镜的通信。
 */
class AiServiceAction {

    // 消息循环
    private val handler = object : Handler(Looper.getMainLooper()){
        // Runs on the main looper. msg.obj is read as a decimal string and used as an index into
        // sentences; startTts passes ttsSequence as the utterance id, and ttsSequence is reset to
        // 0 whenever a role 1 reply starts and clears sentences.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when(msg.what){
                // 开始播报某一句
                4 -> {
                    replying = true
                    val sequence: String = msg.obj as String
                    // The bounds check skips ids past the end of the list, for example after
                    // stopTts has cleared sentences while the engine is still reporting.
                    if (sentences.size > sequence.toInt()){
                        postMessage("middle_msg",sentences[sequence.toInt()])
                    }
                }
                // 某一句播报结束
                3 -> {
                    segmentIndex++
                    replying = false
                    val sequence: String = msg.obj as String
                    // Only the event for the last queued sentence ends the reply: with three
                    // sentences queued, id "2" posts the closing normal_msg and empties sentences,
                    // while ids "0" and "1" only advance segmentIndex.
                    if (sequence.toInt() == sentences.size - 1) {
                        postMessage("normal_msg","")
                        // 一个句子已经回答完毕，清空句子
                        sentences.clear()
                        if (role == 1) {
                            postDelayed({
                                onReplyEnd()
                            }, 500)
                        }
                    }
                }
                else -> {}
            }
        }

        fun onReplyEnd() {

        }
    }
    // api调用的取消
    private var disposable: RequestHandle?=null
    // context
    private var contextRef: WeakReference<Context>? = null

    /**
     * Drops every entry of type 2 or 5 and every empty one, which removes a reply still being
     * streamed; addMessage's default branch uses the same filter.
     */
    private fun removeEmptyMessages() {
        val filtered = chatMessages.filter { it.msgType != 2 && it.msgType != 5 && it.content.isNotEmpty() }
        chatMessages.clear()
        chatMessages.addAll(filtered)
    }

    private var audioManager: AudioManager?  = null
    /**
     * TTS 引擎
     */
    private var ttsEngine: SpeechEngine? = null

    /**
     * Called from the IO pool by speakReply; attachContext must have run first, or the !! throws.
     */
    private fun playTtsReply(content: String) {
        val context = contextRef?.get()!!
        TtsManager.getInstance().init(context,content)
    }

    /**
     * 是否处于播放中的状态
     */
    private var replying = false
    /**
     * Counts finish events; startTts resets it to 0 only in alone mode.
     */
    private var segmentIndex = 0
    /**
     * Number of parts queued in alone mode, or -1 when sentences are spoken one at a time with
     * ids.
     */
    private var segmentCount = 0
    /**
     * Id for the next speakWithId call; it advances only when the engine returns 0.
     */
    private var ttsSequence = 0


    /**
     * With chat history present, the prompt already held in systemPrompt is reused and the request
     * goes out at once; with none, checkRoleType fetches role 1's prompt first and then calls
     * chatWithGpt itself.
     */
    fun askAsOralTeacher(question: String) {
        Logger2.info("指定使用 GPT口语老师 角色")
        setRole(1)
        setCurrentQuestion(question)
        if (chatMessages.size > 0){
            chatWithGpt()
        }else{
            checkRoleType("1")
        }
    }

    /** A reminder that the voice assistant understood: the calendar role (4) turns it into an event. */
    fun askForReminder(question: String) {
        setRole(4)
        setCurrentQuestion(question)
        // Unlike askAsOralTeacher, the prompt is fetched again for every reminder.
        checkRoleType("4")
    }

    fun addCalendarEventFromLastMessage() {
        // handleResponseLine calls this right after appending the text before the end tag, so the
        // newest entry holds the whole streamed reply.
        val lastContent = chatMessages[chatMessages.size - 1].content
        Logger2.info("获取最后一句内容：$lastContent")
        if (TextUtils.isEmpty(lastContent)) {
            return
        }
        // Only replies with both the time and event-content tags are parsed.
        if (!(lastContent!!.contains("【时间】") && lastContent.contains("【事件内容】："))) {
            return
        }

        // Without a well-formed time the method stops and no event is added.
        val dateTime = extractDateTime(lastContent) ?: return
        val eventContent = extractEventContent(lastContent)
        Logger2.info("日期时间：$dateTime")
        Logger2.info("事件内容：$eventContent")

        val context = contextRef?.get()!!
        // The event text serves as both title and description; the date string becomes epoch
        // milliseconds in the device's default time zone.
        CalendarUtils.addCalendarEvent(context,eventContent,eventContent,parseDateMillis(dateTime!!),1)
    }

    /**
     * Expects the layout extractDateTime matches (four-digit year, two-digit fields, one space). A
     * string SimpleDateFormat cannot parse throws ParseException, and only a null Date gives 0.
     */
    fun parseDateMillis(data: String): Long {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val date = sdf.parse(data) // 解析为 Date 对象
        return date?.time ?: 0L // 解析结果为空时返回0
    }

    /**
     * Goes through speakReply, so the glasses always show the default reply and local speech plays
     * only when the isUseTtsForAiReply setting is on.
     */
    fun sendDefaultReply() {
        val context = contextRef?.get()!!
        speakReply(context.getString(StringRes.defaultReply))
    }

    fun extractDateTime(content: String): String? {
        // Captures the date-time after the time tag and its full-width colon; the first match
        // wins, and any other digit layout returns null.
        val pattern = Pattern.compile("【时间】：(\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2})")
        val matcher = pattern.matcher(content)
        return if (matcher.find()) {
            matcher.group(1)
        } else {
            null
        }
    }

    fun extractEventContent(content: String): String {
        // Takes the text after the first event-content tag; the caller has already checked that
        // the tag is present.
        val dataStr = content.split("【事件内容】：")[1]
        var resultStr = dataStr
        // Only the first line is kept: a tail of "Dentist\nBring the card" gives "Dentist".
        if (dataStr.contains("\n")) {
            val list = dataStr.split("\n")
            resultStr = list[0]
        }
        return resultStr
    }

    /**
     * 查找对应角色类型的content
     * @param roleType String
     * @return String
     */
    private fun findRoleContent(roleType: String, data: List<RoleTypeContentBean.DataDTO.ContentListDTO>?): String {
        // Picks the first entry whose roleType equals the requested role string, the same string
        // that askAsOralTeacher or askForReminder passed to checkRoleType.
        val findObj = data?.filter { it.roleType == roleType }
        return findObj?.get(0)?.roleContent!!
    }

    private val maxLength = 32

    /**
     * Builds the config for initTtsEngine: credentials come from the Auth singleton for the
     * attached context, synthesis runs in online mode, and the listener receives the engine's
     * callbacks.
     */
    fun createTtsConfig(listener: SpeechSynthesizerListener): SynthesizerParams {
        val params = buildTtsParams()
        return SynthesizerParams(
            Auth.getInstance(contextRef?.get()).getAppId(),
            Auth.getInstance(contextRef?.get()).getAppKey(),
            Auth.getInstance(contextRef?.get()).getSecretKey(),
            TtsMode.ONLINE,
            params,
            listener
        )
    }

    /**
     * Without a bonded device this returns silently and no reply reaches the glasses. The request
     * describes the bonded remote device and the system language. On code 9000 the role's prompt
     * goes into systemPrompt and chatWithGpt sends the question; any other code or a network error
     * is only logged.
     */
    fun checkRoleType(role: String) {
        val info = DeviceInfo.getBondedInfo()
        if (info == null) {
            return
        }
        val remote = info.getRemote()
        val requestBean = CheckRoleTypeReqBean()
        requestBean.model = remote.getModel()
        requestBean.version = remote.getVersion()
        requestBean.sn = remote.getSn()
        requestBean.bluetoothMac = remote.getAddress()
        requestBean.platform = remote.getPlatform()
        requestBean.languageCode = BaseLang.getLangCode(LanguageUtils.getSystemLanguage().toString())
        requestBean.locale = "CH"
        Logger2.info("checkGptRoleType,requestBody: ${GsonUtils.toJson(requestBean)}")
        val observable = RetrofitService.getApiService(false)
            .checkGptRoleType(requestBean)
        // The call runs on the IO scheduler and its result is delivered on the main thread, where
        // the chat state is changed. Its handle is not kept, so interruptChat does not cancel it.
        observable!!.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                ResponseCallback<RoleTypeContentBean> {
                override fun onSubscribe(d: RequestHandle) {
                }

                override fun onNext(response: RoleTypeContentBean) {
                    if (response.code == "9000") {
                        Logger2.info("checkGptRoleType:${GsonUtils.toJson(response)}")
                        systemPrompt = findRoleContent(role, response.data!!.contentList)
                        chatWithGpt()
                    } else {
                        Logger2.warn("checkGptRoleType failed:" + response.code)
                    }
                }

                override fun onError(e: Throwable) {
                    Logger2.warn("checkGptRoleType failed: " + e.message)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Fixed settings for English speech with PCM output, keyed by the engine's own parameter
     * names.
     */
    fun buildTtsParams(): MutableMap<String, String> {
        val params: MutableMap<String, String> = HashMap()
        params[SpeechSynthesizer.PARAM_SPEAKER] = "5118"
        params[SpeechSynthesizer.PARAM_VOLUME] = "15"
        params[SpeechSynthesizer.PARAM_SPEED] = "5"
        params[SpeechSynthesizer.PARAM_PITCH] = "2"
        // 英文
        params[SpeechSynthesizer.PARAM_LANGUAGE] = SpeechSynthesizer.LANGUAGE_EN
        params[SpeechSynthesizer.PARAM_AUDIO_ENCODE] = SpeechSynthesizer.AUDIO_ENCODE_PCM
        params[SpeechSynthesizer.PARAM_AUDIO_RATE] = SpeechSynthesizer.AUDIO_BITRATE_PCM
        return params
    }

    /**
     * Handles one raw read of the stream on the main thread. Exact code records become a limit
     * entry (type 1), an error entry (type 4) or nothing; any other text is reply content.
     */
    private fun handleResponseLine(record: String){
        when(record) {
            "[code:9007]" -> {
                val context = contextRef?.get()!!
                // addMessage recognises this text as the limit reply, stores it as a closed entry
                // and posts it to the glasses.
                addMessage(1,context.getString(AiStrings.limitReply))
            }
            "[code:9000]", "[code:9001]", "[code:9004]", "[code:9005]" -> {
                val context = contextRef?.get()
                // A type 4 entry is only stored in chatMessages and is not posted to the glasses;
                // a second one in a row is dropped.
                addMessage(4, "${context?.getString(AiStrings.errorReply)}$record")
            }
            "[code:9002]" -> {
                return
            }
            else -> {
                // 结尾带有结束标志时为完整回复
                val errorTag = StreamTags.endTag()
                // The tag is taken to end the record: its length in characters is cut from the end
                // and the rest is appended as the last streamed part. The closing call then
                // receives the whole record, but addMessage uses only the already streamed entry,
                // not this text.
                if(record.contains(errorTag)) {
                    if (record.length > errorTag.length){
                        val realContent = record.substring(0, record.length - errorTag.length)
                        addMessage(2, realContent)
                    }
                    if (role == 4) {
                        // The whole reply, with the text ahead of the end tag, makes the event.
                        addCalendarEventFromLastMessage()
                    }
                    // Role 1 closes with type 7 instead of 1; addMessage handles both the same way
                    // apart from the stored type.
                    var style = 1
                    if (role == 1)
                        style = 7
                    addMessage(style,record)
                }else{
                    // Records without the end tag are appended as streamed text.
                    addMessage(2, record)
                }
            }
        }
    }

    companion object InstanceProvider {
        @Volatile
        private var instance: AiServiceAction? = null

        fun instance(): AiServiceAction =
            instance ?: synchronized(this) {
                instance ?: AiServiceAction().also { instance = it }
            }

        fun getInstance() = instance()
    }

    /**
     * The AI service's translate mode hands each finished utterance to the oral teacher (role 1),
     * who answers in English.
     */
    fun translate(text: String) = askAsOralTeacher(text)

    /** The glasses' interrupt: the reply being streamed or spoken stops. */
    fun performAction() = interruptChat()

    /** Ends the oral teacher's speech and gives the audio focus back. */
    fun stopTranslate() {
        stopTts()
        // Focus is given back only if requestAudioFocus created focusAudioManager; otherwise
        // nothing happens.
        abandonAudioFocus()
    }

    /** The speech engine is let go when the AI service stops. */
    fun clear() = releaseTts()

    /** The voice assistant failed: the glasses get the default reply. */
    fun onNlpError() = sendDefaultReply()

    /**
     * Stores the application context weakly; it must be called before any path that dereferences
     * contextRef with !!, or those paths throw.
     */
    fun attachContext(context: Context){
        contextRef = WeakReference(context.applicationContext)
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * Builds the speech engine once; later calls return early. The main handler is given to both
     * the listener and the engine. chatWithGpt calls this on the IO pool for role 1.
     */
    fun initTtsEngine() {
        if (ttsEngine != null) {
            return
        }
        LoggerProxy.printable(true)
        val listener = HandlerListener(handler)
        val config = createTtsConfig(listener)
        val words = ""
        ttsEngine = SpeechEngine(contextRef?.get(), config,handler, words)
    }

    /**
     * Stops speech only while a sentence is marked playing, then cancels the stream request. The
     * half-streamed entry is removed 500 ms later on the main handler, after the records already
     * queued there have run.
     */
    fun interruptChat() {
        if (replying) {
            stopTts()
        }
        handler.postDelayed({

            removeEmptyMessages()
        },500)
        disposable?.dispose()
    }

    /**
     * Clears history and messages and cancels the request, but keeps role and systemPrompt. With
     * chatMessages empty, the next askAsOralTeacher goes through checkRoleType.
     */
    fun reset() {
        uploadHistory.clear()
        chatMessages.clear()
        disposable?.dispose()
    }

    /**
     * Setting ttsEngine to null lets initTtsEngine build a fresh engine next time.
     */
    fun releaseTts() {
        ttsEngine?.stop()
        ttsEngine?.release()
        ttsEngine = null
    }

    /**
     * History sent with each request as role/content pairs; chatWithGpt trims it to the newest 20
     * before adding, and addMessage appends each closed reply as an assistant entry.
     */
    private var uploadHistory = mutableListOf<ChatUploadBean>()
    /**
     * Displayed entries; when the last one is of type 2 it is the reply currently streaming and
     * receives the appended text.
     */
    private var chatMessages = mutableListOf<ChatMsgBean>()
    /**
     * -1 until setRole is called; chatWithGpt handles roles 1, 3 and 4.
     */
    private var role = -1

    /**
     * currentQuestion 是 AI 服务最近一次聊天请求的原始问题文本。
     */
    private var currentQuestion = ""
    /**
     * systemPrompt 用于保存服务端返回的人设提示词内容。
     */
    private var systemPrompt = ""

    /**
     * Sends the glasses' startChat command; stopTts uses it when speech is cut short.
     */
    fun stopDeviceSpeech() {
        GlassesCommandSender.getInstance().startChat()
    }

    /**
     * Wraps text and a state into a ChatMsgInfo that also carries currentQuestion, then routes it
     * through dispatchMessage. middle_msg marks a part, normal_msg an end and error_msg a failure.
     */
    private fun postMessage(state: String, content: String) {
        val message = ChatMsgInfo()
        message.msgState = state
        message.userMsg = currentQuestion
        message.aiMsg = content
        dispatchMessage(message)
    }

    /**
     * Middle parts go out with repeating false, every other state with repeating true.
     */
    fun sendToDevice(text: String, message: ChatMsgInfo) {
        val data  = MessageBean2()
        data.enabled = true
        data.repeating = message.msgState != "middle_msg"
        if (data.repeating && TextUtils.isEmpty(text)) {
            data.title = text.replace(""," ")
        } else {
            data.title = text
        }
        GlassesCommandSender.getInstance().sendAiData2Go(data)
    }

    /**
     * Chat-state messages end here. Role 1 sends every message unbuffered; other roles collect
     * middle parts in pendingText and send them in chunks of chunkSize (10) characters.
     */
    fun dispatchMessage(message: ChatMsgInfo) {
        if (message.chatState != null) {
            if (message.chatState == "EndChat") {
                GlassesCommandSender.getInstance().endChat()
            }
            return
        }
        if (role == 1) {
            sendToDevice(message.aiMsg!!, message)
            return
        }
        if (message.msgState != null && message.msgState == "middle_msg") {
            // Text cut from the previous chunk goes in first, keeping the reply's order.
            if (overflowText.isNotEmpty()) {
                pendingText.append(overflowText)
                overflowText = ""
            }
            pendingText.append(message.aiMsg)
        }
        // 错误消息及特定提示消息会覆盖已缓存的文本
        if (message.msgState != null) {
            // A normal_msg whose text equals the limit reply replaces the buffer, just as an
            // error_msg does.
            if (message.msgState != "error_msg") {
                val context = contextRef?.get()
                if (message.aiMsg == context?.getString(AiStrings.limitReply)) {
                    pendingText.setLength(0)
                    pendingText.append(message.aiMsg)
                }
            } else {
                pendingText.setLength(0)
                pendingText.append(message.aiMsg)
            }
        }

        // Short middle parts wait: with 6 characters buffered nothing is sent. Any other state
        // flushes whatever is buffered.
        if (pendingText.length < chunkSize && (message.msgState == null || message.msgState == "middle_msg")) {
            return
        }

        // Only middle parts are cut: 13 buffered characters send the first 10 and keep 3 in
        // overflowText for the next middle part. A normal_msg sends pendingText whole.
        val textToSend = if (pendingText.length > chunkSize && message.msgState == "middle_msg") {
            overflowText = pendingText.substring(chunkSize)
            pendingText.substring(0, chunkSize)
        } else {
            pendingText.toString()
        }
        pendingText.setLength(0)
        sendToDevice(textToSend, message)
    }

    /**
     * 将指定文本交给眼镜端播报，并在允许的情况下触发本地 TTS。
     */
    fun speakReply(content: String) {
        val data  = MessageBean2()
        data.enabled = true
        data.repeating = true
        data.title = content
        GlassesCommandSender.getInstance().sendAiData2Go(data)
        // Local speech is opt-in through the isUseTtsForAiReply setting and runs on the IO pool.
        if (MMKVUtils.getBoolean("isUseTtsForAiReply", false)){
            ThreadUtils.getIoPool().execute{
                playTtsReply(content)
            }
        }
    }

    fun setCurrentQuestion(question: String) {
        currentQuestion = question
    }

    fun setRole(role: Int) {
        this.role = role
    }

    /**
     * Requests audio focus, then speaks. isAlone splits the text at punctuation and queues each
     * part without an id. Otherwise the whole text is one utterance whose id is ttsSequence.
     * Without an engine only the focus request happens.
     */
    fun startTts(tts: String, isAlone: Boolean) {
        Logger2.warn("startTts:::::" + tts)
        requestAudioFocus()
        ttsEngine?.let { engine ->
            if (isAlone) {
                val array = splitSentences(tts)
                if (array != null) {
                    segmentCount = array.size
                    segmentIndex = 0
                    for (text in array) {
                        engine.speak(text)
                    }
                }
            } else {
                segmentCount = -1
                val result = engine.speakWithId(tts, ttsSequence.toString())
                // A non-zero result is only logged; ttsSequence stays unchanged, so the next
                // sentence gets the same id.
                if (result != 0) {
                    Logger2.warn("error code :" + result + " method:" + tts)
                } else {
                    ttsSequence++
                }
            }
        }
    }

    /**
     * Device and list cleanup run only while a sentence is marked playing; the engine is stopped
     * in every case.
     */
    fun stopTts() {
        if (replying) {
            stopDeviceSpeech()
            sentences.clear()
            replying = false
        }
        ttsEngine?.stop()
    }

    /**
     * Splits before and after each listed ASCII or full-width mark, so every mark becomes its own
     * part. "Hi, there." gives "Hi", ",", " there", "." and a trailing empty part, which is
     * dropped by keeping parts up to the last non-empty one. Empty input returns null.
     */
    fun splitSentences(text: String): Array<String>? {
        if (StringUtils.isEmpty(text)) {
            return null
        }
        val pattern = "(?=[\\.,!;?:\"])|(?<=[\\.,!;?:\"])|(?=[。，！；？：\"])|(?<=[。，！；？：\"])"
        val parts = text.split(Regex(pattern))
        val lastIndex: Int = parts.indexOfLast { it.isNotEmpty() }
        val lst : List<String> =
                    if (lastIndex >= 0) parts.take(lastIndex + 1)
                    else emptyList()
        return lst.toTypedArray()
    }

    /**
     * Created on the first focus request and then kept; separate from audioManager.
     */
    private var focusAudioManager: AudioManager? = null

    /**
     * Asks for exclusive transient focus on the music stream; a refusal is only logged, and speech
     * still starts.
     */
    fun requestAudioFocus() {
        if (focusAudioManager == null) {
            focusAudioManager = contextRef?.get()?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
        if (focusAudioManager != null) {
            Logger2.info("Request audio focus")
            val result: Int? = focusAudioManager?.requestAudioFocus(
                focusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE
            )
            if (result == null || result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Logger2.info("request audio focus fail. " + result)
            }
        }
    }

    fun abandonAudioFocus() {
        focusAudioManager?.abandonAudioFocus(focusListener)
    }

    /**
     * A single listener instance, so that abandonAudioFocus releases the same registration.
     */
    private val focusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        onFocusChanged(focusChange)
    }

    /**
     * 待发送给眼镜的缓存文本
     */
    private val pendingText = StringBuffer()
    /**
     * 超过10字，被切割掉的文本
     */
    private var overflowText = ""
    /**
     * 传给眼镜的字符"文本"长度
     */
    private val chunkSize = 10

    /**
     * Folds one reply piece into chatMessages by type. Type 2 appends streamed text to the open
     * entry or opens one. Types 1 and 7 close the open entry and record it in uploadHistory. Any
     * other type rebuilds the list from its non-streaming entries plus the new one.
     */
    fun addMessage(type: Int, message: String) {
        val isOralTeacher = role == 1
        val info = ChatMsgBean(type, "", message, "")
        when (type) {
            2 -> {
                if (chatMessages.size < 0)
                    return
                val first = chatMessages[chatMessages.size - 1]
                // An open type 2 entry is moved to the end with the new text appended.
                if (first.msgType == 2) {
                    chatMessages.remove(first)
                    first.content += message
                    chatMessages.add(first)
                    // Role 1 gathers text into sentences instead of posting it. A piece with
                    // punctuation or a newline, or a buffer of 100 or more characters, sends the
                    // whole buffer to speech and records it in sentences. With "Hel" buffered,
                    // "lo" waits, then " there." speaks "Hello there.".
                    if (isOralTeacher) {
                        sentenceBuffer.append(message)
                        if (sentenceBuffer.length < 100 &&
                            !message.contains("，") &&
                            !message.contains("。") &&
                            !message.contains("；") &&
                            !message.contains("？") &&
                            !message.contains("！") &&
                            !message.contains("：") &&
                            !message.contains(",") &&
                            !message.contains(".") &&
                            !message.contains(";") &&
                            !message.contains("?") &&
                            !message.contains("!") &&
                            !message.contains(":") &&
                            !message.contains("\n")
                        ) {
                            return
                        } else {
                            startTts(sentenceBuffer.toString(),false)
                            sentences.add(sentenceBuffer.toString())
                            sentenceBuffer.setLength(0)
                            return
                        }
                    }
                    postMessage("middle_msg",message)
                } else {
                    // The first piece of a role 1 reply resets sentences, the buffer and
                    // ttsSequence, so ids start again at 0; this piece is only buffered.
                    if (isOralTeacher) {
                        sentences.clear()
                        sentenceBuffer.setLength(0)
                        ttsSequence = 0
                        sentenceBuffer.append(message)
                    } else {
                        postMessage("middle_msg",message)
                    }
                    chatMessages.add(info)
                }
            }

            1, 7 -> {
                if (chatMessages.size < 0)
                    return
                val context = contextRef?.get()
                // The limit reply is stored as a new closed entry and sent as an empty middle part
                // followed by the full text.
                if (message == context?.getString(AiStrings.limitReply)) {
                    postMessage("middle_msg","")
                    info.msgType = type
                    info.content = message
                    chatMessages.add(info)
                    postMessage("normal_msg",info.content)
                    return
                }
                val first = chatMessages[chatMessages.size - 1]
                // Only an open type 2 entry is closed; if the last entry has any other type,
                // nothing happens.
                if (first.msgType == 2) {
                    chatMessages.remove(first)

                    first.msgType = type
                    chatMessages.add(first)
                    uploadHistory.add(ChatUploadBean("assistant", first.content))
                    // Role 1 speaks what is left in the buffer; other roles post the whole reply
                    // as normal_msg, which dispatchMessage treats as a flush of pendingText.
                    if (isOralTeacher) {
                        if (sentenceBuffer.isNotEmpty()) {
                            startTts(sentenceBuffer.toString(),false)
                            sentences.add(sentenceBuffer.toString())
                            sentenceBuffer.setLength(0)
                        }
                    } else {
                        postMessage("normal_msg",first.content)
                    }
                }
            }

            else -> {
                // Works on a filtered copy without type 2, type 5 and empty entries; a type 4
                // right after another type 4 is not added.
                val list = chatMessages.filter { it.msgType != 2 && it.msgType != 5 && it.content.isNotEmpty() }.toMutableList()
                if (chatMessages.size > 0) {
                    val first = chatMessages[chatMessages.size - 1]
                    if (first.msgType == 4 && type == 4) {
                        return
                    }
                }
                list.add(info)
                chatMessages.clear()
                chatMessages.addAll(list)
            }
        }
    }

    private val sentenceBuffer = StringBuffer()

    private val sentences: ArrayList<String> = arrayListOf()

    /**
     * Only a permanent loss stops speech; transient losses are ignored.
     */
    private fun onFocusChanged(focusChange: Int) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            stopTts()
        }
    }

    /**
     * Sends the current question with its history. Returns early if the AI service is stopped or
     * no device is bonded. The glasses buffer is reset for the new reply.
     */
    private fun chatWithGpt() {
        if (AiService.isStopped()) {
            return
        }
        val info : BondedInfo = DeviceInfo.getBondedInfo()?: return
        val remote = info.getRemote()
        pendingText.setLength(0)
        overflowText = ""
        // Keeps the newest 20 entries before adding: from 25, entries 5 to 24 stay. If that drops
        // the system entry, the role branches put it back at the front.
        if (uploadHistory.size >= 20) {
            uploadHistory = uploadHistory.subList(uploadHistory.size - 20, uploadHistory.size)
        }

        Logger2.info("人设：$role")
        when (role) {
            // Roles 3 and 1 add the system prompt at the front when the first entry differs from
            // it, then append the question. Role 4 seeds prompt and question only into an empty
            // history.
            3 -> {
                addMessage(9,systemPrompt)
                if (uploadHistory.size > 1) {
                    if (uploadHistory.get(0).content != systemPrompt) {
                        uploadHistory.add(0, ChatUploadBean("system", systemPrompt))
                    }
                    uploadHistory.add(ChatUploadBean("user", currentQuestion))
                } else {
                    uploadHistory.add(0, ChatUploadBean("system", systemPrompt))
                    uploadHistory.add(ChatUploadBean("user", currentQuestion))
                }
            }

            1 -> {
                addMessage(9,systemPrompt)
                // Role 1 also makes sure the speech engine exists, built off the main thread.
                ThreadUtils.getIoPool().execute{
                    initTtsEngine()
                }
                if (uploadHistory.size > 1) {
                    if (uploadHistory.get(0).content != systemPrompt) {
                        uploadHistory.add(0, ChatUploadBean("system", systemPrompt))
                    }
                    uploadHistory.add(ChatUploadBean("user", currentQuestion))
                } else {
                    uploadHistory.add(0, ChatUploadBean("system", systemPrompt))
                    uploadHistory.add(ChatUploadBean("user", currentQuestion))
                }
            }

            4 -> {
                addMessage(8,systemPrompt)
                if (uploadHistory.size < 1) {
                    uploadHistory.add(0, ChatUploadBean("system", systemPrompt))
                    uploadHistory.add(ChatUploadBean("user", currentQuestion))
                }
            }
        }
        /**
         * 构建获取GPT问答请求body
         */
        val dto = ChatGptDto(
            remote.getSn(),
            role,
            currentQuestion,
            0,
            uploadHistory
        )
        Logger2.info("chatWithGpt,requestBody: ${GsonUtils.toJson(dto)}")
        // The response is consumed as a raw stream; its handle is kept in disposable so that
        // interruptChat and reset can cancel it.
        val observable = AssistantRetrofitService.getApiService(false).getGptAnswer(dto)
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResponseCallback<Response<ResponseBody>> {
            override fun onSubscribe(d: RequestHandle) {
                disposable = d
            }

            override fun onNext(response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    // The blocking read runs on the IO pool, not on the main thread where onNext
                    // runs.
                    ThreadUtils.getIoPool().execute {
                        readResponseBody(response)
                    }
                } else {
                    val context = contextRef?.get()!!
                    postMessage("error_msg", context.getString(AiStrings.errorReply))
                }
            }

            override fun onError(e: Throwable) {
                // Errors with exactly these two messages are not shown.
                if("Canceled" != e.message && "Socket closed" != e.message){
                    val context = contextRef?.get()!!
                    postMessage("error_msg", context.getString(AiStrings.errorReply))
                }
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * Reads the body until the end of the stream and posts every read to the main handler in
     * order. 2 seconds later it checks whether any text arrived; if none did, the error reply is
     * shown. A null body returns without that check.
     */
    private fun readResponseBody(response: Response<ResponseBody>) {
        var isWithData = false
        try {
            val body = response.body() ?: return
            val inputStream: InputStream = body.byteStream()
            try {
                Logger2.warn("请求成功开始读取流数据")
                val reader = InputStreamReader(inputStream, Charset.defaultCharset())
                val buffer = CharArray(8096)
                var len: Int
                while (reader.read(buffer).also { len = it } != -1) {
                    val record = String(buffer, 0, len)
                    // Each read of up to 8096 characters is handled as one record, so a code such as
                    // [code:9007] is only matched when it arrives as a whole read.
                    handler.post {
                        try {
                            handleResponseLine(record)
                        } catch (e: Exception) {
                            Logger2.warn("parse Response Body error:" + e.message)
                            postMessage("error_msg", contextRef?.get()!!.getString(AiStrings.errorReply))
                        }
                    }
                    // Set on the IO thread and read only after the loop ends.
                    if (!TextUtils.isEmpty(record)) {
                        isWithData = true
                    }
                }
                Logger2.warn("读取完成跳出读取流数据")
                // The 2 second delay runs from the end of the stream.
                ThreadUtils.runOnUiThreadDelayed(Runnable { scheduleEmptyCheck(isWithData) }, 2000)
            } finally {
                // The stream is closed whether reading ends normally or throws.
                inputStream.close()
            }
        } catch (e: Exception) {
            Logger2.warn("parse Response Body error:" + e.message)
            val context = contextRef?.get()!!
            postMessage("error_msg", context.getString(AiStrings.errorReply))
        }
    }
    /**
     * Shows the error reply only if every read was empty.
     */
    private fun scheduleEmptyCheck(isWithData: Boolean){
        if(!isWithData){
            val context = contextRef?.get()!!
            postMessage("error_msg", context.getString(AiStrings.errorReply))
        }
    }
}
