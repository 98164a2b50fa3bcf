/*
 * Runs live speech translation for a paired pair of glasses as a bound Android service, with audio
 * from the phone microphone or the glasses' Bluetooth microphone. Message-bus events start and
 * stop sessions: bind status, glasses ASR state, back, stop and translate-control messages.
 * Starting a session builds a speech recognizer for the active side, chosen by isPhone, over a
 * pull audio stream that the two microphone listeners feed according to stored pickup settings.
 * Partial and final results go to TranslateManager, whose callback onTranslateText fills
 * currentContent and drives sendTranslate toward the glasses and TTS. The recording, isPhone,
 * sentencePosition, ttsSent and isFinishContent flags are shared by all these paths, and a session
 * must be stopped before startRecording will start another.
 */
package com.lorlania.inmolife.module_gosdevice.services.translate

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import androidx.lifecycle.Observer
import app.jaltaro.ble.AudioDataListener
import eventbus.EventBus as MessageBus
import com.caldano.inmogosdatamodule.bean.TranslateBean
import com.caldano.inmogosdatamodule.config.TranslateMode
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.lorlania.inmolife.module_base.beans.TranslateContentBean
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_base.utils.ConfigLoader
import com.lorlania.inmolife.module_gosdevice.activitys.translate.TransparentActivity
import com.lorlania.inmolife.module_gosdevice.bean.TranslateTextBean
import com.lorlania.inmolife.module_gosdevice.fragments.translate.TranslateLanguages
import com.lorlania.inmolife.module_gosdevice.fragments.translate.TranslateModes
import com.lorlania.inmolife.module_gosdevice.utils.AudioPullStream
import com.lorlania.inmolife.module_gosdevice.utils.AudioRecorder
import com.lorlania.inmolife.module_gosdevice.utils.GoDeviceChecker
import com.lorlania.inmolife.module_gosdevice.utils.TranslateManager
import com.lorlania.inmolife.module_gosdevice.utils.bt.GlassesCommandSender
import com.microsoft.cognitiveservices.speech.AutoDetectSourceLanguageResult
import com.microsoft.cognitiveservices.speech.CancellationErrorCode
import com.microsoft.cognitiveservices.speech.CancellationReason
import com.microsoft.cognitiveservices.speech.PropertyId
import com.microsoft.cognitiveservices.speech.RecognitionEventArgs
import com.microsoft.cognitiveservices.speech.ResultReason
import com.microsoft.cognitiveservices.speech.SessionEventArgs
import com.microsoft.cognitiveservices.speech.SpeechConfig
import com.microsoft.cognitiveservices.speech.SpeechRecognitionCanceledEventArgs
import com.microsoft.cognitiveservices.speech.SpeechRecognitionEventArgs
import com.microsoft.cognitiveservices.speech.SpeechRecognizer
import com.microsoft.cognitiveservices.speech.audio.AudioConfig
import com.microsoft.cognitiveservices.speech.translation.SpeechTranslationConfig
import com.microsoft.cognitiveservices.speech.util.EventHandler
import device.bean.PairBean
import logging.Logger2
import ui.popup.TipPopupWindow
import app.speech.translate.SpeechTranslateManager
import state.AppState
import app.tts.TtsSpeaker

class TranslateServices : Service() {

    /**
     * Holds the sentence now being built. createContentBean replaces it at each start and after
     * each final result, and onTranslateText and sendLastContent dereference it with !!, so they
     * rely on startTranslating having run first.
     */
    private var currentContent: TranslateContentBean? = null
    /**
     * Mode read from "go_translate_type" when a session starts and on ASR open. sendTranslate uses
     * it to pick the send call, the bilingual rules and the text trimming.
     */
    private var translateType: Int = 0

    /**
     * Returned from onBind; ServiceBinder declares no members.
     */
    val binder: IBinder = ServiceBinder()
    private var phoneRecognizer: SpeechRecognizer? = null
    private var phoneSpeechConfig: SpeechConfig? = null
    /**
     * True from startTranslating until stopRecording or control status 3. While it is set, both
     * microphone listeners may feed audio, and startRecording returns at once.
     */
    private var recording = false
    /**
     * Counts the non-empty final sentences in this session, and onTranslateText drops results
     * whose position is lower. For example, sentence one's partials carry 0 and its final raises
     * the count to 1, so a late partial from sentence one (still 0) is ignored.
     */
    private var sentencePosition = 0
    /**
     * Indices into TranslateLanguages, -1 until initSpeechRecognizers reads them. In
     * sendTranslate, index 0 selects the narrower line width and the smaller character limit.
     */
    private var fromLanguageIndex = -1
    private var toLanguageIndex = -1
    /**
     * fromLanguage is a locale tag used for recognition and toLanguage is a language code used for
     * translation. In modeOne on the glasses side the two indices are swapped.
     */
    private var fromLanguage = ""
    private var toLanguage = ""
    /**
     * Selects the side that is speaking: true uses phoneRecognizer, false uses glassesRecognizer.
     * Translation results tagged for the other side are dropped.
     */
    private var isPhone = true
    /**
     * Main-looper handler that schedules the five-second no-audio check.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set by bind status messages. A Bluetooth microphone error restarts the double mic only while
     * this is true.
     */
    private var bound = false
    private var translatePopup: TipPopupWindow? = null

    /**
     * Adapts the AudioRecorder callback to onPhoneAudio.
     */
    private val phoneDataListener = AudioRecorder.AudioDataListener { data, offset, length ->
        onPhoneAudio(data, offset, length)
    }

    /**
     * Receives Bluetooth microphone chunks. It feeds the pull stream only when the stored settings
     * pick the glasses: voice mode with phone voice pickup off, or modeOne with phone dialogue
     * pickup off. This is the opposite of the test in onPhoneAudio, so in those two modes only one
     * source feeds, and in other modes neither does.
     */
    private val bleRecordListener: AudioDataListener = object : AudioDataListener {
        override fun onAudio(bs: ByteArray) {
            // Lets checkAudioData see that audio arrived in time, so it does not open the
            // transparent activity.
            audioReceived = true

            // Logs only the first chunk of a session; stopRecognitionAll clears the flag.
            if (!bleMicDetected) {
                bleMicDetected = true
                Logger2.log("检测到蓝牙麦克风数据")
            }
            val defaultMode = TranslateModes.defaultMode
            // The settings are read on every chunk, so a change takes effect during a session.
            // Defaults: voice pickup false, dialogue pickup true.
            val modelType = MMKVUtils.getInt("go_translate_type", defaultMode)
            val translateVoice = MMKVUtils.getBoolean("key_phone_pickup_voice", false)
            val translateDialogue = MMKVUtils.getBoolean("key_phone_pickup_dialogue", true)
            val isChoiceRecord =
                (modelType == defaultMode && !translateVoice) || (modelType == TranslateModes.modeOne && !translateDialogue)

            if (recording && isChoiceRecord) {
                audioCallback?.feed(bs)
            }
        }

        // Error path: it restarts the double mic if the device is bound, then closes a detail
        // screen if one is on top.
        override fun onText(error: String) {
            Logger2.error("bleRecordListener error$error")
            if (bound) {
                SpeechTranslateManager.getInstance().startDoubleMic()
            }
            finishDetailActivity()
        }
    }

