/*
 * Provides a settings screen with three on/off switches saved in MMKV, and a button that starts or
 * stops a test recording through SpeechTranslateManager. Each switch tap reads the stored value,
 * flips it and swaps the icon. onResume redraws all three icons from storage, so the defaults used
 * there (false, false, true) must match the ones in the tap handlers. The recording flag is shared
 * by the test button, the recognize callbacks and onDestroy. onResume attaches this activity to
 * the manager and sets up translation in the stored mic mode, so a test recording made after it
 * uses that mode.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.mine.appsetting

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.caldano.inmogosdatamodule.bean.TranslateBean
import com.blankj.utilcode.util.ThreadUtils
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_gosdevice.utils.bt.GlassesCommandSender
import databinding.ActivityAppSettingsBinding
import logging.Logger2
import app.jaltaro.ble.RecognizeCallback
import res.DrawableRes
import app.resources.MessageTexts
import app.speech.translate.SpeechTranslateManager

/**
 * 应用设置Activity
 */
class AppSettingsActivity : AppCompatActivity() {
    
    /**
     * Inflated in onCreate; any handler or lifecycle method that touches it before then would
     * throw, since it is lateinit.
     */
    private lateinit var binding: ActivityAppSettingsBinding

    /**
     * Written by the click handler on the main thread and by recognize callbacks, which post their
     * UI work through ThreadUtils.runOnUiThread; volatile makes each side see the other's writes.
     */
    @Volatile
    private var recording = false

    /**
     * One bean is reused for every double-mic result, and its fields are overwritten before each
     * send.
     */
    private val translateBean = TranslateBean()


    /** 初始化占位符 */
    private fun initPlaceholder() {

    }

    /** 初始化点击事件 */
    private fun initClickListeners() {
        // Each handler reads its state fresh from MMKV or from the flag, so a repeated tap toggles
        // back instead of repeating the same action.
        binding.layoutContent.ivBack.setOnClickListener { onBackClick() }
        binding.layoutContent.ivTtsNotify.setOnClickListener { onTtsNotifyClick() }
        binding.layoutContent.ivTtsAiReply.setOnClickListener { onTtsAiReplyClick() }
        binding.layoutContent.ivDoubleMic.setOnClickListener { onDoubleMicClick() }
        binding.layoutContent.btnTestRecord.setOnClickListener { onTestRecordClick() }
    }

    /** 返回按钮点击 */
    private fun onBackClick() {
        finish()
    }

    /** 通知消息是否需要TTS播报 */
    private fun onTtsNotifyClick() {
        // The default false here matches onResume, so a key that was never stored shows "off" and
        // the first tap turns it on.
        val isUseTtsForNotify = MMKVUtils.getBoolean("isUseTtsForNotify", false)
        if (isUseTtsForNotify) {
            binding.layoutContent.ivTtsNotify.setImageDrawable(ContextCompat.getDrawable(this, DrawableRes.ic_switch_off))
            MMKVUtils.putBoolean("isUseTtsForNotify", false)
        } else {
            binding.layoutContent.ivTtsNotify.setImageDrawable(ContextCompat.getDrawable(this, DrawableRes.ic_switch_on))
            MMKVUtils.putBoolean("isUseTtsForNotify", true)
        }
    }

    /** AI回复是否需要TTS播报 */
    private fun onTtsAiReplyClick() {
        val isUseTtsForAiReply = MMKVUtils.getBoolean("isUseTtsForAiReply", false)
        if (isUseTtsForAiReply) {
            binding.layoutContent.ivTtsAiReply.setImageDrawable(ContextCompat.getDrawable(this, DrawableRes.ic_switch_off))
            MMKVUtils.putBoolean("isUseTtsForAiReply", false)
        } else {
            binding.layoutContent.ivTtsAiReply.setImageDrawable(ContextCompat.getDrawable(this, DrawableRes.ic_switch_on))
            MMKVUtils.putBoolean("isUseTtsForAiReply", true)
        }
    }

    /** 双麦模式开关 */
    private fun onDoubleMicClick() {

        // Unlike the TTS keys, this defaults to true: with nothing stored, the first tap switches
        // to single mic.
        val isUseDoubleMic = MMKVUtils.getBoolean("isUseDoubleMic", true)
        if (isUseDoubleMic) {
            binding.layoutContent.ivDoubleMic.setImageDrawable(ContextCompat.getDrawable(this, DrawableRes.ic_switch_off))
            MMKVUtils.putBoolean("isUseDoubleMic", false)
            // Re-initialises translation right away in the new mode, so the next test recording
            // uses it without leaving the screen.
            SpeechTranslateManager.getInstance().initTranslate(false)
        } else {
            binding.layoutContent.ivDoubleMic.setImageDrawable(ContextCompat.getDrawable(this, DrawableRes.ic_switch_on))
            MMKVUtils.putBoolean("isUseDoubleMic", true)
            SpeechTranslateManager.getInstance().initTranslate(true)
        }
    }


    /** 测试录音 */
    private fun onTestRecordClick() {
        // The true branch stops listening and translation in that order. The false branch reads
        // the mic mode at tap time, not from the icon, to choose which callback set to register.
        if (recording) {
            binding.layoutContent.btnTestRecord.text = "录音"
            recording = false
            // 停止录音
            SpeechTranslateManager.getInstance().stopListening()
            SpeechTranslateManager.getInstance().stopTranslate()
        } else {
            val isUseDoubleMic = MMKVUtils.getBoolean("isUseDoubleMic", true)
            Logger2.log("btnTestRecord:$isUseDoubleMic")
            recording = true
            if (isUseDoubleMic) {
                startDoubleMicRecord()
            } else {
                startSingleMicRecord()
            }
            binding.layoutContent.btnTestRecord.text = "停止"
        }
        // The flag is set by each branch before it runs. The callbacks also clear it on error or
        // close, so the next tap starts a new recording instead of stopping one.
    }

