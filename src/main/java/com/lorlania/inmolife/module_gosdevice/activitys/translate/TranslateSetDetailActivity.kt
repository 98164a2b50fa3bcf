/*
 * Shows the translation settings held in MMKV, lets the user change them, and sends the changes to
 * the glasses and to the app's message bus. onCreate reads the stored flags and the mode under
 * "go_translate_type", refreshes every label and switch, and wires the click and seek listeners.
 * The mode decides which pickup key is used and whether the brightness, TTS and guide rows appear.
 * Option popups share the popupWindow field; when one is dismissed, the handler rereads MMKV and
 * acts only if the stored value differs from the cached field. The observer on "translateAsrState"
 * is added in onCreate and removed in onDestroy, and the region label is refreshed in each
 * onResume.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.translate

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Observer
import device.bean.BrightnessBean
import eventbus.EventBus as MessageBus
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.RomUtils
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_base.utils.ConfigLoader
import com.lorlania.inmolife.module_base.utils.DialogHelper
import com.lorlania.inmolife.module_gosdevice.fragments.translate.TranslateModes
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.lorlania.inmolife.module_gosdevice.utils.bt.GlassesCommandSender
import androidx.core.content.ContextCompat as DrawableLoader
import ui.binding.SettingsBinding
import logging.Logger2
import ui.popup.OptionPopupWindow
import res.Drawables
import res.Strings
import app.speech.translate.SpeechTranslateManager
import app.tts.TtsSpeaker

/**
 * 翻译设置详情页。
 *
 * 功能：
 * 1. 提供通知开关、服务器自动选择、拾音模式、双语字幕模式切换。
 * 2. 点击对应按钮后弹出 [OptionPopupWindow] 让用户选择具体选项。
 * 3. 同步展示当前地域配置，并根据翻译模式显示或隐藏部分设置项。
 */
class TranslateSetDetailActivity : AppCompatActivity() {

    // 拾音
    private var pickupEnabled = false

    // 双语控制
    private var bilingualEnabled: Boolean = false

    // 显示角色
    private var showRole: Boolean = false

    /**是否关闭通知*/
    private var notifyDisabled: Boolean = false

    /**TTS语音类型*/
    private var ttsType = false

    /**自动选择ASR服务器*/
    private var autoSelectServer = true

    /**同一个弹框*/
    private var popupWindow: OptionPopupWindow? = null

    /**
     * Assigned first in onCreate; every update helper writes through it, so none may run before
     * inflation.
     */
    private lateinit var binding: SettingsBinding

    /**
     * Only the volume-key handlers use it, to step the system stream.
     */
    private lateinit var audioManager: AudioManager

    /**
     * Read once in onCreate with defaultMode as the fallback and not reread afterwards. It chooses
     * the pickup key and the visibility of the mode-only rows.
     */
    private var translateType = 0