    /**
     * These observers forward bus messages to the handlers below. registerObservers adds them and
     * unregisterObservers removes the same instances.
     */
    private val bindStatusObserver = Observer<Any>{
        onConnectionStatus(it)
    }

    private val backObserver = Observer<Any>{
        onBackPressed(it)
    }

    private val stopObserver = Observer<Any>{
        onPhysicalBackKey(it)
    }

    private val asrStateObserver = Observer<Any>{
        onGlassesCommand(it)
    }

    private val controlObserver = Observer<Any>{
        onTranslateControl(it)
    }

    /**
     * True when the last sendTranslate call sent a final sentence. The next partial is then sent
     * as START instead of TRANSLATING, and the initial true makes the first partial a START.
     * stopRecording flushes the held sentence on the phone side when this is false.
     */
    private var lastSentence = true
    /**
     * Posted five seconds after startRecording and removed in stopTranslating.
     */
    private val checkAudioDataRunnable = Runnable { this.checkAudioData() }
    /**
     * The last translation and source text passed to sendTranslate, used to skip resending an
     * unchanged TRANSLATING packet.
     */
    private var lastTranslateContent = ""
    private var lastTranslateContext = ""
    /**
     * Given to TranslateManager.start2; translated results come back through onTranslateText.
     */
    private var ttsCallback: TranslateManager.TranslateCallback = TranslateManager.TranslateCallback {
        this.onTranslateText(it)
    }

    /**
     * Phone microphone path. It feeds the stream only when the pickup settings choose the phone:
     * voice mode with voice pickup on, or modeOne with dialogue pickup on.
     */
    fun onPhoneAudio(bs: ByteArray, offset: Int, length: Int) {
        audioReceived = true

        if (!phoneMicDetected) {
            phoneMicDetected = true
            Logger2.log("检测到手机麦克风数据")
        }
        val defaultMode = TranslateModes.defaultMode
        val modelType = MMKVUtils.getInt("go_translate_type", defaultMode)
        val translateVoice = MMKVUtils.getBoolean("key_phone_pickup_voice", false)
        val translateDialogue = MMKVUtils.getBoolean("key_phone_pickup_dialogue", true)
        val isChoiceRecord =
            (modelType == defaultMode && translateVoice) || (modelType == TranslateModes.modeOne && translateDialogue)

        if (recording && isChoiceRecord) {
            audioCallback?.feed(bs)
        }
    }

    /**
     * Handles true on "back": stops without telling the glasses, turns the double mic off unless
     * both pickups use the phone, sleeps 100 ms on the delivering thread, then releases the
     * recorder and marks the app inactive. False and non-Boolean values are ignored.
     */
    fun onBackPressed(data: Any?) {
        if (data is Boolean) {
            if (data) {
                isNewStart = true
                stopTranslating(false)
                val translateVoice = MMKVUtils.getBoolean("key_phone_pickup_voice", false)
                val translateDialogue = MMKVUtils.getBoolean("key_phone_pickup_dialogue", true)
                // Either pickup setting being off means the glasses microphone is used in at least
                // one mode.
                if (!translateVoice || !translateDialogue) {
                    GlassesCommandSender.getInstance().disableDoubleMic()
                }

                Thread.sleep(100)

                //释放录音功能
                AudioRecorder.getInstance().stopRecord()
                AudioRecorder.getInstance().release()
                AppState.setActive(false)
            }
        }
    }

    /**
     * On connection failure it opens the transparent activity and returns without stopping here.
     * That activity path posts ASR_STATE_STOP, which onGlassesCommand turns into
     * stopTranslating(true) when a detail screen is on top. On service error it shows a popup on
     * the UI thread and goes on to stop.
     */
    fun onRecognitionCanceled(o: Any?, args: SpeechRecognitionCanceledEventArgs) {
        Logger2.error(
            "结束事件, reason： " + args.reason + ", errorCode: " + args.errorCode + ", errorValue: " + args.errorCode.value
        )
        if (args.reason === CancellationReason.Error) {
            Logger2.error("结束事件, 错误码：" + args.errorCode + ", 详情: " + args.errorDetails)
        }

        if (args.errorCode.value == CancellationErrorCode.ConnectionFailure.value) {
            openTransparentActivity()
            return
        }

        if (args.errorCode.value == CancellationErrorCode.ServiceError.value) {
            ThreadUtils.runOnUiThread(Runnable { this.showPopupOnMain() })
        }

        // signalEnd in stopRecognitionAll ends the stream with EndOfStream, so a normal stop does
        // not trigger a second stopRecording.
        if (args.reason.name != "EndOfStream") {
            stopRecording(true)
        }
    }

    private fun showPopupOnMain() {
        showPopup()
    }

    /**
     * audioConfig wraps audioCallback. initSpeechRecognizers creates both anew for each session,
     * the microphone listeners feed the stream, and stopRecognitionAll signals its end.
     */
    private var audioConfig: AudioConfig? = null
    private var audioCallback: AudioPullStream? = null

    /**
     * Set true on stop paths and only logged when ASR_STATE_START arrives.
     */
    private var isNewStart = true
    /**
     * Increases with each new content bean and becomes the bean id used as the TTS queue key.
     */
    private var currentContentId = 0

    /**
     * Set only by the glasses recognizer's speech-start event and cleared on its session stop.
     * Control status 2 resumes TTS only while this is false.
     */
    private var speechStarted = false
    /**
     * Ensures "key_play_translate_tts" is posted once per round. Control status 1 resets it.
     */
    private var ttsSent = false
    /**
     * sendTranslate sets it true after a final sentence and false after a partial. Together with
     * ttsSent it decides when TTS playback is requested.
     */
    private var isFinishContent = false

