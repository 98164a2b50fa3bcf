/*
 * Tracks the translation state that the glasses report over EventBus and holds per-session data:
 * transcript, custom vocabulary, turn-on result and pending flags. Once registered, statusObserver
 * maps each report into status, displayMode and role. It sets the session type on an online or
 * offline start and clears the transcript on exit. When the raw state is 0 or 4 and the foreground
 * screen is outside the translate pages, it opens TranslateActivity. The query methods derive
 * their answers from status and sessionType, and the pending flags are raised by the mark methods
 * and lowered by reset.
 */
package com.lorlania.inmolife.module_go2device.utils.helper

import android.content.Intent
import androidx.lifecycle.Observer
import eventbus.EventBus
import logging.Logger2
import com.caldano.inmogo2protocolmodule.bean.pho.translate.TransStateOpBean
import com.caldano.inmogo2protocolmodule.bean.pho.translate.TransStateUploadBean
import com.blankj.utilcode.util.ActivityUtils
import com.lorlania.inmolife.module_go2device.activitys.translate.TranslateActivity
import com.lorlania.inmolife.module_go2device.bean.TranslateContentDataModel
import com.lorlania.inmolife.module_go2device.bean.TranslationDisplayMode
import com.lorlania.inmolife.module_go2device.bean.TranslationStatusOptions
import com.lorlania.inmolife.module_go2device.bean.TurnOnTranslationResults
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_base.beans.CustomVocabulary

class GlassesStateHelper private constructor() {
    /**
     * Replaced as a whole by setCustomVocabulary, which stores the given list reference directly.
     */
    var customVocabulary: List<CustomVocabulary> = ArrayList()
        private set
    /**
     * Publicly mutable; it grows through addTranscript and is emptied on an exit status or by
     * clearTranscript.
     */
    val transcript = mutableListOf<TranslateContentDataModel>()
    /** 当前会话类型 */
    private var sessionType: Int = 0
    var status: TranslationStatusOptions = TranslationStatusOptions.NONE
        private set
    var displayMode = TranslationDisplayMode.TRANSCRIPTION_BILINGUAL_CONTROL
        private set
    var role: Int = -1
        private set
    var turnOnResults: TurnOnTranslationResults? = null
        private set

    /**
     * Both flags start true, are set only by the mark methods and are cleared only by reset.
     */
    var actionPending = true
        private set
    var statePending = true
        private set

    private val statusObserver = Observer<Any?> {
        if (it is TransStateUploadBean.Body) {
            Logger2.log("before translateState:${status.state}  after translateState:${it.state}")
            Logger2.log(
                "state:${it.state} mode:${it.mode} role:${it.role}"
            )

            // The raw state and mode are mapped through fromState and fromMode before the session
            // branch runs.
            status = TranslationStatusOptions.fromState(it.state)
            displayMode = TranslationDisplayMode.fromMode(it.mode)
            role = it.role

            when (status) {
                TranslationStatusOptions.ONLINE_START -> {
                    // 新开一个在线会话
                     sessionType = 1
                }
                TranslationStatusOptions.OFFLINE_START -> {
                    // 新开一个离线会话
                     sessionType = 2
                }
                TranslationStatusOptions.ONLINE_EXIT,TranslationStatusOptions.OFFLINE_EXIT -> {
                    // 退出会话，清空
                    sessionType = 0
                    clearTranscript()
                }else -> {}
            }
            // Builds the package plus local class name of the top activity, or an empty string
            // when there is none, so the prefix check below fails and handling continues.
            val topActivityName =
                if (ActivityUtils.getTopActivity() != null) ActivityUtils.getTopActivity().packageName + "." + ActivityUtils.getTopActivity().localClassName else ""
            Logger2.log("topActivityName:${topActivityName}")
            // Pages in the translate package stop here so they are not relaunched over themselves,
            // but the intro subpackage does not count and still navigates.
            if(topActivityName.startsWith("com.lorlania.inmolife.module_go2device.activitys.translate") && !topActivityName.startsWith("com.lorlania.inmolife.module_go2device.activitys.translate.intro")){
                Logger2.log("当前处于翻译模块，不需要跳转翻译页面")
                return@Observer
            }
            val topActivity = ActivityUtils.getTopActivity()
            // 眼镜开启的翻译状态，app端跳转到翻译页面
            if (it.state == 0||it.state==4) {
                Logger2.log("state 为 ${it.state}，眼镜端处于翻译状态，需要跳转到翻译页面")
                Logger2.log(
                    "topActivity:${topActivity}"
                )
                // True for the two listening modes; DeviceInfo receives the negation of this
                // value.
                val isListenAndInterpret =
                    displayMode == TranslationDisplayMode.TRANSCRIPTION_BILINGUAL_CONTROL || displayMode == TranslationDisplayMode.LISTENING_AND_TRANSLATING
                val isOnline = status == TranslationStatusOptions.ONLINE_START
                // The mode is updated before the null check, so it changes even when no page can
                // be opened.
                DeviceInfo.updateTranslateMode(!isListenAndInterpret)
                // 没有前台页面时无法跳转
                if (topActivity == null) {
                    return@Observer
                }
                val intent = Intent(
                    topActivity, TranslateActivity::class.java
                )
                // REORDER_TO_FRONT brings an existing TranslateActivity forward instead of
                // stacking another copy.
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                intent.putExtra("isListenAndInterpret", isListenAndInterpret)
                intent.putExtra("isOnline", isOnline)
                topActivity.startActivity(intent)
            }
        }
    }