    /** 开始双麦录音 */
    fun startDoubleMicRecord() {
        // Registers callbacks that drive the glasses. Error and close undo the double-mic setup;
        // only close also calls stopTranslate on the manager.
        SpeechTranslateManager.getInstance().onAsrResult(object : RecognizeCallback {
            override fun onStart() {
            }

            override fun onResult(
                text: String?
            ) {
                // Every result resends enable, then start, then the data, with 100 ms pauses that
                // block whatever thread delivers the callback.
                GlassesCommandSender.getInstance().enableDoubleMic()
                Thread.sleep(100)
                GlassesCommandSender.getInstance().startTranslate()
                Thread.sleep(100)
                // 把文字发送到眼镜上
                translateBean.type = TranslateBean.TranslateType.START
                // Sends fixed "test" text in both fields, not the recognised text, with type
                // START.
                translateBean.translateContent = "test"
                translateBean.originalContent = "test"
                GlassesCommandSender.getInstance().sendTranslateDataList(translateBean)
            }

            // Clears the flag and resets the button label, then disables double mic and stops the
            // translate record on the glasses 100 ms apart.
            override fun onError(reason: String?) {
                Logger2.log("onError:::$reason")
                recording = false
                ThreadUtils.runOnUiThread {
                    binding.layoutContent.btnTestRecord.text = "录音"
                }
                GlassesCommandSender.getInstance().disableDoubleMic()
                Thread.sleep(100)
                GlassesCommandSender.getInstance().stopTranslateRecord()
            }

            override fun onClose(code: Int) {
                Logger2.log("onClosed:::$code")
                // On close the manager's translation is stopped before the glasses are told to
                // stop, which does not happen in onError.
                SpeechTranslateManager.getInstance().stopTranslate()
                recording = false
                ThreadUtils.runOnUiThread {
                    binding.layoutContent.btnTestRecord.text = "录音"
                }
                GlassesCommandSender.getInstance().disableDoubleMic()
                Thread.sleep(100)
                GlassesCommandSender.getInstance().stopTranslateRecord()
            }

        }, true)
    }

    /** 开始单麦录音 */
    fun startSingleMicRecord() {
        // The single-mic path only logs results; no data is sent to the glasses.
        SpeechTranslateManager.getInstance().onAsrResult(object : RecognizeCallback {
            override fun onStart() {
            }

            override fun onResult(text: String?) {
                Logger2.log("onTranslateStart:::$text")
            }

            override fun onError(text: String?) {
                Logger2.log("onError:::$text")
                recording = false
                ThreadUtils.runOnUiThread {
                    binding.layoutContent.btnTestRecord.text = "录音"
                }
                // Single mic has no double-mic mode to undo, so error and close only send
                // stopTranslate to the glasses.
                GlassesCommandSender.getInstance().stopTranslate()
            }

            override fun onClose(code: Int) {
                Logger2.log("onClosed:::$code")
                recording = false
                ThreadUtils.runOnUiThread {
                    binding.layoutContent.btnTestRecord.text = "录音"
                }
                GlassesCommandSender.getInstance().stopTranslate()
            }

        }, true)
    }

    // ==================== 生命周期方法 ====================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding must exist before initClickListeners runs, because the listeners are set on its
        // views.
        binding = ActivityAppSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // ==================== 初始化占位方法 ====================
        initPlaceholder()
        
        // ==================== 初始化点击事件 ====================
        initClickListeners()
    }

    override fun onDestroy() {
        // Stops an active test recording when the screen closes, in the same order as the stop
        // button.
        if (recording) {
            SpeechTranslateManager.getInstance().stopListening()
            SpeechTranslateManager.getInstance().stopTranslate()
            recording = false
        }
        super.onDestroy()
    }

    /**
     * Runs on every return to the screen, so icons reflect changes made elsewhere, and translation
     * is set up again each time.
     */
    override fun onResume() {
        super.onResume()
        // 根据保存的设置刷新开关状态
        val isTtsForNotify = MMKVUtils.getBoolean("isUseTtsForNotify", false)
        binding.layoutContent.ivTtsNotify.setImageDrawable(
            if (isTtsForNotify) ContextCompat.getDrawable(this, DrawableRes.ic_switch_on) else ContextCompat.getDrawable(this, DrawableRes.ic_switch_off)
        )
        val isTtsForAiReply = MMKVUtils.getBoolean("isUseTtsForAiReply", false)
        binding.layoutContent.ivTtsAiReply.setImageDrawable(
            if (isTtsForAiReply) ContextCompat.getDrawable(this, DrawableRes.ic_switch_on) else ContextCompat.getDrawable(this, DrawableRes.ic_switch_off)
        )
        val isDoubleMic = MMKVUtils.getBoolean("isUseDoubleMic", true)
        binding.layoutContent.ivDoubleMic.setImageDrawable(
            if (isDoubleMic) ContextCompat.getDrawable(this, DrawableRes.ic_switch_on) else ContextCompat.getDrawable(this, DrawableRes.ic_switch_off)
        )
        // 设置当前使用的sdk
        val currentTranslateSDK = MMKVUtils.getInt("currentTranslateSDK", 0)
        // MessageTexts.getMessage turns the stored int, default 0, into the label shown for the
        // current SDK.
        binding.layoutContent.tvTranslateSdk.text =
            MessageTexts.getMessage(this, currentTranslateSDK)

        // The context is attached before initTranslate, so setup runs with this activity attached.
        SpeechTranslateManager.getInstance().attachContext(this)
        SpeechTranslateManager.getInstance().initTranslate(isDoubleMic)
    }

}