    public override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    /**
     * Handles results from TranslateManager. It drops results for the other side or an older
     * sentence, and phone-side results once recording has stopped; glasses-side results still pass
     * after a stop, so the last translation can arrive. It copies the text into currentContent and
     * sends it, and a final result opens a new bean. Once recording is off and a final was sent,
     * it releases the glasses recognizer and requests TTS once.
     */
    fun onTranslateText(bean: TranslateTextBean) {
        if (isPhone != bean.isPhone) {
            return
        }

        //判断回调的翻译结果是否是上一段的翻译
        if (bean.position < sentencePosition) {
            return
        }

        if (!recording && isPhone) {
            return
        }

        if (bean.isEnd) {
            Logger2.log("发送的文本::$bean")
        }

        currentContent!!.setContent(bean.content)
        currentContent!!.setTranslation(bean.translate)
        currentContent!!.setPhone(isPhone)
        currentContent!!.setType(if (isPhone) TranslateContentBean.DIALOGUA_PHONE else TranslateContentBean.DIALOGUA_GLASSES)
        currentContent!!.setEndContent(bean.isEnd)
        currentContent!!.setLanguageTo(TranslateLanguages.getLocaleTag(fromLanguageIndex))

        Logger2.log("ckr, isSendTts: $ttsSent, isFinishContent: $isFinishContent, isRecording: $recording, isPhone: $isPhone")

        // The first argument is the glasses-side flag, the opposite of isPhone.
        sendTranslate(!isPhone, bean.isEnd, bean.translate!!, bean.content!!)
        if (bean.isEnd) {
            // The new bean is created after sendTranslate, so the final text goes out and is
            // posted with the old bean first.
            createContentBean(!isPhone)
        }

        // Always releases the glasses recognizer, whichever side is active.
        if (!recording && isFinishContent && !ttsSent) {
            destroyRecognizerAsync(false)
            ttsSent = true
            MessageBus.getInstance().post("key_play_translate_tts", true)
        }
    }


    /**
     * Status 1 stops the current session without notifying the glasses, resets the per-round flags
     * and restarts on the glasses side; initSpeechRecognizers branches on isPhone, so the new
     * recognizer is the glasses one. Status 0 switches to the phone side without stopping, so
     * startRecording returns early if still recording. Status 2 stops, then releases and resumes
     * TTS if no speech is in progress. Status 3 stops feeding and posts 0 after 500 ms.
     */
    fun onTranslateControl(status:Any?) {
        if (status is Int) {
            Logger2.log("调用翻译状态控制: $status")
            if (status == 1) {
                //允许录音
                Logger2.log("ckr:::status GLASS")

                stopTranslating(false)
                isPhone = false
                sentencePosition = 0
                ttsSent = false
                isFinishContent = false
                speechStarted = false
                partialReady = false
                emptyResult = false

                startRecording()
            } else if (status == 0) {
                Logger2.log("ckr:::status PHONE")
                speechStarted = false
                sentencePosition = 0
                isPhone = true

                startRecording()
            } else if (status == 2) {
                stopTranslating(false)
                Logger2.log("ckr:::status TTS", speechStarted)
                if (!speechStarted) {
                    destroyRecognizerAsync(false)
                    TtsSpeaker.getInstance().resume()
                }
            } else if (status == 3) {
                //关闭录音
                recording = false
                destroyRecognizerAsync(false)
                // Looper.myLooper()!! needs the delivering thread to have a looper, or it throws.
                Handler(Looper.myLooper()!!).postDelayed({ this.resetTranslateControl() }, 500)
            }
        }
    }

    /**
     * This service observes "key_translate_control" itself, so this post restarts recording on the
     * phone side.
     */
    private fun resetTranslateControl() {
        MessageBus.getInstance().post("key_translate_control", 0)
    }


    /**
     * Registered sticky, so the latest status arrives when the service registers. It acts only
     * while the device is connected. After bindSuccess it initializes the Bluetooth translate path
     * after one second. After bindFailure it stops without notifying and resumes
     * SpeechTranslateManager. Other strings are only logged.
     */
    fun onConnectionStatus(status: Any?) {
        if (status is String) {
            if (TextUtils.isEmpty(status)) {
                return
            }
            Logger2.log("连接状态: $status")

            if (!GoDeviceChecker.instance.isConnectedToGo()) {
                return
            }

            if (status == "bindSuccess") {
                bound = true
                ThreadUtils.runOnUiThreadDelayed({ this.enableBleRecord() }, 1000)
            } else if (status == "bindFailure") {
                bound = false
                stopTranslating(false)
                SpeechTranslateManager.getInstance().resumeTranslate()

            }
        }
    }

    private fun enableBleRecord() {
        // Calls initTranslate with true once the one-second delay from a successful bind has
        // passed.
        SpeechTranslateManager.getInstance().initTranslate(true)
    }

    fun onSessionStarted(o: Any?, args: SessionEventArgs) {
        Logger2.log("已开始语音识别会话事件")
    }

    /**
     * Only the glasses recognizer registers speech-start detection, so phone sessions never set
     * this.
     */
    fun onSpeechStart(o: Any?, args: RecognitionEventArgs) {
        Logger2.log("语音识别已开始")
        speechStarted = true
    }

    fun onSpeechEnd(o: Any?, args: RecognitionEventArgs) {
        Logger2.log("语音识别已完成")
    }

    /**
     * Registered only on the glasses recognizer. If a partial arrived but the last final result
     * was empty, the current translation is queued for TTS and the sentence counts as finished.
     * Then, if not yet done this round, it requests TTS playback once and releases the glasses
     * recognizer.
     */
    fun onSessionStopped(o: Any?, args: SessionEventArgs) {
        Logger2.log("已停止语音识别会话事件, 暂停识别", isPhone, ttsSent, isFinishContent)
        speechStarted = false
        
        if (partialReady && emptyResult) {
            TtsSpeaker.getInstance().enqueue(currentContent!!.id, currentContent!!.translation, TranslateLanguages.getLocaleTag(fromLanguageIndex))
            isFinishContent = true
        }

        if (isFinishContent && !ttsSent) {
            ttsSent = true
            destroyRecognizerAsync(false)
            MessageBus.getInstance().post("key_play_translate_tts", true)
        }
    }

    /**
     * Attached to the phone recognizer's session-start event; it only logs.
     */
    fun onGlassesSessionStarted(o: Any?, args: SessionEventArgs) {
        Logger2.log("已开始语音识别会话事件")
    }

    /**
     * Captures the recognizer and config now and closes them on the IO pool. If the field still
     * holds the same recognizer when the task runs, destroyRecognizer closes and clears the
     * fields. If a new one was built in between, for example by status 1 restarting, only the
     * captured old objects are closed, so the new recognizer survives.
     */
    private fun destroyRecognizerAsync(isPhone: Boolean) {
        val recognizer = if (isPhone) phoneRecognizer else glassesRecognizer
        val config = if (isPhone) phoneSpeechConfig else glassesSpeechConfig
        ThreadUtils.getIoPool().submit(Runnable {
            if (recognizer === (if (isPhone) phoneRecognizer else glassesRecognizer)) {
                this.destroyRecognizer(isPhone)
            } else {
                recognizer?.close()
                config?.close()
            }
        })
    }


