/*
 * Runs a one-time authentication handshake with connected glasses and, once it succeeds, pushes
 * the phone's stored settings to them. startAuthentication moves authState from 0 to 1, sends the
 * request and starts a countdown. Whichever comes first, bus feedback or the countdown's end,
 * moves the state from 1 to 2 or 3 through compareAndSet, so only one outcome counts per run.
 * Success posts true on the result key and launches a coroutine that requests glasses info and
 * sends display, brightness, volume, time, language, translation and custom vocabulary settings in
 * order. Failure shows a toast, resets the connection, disconnects and posts false. Feedback only
 * arrives while the observer is registered, and a new run needs resetAuthState first.
 */
package com.lorlania.inmolife.module_go2device.utils.helper

import android.os.Looper
import com.lorlania.inmolife.module_base.utils.DialogHelper
import androidx.lifecycle.Observer
import eventbus.EventBus as MessageBus
import com.caldano.inmogo2protocolmodule.auth.AuthFeedbackBean
import com.caldano.inmogo2protocolmodule.bean.glas.GlasSystemLangMessage
import com.caldano.inmogo2protocolmodule.bean.glas.SetBrightnessMessage
import com.caldano.inmogo2protocolmodule.bean.glas.SetVolumeMessage
import com.caldano.inmogo2protocolmodule.bean.glas.TimeZoneMessage
import com.caldano.inmogo2protocolmodule.bean.glas.translate.CustomTranslateBean
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransSetLangBean
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransSyncConfigBean
import com.caldano.inmogo2protocolmodule.bean.glas.translate.Word
import com.lorlania.inmolife.module_base.database.vocabulary.CustomVocabularyRepository
import com.lorlania.inmolife.module_go2device.Go2Application
import com.lorlania.inmolife.module_go2device.bean.GlassesLanguageEntity
import com.lorlania.inmolife.module_go2device.utils.CountdownTimer
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.LanguageNames
import com.lorlania.inmolife.module_go2device.utils.TimeUtils
import com.lorlania.inmolife.module_go2device.utils.bt.BleDataManager
import com.lorlania.inmolife.module_go2device.utils.bt.Go2BleManager
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesStateHelper as TranslateStateManager
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger2
import res.R
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LanguageUtils

/**
 * Process-wide singleton that holds the authentication state. authState only moves from 0 to 1 in
 * startAuthentication, from 1 to 2 or 3 on feedback or timeout, and back to 0 in resetAuthState.
 */
class GlassesAuthenticationHelper private constructor() {

    // 0: 未开始, 1: 鉴权中, 2: 已鉴权成功, 3: 鉴权失败
    private val authState = AtomicInteger(0)

    companion object {
        @Volatile
        private var instance: GlassesAuthenticationHelper? = null

        fun getInstance(): GlassesAuthenticationHelper {
            // Double-checked locking: the volatile read skips the lock once the instance is set.
            // The second null check inside synchronized stops two threads that both saw null from
            // each creating an instance.
            return instance ?: synchronized(this) {
                instance ?: GlassesAuthenticationHelper().also {
                    instance = it
                }
            }
        }
    }

    /**
     * 开始鉴权过程
     * 1. 发送鉴权指令
     * 2. 启动鉴权倒计时
     */
    fun startAuthentication() {
        // Only a state of 0 starts a run. After success or failure, resetAuthState must be called
        // first; otherwise this logs a warning and returns without sending anything.
        if (authState.get() != 0) {
            Logger2.warn("已经鉴权过了，不用重复健全")
            return
        }
        // 预设为鉴权中
        authState.set(1)

        // 发送鉴权指令
        Logger2.debug("发送眼镜鉴权指令")
        // The state is already 1 when the request goes out, so feedback for this request passes
        // the compareAndSet(1, ...) in onAuthFeedback.
        BleDataManager.getInstance().sendAuth()
        // 启动鉴权倒计时
        startAuthCountdown()
    }

    /**
     * 是否可以发送指令
     */
    fun canSendCommand(): Boolean {
        // True only in state 2; the not-started, in-progress and failed states all return false.
        return (authState.get() == 2).also {
            Logger2.debug("canSendCommand:$it")
        }
    }