    fun markPending() {
        markActionPending()
        markStatePending()
    }

    /**
     * Clears status, role and both pending flags, but leaves displayMode, sessionType, transcript
     * and turnOnResults as they are.
     */
    fun reset() {
        status = TranslationStatusOptions.NONE
        role = -1
        actionPending = false
        statePending = false
    }

    companion object {
        @Volatile
        private var sInstance: GlassesStateHelper? = null
        fun getInstance(): GlassesStateHelper =
            sInstance ?: synchronized(this) {
                sInstance ?: GlassesStateHelper().also { sInstance = it }
            }

        /**
         * JvmName gives Java callers instance(); this property and peekInstance both delegate to
         * getInstance and create the singleton if it is missing.
         */
        val instance: GlassesStateHelper
            @JvmName("instance") get() = getInstance()

        fun peekInstance(): GlassesStateHelper = getInstance()
    }

    fun currentDisplayMode(): TranslationDisplayMode = displayMode

    fun isOffline(): Boolean = isOfflineSession()

    /**
     * 是否正在翻译
     */
    fun isTranslating(): Boolean {
        // True for started or suspended sessions, whether online or offline; NONE and the exit
        // states give false.
        return status == TranslationStatusOptions.ONLINE_START || status == TranslationStatusOptions.ONLINE_SUSPENDED || status == TranslationStatusOptions.OFFLINE_START || status == TranslationStatusOptions.OFFLINE_SUSPENDED
    }

    fun isOfflineSession(): Boolean {
        return sessionType == 2
    }

    fun updateTurnOnResults(op: TransStateOpBean.Body) {
        // Stores the result mapped from op.ret, replacing any earlier result.
        this.turnOnResults = TurnOnTranslationResults.fromRet(op.ret)
    }

    fun markActionPending() {
        actionPending = true
    }

    fun markStatePending() {
        statePending = true
    }
    fun registerObserver() {
        EventBus.getInstance().observe(
            "key_msg_go2_glasses_translate_status_reported", statusObserver
        )
    }

    fun unregisterObserver() {
        EventBus.getInstance().removeObserver("key_msg_go2_glasses_translate_status_reported", statusObserver)
    }

    fun addTranscript(model: TranslateContentDataModel) {
        transcript.add(model)
    }

    fun clearTranscript() {
        transcript.clear()
    }

    fun setCustomVocabulary(customVocabularyList: List<CustomVocabulary>) {
        customVocabulary = customVocabularyList
    }
}