    /**
     * The phone branch closes without detaching handlers, because stopRecognition has already
     * removed them. The glasses branch detaches them first. Setting the fields to null makes a
     * repeat call do nothing.
     */
    private fun destroyRecognizer(isPhone: Boolean) {
        Logger2.log("翻译引擎销毁$phoneRecognizer::::$phoneSpeechConfig")
        if (isPhone) {
            if (phoneRecognizer != null) {
                phoneRecognizer!!.close()
            }
            if (phoneSpeechConfig != null) {
                phoneSpeechConfig!!.close()
            }
            phoneRecognizer = null
            phoneSpeechConfig = null
        } else {
            if (glassesRecognizer != null && glassesRecognizer!!.recognizing != null) {
                glassesRecognizer!!.recognizing.removeEventListener(recognizingHandler)
            }

            if (glassesRecognizer != null && glassesRecognizer!!.recognized != null) {
                glassesRecognizer!!.recognized.removeEventListener(recognizedHandler)
            }

            if (glassesRecognizer != null && glassesRecognizer!!.canceled != null) {
                glassesRecognizer!!.canceled.removeEventListener(canceledHandler)
            }

            if (glassesRecognizer != null) {
                glassesRecognizer!!.close()
            }
            if (glassesSpeechConfig != null) {
                glassesSpeechConfig!!.close()
            }
            glassesRecognizer = null
            glassesSpeechConfig = null
        }
    }

    /**
     * Handles a final recognition result. Empty text sets emptyResult and leaves the sentence
     * position as is; onSessionStopped finishes that case. Non-empty text raises the position and
     * sends a final bean to TranslateManager on the IO pool. The detected language is used only in
     * logging.
     */
    fun onRecognized(o: Any?, args: SpeechRecognitionEventArgs) {
        val autoDetectSourceLanguageResult =
            AutoDetectSourceLanguageResult.fromResult(args.result)
        val language = autoDetectSourceLanguageResult.language

        if (args.result.reason === ResultReason.RecognizedSpeech) {
            Logger2.log("识别完整结果: " + args.result.text + ", language: " + language)
            if (TextUtils.isEmpty(args.result.text)) {
                //通过设置flag 在SessionStopped中发送finish
                emptyResult = true
                return
            } else {
                sentencePosition++
            }
            val translateTextBean = TranslateTextBean()
            translateTextBean.from = fromLanguage
            translateTextBean.to = toLanguage
            translateTextBean.content = args.result.text
            translateTextBean.isEnd = true
            translateTextBean.isPhone = isPhone
            translateTextBean.position = sentencePosition
            emptyResult = false
            // Translation runs on the IO pool rather than on the recognizer's callback thread.
            ThreadUtils.getIoPool().execute { this.saveRecognized(translateTextBean) }


        } else if (args.result.reason === ResultReason.NoMatch) {
            Logger2.error("NOMATCH: 无法检测到语音语言")
        }
    }

    private fun saveRecognized(translateTextBean: TranslateTextBean) {
        TranslateManager.getInstance().translate(translateTextBean)
    }

    private var lastPartialText = ""

    /**
     * partialReady is set by any non-empty partial. emptyResult is set by an empty final and
     * cleared by a non-empty one. Control status 1 resets both, and onSessionStopped reads them
     * together.
     */
    private var partialReady = false
    private var emptyResult = false

    /**
     * Handles partial results, skipping empty text. The bean carries the current sentence count,
     * so it ranks below the final that will follow, which raises the count by one.
     */
    fun onRecognizing(o: Any?, args: SpeechRecognitionEventArgs) {
        val autoDetectSourceLanguageResult =
            AutoDetectSourceLanguageResult.fromResult(args.result)
        val language = autoDetectSourceLanguageResult.language
        Logger2.log("识别中间结果: " + args.result.text + ", language: " + language + ", isRecording: " + recording)
        if (TextUtils.isEmpty(args.result.text)) {
            return
        }
        val translateTextBean = TranslateTextBean()
        translateTextBean.from = fromLanguage
        translateTextBean.to = toLanguage
        translateTextBean.content = args.result.text
        translateTextBean.isEnd = false
        translateTextBean.isPhone = isPhone
        translateTextBean.position = sentencePosition
        lastPartialText = args.result.text
        partialReady = true
        ThreadUtils.getIoPool().execute { this.saveRecognizing(translateTextBean) }
    }

    private fun saveRecognizing(translateTextBean: TranslateTextBean) {
        TranslateManager.getInstance().translate(translateTextBean)
    }

    /**
     * Same teardown as onBackPressed, but stopTranslating(true) also tells the glasses to stop
     * recording.
     */
    fun onPhysicalBackKey(data: Any) {
        if (data is Boolean) {
            Logger2.log("模拟用户点击物理返回键: $data")
            if (!data) {
                return
            }
            isNewStart = true
            stopTranslating(true)
            val translateVoice = MMKVUtils.getBoolean("key_phone_pickup_voice", false)
            val translateDialogue = MMKVUtils.getBoolean("key_phone_pickup_dialogue", true)
            if (!translateVoice || !translateDialogue) {
                GlassesCommandSender.getInstance().disableDoubleMic()
            }
            Thread.sleep(100)

            //释放录音功能
            AudioRecorder.getInstance().stopRecord()
            AudioRecorder.getInstance().release()

            AppState.setActive(false)
        }
    }