    /**
     * 根据模式显示卡片
     */
    private fun updateModeVisibility(flag: Int) {
        // Only defaultMode and modeOne change these views. Any other value leaves wifiText and
        // dateText as the layout set them.
        if (flag == TranslateModes.defaultMode) {
            binding.wifiText.visibility = View.GONE
            binding.dateText.text = getString(Strings.defaultModeTitle)
        } else if (flag == TranslateModes.modeOne) {
            binding.wifiText.visibility = View.VISIBLE
            binding.dateText.text = getString(Strings.modeOneTitle)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // asrObserver is a property initialised when the object is built, so it already exists
        // here even though it is declared below onCreate.
        MessageBus.get().observe("translateAsrState", asrObserver)

        // 初始化状态
        translateType = MMKVUtils.getInt("go_translate_type", TranslateModes.defaultMode)
        val voicePickUpDevice = MMKVUtils.getBoolean("key_phone_pickup_voice", false)
        val dialoguePickUpDevice =
            MMKVUtils.getBoolean("key_phone_pickup_dialogue", true)
        Logger2.log("devtest, voicePickUpDevice: $voicePickUpDevice, dialoguePickUpDevice: $dialoguePickUpDevice")
        // defaultMode uses the voice key, which defaults to false; every other mode uses the
        // dialogue key, which defaults to true.
        pickupEnabled = when (translateType) {
            TranslateModes.defaultMode -> {
                voicePickUpDevice
            }

            else -> {
                dialoguePickUpDevice

            }
        }

        // Each flag has its own default when nothing is stored: bilingual false, show role true,
        // notify-disabled false, TTS type false, auto-select true.
        bilingualEnabled = MMKVUtils.getBoolean("key_bilingual_control", false)
        showRole = MMKVUtils.getBoolean("key_translate_show_role", true)
        notifyDisabled = MMKVUtils.getBoolean("key_not_notify", false)
        ttsType = MMKVUtils.getBoolean("translate_tts_type", false)
        autoSelectServer = MMKVUtils.getBoolean("key_auto_select_server", true)
        // Views are synced before the listeners are attached. updateBilingualText also posts
        // "msg_key_bilingual_control", so opening the page broadcasts the stored bilingual state.
        updateNotifyBackground(notifyDisabled)
        updateAutoSelectBackground(autoSelectServer)
        // Reads the auto-select key from MMKV instead of the field; the two agree because
        // toggleAutoSelect writes MMKV before calling it.
        updateServerSelectState()
        updatePickupText(pickupEnabled)
        updateBilingualText(bilingualEnabled)
        updateTtsTypeText(ttsType)
        updateModeVisibility(translateType)
        // iconBattery toggles the notify flag, iconBack toggles auto-select, iconLight and
        // iconHome open popups, iconLock closes the page, and rowVolume opens server selection.
        binding.iconBattery.setOnClickListener {
            onNotifyClick()
        }
        binding.iconBack.setOnClickListener {
            toggleAutoSelect()
        }
        binding.iconLight.setOnClickListener {
            showPickupPopup()
        }
        binding.iconHome.setOnClickListener {
            showBilingualPopup()
        }
        binding.iconLock.setOnClickListener {
            onBackClick()
        }
        binding.rowVolume.setOnClickListener {
            openServerSelect()
        }

        //亮度
        val brightness = DeviceInfo.getBrightness()
        // Progress is set before the listener is attached, and the listener acts only in
        // onStopTrackingTouch, so this initial value is not sent back to the device.
        binding.brightnessBar.progress = brightness
        binding.brightnessBar.setOnSeekBarChangeListener(BrightnessSeekListener())
        // The brightness section is shown only in modeOne.
        binding.sectionList.visibility =
            if (translateType == TranslateModes.modeOne) View.VISIBLE else View.GONE

        //音量
        binding.volumeBar.max = TtsSpeaker.getInstance().maxVolume
        val volume = TtsSpeaker.getInstance().volume
        binding.volumeBar.progress = volume
        binding.volumeBar.setOnSeekBarChangeListener(VolumeSeekListener())
        // The TTS type row and the guide row are both shown only in modeOne.
        binding.rowTimer.visibility = if (translateType == TranslateModes.modeOne) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.rowTimer.setOnClickListener {
            showTtsPopup()
        }
        binding.rowSchedule.visibility = if (translateType == TranslateModes.modeOne) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.rowSchedule.setOnClickListener {
            onGuideButtonClick()
        }

    }

    /**
     * 统一处理眼镜端回调，判断是否需要关闭页面。
     */
    private val asrObserver = Observer<Any> { result ->
        Logger2.log("收到眼镜端上报的指令：$result")
        // Payloads that are not Int, and Int values other than MSG_TRANSLATE_CLOSE, are only
        // logged.
        if (result is Int) {
            when (result) {
                MessageBus.MSG_TRANSLATE_CLOSE -> {
                    finish()
                }
            }
        }
    }

    /**
     * 更新自动选择按钮背景。
     */
    private fun updateAutoSelectBackground(selected: Boolean) {
        // Switch-on drawable when auto-select is on, switch-off otherwise.
        binding.iconBack.background =
            DrawableLoader.getDrawable(this, if (selected) Drawables.switchOn else Drawables.switchOff)
    }

    /**
     * 更新双语字幕文案并发送双语控制消息。
     */
    private fun updateBilingualText(bilingual: Boolean) {
        // Posts on every call, including the one from onCreate, so listeners get the value even
        // when nothing changed.
        MessageBus.get().post("msg_key_bilingual_control", bilingual)
        binding.batteryText.text =
            if (bilingual) getString(Strings.bilingualOn) else getString(Strings.bilingualOff)

    }

    /**
     * 更新通知开关按钮背景。
     */
    private fun updateNotifyBackground(notifyDisabled: Boolean) {
        // The on drawable means notifications are disabled, since the parameter is the disabled
        // flag.
        binding.iconBattery.background =
            DrawableLoader.getDrawable(this, if (notifyDisabled) Drawables.switchOn else Drawables.switchOff)
    }

    /**
     * 更新拾音模式文案。
     */
    private fun updatePickupText(pickupEnabled: Boolean) {
        binding.labelText.text =
            if (pickupEnabled) getString(Strings.pickupOn) else getString(Strings.pickupOff)
    }

    /**
     * 开启自动选择服务器时，服务器选择行不可点击并置灰。
     */
    private fun updateServerSelectState() {
        // Reading MMKV here keeps the row in step with the stored value rather than the
        // autoSelectServer field.
        val autoSelect = MMKVUtils.getBoolean("key_auto_select_server", true)
        binding.rowVolume.isClickable = !autoSelect
        binding.rowVolume.isEnabled = !autoSelect
        // Example: when auto-select is on, the row is dimmed to 40% opacity and ignores taps; when
        // it is off, the row is fully opaque and opens the server list.
        binding.rowVolume.alpha = if (autoSelect) 0.4f else 1.0f
    }

    /**
     * 处理通知开关点击：切换状态、更新背景、提示语。
     */
    private fun onNotifyClick() {
        // The flag is persisted first and the switch redrawn, then DialogHelper.showLoading shows
        // the tip that matches the new state.
        notifyDisabled = !notifyDisabled
        MMKVUtils.putBoolean("key_not_notify", notifyDisabled)
        updateNotifyBackground(notifyDisabled)
        val contentStr = getString(if (notifyDisabled) Strings.notifyOffTip else Strings.notifyOnTip)
        DialogHelper.showLoading(this, contentStr)
    }

    /**
     * 处理自动选择服务器开关。
     */
    private fun toggleAutoSelect() {
        autoSelectServer = !autoSelectServer
        // This must be written before updateServerSelectState, which reads MMKV. In the other
        // order, the row would keep the previous state.
        MMKVUtils.putBoolean("key_auto_select_server", autoSelectServer)
        updateServerSelectState()
        updateAutoSelectBackground(autoSelectServer)
    }

    /**
     * 从第一页开始显示操作指引。
     */
    private fun onGuideButtonClick() {
        // The guide always starts at page 1; onGuideDismissed moves it forward.
        showGuide(1)
    }

    /**
     * 显示拾音模式选择弹窗，并在关闭时做必要的模式切换。
     */
    private fun showPickupPopup() {
        val modeSet = OptionPopupWindow.modePickup
        popupWindow = OptionPopupWindow(this, modeSet)
        val screenHeight = resources.displayMetrics.heightPixels
        // The drop-down sits 2% of the screen height below its anchor. For example, 2400 px gives
        // an offset of 48 px.
        val offset = (screenHeight * 0.02).toInt()
        popupWindow?.showAsDropDown(binding.iconWifi, 0, offset)
        // Replacing popupWindow drops the reference to any earlier popup; this listener belongs to
        // the new one.
        popupWindow?.setOnDismissListener {
            //拾音类型弹窗隐藏
            val voicePickUpDevice = MMKVUtils.getBoolean("key_phone_pickup_voice", false)
            val dialoguePickUpDevice =
                MMKVUtils.getBoolean("key_phone_pickup_dialogue", true)
            // Compares the cached flag with the stored key for the current mode, so nothing is
            // sent to the glasses unless the stored value changed while the popup was open.
            if (pickupEnabled != (if (translateType == TranslateModes.defaultMode) voicePickUpDevice else dialoguePickUpDevice)) {
                val lastState = translateType == TranslateModes.defaultMode
                pickupEnabled = if (lastState) voicePickUpDevice else dialoguePickUpDevice
                updatePickupText(pickupEnabled)
                // When enabled, double mic is disabled. When disabled, translation is first
                // re-initialised with true and then double mic is enabled.
                if (pickupEnabled) {
                    GlassesCommandSender.getInstance().disableDoubleMic()

                } else {
                    SpeechTranslateManager.getInstance().initTranslate(true)
                    GlassesCommandSender.getInstance().enableDoubleMic()
                }
            }
        }
    }

    /**
     * 显示双语模式选择弹窗。
     */
    private fun showBilingualPopup() {
        val modeSet = OptionPopupWindow.modeBilingual
        popupWindow = OptionPopupWindow(this, modeSet)
        val screenHeight = resources.displayMetrics.heightPixels
        val offset = (screenHeight * 0.02).toInt()
        popupWindow?.showAsDropDown(binding.iconBilingual, 0, offset)
        popupWindow?.setOnDismissListener {
            // The stored flag is read again after the comparison, with the same default of false.
            if (bilingualEnabled != MMKVUtils.getBoolean("key_bilingual_control", false)) {
                //双语控制弹窗隐藏
                bilingualEnabled = MMKVUtils.getBoolean("key_bilingual_control", false)
                // Passes the inverse of the bilingual flag: bilingual on sends false.
                GlassesCommandSender.getInstance().setOnlyDisplayOpponentLanguage2(!bilingualEnabled)
                updateBilingualText(bilingualEnabled)

            }
        }
    }

    /**
     * 处理返回按钮点击。
     */
    private fun onBackClick() {
        finish()
    }

    /**
     * 打开服务器选择页。
     */
    private fun openServerSelect() {
        // Opens server selection. While auto-select is on this is unreachable, because the row is
        // disabled.
        ActivityUtils.startActivity(TranslateServerSelectActivity::class.java)
    }

    /**
     * 显示TTS选择弹窗
     */
    private fun showTtsPopup() {
        popupWindow = OptionPopupWindow(this, OptionPopupWindow.modeTtsType)
        val screenHeight = resources.displayMetrics.heightPixels
        val offset = (screenHeight * 0.02).toInt()
        // Anchored to iconReset with the same 2% height offset as the other popups.
        popupWindow?.showAsDropDown(binding.iconReset, 0, offset)
        popupWindow?.setOnDismissListener {
            //TTS类型弹窗隐藏
            val ttsType = MMKVUtils.getBoolean("translate_tts_type", false)
            updateTtsTypeText(ttsType)
        }
    }

    /**
     * 更新TTS类型
     */
    private fun updateTtsTypeText(ttsType: Boolean) {
        binding.valueText.text =
            if (ttsType) getString(Strings.ttsTypeOn) else getString(Strings.ttsTypeOff)
    }

    /**
     * Removing the observer here pairs with the registration in onCreate, so a closed page
     * receives no further bus messages.
     */
    override fun onDestroy() {
        super.onDestroy()
        MessageBus.get().removeObserver(
            "translateAsrState",
            asrObserver
        )
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Stays true for both volume keys, so the activity consumes them; other keys go to the
        // default handling.
        var down = true
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                // The stream depends on RomUtils.isVivo(). Afterwards the bar is reread from TtsSpeaker
                // rather than stepped locally.
                audioManager.adjustStreamVolume(
                    if (RomUtils.isVivo()) AudioManager.STREAM_ALARM else AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI
                )
                // The bar is reread from TtsSpeaker after the system adjustment, so it shows what
                // the speaker reports.
                val volume = TtsSpeaker.getInstance().volume
                binding.volumeBar.progress = volume

            }

            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                audioManager.adjustStreamVolume(
                    if (RomUtils.isVivo()) AudioManager.STREAM_ALARM else AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI
                )
                val volume = TtsSpeaker.getInstance().volume
                binding.volumeBar.progress = volume
            }