    /**
     * 重置鉴权状态
     */
    fun resetAuthState() {
        Logger2.debug("重置鉴权状态，避免重复鉴权")
        // Sets the state to 0 unconditionally and leaves any running countdown alone. If this is
        // called while in state 1, the countdown's compareAndSet(1, 3) no longer matches, so no
        // failure is reported for that run.
        authState.set(0)
    }

    /**
     * 注册鉴权结果观察者
     */
    fun registerAuthFeedbackObserver() {
        // The same authFeedbackObserver instance is passed here and to removeObserver, which is
        // what lets the removal match. Feedback sent while unregistered is not seen, so the
        // countdown then decides the outcome.
        MessageBus.get().observe("key_msg_go2_glasses_auth_feedback", authFeedbackObserver)
    }

    /**
     * 注销鉴权结果观察者
     */
    fun unregisterAuthFeedbackObserver() {
        MessageBus.get().removeObserver("key_msg_go2_glasses_auth_feedback", authFeedbackObserver)
    }

    /**
     * 鉴权结果回调
     */
    private val authFeedbackObserver = Observer<Any> {
        // Takes Any because payloads on the bus key are untyped; onAuthFeedback filters for
        // AuthFeedbackBean.Body.
        onAuthFeedback(it)
    }

    /**
     * 回调鉴权结果
     */
    private fun onAuthFeedback(obj: Any?) {
        if (obj !is AuthFeedbackBean.Body) {
            // Other payload types on the same key are dropped without changing the state or the
            // countdown.
            return
        }
        // Feedback is taken only while authentication is in progress; late or repeated feedback
        // is ignored. The result is recorded before the countdown is cancelled, so the timeout
        // path does not also report failure once feedback has come.
        if (!authState.compareAndSet(1, if (obj.isAuth) 2 else 3)) {
            return
        }
        stopAuthCountdown()
        Logger2.debug("isAuth:${obj.isAuth}")
        if (obj.isAuth) {
            // 鉴权成功
            authState.set(2)
            postAuthSuccessResult()
            Logger2.debug("眼镜端鉴权成功")
            // Runs the configuration sync in a GlobalScope coroutine on the default dispatcher,
            // not bound to any lifecycle, after the success event has already been posted.
            GlobalScope.launch {
                prepareLooper()
                sendInitConfigInfoCommand()
            }
        } else {
            // 鉴权失败
            authState.set(3)
            onAuthFailed()
        }
    }

    private fun prepareLooper() {
        // Looper.prepare throws if the thread already has a Looper, so it is called only when
        // myLooper() is null; pooled worker threads can be reused across launches.
        if (Looper.myLooper() == null) {
            Looper.prepare()
        }
    }

    /**
     * 发送初始化配置命令
     *
     */
    private suspend fun sendInitConfigInfoCommand() {
        // 获取眼镜信息
        BleDataManager.getInstance().sendGetGlassesInfo()
        // 获取离线翻译列表
        BleDataManager.getInstance().sendGetOfflineTranslationList()

        // 同步翻译视图界面信息
        // 翻译界面初始显示模式
        val transDisplayMode: Int = if (DeviceInfo.glassesTranslationScenario == 0) {
            // Mapping: scenario 0 with bilingual on gives 0, and scenario 0 with it off gives 1.
            // Any other scenario gives 2 when showing yourself to speak is on, else 3.
            if (DeviceInfo.isGlassesTranslationListenAndInterpretBilingual) 0 else 1
        } else {
            if (DeviceInfo.isGlassesTranslationDialogueShowYourselfToSpeak) 2 else 3
        }
        // Every send in this method runs in order on one coroutine. Because
        // syncCustomVocabularyList suspends until its last send, the system language goes out
        // last.
        BleDataManager.getInstance().sendTranslationDisplayMode(
            transDisplayMode,
            0
        )

        // 获取翻译状态
        BleDataManager.getInstance().sendGetTranslationState()
        // 同步眼镜声源分离算法配置
        BleDataManager.getInstance().sendSoundSourceSeparation(DeviceInfo.isGlassesTranslationSoundSourceSeparationAlgorithm)
        // 获取翻译界面显示模式列表
        BleDataManager.getInstance().sendGetTransDisplayModeList()
        // 同步屏幕亮度
        BleDataManager.getInstance().sendBrightness(SetBrightnessMessage(DeviceInfo.glassesBrightness))
        // 同步播放音量
        BleDataManager.getInstance().sendVolume(SetVolumeMessage(DeviceInfo.glassesPlaybackVolume))
        // 同步系统时间
        BleDataManager.getInstance().sendTimeZone(
            TimeZoneMessage(
                TimeUtils.nowString(),
                TimeUtils.getDefaultTimeZoneId()
            )
        )
        // 同步翻译语言
        syncGlassesTranslateLanguage()
        // 同步翻译配置
        syncTranslateConfig()

        // 同步自定义热词
        syncCustomVocabularyList()

        // 同步系统语言
        syncSystemLanguage()
    }

