/*
 * Shows one translated dialogue session as a scrolling list of entries and, when the session is
 * live, runs push-to-talk recording against the glasses. onCreate reads the parceled TranslateBean
 * and intent extras, which fix whether the session is live; initViews and initTranslateContent
 * then build the list and, for live sessions only, register EventBus observers. Those observers
 * feed content updates, glasses ASR states, TTS queue changes and bilingual toggles into the
 * adapter and the recording flags, while sendTranslateControl posts control codes back over the
 * bus. Remaining quota is read from the stored translateLimitTime value, drawn as an hh:mm:ss
 * timer and counted down by a CountDownTimer. Recharge requests go through TranslateViewModel,
 * whose state LiveData updates the quota fields. onDestroy undoes observers, executors, timers and
 * audio routing.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.translate

import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.LanguageSelectDialog
import app.dialog.LoadingDialog
import app.dialog.TranslateGuideDialog
import adapters.TranslateAdapter2
import app.tts.TtsSpeaker
import eventbus.EventBus
import base.IdRes
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.VibrateUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LanguageUtils
import com.hjq.permissions.XXPermissions
import com.lorlania.inmolife.module_base.beans.TranslateBean
import com.lorlania.inmolife.module_base.beans.TranslateContentBean
import com.lorlania.inmolife.module_base.dialogs.MessageDialog
import com.lorlania.inmolife.module_base.dialogs.PromptDialog
import com.lorlania.inmolife.module_base.dialogs.ResultDialog
import com.lorlania.inmolife.module_base.dialogs.TranslateBenefitChangeDialog
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_base.network.request.TranslateRechargeReqBean
import com.lorlania.inmolife.module_base.network.response.TranslateLimitDataDTO
import com.lorlania.inmolife.module_gosdevice.fragments.translate.TranslateActions
import com.lorlania.inmolife.module_gosdevice.fragments.translate.TranslateLanguages
import com.lorlania.inmolife.module_gosdevice.fragments.translate.TranslateViewModel
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.lorlania.inmolife.module_gosdevice.utils.TranslateTextBuilder
import com.lorlania.inmolife.module_gosdevice.utils.bt.GlassesCommandSender
import logging.Logger2
import res.ColorRes
import res.DrawableRes
import res.StringRes
import ui.binding.ProfileBinding
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.RomUtils

/**
 * State is per instance and is touched on the main thread, except periodicLimitTask and the task
 * scheduled in startLoadingAndCheck, which run on their own single-thread executors.
 */
class DialogueDetailActivity : TranslateTimeoutActivity() {

    companion object {
        /**
         * Both periods are in seconds; the two scheduled executors pair them with
         * TimeUnit.SECONDS.
         */
        private const val CHECK_LIMIT_PERIOD = 1L
        private const val CHECK_LOADING_PERIOD = 1L
    }

    /**
     * Starts as the packageType intent extra and is replaced on recharge success; the value 1
     * hides the timer layout.
     */
    private var packageType = 0                // 套餐类型
    /**
     * Sent in every recharge request and replaced from the recharge response.
     */
    private var translateUserId = 0           // 用户id
    private var payQuota = 0                   // 套餐额度
    /**
     * Passed to the recharge result dialog as its value after a successful recharge.
     */
    private var duration = 0                   // 额度有效时长
    private var benefitDialog: TranslateBenefitChangeDialog? = null
    private var rechargeResultDialog: ResultDialog? = null
    private var reminderDialog: TranslateGuideDialog? = null

    /**
     * Set when a countdown starts and cleared by cancelCountdown; refreshTimerText, onResume and
     * the guide's last page only start a countdown while it is false.
     */
    private var isCountdownRunning = false
    private var countdownTimer: CountDownTimer? = null

    /**
     * Non-null only while the limit poll runs; startLimitCheck builds it once and stopLimitCheck
     * shuts it down and clears it.
     */
    private var limitExecutor: ScheduledExecutorService? = null

    // 长按计时状态
    private var isLongPressed = false
    /**
     * Inflated in onCreate before any other method touches views, so every view access after
     * onCreate relies on it.
     */
    private lateinit var binding: ProfileBinding
    private var isRecordCancelled = false

    private lateinit var translateViewModel: TranslateViewModel

    // 音频管理器
    private lateinit var audioManager: AudioManager

    /**
     * Built in initViews; initTranslateContent, onContentUpdated and the observers dereference it,
     * so they depend on initViews having run first.
     */
    private var contentAdapter: TranslateAdapter2? = null

    // 翻译状态
    private var isTranslating = false

    // 对话对象
    private var translateBean: TranslateBean? = null

    // 布局管理
    private var layoutManager: LinearLayoutManager? = null

    // 模式选择弹窗
    private var modeDialog: LanguageSelectDialog? = null

    // 退出弹窗
    private var exitDialog: PromptDialog? = null

    // 麦克风权限弹窗
    private var waitDialog: MessageDialog? = null

    /**
     * Replaced on every startLoadingAndCheck call; dismissLoading dismisses and clears whichever
     * instance is current.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Non-null only between startLoadingAndCheck and the single run of its scheduled task, which
     * shuts it down and clears it.
     */
    private var recordExecutor: ScheduledExecutorService? = null


    // 状态变量
    private var isRecording = false
    /**
     * Holds image1's background animation only while it is shown; setAnimationVisible clears it on
     * hide.
     */
    private var animationDrawable: AnimationDrawable? = null

    // 触摸相关变量
    private var touchStartY = 0f
    /**
     * Difference between the view's y and the finger's raw y at ACTION_DOWN, so adding the current
     * raw y gives where the view would sit if it followed the finger.
     */
    private var touchOffsetY = 0f
    /**
     * True once an upward drag reaches scale 2 in onGlassTouch; ACTION_UP then cancels the
     * recording instead of stopping it.
     */
    private var isPullPastThreshold = false

    /**
     * Wall-clock bounds of the last press; when an entry flagged for deletion arrives,
     * onContentUpdated removes adapter items whose times fall between these two values.
     */
    private var recordStartTime = 0L
    private var recordEndTime = 0L

    /**
     * Last TranslateContentBean received through the content observer; resetContentObserver clears
     * it, and onRecordCancel flags it for deletion.
     */
    private var currentContent: TranslateContentBean? = null

    /**
     * Taken from the translateStatus extra; refreshTimerText starts a countdown only when it
     * equals STATE_LISTENING.
     */
    private var translateStatus = 0