            else -> {
                // Every other key gets the framework's default handling and result.
                down = super.onKeyDown(keyCode, event)
            }
        }
        return down
    }


    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {

        return when (keyCode) {
            // Volume key-ups are consumed too, matching onKeyDown, so the framework does not
            // handle either half of the press.
            KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> true
            else -> super.onKeyUp(keyCode, event)

        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on each resume, so a region chosen on another page shows when this page
        // returns to the front.
        updateRegionText()
    }

    private fun updateRegionText() {
        // Index into the region list; defaults to 0, the first entry.
        val serverSelectPosition =
            MMKVUtils.getInt("key_server_position", 0)
        Logger2.log("devtest, serverSelectPosition: $serverSelectPosition")

        val config = ConfigLoader.loadConfig(this)
        val params = config.params
        val region = params?.microsoft?.datas
        // The system locale's string form is tested for "zh_CN"; any other locale gets the English
        // name.
        val isChineseLang = LanguageUtils.getSystemLanguage().toString().contains("zh_CN")
        binding.timeText.text = if (isChineseLang)
            // Requires params.microsoft.datas to be present with an entry at the stored index. For
            // example, index 2 shows the third entry's region_cn or region_en.
            region!![serverSelectPosition].region_cn else region!![serverSelectPosition].region_en
    }

    /**
     * 显示指导如何操作的图片
     */
    private fun showGuide(currentGuidePage: Int) {
        val imageView = ImageView(this)
        // ConstraintSet addresses views by id, so the new view needs a generated id before it is
        // constrained.
        imageView.id = View.generateViewId()
        imageView.setImageResource(
            when (currentGuidePage) {
                1 -> Drawables.guidePage1
                2 -> Drawables.guidePage2
                3 -> Drawables.guidePage3
                else -> Drawables.guidePage1
            }
        )
        binding.footerLayout.addView(imageView)
        val constraintSet = ConstraintSet()
        // Cloned after addView so the set includes the new child; applyTo then keeps the existing
        // children's constraints.
        constraintSet.clone(binding.footerLayout)
        constraintSet.connect(imageView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(imageView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraintSet.connect(imageView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(imageView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        // MATCH_CONSTRAINT with all four edges tied to the parent makes the image fill
        // footerLayout.
        constraintSet.constrainWidth(imageView.id, ConstraintSet.MATCH_CONSTRAINT)
        constraintSet.constrainHeight(imageView.id, ConstraintSet.MATCH_CONSTRAINT)
        constraintSet.applyTo(binding.footerLayout)
        imageView.setOnClickListener {
            onGuideDismissed(imageView, currentGuidePage)
        }
    }

    private fun onGuideDismissed(imageView: ImageView, currentGuidePage: Int) {
        // Each tap removes the current image. Pages 1 and 2 then show the next page; a tap on page
        // 3 only removes it.
        binding.footerLayout.removeView(imageView)
        if (currentGuidePage < 3) {
            showGuide(currentGuidePage + 1)
        }
    }

    /**
     * Only onStopTrackingTouch acts, so brightness is sent once per drag rather than on every
     * step.
     */
    private class BrightnessSeekListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {

        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            seekBar!!.let {
                val brightnessBean = BrightnessBean()
                brightnessBean.brightness = it.progress
                // The value is copied into the bean first. Both setters then run on the
                // ThreadUtils.getIoPool() executor instead of inside the callback.
                ThreadUtils.getIoPool().execute(Runnable {
                    // Applies the value to DeviceInfo, then sends the same bean to the glasses.
                    DeviceInfo.setBrightness(brightnessBean.brightness)
                    GlassesCommandSender.getInstance().setGlassesBrightness(brightnessBean)
                })
            }
        }
    }

    private class VolumeSeekListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {

        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            seekBar!!.let {
                // Sends the final progress to TtsSpeaker once the drag ends. The keys and this bar
                // both read back from the same speaker.
                TtsSpeaker.getInstance().setMusicVolume(it.progress)
            }
        }
    }
}