    /**
     * ASR_STATE_OPEN prepares a session but does not record; ASR_STATE_START starts recording.
     * ASR_STATE_CLOSE and ASR_STATE_STOP both stop and notify the glasses, and only CLOSE sets
     * isNewStart.
     */
    fun onGlassesCommand(data: Any) {
        Logger2.log("收到眼镜端上报的指令: $data")
        if (data is Int) {
            // This local shadows the field, which the code below reaches through
            // this.translateType.
            val translateType = data

            if (translateType == MessageBus.ASR_STATE_OPEN) {
                val translateLimitTime = MMKVUtils.getLong("translateLimitTime", 0L)
                // A stored remaining time of zero or less refuses the session and tells the
                // glasses translation is disabled.
                if (translateLimitTime <= 0) {
                    Logger2.error("此设备没可用的翻译时长")
                    // Passes the mode kept from the previous session; the field is refreshed only
                    // further down.
                    GlassesCommandSender.getInstance().setTranslateEnabled2(this.translateType, false)
                    return
                }

                GlassesCommandSender.getInstance().setTranslateEnabled2(this.translateType, true)
                isPhone = true
                SpeechTranslateManager.getInstance().startDoubleMic()

                val bilingualControl = MMKVUtils.getBoolean("key_bilingual_control", false)
                GlassesCommandSender.getInstance().setOnlyDisplayOpponentLanguage2(!bilingualControl)

                this.translateType = MMKVUtils.getInt(
                    "go_translate_type",
                    TranslateModes.defaultMode
                )

                AudioRecorder.getInstance().requestFocus()

                //设置翻译模式
                val translateMode: TranslateMode?
                if (this.translateType == TranslateModes.defaultMode) {
                    translateMode = TranslateMode.TRANSLATE_VOICE
                } else if (this.translateType == TranslateModes.modeOne) {
                    translateMode = TranslateMode.TRANSLATE_CONVERSATION
                } else {
                    translateMode = TranslateMode.TRANSLATE_SPEECHTOTEXT
                }
                GlassesCommandSender.getInstance().setTranslateMode2(translateMode)

                GlassesCommandSender.getInstance().startTranslate()

                // Both microphone listeners stay registered; the pickup settings inside each
                // listener decide which one feeds the stream.
                SpeechTranslateManager.getInstance().sendMessage(bleRecordListener)
                AudioRecorder.getInstance().init(phoneDataListener)

                SpeechTranslateManager.getInstance().pauseTranslate()

                val translateTypeTmp = MMKVUtils.getInt(
                    "go_translate_type",
                    TranslateModes.defaultMode
                )
                val translateVoice = MMKVUtils.getBoolean("key_phone_pickup_voice", false)
                val translateDialogue = MMKVUtils.getBoolean("key_phone_pickup_dialogue", true)

                Logger2.log("zxptest, 翻译模式: " + (if ((translateTypeTmp == TranslateModes.defaultMode)) "听译" else "对话翻译"))
                Logger2.log("zxptest, 听译拾音设备: $translateVoice")
                Logger2.log("zxptest, 对话拾音设备: $translateDialogue")

                // Same test as bleRecordListener: the glasses microphone is chosen for the current
                // mode, so its double mic is enabled.
                if ((translateTypeTmp == TranslateModes.defaultMode && !translateVoice) || (
                            translateTypeTmp == TranslateModes.modeOne && !translateDialogue
                            )
                ) {
                    Logger2.log("zxptest, 调用了enableDoubleMic")
                    GlassesCommandSender.getInstance().enableDoubleMic()
                }
            } else if (translateType == MessageBus.ASR_STATE_CLOSE) {
                isNewStart = true
                stopTranslating(true)
            } else if (translateType == MessageBus.ASR_STATE_START) {
                Logger2.log("isNewStart:$isNewStart")
                startRecording()
            } else if (translateType == MessageBus.ASR_STATE_STOP) {
                stopTranslating(true)
            }
        }
    }

    /**
     * Per-line width and total character limits for glasses text. Index 0 on the relevant language
     * gives 19 per line and 76 in total; any other index gives 38 and 150.
     */
    private var lineWidthSmall = 19

    private var lineWidthLarge = 38

    private var charLimitSmall = 76

    private var charLimitLarge = 150

    private var maxOriginalLength = 0

    private var maxTranslationLength = 0

    /**
     * Scratch values for sendTranslate's trimming; both are reset to 0 after each use.
     */
    private var originalCutIndex = 0

    private var translationCutIndex = 0

    //一行需要裁剪的原文长度
    private var originalLineLength = 0

    //一行需要裁剪的译文长度
    private var translationLineLength = 0

    /**
     * Opens a new bean with the next id and empty texts. It records the current mode and types the
     * bean by side.
     */
    private fun createContentBean(isGlassesTranslate: Boolean) {
        currentContentId++
        currentContent = TranslateContentBean()
        currentContent!!.id = currentContentId
        currentContent!!.translateType = this.translateType
        currentContent!!.translation = ""
        currentContent!!.content = ""
        currentContent!!.type = if (isGlassesTranslate) TranslateContentBean.DIALOGUA_GLASSES else TranslateContentBean.DIALOGUA_PHONE
    }

    /**
     * On a phone-side stop in the middle of a sentence, sends what is held as a final sentence.
     * Nothing is sent when both texts are empty.
     */
    private fun sendLastContent() {
        if (TextUtils.isEmpty(currentContent!!.content) && TextUtils.isEmpty(currentContent!!.translation)) {
            return
        }
        sendTranslate(
            !isPhone,
            true,
            currentContent!!.translation,
            currentContent!!.content
        )
    }

    /**
     * Closes the top activity if its package plus local class name contains either detail screen
     * name.
     */
    private fun finishDetailActivity() {
        var activityName = ""
        if (ActivityUtils.getTopActivity() != null) {
            activityName =
                ActivityUtils.getTopActivity().packageName + "." + ActivityUtils.getTopActivity().localClassName
        }
        if (activityName.contains(".VoiceDetailActivity") || activityName.contains(".DialogueDetailActivity")) {
            ActivityUtils.finishActivity(ActivityUtils.getTopActivity())
        }
    }

    override fun onCreate() {
        super.onCreate()

        //初始化服务
        initService()
    }

    /**
     * Registers observers before starting TranslateManager with the result callback. Recognizers
     * are built only when recording starts.
     */
    private fun initService() {
        Logger2.log("TranslateServices init")
        registerObservers()


        TranslateManager.getInstance().start2(ttsCallback)
        TtsSpeaker.getInstance().initialize()
    }