    /**
     * Treated as seconds: startCountdown multiplies the stored value by 1000 to get the timer
     * length.
     */
    private var voiceRemainder = 0L          // 剩余额度

    private var canRecord = true

    /**
     * onGlassStateChanged sets this false on STATE_PAUSED and STATE_STOPPED; on STATE_LISTENING a
     * false value makes it start a countdown.
     */
    private var isCountdownEnabled = true

    /**
     * Carries the long-press runnable, the delayed stop after recording and the delayed observer
     * re-registration; onDestroy clears all of them at once.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Posted on ACTION_DOWN; if it runs, the finger has stayed down for longPressDelay ms, so the
     * press counts as long and recording starts.
     */
    private val longPressRunnable = Runnable {
        isLongPressed = true
        onRecordStart()
    }
    private val longPressDelay = 300L
    /**
     * onRecordStart sets this true, and onRecordStop reads it to choose between the delayed stop
     * with a loading dialog and an immediate stop control.
     */
    private var isFirstRecord = true


    /**
     * Runs every CHECK_LIMIT_PERIOD seconds on limitExecutor's thread. Once the stored remainder
     * is at most 3600 s it pushes one timer refresh through ThreadUtils.runOnUiThread and stops polling, so it
     * fires at most once per startLimitCheck.
     */
    private val periodicLimitTask = Runnable {
        val remainingTime = MMKVUtils.getLong("translateLimitTime", 0L)
        // Example: a stored 3000 shows 00:50:00 with the highlighted background and normal weight,
        // since 3000 lies in 600..3600.
        if (remainingTime <= 3600) {
            ThreadUtils.runOnUiThread {
                refreshTimerText(remainingTime.toInt())
            }
            // Shutting down from inside the task lets the current run finish and cancels further
            // periodic runs, and clearing the field lets startLimitCheck begin a new poll.
            stopLimitCheck()
        }
    }

    // 翻译内容观察者
    private val contentObserver = Observer<Any> { value ->
        onContentUpdated(value)
    }

    // 翻译状态观察者
    private val asrStateObserver2 = Observer<Any> { value ->
        onGlassCommand(value)
    }

    /**
     * Non-Boolean payloads are ignored.
     */
    private val bilingualObserver = Observer<Any> { value ->
        if (value is Boolean) {
            contentAdapter?.setBilingualControl(value)
        }
    }

    /**
     * Only a true payload closes the screen; showExitDialog posts true here and also calls finish
     * itself.
     */
    private val backObserver = Observer<Any> { value ->
        if (value is Boolean) {
            if (value) {
                finish()
            }
        }
    }

    /**
     * The payload is ignored; each event only rechecks the TTS queue.
     */
    private val ttsObserver = Observer<Any> {
        onPlayTtsChanged()
    }

    /**
     * bindSuccess does nothing, bindFailure closes the screen, and any other or empty string is
     * ignored.
     */
    private val bindObserver = Observer<Any> { value ->
        if (value is String && !TextUtils.isEmpty(value)) {
            when (value) {
                "bindSuccess" -> {

                }

                "bindFailure" -> {
                    finish()
                }
            }
        }
    }
    /**
     * Message code that timerHandler matches, so messages with other codes are ignored.
     */
    private val countdownWhat = 103