    /**
     * 同步系统语言
     */
    private fun syncSystemLanguage() {
        val glassesLanguage = DeviceInfo.getGlassesLanguage()
        // Here countryCode is the field compared with "zh" and regionCode the region.
        // GlasSystemLangMessage takes the region first and the language second.
        val countryCode = glassesLanguage.countryCode
        val regionCode = glassesLanguage.regionCode
        // A stored language is sent as is, with a Chinese region defaulting to "CN" when empty.
        if (glassesLanguage.countryCode.isNotEmpty()) {
            // Examples: stored ("zh", "") sends ("CN", "zh"), stored ("zh", "TW") sends ("TW",
            // "zh"), and stored ("en", "") sends ("", "en").
            BleDataManager.getInstance().sendSystemLanguage(
                GlasSystemLangMessage(
                    if (countryCode == "zh") regionCode.ifEmpty {
                        "CN"
                    } else regionCode,
                    countryCode
                )
            )
        } else {
            // With no stored language code, the phone's system locale is used instead.
            val locale = LanguageUtils.getSystemLanguage()
            val langCode = locale.language
            //区别中文的国家
            val countryCode = if (locale.language == "zh") {
                // Examples: zh_TW yields "TW", zh_HK or zh_CN yields "CN", and en_US yields ""
                // because only Chinese gets a region.
                if (locale.country == "TW") locale.country else "CN"
            } else ""
            BleDataManager.getInstance().sendSystemLanguage(
                GlasSystemLangMessage(
                    countryCode,
                    langCode
                )
            )
            val languagePresentationName = LanguageNames.localizeLanguageName(langCode, countryCode)
            Logger2.debug("countryCode:${langCode} regionCode:${countryCode} languagePresentationName:${languagePresentationName}")
            // Saving the derived language means later syncs take the stored branch above instead
            // of reading the locale again.
            DeviceInfo.setGlassesLanguage(
                GlassesLanguageEntity(
                    langCode,
                    countryCode,
                    languagePresentationName
                )
            )
        }
    }

    /**
     * 鉴权倒计时
     *
     */
    private val countdownTimer: CountdownTimer by lazy {
        // Created lazily on the first startAuthCountdown and reused for every later run.
        CountdownTimer()
    }

    /**
     * 启动鉴权倒计时，倒计时结束视为鉴权失败
     *
     */
    private fun startAuthCountdown() {
        // If the countdown finishes while the state is still 1, it claims state 3 and runs the
        // failure path. If feedback already moved the state to 2 or 3, compareAndSet fails and
        // nothing happens, so failure is reported at most once per run.
        countdownTimer.startCountdown(3, onTick = {
            // nothing to do
        }, onFinish = {
            if (authState.compareAndSet(1, 3)) {
                onAuthFailed()
            }
        })
    }

    /**
     * 停止鉴权倒计时
     *
     */
    private fun stopAuthCountdown() {
        countdownTimer.cancelCountdown()
    }

    /**
     * 鉴权失败
     * 需要断开眼镜端连接，提示用户，并且取消回调操作
     */
    private fun onAuthFailed() {
        Logger2.debug("眼镜端鉴权失败，需要断开眼镜端连接，提示用户，并且取消回调操作")
        // 提示用户鉴权失败（没有前台页面时不提示，断开照常进行）
        val activity = ActivityUtils.getTopActivity()
        // With no foreground activity the toast is skipped, but the reset, disconnect and result
        // event still happen.
        if (activity != null) {
            DialogHelper.showToast(
                activity,
                activity.getString(R.string.glasses_auth_failed)
            )
        }
        // The connection state is reset before the active disconnect, and the false result is
        // posted only after both.
        Go2Application.resetConnectionState()
        // 断开眼镜端连接
        Go2BleManager.getInstance().disconnectActively(true)
        postAuthFailureResult()
    }