    /**
     * Builds the recognizer for the active side from the loaded config and stored settings.
     * pickupDevice becomes 1 when the mode's phone pickup is off: voice mode reads the voice flag,
     * and any other mode reads the dialogue flag. Only voice mode and modeOne load language
     * indices; other modes keep the previous ones. The pickup device and source index are sent to
     * the glasses before the recognizer is made.
     */
    private fun initSpeechRecognizers() {
        val config = ConfigLoader.loadConfig(this)
        val params = config.params
        val microsoftBeans = params?.microsoft?.datas
        val serverPosition =
            MMKVUtils.getInt("key_server_position", 0)

        // A microsoft entry must exist at serverPosition (default 0, the first). A null list or a
        // shorter list throws here.
        val subscriptionKey = microsoftBeans!!.get(serverPosition).key1
        val serviceRegion = microsoftBeans.get(serverPosition).region_loc.toString()
        // 拾音设备：0 为手机，1 为眼镜
        var pickupDevice = 0
        val translateType = MMKVUtils.getInt(
            "go_translate_type",
            TranslateModes.defaultMode
        )
        val translateVoice = MMKVUtils.getBoolean("key_phone_pickup_voice", false)
        val translateDialogue =
            MMKVUtils.getBoolean("key_phone_pickup_dialogue", true)
        // Example: voice mode with voice pickup false gives 1 (glasses), and modeOne with dialogue
        // pickup true gives 0 (phone).
        if (if (translateType == TranslateModes.defaultMode) !translateVoice else !translateDialogue) {
            pickupDevice = 1
        }
        Logger2.log("zxptest, initMicrosoft region:$serviceRegion")

        // A fresh pull stream per session; the previous one is not reused.
        audioCallback = AudioPullStream()
        audioConfig = AudioConfig.fromStreamInput(audioCallback)

        if (translateType == TranslateModes.defaultMode) {
            fromLanguageIndex = MMKVUtils.getInt(
                "mode_voice_translate_from",
                1
            )
            toLanguageIndex = MMKVUtils.getInt(
                "mode_voice_translate_to",
                TranslateLanguages.getLanguageIndex()
            )
        } else if (translateType == TranslateModes.modeOne) {
            fromLanguageIndex = MMKVUtils.getInt(
                "mode_voice_dialogue",
                1
            )
            toLanguageIndex = MMKVUtils.getInt(
                "mode_voice_dialogue_to",
                TranslateLanguages.getLanguageIndex()
            )
        }

        // On the glasses side in modeOne, recognition uses the target index's locale tag and
        // translation goes to the source index's code.
        if ((translateType == TranslateModes.modeOne) && !isPhone) {
            fromLanguage = TranslateLanguages.getLocaleTag(toLanguageIndex)
            toLanguage = TranslateLanguages.getLanguageCode(fromLanguageIndex)
        } else {
            fromLanguage = TranslateLanguages.getLocaleTag(
                fromLanguageIndex
            )
            toLanguage = TranslateLanguages.getLanguageCode(
                toLanguageIndex
            )
        }

        val transdeckData = PairBean()
        transdeckData.firstValue = pickupDevice
        transdeckData.secondValue = (fromLanguageIndex)
        GlassesCommandSender.getInstance().sendTranslateMessage2(transdeckData)

        Logger2.log(
            "翻译类型: " + translateType + ", 源语言: " + fromLanguage + "-" + this.fromLanguageIndex + ", 目标语言: " + toLanguage + "-" + this.toLanguageIndex
                    + ", 拾音设备：" + pickupDevice + ", 角色: " + isPhone
        )
        // The phone recognizer gets no speech-start, speech-end or session-stopped handlers, so
        // the session-stop TTS logic runs only for the glasses side.
        if (isPhone) {
            phoneSpeechConfig = SpeechTranslationConfig.fromSubscription(subscriptionKey, serviceRegion)
            if (phoneSpeechConfig != null) {
                phoneSpeechConfig!!.setProperty(
                    PropertyId.SpeechServiceConnection_LanguageIdMode,
                    "Continuous"
                )
            }
            if (phoneSpeechConfig != null) {
                phoneSpeechConfig!!.speechRecognitionLanguage = fromLanguage
            }

            phoneRecognizer = SpeechRecognizer(phoneSpeechConfig, audioConfig)

            Logger2.log("翻译引擎初始化$phoneSpeechConfig::::$phoneRecognizer")
            phoneRecognizer!!.recognizing.addEventListener(recognizingHandler)
            phoneRecognizer!!.recognized.addEventListener(recognizedHandler)
            phoneRecognizer!!.canceled.addEventListener(canceledHandler)
            phoneRecognizer!!.sessionStarted.addEventListener { s, e ->
                this.onGlassesSessionStarted(
                    s,
                    e
                )
            }
        } else {
            glassesSpeechConfig = SpeechTranslationConfig.fromSubscription(subscriptionKey, serviceRegion)
            if (glassesSpeechConfig != null) {
                glassesSpeechConfig!!.setProperty(
                    PropertyId.SpeechServiceConnection_LanguageIdMode,
                    "Continuous"
                )
            }
            if (glassesSpeechConfig != null) {
                glassesSpeechConfig!!.speechRecognitionLanguage = fromLanguage
            }

            glassesRecognizer = SpeechRecognizer(glassesSpeechConfig, audioConfig)

            Logger2.log("翻译引擎初始化$glassesSpeechConfig::::$glassesSpeechConfig")
            glassesRecognizer!!.recognizing.addEventListener(recognizingHandler)
            glassesRecognizer!!.recognized.addEventListener(recognizedHandler)
            glassesRecognizer!!.canceled.addEventListener(canceledHandler)
            glassesRecognizer!!.sessionStarted.addEventListener { s, e ->
                this.onSessionStarted(
                    s,
                    e
                )
            }
            glassesRecognizer!!.speechStartDetected.addEventListener { s, e ->
                this.onSpeechStart(
                    s,
                    e
                )
            }
            glassesRecognizer!!.speechEndDetected.addEventListener { s, e ->
                this.onSpeechEnd(
                    s,
                    e
                )
            }
            glassesRecognizer!!.sessionStopped.addEventListener { s, e ->
                this.onSessionStopped(
                    s,
                    e
                )
            }
        }
    }

    /**
     * Starts continuous recognition on the active side's recognizer, and does nothing if it is
     * null.
     */
    private fun startRecognition() {
        Logger2.log("onStartSpeak")
        if (isPhone) {
            if (phoneRecognizer != null) {
                phoneRecognizer!!.startContinuousRecognitionAsync()
            }
        } else {
            if (glassesRecognizer != null) {
                glassesRecognizer!!.startContinuousRecognitionAsync()
            }
        }
    }

    /**
     * The phone side detaches handlers, stops and schedules its own teardown. The glasses side
     * only stops, so handlers stay attached and a late final result and session stop can still
     * arrive. Its teardown is left to onSessionStopped, onTranslateText and control statuses 2 and
     * 3.
     */
    private fun stopRecognition() {
        Logger2.log("onStopSpeak", isPhone)
        if (isPhone) {
            if (phoneRecognizer != null && phoneRecognizer!!.recognizing != null) {
                phoneRecognizer!!.recognizing.removeEventListener(recognizingHandler)
            }

            if (phoneRecognizer != null && phoneRecognizer!!.recognized != null) {
                phoneRecognizer!!.recognized.removeEventListener(recognizedHandler)
            }

            if (phoneRecognizer != null && phoneRecognizer!!.canceled != null) {
                phoneRecognizer!!.canceled.removeEventListener(canceledHandler)
            }


            if (phoneRecognizer != null) {
                phoneRecognizer!!.stopContinuousRecognitionAsync()
            }

            destroyRecognizerAsync(true)
        } else {
            if (glassesRecognizer != null) {
                glassesRecognizer!!.stopContinuousRecognitionAsync()
            }
        }
    }