    /**
     * Turns countdown ticks into whole seconds by integer division, e.g. 125999 ms gives 125 s,
     * shown as 00:02:05.
     */
    private val timerHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == countdownWhat) {
                val millisUntilFinished = msg.obj as Long

                val seconds = (millisUntilFinished / 1000).toInt()
                refreshTimerText(seconds)
            }
        }
    }

    /**
     * Shows a loading dialog and, only when no recordExecutor exists, schedules a task that first
     * runs after 3 s. That task dismisses loading, resets the content observer, then shuts its own
     * executor down, so it runs once. onRecordStop also posts a 2000 ms main-thread callback doing
     * the same dismissal and reset, which comes before this 3 s task.
     */
    private fun startLoadingAndCheck() {
        loadingDialog = LoadingDialog(this)
        loadingDialog!!.show()
        if (recordExecutor == null) {
            recordExecutor = Executors.newSingleThreadScheduledExecutor()
            if (!recordExecutor!!.isShutdown) {
                // This lambda runs on the executor's thread, not the main thread; clearing
                // recordExecutor lets the next call build a fresh executor.
                recordExecutor!!.scheduleAtFixedRate({
                    dismissLoading()
                    resetContentObserver()
                    recordExecutor?.shutdown()
                    recordExecutor = null
                }, 3L, CHECK_LOADING_PERIOD, TimeUnit.SECONDS)
            }
        }
    }

    /**
     * Opens at most one dialog. Confirm opens this app's system settings page and leaves the
     * dialog open; cancel or any dismissal clears the field, so onResume can show it again while
     * permission is still missing and dismisses it once permission is granted.
     */
    private fun showMicPermissionDialog() {
        if (waitDialog == null) {
            waitDialog = MessageDialog(this)
            waitDialog!!.show()
            waitDialog?.setDialogTitle(getString(StringRes.mic_permission_title))
            waitDialog?.setMessage(getString(StringRes.mic_permission_message))
            waitDialog?.setConfirmText(getString(StringRes.go_to_settings))
            waitDialog?.setListener(object : MessageDialog.MessageListener {
                override fun onConfirm() {
                    AppUtils.launchAppDetailsSettings()
                }

                override fun cancel() {
                    waitDialog?.dismiss()
                    waitDialog = null
                }
            })
            waitDialog!!.setOnDismissListener {
                waitDialog = null
            }
        }
    }

    /**
     * Builds a new dialog on every call; type picks the tab, translate for the source language and
     * dialogue for the target. Closing it posts STATE_LISTENING, pairing with the STATE_PAUSED
     * that the opening click posted.
     */
    private fun showModeDialog(type: Int) {
        modeDialog = LanguageSelectDialog(this, type)
        modeDialog!!.show()
        modeDialog?.setViewModel(translateViewModel)

        modeDialog?.setOnDismissListener {
            Logger2.log("选择语种窗口关闭 开始拾音")
            EventBus.get().post("translateAsrState", EventBus.STATE_LISTENING)
        }
    }

    /**
     * Opens at most one dialog. A submitted code is turned into a TranslateRechargeReqBean
     * carrying device model, firmware version, serial, Bluetooth address, system locale and
     * package name, and is sent through translateViewModel.recharge; the outcome returns through
     * observeViewModel.
     */
    private fun showBenefitDialog() {
        if (benefitDialog == null) {
            benefitDialog = TranslateBenefitChangeDialog(this)
            benefitDialog!!.show()
            benefitDialog?.setListener(object : TranslateBenefitChangeDialog.OnCodeSubmitListener {
                override fun onCodeSubmitted(exChangeCode: String) {
                    benefitDialog = null
                    // With no current device the submitted code is dropped and no request is made.
                    val bondedInfo = DeviceInfo.getCurrentDevice() ?: return
                    val requestJson = TranslateRechargeReqBean(exChangeCode, translateUserId).apply {
                        model = DeviceInfo.getDeviceModel()
                        version = DeviceInfo.getFirmwareVersion()
                        platform = "A"
                        region = "CH"
                        sn = bondedInfo.remote.sn
                        bluetoothMac = bondedInfo.remote.getAddress()
                        locale = LanguageUtils.getSystemLanguage().toString()
                        packageName = AppUtils.getAppPackageName()
                    }
                    Logger2.log("translateRecharge requestJson: " + GsonUtils.toJson(requestJson))
                    translateViewModel.recharge(requestJson)
                }

            })
            benefitDialog!!.setOnDismissListener {
                benefitDialog = null
            }
        }
    }

    /**
     * Removes the same six observers registerObservers adds; onDestroy calls it even for sessions
     * that registered none.
     */
    private fun unregisterObservers() {
        EventBus.get().removeObserver("updateTranslateContent", contentObserver)
        EventBus.get().removeObserver("translateAsrState", asrStateObserver2)
        EventBus.get().removeObserver("back", backObserver)
        EventBus.get().removeObserver("bind_status", bindObserver)
        EventBus.get().removeObserver("msg_key_bilingual_control", bilingualObserver)
        EventBus.get().removeObserver("key_play_translate_tts", ttsObserver)
    }

    /**
     * Opens at most one dialog, so a result arriving while another is shown is dropped; dismissal
     * clears the field for the next result.
     */
    private fun showRechargeResultDialog(isSuccess: Boolean, packageType: Int, value: Int) {
        if (rechargeResultDialog == null) {
            rechargeResultDialog = ResultDialog(this)
            rechargeResultDialog!!.show()

            rechargeResultDialog!!.updateResultImage(isSuccess)

            rechargeResultDialog!!.updateResult(isSuccess)
            rechargeResultDialog!!.showMessage(isSuccess, packageType, value)
            rechargeResultDialog!!.setOnDismissListener {
                rechargeResultDialog = null
            }
        }

    }

    /**
     * Called from periodicLimitTask on the executor thread and from onDestroy; with no executor it
     * only clears the field.
     */
    private fun stopLimitCheck() {
        limitExecutor?.shutdown()
        limitExecutor = null
    }

    /**
     * Reads the stored translateLimitTime, not voiceRemainder, e.g. a stored 90 gives a 90000 ms
     * timer ticking every 1000 ms. The elvis binds looser than apply, so when a timer already
     * exists nothing new is built or started and only voiceRemainder is refreshed.
     */
    private fun startCountdown() {
        voiceRemainder = MMKVUtils.getLong("translateLimitTime", 0L)
        val totalSeconds = voiceRemainder
        countdownTimer ?: object : CountDownTimer(totalSeconds * 1000, 1000) {
            // Ticks go through timerHandler as countdownWhat messages rather than updating views
            // directly.
            override fun onTick(millisUntilFinished: Long) {
                val msg = Message().apply {
                    what = countdownWhat
                    obj = millisUntilFinished
                }
                timerHandler.sendMessage(msg)
            }

            override fun onFinish() {
                cancelCountdown()
            }
        }.apply {
            start()
            countdownTimer = this
            isCountdownRunning = true
        }
    }

    /**
     * Swaps the two stored language indices, e.g. 1 and 4 become 4 and 1; the target falls back to
     * TranslateLanguages.getLanguageIndex() when nothing is stored. observeViewModel redraws the
     * names when the state carries MODIFY_LANG.
     */
    private fun switchLanguage() {
        val currentMode = MMKVUtils.getInt("mode_voice_dialogue", 1)
        val targetMode = MMKVUtils.getInt(
            "mode_voice_dialogue_to", TranslateLanguages.getLanguageIndex()
        )
        MMKVUtils.putInt("mode_voice_dialogue", targetMode)
        MMKVUtils.putInt("mode_voice_dialogue_to", currentMode)

        // 通知更新
        translateViewModel.notifyLanguageModified()
    }

    /**
     * With no timer it only clears the flag; clearing the field is what lets startCountdown build
     * a new timer.
     */
    private fun cancelCountdown() {
        countdownTimer?.cancel()
        isCountdownRunning = false
        countdownTimer = null
    }

    /**
     * Splits seconds into hours, minutes and seconds, e.g. 3725 gives 1, 2 and 5, shown as
     * 01:02:05. Under 600 uses highlighted background, color and bold; 600 through 3600 keeps the
     * highlighted background and color with normal weight; anything else, including negatives,
     * uses the normal drawable and color.
     */
    private fun refreshTimerText(secondsValue: Int) {
        val hours = secondsValue / 3600
        val minutes = (secondsValue % 3600) / 60
        val seconds = secondsValue % 60

        // The greater-than-zero checks only matter for negative input: -5 gives 0 hours, 0 minutes
        // and -5 seconds, and all three print as 00.
        val hoursStr = if (hours > 0) String.format("%02d", hours) else "00"
        val minutesStr = if (minutes > 0) String.format("%02d", minutes) else "00"
        val secondsStr = if (seconds > 0) String.format("%02d", seconds) else "00"

        if (secondsValue >= 0 && secondsValue < 600) {
            binding.thirdInclude.apply {
                hoursText.setBackground(ContextCompat.getDrawable(this@DialogueDetailActivity, DrawableRes.bg_timer_digit_highlight))
                minutesText.setBackground(ContextCompat.getDrawable(this@DialogueDetailActivity, DrawableRes.bg_timer_digit_highlight))
                secondsText.setBackground(ContextCompat.getDrawable(this@DialogueDetailActivity, DrawableRes.bg_timer_digit_highlight))
                hoursText.setTypeface(null, Typeface.BOLD)
                minutesText.setTypeface(null, Typeface.BOLD)
                secondsText.setTypeface(null, Typeface.BOLD)
            }
            binding.thirdInclude.apply {
                hoursText.setTextColor(
                    ContextCompat.getColor(
                        this@DialogueDetailActivity, ColorRes.timer_text_highlight
                    )
                )
                minutesText.setTextColor(
                    ContextCompat.getColor(
                        this@DialogueDetailActivity, ColorRes.timer_text_highlight
                    )
                )
                secondsText.setTextColor(
                    ContextCompat.getColor(
                        this@DialogueDetailActivity, ColorRes.timer_text_highlight
                    )
                )
            }
        } else if (secondsValue in 600..3600) {
            binding.thirdInclude.apply {
                hoursText.setBackground(ContextCompat.getDrawable(this@DialogueDetailActivity, DrawableRes.bg_timer_digit_highlight))
                minutesText.setBackground(ContextCompat.getDrawable(this@DialogueDetailActivity, DrawableRes.bg_timer_digit_highlight))
                secondsText.setBackground(ContextCompat.getDrawable(this@DialogueDetailActivity, DrawableRes.bg_timer_digit_highlight))
                hoursText.setTypeface(null, Typeface.NORMAL)
                minutesText.setTypeface(null, Typeface.NORMAL)
                secondsText.setTypeface(null, Typeface.NORMAL)
            }
            binding.thirdInclude.apply {
                hoursText.setTextColor(
                    ContextCompat.getColor(
                        this@DialogueDetailActivity, ColorRes.timer_text_highlight
                    )
                )
                minutesText.setTextColor(
                    ContextCompat.getColor(
                        this@DialogueDetailActivity, ColorRes.timer_text_highlight
                    )
                )
                secondsText.setTextColor(
                    ContextCompat.getColor(
                        this@DialogueDetailActivity, ColorRes.timer_text_highlight
                    )
                )
            }
        } else {
            binding.thirdInclude.apply {
                hoursText.setBackground(ContextCompat.getDrawable(this@DialogueDetailActivity, DrawableRes.bg_timer_digit))
                minutesText.setBackground(ContextCompat.getDrawable(this@DialogueDetailActivity, DrawableRes.bg_timer_digit))
                secondsText.setBackground(ContextCompat.getDrawable(this@DialogueDetailActivity, DrawableRes.bg_timer_digit))
                hoursText.setTypeface(null, Typeface.NORMAL)
                minutesText.setTypeface(null, Typeface.NORMAL)
                secondsText.setTypeface(null, Typeface.NORMAL)
            }
            binding.thirdInclude.apply {
                hoursText.setTextColor(
                    ContextCompat.getColor(
                        this@DialogueDetailActivity, ColorRes.timer_text_normal
                    )
                )
                minutesText.setTextColor(
                    ContextCompat.getColor(
                        this@DialogueDetailActivity, ColorRes.timer_text_normal
                    )
                )
                secondsText.setTextColor(
                    ContextCompat.getColor(
                        this@DialogueDetailActivity, ColorRes.timer_text_normal
                    )
                )
            }
        }
        binding.thirdInclude.hoursText.text = hoursStr
        binding.thirdInclude.minutesText.text = minutesStr
        binding.thirdInclude.secondsText.text = secondsStr

        // Every refresh may start a countdown, including the first one from initViews and the one
        // from periodicLimitTask, but only when none runs and translateStatus is STATE_LISTENING.
        if (!isCountdownRunning) {
            if (translateStatus == EventBus.STATE_LISTENING) {
                startCountdown()
            }
        }
    }

    /**
     * Called on STATE_LISTENING and in onDestroy; the guide images are plain views in the
     * container and are not removed here.
     */
    private fun dismissAllDialogs() {
        reminderDialog?.dismiss()
        reminderDialog = null
        exitDialog?.dismiss()
        exitDialog = null
        modeDialog?.dismiss()
        modeDialog = null
        benefitDialog?.dismiss()
        benefitDialog = null
        rechargeResultDialog?.dismiss()
        rechargeResultDialog = null
        waitDialog?.dismiss()
        waitDialog = null
        dismissLoading()
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * First run is immediate (initial delay 0), then every CHECK_LIMIT_PERIOD seconds until
     * periodicLimitTask sees a remainder of 3600 or less.
     */
    private fun startLimitCheck() {
        if (limitExecutor == null) {
            limitExecutor = Executors.newSingleThreadScheduledExecutor()
            if (!limitExecutor!!.isShutdown) {
                limitExecutor!!.scheduleAtFixedRate(
                    periodicLimitTask, 0, CHECK_LIMIT_PERIOD, TimeUnit.SECONDS
                )
            }
        }
    }

    /**
     * Codes sent in the shown code: 1 on record start, 2 on record stop or when an item's text is
     * queued for TTS, 3 on record cancel, 0 after TTS idles, when the queue empties, on resume
     * while recording and after the guide.
     */
    private fun sendTranslateControl(isStart: Int) {
        Logger2.log("onControlTranslate::" + isStart)
        EventBus.get().post("key_translate_control", isStart)
    }

    /**
     * Undoes onRecordStart's UI, sends code 3 and stops TTS. After 1000 ms the last received entry
     * is flagged for deletion and re-posted on updateTranslateContent, so onContentUpdated, if
     * still observing, removes adapter items between recordStartTime and recordEndTime; with no
     * received entry nothing is removed.
     */
    private fun onRecordCancel() {
        recordEndTime = System.currentTimeMillis()
        Logger2.log("devtest onRecordCancel, endRecordTime: $recordEndTime")

        isRecordCancelled = true

        binding.bodyLayout.setBackground(null)
        binding.label1.setVisibility(View.GONE)
        binding.image4.setBackground(ContextCompat.getDrawable(this, DrawableRes.bg_record_button))
        setAnimationVisible(false)
        applyLayoutForType(2)
        isRecording = false
        contentAdapter?.setLocked(false)
        sendTranslateControl(3)
        TtsSpeaker.getInstance().stopSpeaking()

        // 延迟标记当前内容为待删除并通知刷新
        Handler(Looper.getMainLooper()).postDelayed({
            if (currentContent != null) {
                currentContent!!.setNeed2BeDelete(true)
                EventBus.get().post("updateTranslateContent", currentContent)
            }
        }, 1000)
    }

    /**
     * Runs from longPressRunnable 300 ms after touch down; stops TTS so playback does not overlap
     * the recording, locks the adapter and moves the list above the recording anchor.
     */
    private fun onRecordStart() {
        VibrateUtils.vibrate(100)
        recordStartTime = System.currentTimeMillis()
        Logger2.log("devtest onRecordStart: $recordStartTime")

        binding.bodyLayout.setBackground(ContextCompat.getDrawable(this, DrawableRes.bg_recording_panel))
        binding.image4.setBackground(ContextCompat.getDrawable(this, DrawableRes.bg_record_button_pressed))
        isRecording = true
        isFirstRecord = true
        sendTranslateControl(1)
        setAnimationVisible(true)
        contentAdapter?.setLocked(true)
        TtsSpeaker.getInstance().stopSpeaking()
        applyLayoutForType(1)
    }

    /**
     * Undoes onRecordStart's UI and unlocks the adapter.
     */
    private fun onRecordStop() {
        isRecordCancelled = false
        Logger2.log("devtest onRecordStop::: $isFirstRecord")
        recordEndTime = System.currentTimeMillis()
        binding.bodyLayout.setBackground(null)
        binding.label1.setVisibility(View.GONE)
        binding.image4.setBackground(ContextCompat.getDrawable(this, DrawableRes.bg_record_button))
        isRecording = false
        contentAdapter?.setLocked(false)
        setAnimationVisible(false)
        applyLayoutForType(2)
        // On the first branch the stop control waits 2000 ms behind a loading dialog and the
        // content observer is reset; the else branch sends it at once.
        if (isFirstRecord) {
            startLoadingAndCheck()
            mainHandler.postDelayed({
                dismissLoading()
                sendTranslateControl(2)
                resetContentObserver()
            }, 2000)
        } else {
            sendTranslateControl(2)
        }
    }

    /**
     * A live session asks through the exit dialog instead of closing directly.
     */
    override fun onBackPressed() {
        if (isTranslating) {
            showExitDialog()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Order matters: the view model is observed before content loads, and the intent decides the
     * mode before views are built. Missing int extras default to 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager

        binding = ProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        translateViewModel = ViewModelProvider(this).get(TranslateViewModel::class.java)
        observeViewModel()
        // 获取对象
        translateBean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("dataBean", TranslateBean::class.java)
        } else {
            intent.getParcelableExtra<TranslateBean>("dataBean")
        }
        Logger2.log("translateBean: " + GsonUtils.toJson(translateBean))

        packageType = intent.getIntExtra("packageType", 0)
        translateUserId = intent.getIntExtra("translateUserId", 0)
        translateStatus = intent.getIntExtra("translateStatus", 0)
        Logger2.log("translateStatus: $translateStatus")

        // A missing dataBean extra leaves translateBean null and this dereference throws.
        isTranslating = translateBean!!.isTranslating
        setTranslating(isTranslating)

        if (!isTranslating) {
            binding.thirdInclude.timerLayout.setVisibility(View.GONE)
        } else {
            // Live sessions save the current volume and switch routing to the microphone;
            // onDestroy restores A2DP only for live sessions to match.
            TtsSpeaker.getInstance().saveVolume()
            TtsSpeaker.getInstance().switchToMic()
            binding.thirdInclude.timerLayout.setVisibility(if (packageType == 1) View.GONE else View.VISIBLE)
        }

        // initViews must run first: it builds contentAdapter and layoutManager, which
        // initTranslateContent dereferences.
        initViews()
        initTranslateContent()

        // onIdle sends code 0 unless a recording is in progress; the start and finish callbacks
        // hop to the UI thread to mark the item with that id as playing or not.
        TtsSpeaker.getInstance().setCallback(object : TtsSpeaker.SpeakCallback {
            override fun onIdle() {
                Logger2.log("TTS播放完成:$isRecording")
                if (isRecording) {
                    return
                }
                sendTranslateControl(0)
            }

            override fun onSpeakStarted(id: Int) {
                Logger2.log("TTS播放开始$id")
                runOnUiThread {
                    contentAdapter?.setTtsState(true, id)
                }
            }

            override fun onSpeakFinished(id: Int) {
                Logger2.log("TTS播放结束$id")
                runOnUiThread {
                    contentAdapter?.setTtsState(false, id)
                }
            }
        })
    }

    /**
     * Releases TTS, stops both executors, the countdown and every pending mainHandler callback,
     * then posts translateTimeCalibration true.
     */
    override fun onDestroy() {
        super.onDestroy()
        TtsSpeaker.getInstance().stopSpeaking()
        TtsSpeaker.getInstance().release()
        if (isTranslating) {
            TtsSpeaker.getInstance().restoreA2dp()
        }
        animationDrawable?.stop()
        animationDrawable = null
        recordStartTime = 0L
        recordEndTime = 0L
        currentContent = null
        unregisterObservers()
        dismissAllDialogs()
        stopLimitCheck()
        cancelCountdown()
        recordExecutor?.shutdownNow()
        recordExecutor = null
        mainHandler.removeCallbacksAndMessages(null)
        EventBus.get().post("translateTimeCalibration", true)
    }

    /**
     * Both volume keys are consumed here, so the default key handling does not also change the
     * volume.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                // Volume keys adjust the alarm stream when RomUtils.isVivo() is true, otherwise the music
                // stream, and show the system volume UI.
                audioManager.adjustStreamVolume(
                    if (RomUtils.isVivo()) AudioManager.STREAM_ALARM else AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI
                )
                true
            }

            KeyEvent.KEYCODE_VOLUME_UP -> {
                audioManager.adjustStreamVolume(
                    if (RomUtils.isVivo()) AudioManager.STREAM_ALARM else AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI
                )
                true
            }

            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Consuming the matching key-up events keeps the up half of each volume press from reaching
     * the default handling.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_DOWN -> true
            KeyEvent.KEYCODE_VOLUME_UP -> true
            else -> super.onKeyUp(keyCode, event)
        }
    }

    /**
     * isRecording is also set by STATE_PAUSED, so returning from settings or the language dialog
     * sends code 0 and posts calibration false. Without microphone permission the dialog opens
     * and, 100 ms later, the glasses are paused.
     */
    override fun onResume() {
        super.onResume()
        if (isRecording) {
            sendTranslateControl(0)
            EventBus.get().post("translateTimeCalibration", false)
        }
        if (!XXPermissions.isGranted(this, "android.permission.RECORD_AUDIO")) {
            showMicPermissionDialog()
            // Looper.myLooper() is the main looper here, since onResume runs on the main thread.
            Handler(Looper.myLooper()!!).postDelayed({
                EventBus.get().post("translateAsrState", EventBus.STATE_PAUSED)
                EventBus.get().post("translateTimeCalibration", true)
            }, 100)
        } else {
            waitDialog?.dismiss()
            waitDialog = null
            if (!isCountdownRunning) {
                startCountdown()
            }
        }
    }

    /**
     * Clears the current entry, removes the content observer and re-adds it after 500 ms; content
     * posted in that window does not reach this screen.
     */
    private fun resetContentObserver() {
        currentContent = null
        EventBus.get().removeObserver("updateTranslateContent", contentObserver)
        mainHandler.postDelayed({
            EventBus.get().observeForever("updateTranslateContent", contentObserver)
        }, 500)
    }

    /**
     * Ties the list's bottom to the top of one anchor with no margin: 1 for recording, 2 for
     * translating, anything else for idle. Cloning first keeps every other constraint in the
     * container.
     */
    private fun applyLayoutForType(type: Int) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.container)
        val topId = when (type) {
            1 -> IdRes.anchor_recording // 录音中
            2 -> IdRes.anchor_translating // 录音结束 / 翻译中
            else -> IdRes.anchor_idle // 非翻译状态
        }
        constraintSet.connect(
            binding.recyclerView.id,
            ConstraintSet.BOTTOM,
            topId,
            ConstraintSet.TOP,
            0
        )
        constraintSet.applyTo(binding.container)
    }


    /**
     * Starts the animation only when image1 is not already visible, so repeated calls during
     * ACTION_MOVE do not restart it.
     */
    private fun setAnimationVisible(isShow: Boolean) {
        if (isShow) {
            if (binding.image1.getVisibility() != View.VISIBLE) {
                binding.image1.setVisibility(View.VISIBLE)
                animationDrawable = binding.image1.getBackground() as AnimationDrawable?
                animationDrawable?.setOneShot(false)
                animationDrawable?.start()
            }
        } else {
            animationDrawable?.stop()
            animationDrawable = null
            binding.image1.setVisibility(View.GONE)
        }
    }

    /**
     * Called from initViews with the bean's glassState and afterwards for each Int on
     * translateAsrState. PAUSED and STOPPED cancel the countdown; LISTENING stops TTS, closes
     * every dialog and restarts the countdown once it has been disabled.
     */
    private fun onGlassStateChanged(i: Int) {
        when (i) {

            EventBus.STATE_PAUSED -> {
                // Marking the session as recording here is what makes onResume and the guide's
                // last page send code 0 afterwards.
                isRecording = true
                TtsSpeaker.getInstance().stopSpeaking()
                isCountdownEnabled = false
                cancelCountdown()
            }

            EventBus.STATE_READY -> {
                canRecord = true
            }

            EventBus.STATE_STOPPED -> {
                isCountdownEnabled = false
                cancelCountdown()
            }

            EventBus.STATE_LISTENING -> {
                canRecord = true
                TtsSpeaker.getInstance().stopSpeaking()
                isRecording = false
                dismissAllDialogs()
                if (!isCountdownEnabled) {
                    startCountdown()
                }
            }
        }
    }

    /**
     * Both stored indices are used directly as list positions, so an index outside the built list
     * throws.
     */
    private fun refreshLanguageNames() {
        val currentMode = MMKVUtils.getInt("mode_voice_dialogue", 1)
        val targetMode = MMKVUtils.getInt(
            "mode_voice_dialogue_to", TranslateLanguages.getLanguageIndex()
        )
        val currentLang = TranslateLanguages.buildLanguageList(this)[currentMode]
        binding.firstInclude.sourceLanguageText.text = currentLang.languageName
        val targetLang = TranslateLanguages.buildLanguageList(this)[targetMode]
        binding.firstInclude.targetLanguageText.text = targetLang.languageName
    }

    /**
     * Confirm only closes the dialog and the session continues. Cancel tells the glasses to stop
     * translating, posts back true, which backObserver also answers with finish, and finishes this
     * screen.
     */
    private fun showExitDialog() {
        exitDialog = PromptDialog(this)
        exitDialog?.show()
        exitDialog?.setCancelText(getString(StringRes.exit_dialog_negative))
        exitDialog?.setConfirmText(getString(StringRes.exit_dialog_positive))
        exitDialog?.setDialogTitle(getString(StringRes.exit_dialog_title))
        exitDialog?.setListener(object : PromptDialog.PromptListener {
            override fun onConfirm() {
                exitDialog!!.dismiss()
            }

            override fun cancel() {
                exitDialog!!.dismiss()
                GlassesCommandSender.getInstance().stopTranslate()
                EventBus.get().post("back", true)
                finish()
            }
        })
    }

    /**
     * Sets every view for live or finished mode, wires the clicks, syncs with the bean's glass
     * state, shows the first-run guide and, for live sessions, starts the quota timer and poll.
     */
    private fun initViews() {
        // 关闭按钮
        binding.image2.setOnClickListener {
            if (isTranslating) {
                showExitDialog()
            } else {
                finish()
            }

        }

        binding.image5.setVisibility(if (isTranslating) View.VISIBLE else View.GONE)
        // Pauses the glasses and marks calibration before opening TranslateSetDetailActivity;
        // onResume later sends code 0 because STATE_PAUSED set isRecording.
        binding.image5.setOnClickListener {
            EventBus.get().post("translateAsrState", EventBus.STATE_PAUSED)
            EventBus.get().post("translateTimeCalibration", true)
            ActivityUtils.startActivity(TranslateSetDetailActivity::class.java)
        }

        binding.label4.setText(
            getString(
                if (isTranslating) StringRes.dialogue_translating
                else StringRes.dialogue_record
            )
        )

        // Live sessions start at the translating anchor and finished ones at the idle anchor.
        applyLayoutForType(if (isTranslating) 2 else 3)

        binding.label7.setVisibility(if (isTranslating) View.GONE else View.VISIBLE)
        binding.label7.setText(TranslateTextBuilder.buildTranslateTitle(this, translateBean!!))
        binding.linearLayout.setVisibility(if (isTranslating) View.GONE else View.VISIBLE)
        binding.label3.text = translateBean?.endTime

        // 加载Adapter
        contentAdapter = TranslateAdapter2(
            this, isTranslating
        ) { id, translateText, language, isPlayingAudio ->
            TtsSpeaker.getInstance().stopSpeaking()
            // TTS is stopped first either way; tapping the item already playing sends code 0,
            // otherwise its text is queued for speech and code 2 is sent.
            if (isPlayingAudio) {
                sendTranslateControl(0)
            } else {
                TtsSpeaker.getInstance().enqueue(id, translateText, language)
                sendTranslateControl(2)
            }

        }

        layoutManager = LinearLayoutManager(this)
        layoutManager!!.setOrientation(RecyclerView.VERTICAL)
        binding.recyclerView.setLayoutManager(layoutManager)
        binding.recyclerView.setAdapter(contentAdapter)

        binding.apply {
            firstInclude.languageLayout.setVisibility(if (isTranslating) View.VISIBLE else View.GONE)
            bodyLayout.setVisibility(if (isTranslating) View.VISIBLE else View.GONE)
            secondInclude.containerLayout.setVisibility(View.GONE)
        }

        // 语种切换按钮
        binding.firstInclude.swapButton.setOnClickListener {
            EventBus.get().post("translateAsrState", EventBus.STATE_PAUSED)
            switchLanguage()
            EventBus.get().post("translateAsrState", EventBus.STATE_LISTENING)
        }

        // 语种1选择按钮
        binding.firstInclude.sourceLanguageText.setOnClickListener {
            EventBus.get().post("translateAsrState", EventBus.STATE_PAUSED)
            EventBus.get().post("translateTimeCalibration", true)
            showModeDialog(LanguageSelectDialog.TabType.getTranslateTab())
        }
        binding.firstInclude.sourceLanguageArrow.setOnClickListener {
            binding.firstInclude.sourceLanguageText.performClick()
        }
        binding.firstInclude.sourceLanguageLayout.setOnClickListener {
            binding.firstInclude.sourceLanguageText.performClick()
        }

        // 语种2选择按钮
        binding.firstInclude.targetLanguageText.setOnClickListener {
            EventBus.get().post("translateAsrState", EventBus.STATE_PAUSED)
            EventBus.get().post("translateTimeCalibration", true)
            showModeDialog(LanguageSelectDialog.TabType.getDialogueTab())
        }
        binding.firstInclude.targetLanguageArrow.setOnClickListener {
            binding.firstInclude.targetLanguageText.performClick()
        }
        binding.firstInclude.targetLanguageLayout.setOnClickListener {
            binding.firstInclude.targetLanguageText.performClick()
        }

        // 更新语言名称
        refreshLanguageNames()

        // Brings the recording and countdown flags in line with the glasses' state stored in the
        // bean.
        onGlassStateChanged(translateBean!!.glassState)

        if (isTranslating) {
            // The guide is shown once per install: its last page stores this flag as true.
            val isShowGuide = MMKVUtils.getBoolean(
                "isShowTranslateDialogueGuide", false
            )
            if (!isShowGuide) {
                showGuideBubble(1)
                // Pauses the glasses 100 ms after the guide appears; the guide's last page later
                // sends code 0 and calibration false to resume.
                Handler(Looper.getMainLooper()).postDelayed({
                    EventBus.get().post("translateAsrState", EventBus.STATE_PAUSED)
                    EventBus.get().post("translateTimeCalibration", true)
                }, 100)
            }
        }

        // 底部翻译条长按监听
        binding.relativeLayout.setOnTouchListener { view, event ->
            onGlassTouch(view, event)
        }

        // Draws the stored remainder at once, then starts the poll that refreshes it when it falls
        // to 3600 or less.
        if (isTranslating) {
            voiceRemainder = MMKVUtils.getLong("translateLimitTime", 0L)
            refreshTimerText(voiceRemainder.toInt())
            // 充值点击
            binding.thirdInclude.rechargeButton.setOnClickListener {
                onRechargeClick()
            }
            startLimitCheck()
        }
    }

    private fun onRechargeClick() {
        showBenefitDialog()
    }

    /**
     * Stamps each entry with the arrival time, adds or updates it, and scrolls to the end. An
     * entry flagged for deletion also removes the adapter items recorded between recordStartTime
     * and recordEndTime.
     */
    private fun onContentUpdated(value: Any) {
        if (value is TranslateContentBean) {
            value.setStartRecordTime(System.currentTimeMillis())
            currentContent = value
            contentAdapter!!.addOrUpdate(value)
            layoutManager!!.smoothScrollToPosition(
                binding.recyclerView, RecyclerView.State(), contentAdapter!!.itemCount
            )

            if (value.isNeed2BeDelete()) {
                value.setEndRecordTime(System.currentTimeMillis())
                contentAdapter?.removeItemsInRange(recordStartTime, recordEndTime)

            }
        }
    }

    private fun onGlassCommand(value: Any) {
        Logger2.log("收到眼镜端上报的指令：$value")

        if (value is Int) {
            onGlassStateChanged(value)
        }
    }
    /**
     * A non-empty queue resumes playback; an empty one resets the record button and sends code 0.
     */
    private fun onPlayTtsChanged() {
        Logger2.log(
            "playTtsObserver", TtsSpeaker.getInstance().queue.size
        )
        if (TtsSpeaker.getInstance().queue.size > 0) {
            TtsSpeaker.getInstance().resume()
        } else {
            binding.image4.setBackground(ContextCompat.getDrawable(this, DrawableRes.bg_record_button))
            sendTranslateControl(0)
        }
    }

    /**
     * Observed with this activity as owner, so updates stop when it is destroyed. Recharge success
     * without data is ignored; with data it is cast to TranslateV2DTO and copied into the quota
     * fields.
     */
    private fun observeViewModel() {
        translateViewModel.state.observe(this) { viewState ->
            Logger2.log("observeViewModel, action: ${viewState.actions}")
            when (viewState.actions) {
                TranslateActions.MODIFY_LANG -> {
                    refreshLanguageNames()
                }

                TranslateActions.TRANSLATE_RECHARGE_SUCCESS -> {
                    val data = viewState.data ?: return@observe
                    val dto = data as TranslateLimitDataDTO.TranslateV2DTO
                    voiceRemainder = dto.sumQuota.toLong()
                    packageType = dto.packageType
                    translateUserId = dto.translateUserId
                    payQuota = dto.payQuota
                    duration = dto.duration
                    Logger2.log(
                        "TRANSLATE_RECHARGE_SUCCESS",
                        "voiceRemainder: $voiceRemainder" +
                                "\npackageType: $packageType" +
                                "\ntranslateUserId: $translateUserId" +
                                "\nduration: $duration"
                    )
                    // The dialog shows the new duration; on failure it shows the current
                    // packageType with 0.
                    showRechargeResultDialog(true, packageType, duration)
                    // Package type 1 hides the timer entirely; other types redraw it with the new
                    // quota.
                    if (packageType == 1) {
                        binding.thirdInclude.timerLayout.setVisibility(View.GONE)
                    } else {
                        // Shows the new sumQuota. A countdown already running is dropped, as its
                        // ticks would show its old length again; startCountdown reads the stored
                        // value rather than voiceRemainder.
                        refreshTimerText(voiceRemainder.toInt())
                        cancelCountdown()
                    }
                }

                TranslateActions.TRANSLATE_RECHARGE_FAILURE -> {
                    showRechargeResultDialog(false, packageType, 0)
                }

                else -> {}
            }
        }
    }

    /**
     * Loads the bean's entries into the list; observers are registered only for live sessions, and
     * only they scroll to the end.
     */
    private fun initTranslateContent() {

        registerObservers()

        contentAdapter!!.setItems(translateBean!!.getTranslateContentList())

        if (isTranslating) {
            layoutManager!!.smoothScrollToPosition(
                binding.recyclerView, RecyclerView.State(), contentAdapter!!.itemCount
            )
        }
    }

    /**
     * Always returns true, so the view receives the whole gesture. ACTION_DOWN arms the long
     * press; ACTION_MOVE upward grows the cancel icon by one per 300 px, so 150 px gives scale 1.5
     * and 300 px reaches 2, the cancel state. Moving below the start point changes nothing.
     */
    private fun onGlassTouch(view: View, event: MotionEvent): Boolean {

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchStartY = view.y
                touchOffsetY = view.y - event.rawY
                isPullPastThreshold = false
                isLongPressed = false
                mainHandler.postDelayed(longPressRunnable, longPressDelay)
            }

            MotionEvent.ACTION_MOVE -> {
                val moveY = touchOffsetY + event.rawY
                // moveY equals the view's y plus how far the finger has moved since touch down, so
                // this holds only while the finger is at or above its start.
                if (moveY <= touchStartY) {
                    binding.image3.setVisibility(View.VISIBLE)
                    val scale = 1 + ((touchStartY - moveY) / 300)
                    if (scale >= 2f) {
                        binding.image3.setImageDrawable(
                            ContextCompat.getDrawable(this, DrawableRes.ic_record_cancel_active)
                        )
                        binding.label1.setVisibility(View.VISIBLE)
                        setAnimationVisible(false)
                        binding.image3.setScaleX(2f)
                        binding.image3.setScaleY(2f)
                    } else {
                        binding.image3.setImageDrawable(
                            ContextCompat.getDrawable(this, DrawableRes.ic_record_cancel)
                        )
                        binding.image3.setY(moveY)
                        binding.image3.setScaleX(scale)
                        binding.image3.setScaleY(scale)
                        binding.label1.setVisibility(View.GONE)
                        if (scale > 1f) {
                            setAnimationVisible(true)
                        }
                    }

                    isPullPastThreshold = scale >= 2f
                }
            }

            // Cancel and stop run only after the 300 ms long press has fired. Removing
            // longPressRunnable afterwards keeps a quick tap from starting a recording later.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isLongPressed && isPullPastThreshold) {
                    onRecordCancel()
                } else if (isLongPressed) {
                    onRecordStop()
                }

                binding.image3.setY(touchStartY)
                binding.image3.setVisibility(View.GONE)
                binding.image3.setScaleX(1f)
                binding.image3.setScaleY(1f)
                mainHandler.removeCallbacks(longPressRunnable)
            }
        }
        return true
    }

    /**
     * Covers the container with a full-size image for the page; pages other than 2 and 3 show page
     * 1. Each tap removes the image and shows the next page; after page 3 the flag is stored, and
     * if STATE_PAUSED marked recording, code 0 resumes the glasses and the countdown starts.
     */
    private fun showGuideBubble(currentGuidePage: Int) {
        val imageView = ImageView(this)
        imageView.id = View.generateViewId()
        imageView.setImageResource(
            when(currentGuidePage) {
                2-> DrawableRes.guide_dialogue_2
                3 -> DrawableRes.guide_dialogue_3
                else -> DrawableRes.guide_dialogue_1
            }
        )
        binding.container.addView(imageView)
        // 使用 ConstraintSet 设置约束
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.container)
        // 设置约束为铺满父布局
        constraintSet.connect(
            imageView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP
        )
        constraintSet.connect(
            imageView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM
        )
        constraintSet.connect(
            imageView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START
        )
        constraintSet.connect(
            imageView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END
        )
        constraintSet.constrainWidth(
            imageView.id, ConstraintSet.MATCH_CONSTRAINT // 宽度填充
        )
        constraintSet.constrainHeight(
            imageView.id, ConstraintSet.MATCH_CONSTRAINT // 高度填充
        )
        constraintSet.applyTo(binding.container)
        imageView.setOnClickListener {
            binding.container.removeView(imageView)
            if(currentGuidePage < 3) {
                showGuideBubble(currentGuidePage + 1)
            } else {

                MMKVUtils.putBoolean(
                    "isShowTranslateDialogueGuide", true
                )
                if (isRecording) {
                    sendTranslateControl(0)
                    Logger2.log("devtest: $isCountdownRunning")
                    if (!isCountdownRunning) {
                        startCountdown()
                    }
                    EventBus.get().post("translateTimeCalibration", false)
                }
            }
        }
    }

    /**
     * Only live sessions register; translateAsrState uses the sticky variant, the others observe
     * normally.
     */
    private fun registerObservers() {
        if (isTranslating) {
            EventBus.get().observeForever("updateTranslateContent", contentObserver)
            EventBus.get().observeStickyForever("translateAsrState", asrStateObserver2)
            EventBus.get().observeForever("back", backObserver)
            EventBus.get().observeForever("bind_status", bindObserver)
            EventBus.get().observeForever("msg_key_bilingual_control", bilingualObserver)
            EventBus.get().observeForever("key_play_translate_tts", ttsObserver)
        }
    }
}