    /**
     * 鉴权结果发送粘性事件：鉴权成功
     *
     */
    private fun postAuthSuccessResult() {
        // Listeners on the result key receive true here, before any initial configuration has been
        // sent.
        MessageBus.get().post("key_msg_go2_glasses_auth_feedback_result", true)
    }

    /**
     * 鉴权结果发送粘性事件：鉴权失败
     *
     */
    private fun postAuthFailureResult() {
        MessageBus.get().post("key_msg_go2_glasses_auth_feedback_result", false)
    }

    private suspend fun syncCustomVocabularyList() {
        // The repository read runs on the IO dispatcher. The list is then handed to the state
        // helper before any vocabulary is sent.
        val customVocabularies = withContext(Dispatchers.IO) {
            CustomVocabularyRepository.get().getAllVocabularies()
        }
        TranslateStateManager.getInstance().setCustomVocabulary(customVocabularies)

        withContext(Dispatchers.IO) {
            // 清除自定义热词
            val languages = LanguageNames.Companion.SupportedLanguages.supportedLanguages
            // Sends an empty page (total 1, index 0) for every ordered pair of distinct supported
            // languages. With 3 languages that is 6 sends, and each send switches to the main
            // thread.
            languages.forEach { fromLang ->
                languages.forEach { toLang ->
                    if (fromLang != toLang) {
                        withContext(Dispatchers.Main) {
                            BleDataManager.getInstance().sendCustomTranslate(
                                CustomTranslateBean(
                                    fromLang,
                                    toLang,
                                    1,
                                    0,
                                    emptyArray()
                                )
                            )
                        }
                    }
                }
            }
            // 同步自定义热词
            val contentLists = customVocabularies.filter { vocabulary ->
                val vocabularyContentList = vocabulary.customVocabularyContentList
                vocabularyContentList.isNotEmpty()
            }
            // Logs only the vocabularies with at least one content entry; the sends below go
            // through all vocabularies.
            Logger2.debug("contentLists:${contentLists}")
            customVocabularies.forEach { vocabulary ->
                val sourceLanguage = vocabulary.identifyLanguage
                val targetLanguage = vocabulary.translationLanguage
                // Keeps entries whose source and translation are each 2 to 20 characters long. A
                // one-character text such as "a", or a 21-character text, drops the entry.
                val vocabularyContentList =
                    vocabulary.customVocabularyContentList.filter { content ->
                        content.identifyLanguageContent.length > 1 && content.translateTo.length > 1 && content.identifyLanguageContent.length <= 20 && content.translateTo.length <= 20 //过滤掉长度小于等于1或大于20字的条目
                    }
                // Ceiling of half the kept count, which equals the number of two-word pages built
                // below. For example, 5 entries give 5/2+1 = 3 pages.
                val pagesNumber = vocabularyContentList.size.let { size ->
                    if (size % 2 == 0) {
                        size / 2
                    } else {
                        size / 2 + 1
                    }
                }
                // Uses the same filter as above, so every page holds two words except possibly the
                // last. Five entries become pages of 2, 2 and 1, sent with indices 0, 1 and 2 and
                // a total of 3.
                val words = vocabulary.customVocabularyContentList.filter { content ->
                    content.identifyLanguageContent.length > 1 && content.translateTo.length > 1 && content.identifyLanguageContent.length <= 20 && content.translateTo.length <= 20 //过滤掉长度小于等于1或大于20字的条目
                }.map { customVocabularyContent ->
                    Word().apply {
                        this.fromKey = customVocabularyContent.identifyLanguageContent
                        this.toKey = customVocabularyContent.translateTo
                    }
                }.chunked(2) // 每组元素数量
                Logger2.debug("words:${words}")
                // A vocabulary with no entry passing the filter still sends one empty page for its
                // language pair.
                if (words.isNotEmpty()) {
                    words.forEachIndexed { index, wordPage ->
                        withContext(Dispatchers.Main) {
                            BleDataManager.getInstance().sendCustomTranslate(
                                CustomTranslateBean(
                                    sourceLanguage,
                                    targetLanguage,
                                    pagesNumber,
                                    index,
                                    wordPage.toTypedArray()
                                )
                            )
                        }
                    }
                } else {
                    // 强行发送一条空数据来清除自定义热词
                    withContext(Dispatchers.Main) {
                        BleDataManager.getInstance().sendCustomTranslate(
                            CustomTranslateBean(
                                sourceLanguage,
                                targetLanguage,
                                1,
                                0,
                                emptyArray()
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * 同步翻译眼镜、手机选择的语言状态到眼镜端
     */
    private suspend fun syncGlassesTranslateLanguage() {
        // 初始化翻译语言
        GlassesTranslateLanguageHelper.getInstance()
            .setupGo2GlassesTranslateLanguage()
        // The glasses and phone languages are set up first, then read back for the emptiness check
        // below.
        GlassesTranslateLanguageHelper.getInstance()
            .setupGo2PhoneTranslateLanguage()
        // 验证翻译语言是否为空
        val glassesSelectedTranslationLanguage =
            GlassesTranslateLanguageHelper.getInstance().getSelectedGlassesTranslationLanguage()
        val phoneSelectedTranslationLanguage =
            GlassesTranslateLanguageHelper.getInstance().getSelectedPhoneTranslationLanguage()
        // If either language code is empty, the language command is not sent and only a log line
        // is written. syncTranslateConfig still sends its config with those codes.
        if (glassesSelectedTranslationLanguage.languageCode.isEmpty() || phoneSelectedTranslationLanguage.languageCode.isEmpty()) {
            Logger2.debug("选择的语言为空 glassesSelectedTranslationLanguage.languageCode：${glassesSelectedTranslationLanguage.languageCode} phoneSelectedTranslationLanguage.languageCode：${phoneSelectedTranslationLanguage.languageCode}")
        } else {
            BleDataManager.getInstance().sendTranslationLanguage(
                TransSetLangBean(
                    0,
                    glassesSelectedTranslationLanguage.languageCode,
                    phoneSelectedTranslationLanguage.languageCode,
                    glassesSelectedTranslationLanguage.countryCode,
                    phoneSelectedTranslationLanguage.countryCode
                )
            )
        }
    }

    /**
     * 同步翻译配置信息
     *
     */
    private suspend fun syncTranslateConfig() {
        // Sends languages, font size, line count, noise reduction and swear-word blocking in one
        // TransSyncConfigBean, without the empty-code check used in syncGlassesTranslateLanguage.
        GlassesTranslateLanguageHelper.getInstance().let {
            val glassesSelectedTranslationLanguage =
                it.getSelectedGlassesTranslationLanguage()
            val phoneSelectedTranslationLanguage =
                it.getSelectedPhoneTranslationLanguage()

            // 同步翻译配置
            // 眼镜文字大小
            val fontSize = DeviceInfo.getGlassesTranslationFontSize()
            // 眼镜显示行数
            val numberOfLines = DeviceInfo.getGlassesTranslationDisplayNumberOfLines()
            // 录音降噪
            val isNoiseReduction = DeviceInfo.isGlassesTranslationRecordingNoiseReduction()

            val isSwearWordBlocking = DeviceInfo.isSwearWordBlocking()

            Logger2.debug("glas_lang:${glassesSelectedTranslationLanguage.languageCode},pho_lang:${phoneSelectedTranslationLanguage.languageCode},glas_accent:${glassesSelectedTranslationLanguage.countryCode},pho_accent:${phoneSelectedTranslationLanguage.countryCode},fontSize:${fontSize},line：${numberOfLines},isNoiseReduction:${isNoiseReduction},isSwearWordBlocking:${isSwearWordBlocking}")
            BleDataManager.getInstance().sendTranslationSyncConfig(
                TransSyncConfigBean(
                    0,
                    glassesSelectedTranslationLanguage.languageCode,
                    phoneSelectedTranslationLanguage.languageCode,
                    glassesSelectedTranslationLanguage.countryCode,
                    phoneSelectedTranslationLanguage.countryCode,
                    fontSize,
                    numberOfLines,
                    isNoiseReduction,
                    isSwearWordBlocking
                )
            )
        }
    }
}