    private fun registerObservers() {
        MessageBus.getInstance().observeSticky("bind_status", bindStatusObserver)
        MessageBus.getInstance().observe("translateAsrState", asrStateObserver)
        MessageBus.getInstance().observe("back", backObserver)
        MessageBus.getInstance().observe("key_translate_control", controlObserver)
        MessageBus.getInstance().observe("stopTranslate", stopObserver)
    }



    /**
     * Kept as fields so the same instances can be passed to removeEventListener.
     */
    private val recognizingHandler = EventHandler<SpeechRecognitionEventArgs> { o, args ->
        onRecognizing(o, args)
    }

    private val recognizedHandler = EventHandler<SpeechRecognitionEventArgs> { o, args ->
        onRecognized(o, args)
    }

    private val canceledHandler = EventHandler<SpeechRecognitionCanceledEventArgs> { o, args ->
        onRecognitionCanceled(o, args)
    }

    private var glassesRecognizer: SpeechRecognizer? = null

    private var glassesSpeechConfig: SpeechConfig? = null

    private var audioReceived = false

    /**
     * Closes the pull stream; called only from onDestroy.
     */
    private fun releaseAudioCallback() {
        if (audioCallback != null) {
            audioCallback!!.close()
        }
        audioCallback = null
    }

    /**
     * Runs five seconds after startRecording. If neither microphone delivered a chunk, it opens
     * the transparent activity.
     */
    fun checkAudioData() {
        if (!audioReceived) {
            openTransparentActivity()
        }
    }

    /**
     * Creates a new popup on each call and shows it 220 pixels up from the bottom of the top
     * activity's window, so a top activity must exist.
     */
    private fun showPopup() {
        translatePopup = TipPopupWindow(applicationContext)
        translatePopup!!.showAtLocation(
            ActivityUtils.getTopActivity().window.decorView,
            Gravity.BOTTOM,
            0,
            220
        )
    }

