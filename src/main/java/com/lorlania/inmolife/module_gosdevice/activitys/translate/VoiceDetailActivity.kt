/*
 * Shows one voice translation record from the "dataBean" intent extra. When that record is still
 * translating, it also runs the live session with the glasses: a record toggle, a language bar, a
 * remaining-time display and recharge. onCreate reads the translating flag once, and that flag
 * decides which views appear and whether the event bus observers, the countdown and the polling
 * task start. Live content and glasses ASR states arrive over EventBus keys, and user actions post
 * "translateAsrState" and "translateTimeCalibration" back. Remaining seconds are read from the
 * MMKV key "translateLimitTime" by the countdown and by a one-second polling task. View model
 * state carries language changes and recharge results. initView must run before initList, because
 * it creates the adapter and layout manager that initList dereferences.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.translate

import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LanguageUtils
import com.hjq.permissions.Permission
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
import com.lorlania.inmolife.module_gosdevice.fragments.translate.TranslateModes
import com.lorlania.inmolife.module_gosdevice.fragments.translate.TranslateViewModel
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.lorlania.inmolife.module_gosdevice.utils.TranslateTextBuilder
import com.lorlania.inmolife.module_gosdevice.utils.bt.GlassesCommandSender
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import adapters.TranslateAdapter3
import ui.binding.VoiceDetailBinding
import app.dialog.LanguageSelectDialog
import app.dialog.TranslateGuideDialog
import eventbus.EventBus
import logging.Logger2
import resources.ColorRes
import resources.DrawableRes
import resources.StringRes

class VoiceDetailActivity : TranslateTimeoutActivity() {
    /**
     * Copied from translateBean.isTranslating() in onCreate and never changed afterwards; it gates
     * back handling, view visibility, observer registration, the time bar and the polling task.
     */
    private var isTranslate: Boolean = false
    private lateinit var binding: VoiceDetailBinding
    /**
     * Created in initView; initList and onContentUpdated use it with !!, so they must not run
     * before initView.
     */
    private var contentAdapter: TranslateAdapter3? = null
    private var translateBean: TranslateBean? = null
    private var linearLayoutManager: LinearLayoutManager? = null
    private var languageDialog: LanguageSelectDialog? = null
    private var permissionDialog: PromptDialog? = null
    /**
     * The record-permission MessageDialog while it is showing, otherwise null;
     * showNoPermissionDialog checks it so only one such dialog exists at a time.
     */
    private var hasPermission: MessageDialog? = null
    /**
     * Set only in updateGlassState: true on ASR_STATE_START, false on ASR_STATE_STOP or
     * ASR_STATE_UNABLE. It decides what the record button does and whether onResume stops
     * recording.
     */
    private var isRecording: Boolean = false
    private var translateStatus = 0
    /**
     * Remaining quota in seconds; startTimer reloads it from "translateLimitTime", and a
     * successful recharge sets it from sumQuota.
     */
    private var voiceRemainder: Long = 0
    /**
     * A value of 1 hides the time bar, both in onCreate and after a successful recharge.
     */
    private var packageType = 0
    private var translateUserId = 0
    private var payQuota = 0
    private var duration = 0
    private var rechargeDialog: TranslateBenefitChangeDialog? = null
    private var rechargeResultDialog: ResultDialog? = null
    private var guideDialog: TranslateGuideDialog? = null
    private lateinit var translateViewModel: TranslateViewModel
    /**
     * True from the moment a countdown starts until stopTimer runs; updateTime checks it so that
     * its tick-driven calls do not start a second timer.
     */
    private var timing = false
    private var timer: CountDownTimer? = null
    private var recordDone = false
    /**
     * Single-thread executor that runs the time Runnable; null when no polling is active, which
     * lets startThread create a new one.
     */
    private var scheduled: ScheduledExecutorService? = null
    /**
     * While true, ASR_STATE_START updates the record bar but skips startTimer; the first
     * ASR_STATE_STOP clears it, so every later start begins the countdown.
     */
    private var firstRecord = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VoiceDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The view model is scoped to this activity, and its observer is attached before any
        // extras are read.
        translateViewModel = ViewModelProvider(this)[TranslateViewModel::class.java]
        observeViewModel()
        // On API 33 and above the typed getParcelableExtra overload is used, and the older untyped
        // one below that; both read the same "dataBean" key.
        if (Build.VERSION.SDK_INT >= 33) translateBean =
            intent.getParcelableExtra<TranslateBean>("dataBean", TranslateBean::class.java)
        else translateBean = intent.getParcelableExtra<TranslateBean>("dataBean")
        Logger2.log("translateBean: " + GsonUtils.toJson(translateBean))
        packageType = intent.getIntExtra("packageType", 0)
        translateUserId = intent.getIntExtra("translateUserId", 0)
        translateStatus = intent.getIntExtra("translateStatus", 0)
        isClickPhone = intent.getBooleanExtra("isClickPhone", false)
        Logger2.log("translateStatus: " + translateStatus)
        // The record extra is required: if it is absent, the !! throws here before any view is set
        // up.
        isTranslate = translateBean!!.isTranslating()
        setTranslating(isTranslate)
        // The time bar shows only for a translating record whose packageType is not 1, e.g.
        // translating with packageType 0 gives VISIBLE, and packageType 1 or a finished record
        // gives GONE.
        if (!isTranslate) this.binding.timeBar.layoutTime.visibility = View.GONE
        else this.binding.timeBar.layoutTime.visibility =
            if (this.packageType == 1) {
                View.GONE
            } else {
                View.VISIBLE
            }
        // initView must come first, because initList uses the adapter and layout manager created
        // there.
        initView()
        initList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Shuts down the polling executor and cancels the countdown before the dialogs and
        // observers are released, then posts a final time calibration.
        stopThread()
        stopTimer()
        closeDialog()
        unregisterEventBus()
        EventBus.getInstance().post("translateTimeCalibration", true)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, including coming back from app settings. A granted
        // permission closes the permission dialog; a permission revoked while recording shows the
        // dialog and stops the session.
        if (XXPermissions.isGranted(this, Permission.RECORD_AUDIO)) {
            hasPermission?.dismiss()
            hasPermission = null
        } else {
            if (isRecording) {
                showNoPermissionDialog()
                // onResume runs on the main thread, so myLooper is the main looper here. After 100
                // ms the stop is posted to the bus and also sent directly to the glasses.
                Handler(Looper.myLooper()!!).postDelayed({
                    EventBus.getInstance().post("translateAsrState", EventBus.ASR_STATE_STOP)
                    EventBus.getInstance().post("translateTimeCalibration", true)
                    GlassesCommandSender.getInstance().stopTranslateRecord()
                }, 100)
            }
        }
    }

    override fun onBackPressed() {
        // While translating, back asks for confirmation through showStopDialog instead of closing
        // at once.
        if (isTranslate) {
            showStopDialog()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Adds or updates one content item, then scrolls to the position equal to the item count,
     * which moves the list toward its newest entry.
     */
    private val onContentUpdated: Observer<Any?> = Observer { value: Any? ->
        if (value is TranslateContentBean) {
            contentAdapter!!.addOrUpdateContent(value)
            linearLayoutManager!!.smoothScrollToPosition(
                this.binding.recyclerView,
                RecyclerView.State(),
                contentAdapter!!.getItemCount()
            )
        }
    }
    private val onAsrState: Observer<Any?> = Observer { value: Any? ->
        Logger2.log("收到眼镜端上报的指令：" + value)
        // Only Int payloads change the record bar; this key is registered with observeSticky,
        // unlike the other keys.
        if (value is Int) updateGlassState(value)
    }
    private val onBack: Observer<Any?> = Observer { value: Any? ->
        if (value is Boolean) {
            // showStopDialog posts this same key with true just before finishing.
            if (value) finish()
        }
    }
    private val bilingualControlObserver: Observer<Any?> = Observer { value: Any? ->
        if (value is Boolean) contentAdapter?.setBilingualControl(value)
    }
    /**
     * Only "bindFailure" closes the screen; empty strings, "bindSuccess" and any other value are
     * ignored.
     */
    private val onBindStatusChanged: Observer<Any?> = Observer { value: Any? ->
        if (value is String) {
            if (TextUtils.isEmpty(value)) return@Observer
            when (value) {
                "bindSuccess" -> return@Observer
                "bindFailure" -> finish()
            }
        }
    }

    private fun registerEventBus() {
        // Observers are attached only for a translating record, so a finished record never reacts
        // to live content or ASR states.
        if (isTranslate) {
            EventBus.getInstance().observe("updateTranslateContent", onContentUpdated)
            EventBus.getInstance().observeSticky("translateAsrState", onAsrState)
            EventBus.getInstance().observe("back", onBack)
            EventBus.getInstance().observe("bind_status", onBindStatusChanged)
            EventBus.getInstance().observe("msg_key_bilingual_control", bilingualControlObserver)
            EventBus.getInstance().observe("bind_status", onBindStatusChanged)
            EventBus.getInstance().observe("msg_key_bilingual_control", bilingualControlObserver)
        }
    }

    private fun unregisterEventBus() {
        // Removal runs unconditionally from onDestroy, including when registerEventBus attached
        // nothing because the record was not translating.
        EventBus.getInstance().removeObserver("updateTranslateContent", onContentUpdated)
        EventBus.getInstance().removeObserver("translateAsrState", onAsrState)
        EventBus.getInstance().removeObserver("back", onBack)
        EventBus.getInstance().removeObserver("bind_status", onBindStatusChanged)
        EventBus.getInstance().removeObserver("msg_key_bilingual_control", bilingualControlObserver)
        EventBus.getInstance().removeObserver("bind_status", onBindStatusChanged)
        EventBus.getInstance().removeObserver("msg_key_bilingual_control", bilingualControlObserver)
    }

    /**
     * Observers are registered before the saved content list is loaded into the adapter; only a
     * translating record scrolls to the end.
     */
    private fun initList() {
        registerEventBus()
        contentAdapter!!.setItems(translateBean!!.getTranslateContentList())
        if (isTranslate) linearLayoutManager!!.smoothScrollToPosition(
            this.binding.recyclerView,
            RecyclerView.State(),
            contentAdapter!!.getItemCount()
        )
    }

    private fun initView() {
        val translateBean = this.translateBean
        binding.btnBack.setOnClickListener(View.OnClickListener { v: View? ->
            if (isTranslate) showStopDialog()
            else finish()
        })
        // Recording is stopped and the time is calibrated before the settings screen opens.
        binding.btnSetting.setOnClickListener(View.OnClickListener { v: View? ->
            EventBus.getInstance().post("translateAsrState", EventBus.ASR_STATE_STOP)
            EventBus.getInstance().post("translateTimeCalibration", true)
            ActivityUtils.startActivity(TranslateSetDetailActivity::class.java)
        })
        binding.tvTitle.setText(if (this.isTranslate) this.getString(StringRes.voice_translating_title) else this.getString(StringRes.voice_record_title))
        binding.tvInfo.visibility = if (this.isTranslate) View.GONE else View.VISIBLE
        binding.layoutInfo.visibility = if (this.isTranslate) View.GONE else View.VISIBLE
        // Uses the local copy taken at the top of the method; onCreate has already dereferenced
        // the same bean.
        binding.tvInfo.setText(TranslateTextBuilder.buildTranslateTitle(this, translateBean!!))
        binding.tvEndTime.setText(translateBean?.getEndTime())
        binding.languageBar.btnSwitch.background = AppCompatResources.getDrawable(this, DrawableRes.bg_translate_switch)
        // The adapter receives the translating flag at construction time, because isTranslate is
        // already set when initView runs.
        contentAdapter = TranslateAdapter3(this, isTranslate)
        linearLayoutManager = LinearLayoutManager(this).apply {
            setOrientation(RecyclerView.VERTICAL)
        }
        binding.recyclerView.setLayoutManager(linearLayoutManager)
        binding.recyclerView.setAdapter(this.contentAdapter)
        // Swapping languages stops ASR but, unlike the from and to labels, posts no time
        // calibration.
        binding.languageBar.btnSwitch.setOnClickListener(View.OnClickListener { view: View? ->
            EventBus.getInstance().post("translateAsrState", EventBus.ASR_STATE_STOP)
            this.switchLanguage()
        })
        binding.languageBar.tvFrom.setOnClickListener(View.OnClickListener { view: View? ->
            EventBus.getInstance().post("translateAsrState", EventBus.ASR_STATE_STOP)
            EventBus.getInstance().post("translateTimeCalibration", true)
            this.showSelectLanguage(LanguageSelectDialog.TabType.getTranslateTab())
        })
        binding.languageBar.ivFrom.setOnClickListener(View.OnClickListener { view: View? -> binding.languageBar.tvFrom.performClick() })
        binding.languageBar.layoutFrom.setOnClickListener(View.OnClickListener { view: View? -> binding.languageBar.tvFrom.performClick() })
        binding.languageBar.tvTo.setOnClickListener(View.OnClickListener { view: View? ->
            EventBus.getInstance().post("translateAsrState", EventBus.ASR_STATE_STOP)
            EventBus.getInstance().post("translateTimeCalibration", true)
            this.showSelectLanguage(LanguageSelectDialog.TabType.getDialogueTab())
        })
        binding.languageBar.ivTo.setOnClickListener(View.OnClickListener { view: View? -> binding.languageBar.tvTo.performClick() })
        binding.languageBar.layoutTo.setOnClickListener(View.OnClickListener { view: View? -> binding.languageBar.tvTo.performClick() })
        binding.btnSetting.visibility = if (this.isTranslate) View.VISIBLE else View.GONE
        binding.recordBar.layoutRecord.visibility = if (this.isTranslate) View.VISIBLE else View.GONE
        binding.languageBar.layoutLanguage.visibility = if (this.isTranslate) View.VISIBLE else View.GONE
        this.updateLanguage()
        // The bean's stored glass state is applied before the record listener exists, so the bar
        // reflects the session as it was when the screen opened.
        updateGlassState(translateBean!!.getGlassState())
        // Toggles recording. When recording, it stops through the bus and sends
        // stopTranslateRecord to the glasses. Otherwise it needs RECORD_AUDIO and then posts
        // ASR_STATE_START. isRecording changes only when updateGlassState later handles a state.
        binding.recordBar.btnRecord.setOnClickListener(View.OnClickListener { v: View? ->
            if (this.isRecording) {
                EventBus.getInstance().post("translateAsrState", EventBus.ASR_STATE_STOP)
                EventBus.getInstance().post("translateTimeCalibration", true)
                GlassesCommandSender.getInstance().stopTranslateRecord()
            } else {
                if (!XXPermissions.isGranted(this, Permission.RECORD_AUDIO)) {
                    showNoPermissionDialog()
                    return@OnClickListener
                }
                EventBus.getInstance().post("translateAsrState", EventBus.ASR_STATE_START)
            }
        })
        if (this.isTranslate) {
            // The guide shows only when the screen was opened with isClickPhone and the MMKV flag
            // "isShowTranslateVoiceGuide" is false.
            if (this.isClickPhone && !MMKVUtils.getBoolean(
                    "isShowTranslateVoiceGuide",
                    false
                )
            ) {
                this.showGuideDialog()
                // This click fires 500 ms after the guide opens, whatever the guide is doing; the
                // guide's own finish listener clicks again only if recording has not started.
                Handler(Looper.getMainLooper()).postDelayed(
                    { binding.recordBar.btnRecord.performClick() }, 500
                )
            }
        } else {
            // A finished record stops here, so it never sets up the time display, the recharge
            // button or the polling task.
            return
        }
        // Shows the stored remaining seconds once; the countdown and the polling task then keep
        // the display current.
        voiceRemainder = MMKVUtils.getLong("translateLimitTime", 0)
        this.updateTime(voiceRemainder.toInt())
        binding.timeBar.btnRecharge.setOnClickListener(View.OnClickListener { v: View? -> this.showRecharge() })
        this.startThread()
    }

    /**
     * Swaps the stored from and to language indices; with from 1 and to 3, it stores from 3 and to
     * 1. The labels are redrawn by updateLanguage when the view model state carries MODIFY_LANG.
     */
    private fun switchLanguage() {
        val from = MMKVUtils.getInt("mode_voice_translate_from", 1)
        MMKVUtils.putInt(
            "mode_voice_translate_from",
            MMKVUtils.getInt(
                "mode_voice_translate_to",
                TranslateLanguages.getLanguageIndex()
            )
        )
        MMKVUtils.putInt("mode_voice_translate_to", from)
        translateViewModel.notifyLanguageModified()
    }

    /**
     * Maps one glasses ASR state to the record bar; any other value changes nothing. UNABLE sets
     * only the state text and its background, and leaves the button and the countdown unchanged.
     */
    private fun updateGlassState(state: Int) {
        if (state == EventBus.ASR_STATE_UNABLE) {
            this.binding.recordBar.tvState.text =
                getString(StringRes.translate_unable_format, getString(StringRes.translate_unable_reason))
            binding.recordBar.stateBackground.background =
                AppCompatResources.getDrawable(this, DrawableRes.shape_translate_unable)
            isRecording = false
        } else if (state == EventBus.ASR_STATE_STOP) {
            this.binding.recordBar.tvState.text = getString(StringRes.translate_stopped)
            binding.recordBar.tvState.setTextColor(
                getColor(
                    ColorRes.color_000000
                )
            )
            binding.recordBar.btnRecord.background =
                AppCompatResources.getDrawable(this, DrawableRes.foreground_translate_open)
            binding.recordBar.stateBackground.background =
                AppCompatResources.getDrawable(this, DrawableRes.shape_translate_disable)
            isRecording = false
            // A stop clears firstRecord and always cancels the countdown, so the display holds the
            // last shown value.
            firstRecord = false
            stopTimer()
        } else if (state == EventBus.ASR_STATE_START) {
            binding.recordBar.tvState.text = getString(StringRes.translate_recording)
            binding.recordBar.tvState.setTextColor(
                getColor(
                    ColorRes.color_white
                )
            )
            binding.recordBar.btnRecord.background =
                AppCompatResources.getDrawable(this, DrawableRes.foreground_translate_close)
            binding.recordBar.stateBackground
                .background = AppCompatResources.getDrawable(this, DrawableRes.shape_translate_recording)
            isRecording = true
            // Starting to record closes any open language picker, so the language cannot change
            // mid-recording from that dialog.
            languageDialog?.dismiss()
            languageDialog = null
            // The first start of the screen returns before the countdown, but updateTime can still
            // start the countdown when it runs while recording.
            if (firstRecord) return
            startTimer()
        }
    }

    private fun showSelectLanguage(flag: Int) {
        // The translate tab highlights the from box, the dialogue tab highlights the to box, and
        // any other flag falls back to the from box; the dismiss listener undoes the same box.
        if (flag == LanguageSelectDialog.TabType.getTranslateTab()) binding.languageBar.layoutFrom
            .setBackground(AppCompatResources.getDrawable(this, DrawableRes.shape_translate_select_lang))
        else if (flag == LanguageSelectDialog.TabType.getDialogueTab()) binding.languageBar.layoutTo
            .setBackground(AppCompatResources.getDrawable(this, DrawableRes.shape_translate_select_lang))
        else binding.languageBar.layoutFrom
            .setBackground(AppCompatResources.getDrawable(this, DrawableRes.shape_translate_select_lang))
        languageDialog = LanguageSelectDialog(this, flag)
        languageDialog!!.setOnDismissListener(DialogInterface.OnDismissListener { dialog: DialogInterface? ->
            if (flag == LanguageSelectDialog.TabType.getTranslateTab()) binding.languageBar.layoutFrom
                .setBackground(AppCompatResources.getDrawable(this, DrawableRes.shape_translate_unselect_lang))
            else if (flag == LanguageSelectDialog.TabType.getDialogueTab()) binding.languageBar.layoutTo
                .setBackground(AppCompatResources.getDrawable(this, DrawableRes.shape_translate_unselect_lang))
            else binding.languageBar.layoutFrom
                .setBackground(AppCompatResources.getDrawable(this, DrawableRes.shape_translate_unselect_lang))
        })
        languageDialog?.show()
        // The view model is handed over only after show, so the picker reports its choices through
        // the view model shared with this activity.
        languageDialog?.setViewModel(translateViewModel)
    }

    /**
     * Both stored values index the list from buildLanguageList directly, so an index outside that
     * list throws IndexOutOfBoundsException. from defaults to 1, and to defaults to
     * TranslateLanguages.getLanguageIndex().
     */
    private fun updateLanguage() {
        val fromLanguage = MMKVUtils.getInt("mode_voice_translate_from", 1)
        val toLanguage = MMKVUtils.getInt(
            "mode_voice_translate_to",
            TranslateLanguages.getLanguageIndex()
        )
        binding.languageBar.tvFrom.text =
            TranslateLanguages.buildLanguageList(this)[fromLanguage].getLanguageName()
        binding.languageBar.tvTo.text =
            TranslateLanguages.buildLanguageList(this)[toLanguage].getLanguageName()
    }

    /**
     * A new PromptDialog is built on every call. onConfirm only dismisses it, while the cancel
     * callback stops translation on the glasses, posts "back" true and finishes.
     */
    private fun showStopDialog() {
        permissionDialog = PromptDialog(this)
        permissionDialog!!.show()
        permissionDialog?.setCancelText(getString(StringRes.cancel))
        permissionDialog?.setConfirmText(getString(StringRes.translate_stop_confirm))
        permissionDialog?.setDialogTitle(getString(StringRes.translate_stop_title))
        permissionDialog?.setListener(object : PromptDialog.PromptListener {
            override fun onConfirm() {
                permissionDialog!!.dismiss()
            }

            override fun cancel() {
                permissionDialog!!.dismiss()
                GlassesCommandSender.getInstance().stopTranslate()
                EventBus.getInstance().post("back", true)
                finish()
            }
        })
    }

    /**
     * Only one dialog is built while the field is set. Its confirm button opens the app details
     * settings and leaves the dialog open; onResume closes it once permission is granted. Cancel
     * and dismiss both clear the field.
     */
    private fun showNoPermissionDialog() {
        if (hasPermission == null) {
            hasPermission = MessageDialog(this)
            hasPermission!!.show()
            hasPermission!!.setDialogTitle(getString(StringRes.record_permission_title))
            hasPermission!!.setMessage(getString(StringRes.record_permission_message))
            hasPermission!!.setConfirmText(getString(StringRes.go_to_settings))
            hasPermission!!.setListener(object : MessageDialog.MessageListener {
                override fun onConfirm() {
                    AppUtils.launchAppDetailsSettings()
                }

                override fun cancel() {
                    hasPermission?.dismiss()
                    hasPermission = null
                }
            })
            hasPermission!!.setOnDismissListener { dialog: DialogInterface? ->
                hasPermission = null
            }
        }
    }

    /**
     * Splits seconds into h:m:s, e.g. 3725 gives 3725/3600=1, 125/60=2 and 125%60=5, shown as
     * 01:02:05. Values 0..599 get a red bold style, 600..3600 get red normal, and anything else,
     * including above 3600, gets black normal.
     */
    private fun updateTime(time: Int) {
        val hours = time / 3600
        val minutes = time % 3600 / 60
        val seconds = time % 3600 % 60
        val hoursStr = if (hours > 0) "%02d".format(hours) else "00"
        val minutesStr = if (minutes > 0) "%02d".format(minutes) else "00"
        val secondsStr = if (seconds > 0) "%02d".format(seconds) else "00"
        if (time in 0..599) {
            this.setTextViewTimeState(DrawableRes.shape_translate_red, Typeface.BOLD, ColorRes.white)
        } else if (time in 600..3600) {
            this.setTextViewTimeState(DrawableRes.shape_translate_red, Typeface.NORMAL, ColorRes.white)
        } else this.setTextViewTimeState(
            DrawableRes.shape_translate_black,
            Typeface.NORMAL,
            ColorRes.black
        )

        binding.timeBar.tvHours.text = hoursStr
        binding.timeBar.tvMinutes.text = minutesStr
        binding.timeBar.tvSeconds.text = secondsStr
        // Called on every tick while timing is true, so it only starts a countdown when none is
        // running and recording is on.
        if (!this.timing && isRecording) this.startTimer()
    }

    private fun setTextViewTimeState(resId: Int, type: Int, color: Int) {
        val textViews = listOf(
            binding.timeBar.tvHours, binding.timeBar.tvMinutes, binding.timeBar.tvSeconds
        )
        // All three text fields always share one background, one typeface style and one color.
        for (textView in textViews) textView.background = ContextCompat.getDrawable(this, resId)
        for (textView in textViews) textView.setTypeface(null, type)
        for (textView in textViews) textView.setTextColor(ContextCompat.getColor(this, color))
    }

    /**
     * Counts down from the stored seconds, not from voiceRemainder, with one tick per second. Each
     * tick posts message 102 carrying the milliseconds left. Nothing happens while a timer already
     * exists.
     */
    private fun startTimer() {
        val limitTime = MMKVUtils.getLong("translateLimitTime", 0)
        voiceRemainder = limitTime
        if (timer == null) {
            timer = object : CountDownTimer(limitTime * 1000, 1000) {
                override fun onTick(l: Long) {
                    val message = Message()
                    message.what = 102
                    message.obj = l
                    handler.sendMessage(message)
                }

                override fun onFinish() {
                    // At zero the timer is released, so a later updateTime call while still
                    // recording can start a new one from the stored value.
                    stopTimer()
                }
            }
            timer!!.start()
            timing = true
        }
    }

    private fun stopTimer() {
        // Works when no timer exists and clears timing, which lets updateTime or updateGlassState
        // start a fresh countdown.
        timer?.cancel()
        timing = false
        timer = null
    }

    // Receives the countdown ticks (milliseconds left) and shows them as seconds
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 102) {
                // Integer division drops the partial second: a tick of 75400 ms shows 75, which is
                // 00:01:15.
                val time = (msg.obj as Long) / 1000
                updateTime(time.toInt())
            }
        }
    }

    /**
     * Only one recharge dialog exists at a time. On submit the field is cleared, and with no
     * current device the code is dropped without a request. The outcome returns through the view
     * model as TRANSLATE_RECHARGE_SUCCESS or TRANSLATE_RECHARGE_FAILURE.
     */
    private fun showRecharge() {
        if (rechargeDialog == null) {
            rechargeDialog = TranslateBenefitChangeDialog(this)
            rechargeDialog!!.show()
            rechargeDialog!!.setListener(object : TranslateBenefitChangeDialog.OnCodeSubmitListener {
                override fun onCodeSubmitted(exChangeCode: String) {
                    rechargeDialog = null
                    val currentDevice = DeviceInfo.getCurrentDevice() ?: return
                    val requestBean: TranslateRechargeReqBean =
                        TranslateRechargeReqBean(exChangeCode, translateUserId)
                        .apply {
                            this.model = DeviceInfo.getDeviceModel()
                            this.version = DeviceInfo.getFirmwareVersion()
                            // platform and region are fixed strings; the other fields come from
                            // the connected device, the system language and the app package.
                            this.platform = "A"
                            this.region = "CH"
                            this.sn = currentDevice.remote.sn
                            this.bluetoothMac = currentDevice.remote.address
                            this.locale = LanguageUtils.getSystemLanguage().toString()
                            this.packageName = AppUtils.getAppPackageName()
                        }
                    Logger2.log("translateRecharge requestJson: " + GsonUtils.toJson(requestBean))
                    translateViewModel.recharge(requestBean)
                }
            })
            rechargeDialog!!.setOnDismissListener { dialog: DialogInterface? ->
                rechargeDialog = null
            }
        }
    }

    private fun showResultDialog(rechargeSuccess: Boolean, packageType: Int, rechargeTime: Int) {
        // While a result dialog is showing, any further result is ignored until it is dismissed.
        if (rechargeResultDialog == null) {
            rechargeResultDialog = ResultDialog(this)
            rechargeResultDialog!!.show()
            rechargeResultDialog!!.updateResultImage(rechargeSuccess)
            rechargeResultDialog!!.updateResult(rechargeSuccess)
            rechargeResultDialog!!.showMessage(rechargeSuccess, packageType, rechargeTime)
            rechargeResultDialog!!.setOnDismissListener { dialog: DialogInterface? ->
                rechargeResultDialog = null
            }
        }
    }

    /**
     * Read from the "isClickPhone" extra in onCreate and used only by initView to decide whether
     * to show the guide.
     */
    private var isClickPhone: Boolean = false

    private fun observeViewModel() {
        // The state is observed with this activity as lifecycle owner; actions other than the
        // three handled here are logged and ignored.
        translateViewModel.state.observe(this) { state ->
            Logger2.log("observeViewModel, action: " + state.actions)
            when (state.actions) {
                TranslateActions.MODIFY_LANG -> {
                    this.updateLanguage()
                }

                TranslateActions.TRANSLATE_RECHARGE_SUCCESS -> {
                    // A null payload is ignored. A payload of any other type makes this cast
                    // throw. The new quota is held only in voiceRemainder, and startTimer still
                    // reads the stored "translateLimitTime". A running timer is dropped, as its
                    // ticks would show the old quota again.
                    val dataDTO = (state.data ?: return@observe) as TranslateLimitDataDTO.TranslateV2DTO
                    // sumQuota replaces the local remainder; the stored "translateLimitTime" is
                    // not written here.
                    this.voiceRemainder = dataDTO.sumQuota.toLong()
                    this.packageType = dataDTO.packageType
                    this.translateUserId = dataDTO.translateUserId
                    this.payQuota = dataDTO.payQuota
                    this.duration = dataDTO.duration
                    Logger2.log(
                        "TRANSLATE_RECHARGE_SUCCESS", "voiceRemainder: $voiceRemainder"
                                + "\npackageType: " + packageType + "\ntranslateUserId: " + translateUserId
                                + "\nduration: " + duration
                    )
                    this.showResultDialog(true, this.packageType, this.duration)
                    // For packageType 1 the time bar is hidden and the new quota is never
                    // displayed; otherwise the new quota is shown and the countdown is cleared.
                    if (this.packageType == 1) binding.timeBar.layoutTime.visibility = View.GONE
                    else {
                        this.updateTime(this.voiceRemainder.toInt())
                        this.stopTimer()
                    }
                }

                TranslateActions.TRANSLATE_RECHARGE_FAILURE -> {
                    // A failure reports the current packageType with a recharge time of 0.
                    this.showResultDialog(false, this@VoiceDetailActivity.packageType, 0)
                }
                else -> {}
            }
        }
    }

    private fun startThread() {
        // Only one executor exists at a time. The task runs at once with delay 0 and then every
        // second, and it is started only from the end of initView for a translating record.
        if (this.scheduled == null) {
            this.scheduled = Executors.newSingleThreadScheduledExecutor()
            if (!scheduled!!.isShutdown) scheduled!!.scheduleAtFixedRate(
                this.time,
                0,
                1,
                TimeUnit.SECONDS
            )
        }
    }

    // Polls the stored limit time every second until it drops to an hour or less
    private val time = Runnable {
        val time = MMKVUtils.getLong("translateLimitTime", 0)
        // Above 3600 seconds nothing is shown and polling continues; e.g. 4000 keeps polling,
        // while 3500 is displayed once and stops the task.
        if (time <= 3600) {
            ThreadUtils.runOnUiThread { updateTime(time.toInt()) }
            // Called from the executor's own thread; shutdown lets the current run finish and
            // cancels the later periodic runs.
            stopThread()
        }
    }

    /**
     * Works whether or not polling is active; clearing the field lets startThread create a new
     * executor.
     */
    private fun stopThread() {
        if (scheduled != null) {
            scheduled!!.shutdown()
        }
        scheduled = null
    }

    /**
     * Dismisses every dialog the activity holds and nulls each field; onDestroy calls it so that
     * no dialog outlives the activity.
     */
    fun closeDialog() {
        if (permissionDialog != null) {
            permissionDialog!!.dismiss()
        }
        permissionDialog = null
        if (guideDialog != null) {
            guideDialog!!.dismiss()
        }
        guideDialog = null
        if (languageDialog != null) {
            languageDialog!!.dismiss()
        }
        languageDialog = null
        if (rechargeDialog != null) {
            rechargeDialog!!.dismiss()
        }
        rechargeDialog = null
        if (rechargeResultDialog != null) {
            rechargeResultDialog!!.dismiss()
        }
        rechargeResultDialog = null
        if (hasPermission != null) {
            hasPermission!!.dismiss()
        }
        hasPermission = null
    }

    /**
     * When the guide finishes, recording is pressed after 100 ms unless it is already recording. The field is cleared on dismiss
     * so the guide can be shown again.
     */
    fun showGuideDialog() {
        if (guideDialog == null) {
            // The guide is built with the current voice mode from TranslateModes.modeHolder, and
            // the null check keeps it to one instance.
            guideDialog = TranslateGuideDialog(this, TranslateModes.modeHolder.getVoiceMode())
            guideDialog!!.show()
            guideDialog!!.setFinishListener(object : TranslateGuideDialog.FinishListener {
                override fun onFinish() {
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (!isRecording) binding.recordBar.btnRecord.performClick()
                    }, 100)
                }
            })
            guideDialog!!.setOnDismissListener { dialog: DialogInterface? ->
                guideDialog = null
            }
        }
    }
}