    /**
     * Acts only when a detail screen is on top. FLAG_ACTIVITY_NEW_TASK is needed to start an
     * activity from a service. The posted ASR_STATE_STOP comes back to onGlassesCommand and stops
     * the session.
     */
    private fun openTransparentActivity() {
        var activityName = ""
        if (ActivityUtils.getTopActivity() != null) {
            activityName =
                ActivityUtils.getTopActivity().packageName + "." + ActivityUtils.getTopActivity().localClassName
        }
        if (activityName.contains(".VoiceDetailActivity") || activityName.contains(".DialogueDetailActivity")) {
            val intent = Intent(this, TransparentActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            MessageBus.getInstance().post("translateAsrState", MessageBus.ASR_STATE_STOP)
            MessageBus.getInstance().post("translateTimeCalibration", true)
        }
    }

    private var bleMicDetected = false

    //标识手机麦克风是否已收到数据
    private var phoneMicDetected = false

    /**
     * recording is set before the glasses and phone recorders start, so their first chunks are not
     * dropped by the listeners. The first bean is created as glasses-typed whatever the side, and
     * recognition starts last, once the stream and recognizer exist.
     */
    private fun startTranslating() {
        this.translateType = MMKVUtils.getInt(
            "go_translate_type",
            TranslateModes.defaultMode
        )

        initSpeechRecognizers()

        recording = true

        GlassesCommandSender.getInstance().startTranslateRecord()
        AudioRecorder.getInstance().startRecord()

        createContentBean(true)

        this.startRecognition()
    }

    /**
     * Cancels pending translations so results from an earlier session do not arrive, starts the
     * session, then arms the five-second audio check and raises the shared translating flag.
     */
    private fun startRecording() {
        Logger2.log("zxptest, isRecording: $recording")
        if (recording) {
            return
        }

        TranslateManager.getInstance().cancelTranslate()

        this.startTranslating()

        audioReceived = false
        handler.postDelayed(checkAudioDataRunnable, 5000)
        Logger2.log("zxptest, handler.postDelayed(checkAudioDataRunnable, 5000)")
        translating = true
    }

    /**
     * Clearing recording first stops both listeners from feeding the stream. isSend decides
     * whether the glasses are told to stop recording.
     */
    private fun stopRecording(isSend: Boolean) {
        recording = false

        if (!lastSentence && isPhone) {
            sendLastContent()
        }

        if (isSend) {
            GlassesCommandSender.getInstance().stopTranslateRecord()
        }
        this.stopRecognitionAll()
    }

    /**
     * signalEnd closes the stream, so the recognizer ends with EndOfStream rather than waiting for
     * more audio.
     */
    private fun stopRecognitionAll() {
        Logger2.log("停止录音识别")
        bleMicDetected = false
        phoneMicDetected = false
        recording = false

        if (audioCallback != null) {
            audioCallback!!.signalEnd()
        }

        SpeechTranslateManager.getInstance().stopTranslate()
        this.stopRecognition()
    }

    /**
     * Returns at once when not recording, so a repeated stop does nothing. Otherwise it stops,
     * cancels pending translations and disarms the audio check.
     */
    private fun stopTranslating(isSend: Boolean) {
        if (!this.recording) {
            return
        }
        this.stopRecording(isSend)

        TranslateManager.getInstance().cancelTranslate()

        handler.removeCallbacks(checkAudioDataRunnable)
        Logger2.log("zxptest, handler.removeCallbacks(checkAudioDataRunnable)")
        translating = false
    }

    /**
     * Closes the recognizers and configs without clearing the fields, releases the managers, then
     * removes the observers.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseAudioCallback()

        AudioRecorder.getInstance().release()

        if (phoneRecognizer != null) {
            phoneRecognizer!!.close()
        }
        if (phoneSpeechConfig != null) {
            phoneSpeechConfig!!.close()
        }
        if (glassesRecognizer != null) {
            glassesRecognizer!!.close()
        }
        if (glassesSpeechConfig != null) {
            glassesSpeechConfig!!.close()
        }

        TranslateManager.getInstance().release()
        TtsSpeaker.getInstance().release()

        unregisterObservers()
    }

    /**
     * A final sentence sends STOP, a partial right after a final sends START, and any other
     * partial sends TRANSLATING. TRANSLATING is limited to one per 300 ms; skipped calls only
     * refresh the UI. Text is chosen by mode, side and the bilingual setting, trimmed to the
     * glasses limits and sent unless it is an unchanged TRANSLATING packet. A glasses-side final
     * is also queued for TTS.
     */
    private fun sendTranslate(isGlassesTranslate: Boolean, isSentence: Boolean, tranContent: String, content: String) {
        var tranContent = tranContent
        var content = content
        // Sent as the packet mode in modeOne: 2 for the glasses side, 1 for the phone side.
        val modeType: Int = if (isGlassesTranslate) 2 else 1
        val transdeckData = TranslateBean()
        if (isSentence) {
            isFinishContent = true
            transdeckData.type = TranslateBean.TranslateType.STOP
        } else {
            if (lastSentence && !isSentence) {
                isFinishContent = false
                transdeckData.type = TranslateBean.TranslateType.START
            } else if (!isSentence) {
                isFinishContent = false
                transdeckData.type = TranslateBean.TranslateType.TRANSLATING
            }
        }


        val curTime = System.currentTimeMillis()

        //控制发送翻译频率
        if (transdeckData.type == TranslateBean.TranslateType.TRANSLATING) {
            if (curTime - lastTranslateTime < 300) {
                updateCurrentContent(currentContent)
                return
            }
            lastTranslateTime = System.currentTimeMillis()
        }


        if (TextUtils.isEmpty(tranContent)) {
            tranContent = ""
        }

        if (TextUtils.isEmpty(content)) {
            content = ""
        }

        // In modeOne on the glasses side without bilingual display, the source text goes in the
        // translation slot.
        if (this.translateType == TranslateModes.modeOne
            && !MMKVUtils.getBoolean("key_bilingual_control", false) && isGlassesTranslate
        ) {
            transdeckData.translateContent = content
        } else {
            transdeckData.translateContent = tranContent
        }

        //是否开启双语显示
        if (MMKVUtils.getBoolean("key_bilingual_control", false) && this.translateType != TranslateModes.modeTwo) {
            transdeckData.originalContent = content
        } else {
            transdeckData.originalContent = ""
        }

        // The glasses side in modeOne always ends with both texts empty, overriding the choices
        // above.
        if (this.translateType == TranslateModes.modeOne && isGlassesTranslate) {
            transdeckData.originalContent = ""
            transdeckData.translateContent = ""
        }

        //裁剪文本
        if (!isPhone) {
            originalLineLength = if (toLanguageIndex == 0) lineWidthSmall else lineWidthLarge
            translationLineLength = if (fromLanguageIndex == 0) lineWidthSmall else lineWidthLarge

            maxOriginalLength = if (toLanguageIndex == 0) charLimitSmall else charLimitLarge
            maxTranslationLength = if (fromLanguageIndex == 0) charLimitSmall else charLimitLarge
        } else {
            originalLineLength = if (fromLanguageIndex == 0) lineWidthSmall else lineWidthLarge
            translationLineLength = if (toLanguageIndex == 0) lineWidthSmall else lineWidthLarge

            maxOriginalLength = if (fromLanguageIndex == 0) charLimitSmall else charLimitLarge
            maxTranslationLength = if (toLanguageIndex == 0) charLimitSmall else charLimitLarge
        }
        Logger2.log(
            "一行需要裁剪的原文长度:$originalLineLength" +
                    "\n一行需要裁剪的译文长度:$translationLineLength" +
                    "\n需要裁剪的原文长度:$maxOriginalLength" +
                    "\n需要裁剪的译文长度:$maxTranslationLength"
        )

        //判断原文是否裁剪
        if (!TextUtils.isEmpty(transdeckData.originalContent) && transdeckData.originalContent.length > maxOriginalLength) {
            val length = transdeckData.originalContent.length
            originalCutIndex = originalLineLength
            while (length - originalCutIndex >= maxOriginalLength) {
                originalCutIndex += originalLineLength
            }
            transdeckData.originalContent =
                transdeckData.originalContent.substring(
                    originalCutIndex,
                    length
                )
            originalCutIndex = 0
        }

        //判断译文是否裁剪
        if (!TextUtils.isEmpty(transdeckData.translateContent) && transdeckData.translateContent.length > maxTranslationLength) {
            val length = transdeckData.translateContent.length
            translationCutIndex = translationLineLength
            while (length - translationCutIndex > maxTranslationLength) {
                translationCutIndex += translationLineLength
            }
            transdeckData.translateContent =
                transdeckData.translateContent.substring(
                    translationCutIndex,
                    length
                )
            translationCutIndex = 0
        }

        // Compares the untrimmed inputs with the previous call; START and STOP packets are always
        // sent.
        if (lastTranslateContent != tranContent || lastTranslateContext != content || transdeckData.type != TranslateBean.TranslateType.TRANSLATING) {
            if (this.translateType == TranslateModes.modeOne) {
                transdeckData.mode = modeType
                GlassesCommandSender.getInstance().sendTranslateData(transdeckData)
            } else {
                GlassesCommandSender.getInstance().sendTranslateDataList(transdeckData)
            }
        }

        // Uses the bean id as the queue key and the source index's locale tag as the language.
        if (isSentence && !isPhone) {
            Logger2.log("发送TTS数据$tranContent")
            TtsSpeaker.getInstance().enqueue(currentContent!!.id, tranContent, TranslateLanguages.getLocaleTag(fromLanguageIndex))
        }

        // Recorded for the next call's packet type and duplicate check.
        this.lastSentence = isSentence
        lastTranslateContent = tranContent
        lastTranslateContext = content

        updateCurrentContent(currentContent)
    }

    private fun unregisterObservers() {
        MessageBus.getInstance().removeObserver("translateAsrState", asrStateObserver)
        MessageBus.getInstance().removeObserver("back", backObserver)
        MessageBus.getInstance().removeObserver("bind_status", bindStatusObserver)
        MessageBus.getInstance().removeObserver("key_translate_control", controlObserver)
        MessageBus.getInstance().removeObserver("stopTranslate", stopObserver)
    }

    /**
     * Time of the last TRANSLATING packet that passed the 300 ms limit.
     */
    private var lastTranslateTime: Long = 0

    /**
     * Posts only when the content or translation is non-empty. TextUtils.isEmpty treats null as
     * empty, so a null bean posts nothing.
     */
    private fun updateCurrentContent(data: TranslateContentBean?) {
        if (!TextUtils.isEmpty(data?.content) || !TextUtils.isEmpty(data?.translation)) {
            MessageBus.getInstance().post("updateTranslateContent", data)
        }
    }




    inner class ServiceBinder : Binder()


    /**
     * The translating flag lives in the companion, so isTranslating can be read without binding.
     * startRecording sets it and stopTranslating clears it.
     */
    companion object {
        private var translating = false

        fun isTranslating(): Boolean = translating
    }
}
