/*
 * Shows and edits the glasses settings screen: language, wear detection, notification forwarding,
 * normal brightness, the timed special-brightness window and the firmware update label. Values are
 * read through DeviceInfo getters each time they are used, and are written back either directly,
 * through FirmwareUpgradeViewModel, or through MMKV for the "isSend2Glasses" flag. onCreate must
 * register the view model observer before requestFirmwareCheck, so the check result can reach the
 * screen. The EventBus "brightnessChanged" observer is paired with an unregister in onDestroy. The
 * three dialog fields are non-null only while their dialog is showing, which stops the same dialog
 * from stacking.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.glassessettings

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import device.bean.BrightnessBean
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LanguageUtils
import com.google.gson.internal.LinkedTreeMap
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_base.network.base.BaseReqBean
import com.lorlania.inmolife.module_base.network.request.RefreshTokenReqBean
import com.lorlania.inmolife.module_base.utils.DeviceInfoHelper
import com.lorlania.inmolife.module_base.utils.DialogHelper
import com.lorlania.inmolife.module_gosdevice.activitys.aboutglasses.AboutGlassesActivity
import com.lorlania.inmolife.module_gosdevice.activitys.aboutglasses.FirmwareUpgradeActions
import com.lorlania.inmolife.module_gosdevice.activitys.aboutglasses.FirmwareUpgradeViewModel
import com.lorlania.inmolife.module_gosdevice.activitys.mine.appsetting.AppSettingsActivity
import com.lorlania.inmolife.module_gosdevice.activitys.mine.voicecommand.VoiceCommandActivity
import com.lorlania.inmolife.module_gosdevice.activitys.notificationmanagement.NotificationManagementActivity
import com.lorlania.inmolife.module_go2device.bean.SpecialBrightnessBean
import com.lorlania.inmolife.module_gosdevice.services.NotificationAccessHelper
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.lorlania.inmolife.module_gosdevice.utils.TimeWindowUtils
import com.lorlania.inmolife.module_gosdevice.utils.bt.GosBleManager
import ui.binding.GlassesSettingsBinding
import app.dialog.ActionDialog
import app.dialog.BrightnessTimeSetDialog
import app.dialog.LanguageDialog
import eventbus.EventBus
import logging.Logger2
import res.ColorR
import res.DrawableR
import res.StringR
import app.resources.LanguageNames

/**
 * 眼镜设置页面。
 *
 * 负责展示语言、通知检测、亮度等眼镜设备配置入口。
 */
class GlassesSettingsActivity : AppCompatActivity() {
    /**
     * Inflated in onCreate before any other member touches views; every listener and observer
     * assumes it is initialised.
     */
    private lateinit var binding: GlassesSettingsBinding
    /**
     * Activity-scoped view model that carries language, wear detection, brightness saves and the
     * firmware check, whose results come back through state.
     */
    private lateinit var viewModel: FirmwareUpgradeViewModel

    private var dialog: LanguageDialog? = null
    /**
     * Snapshot of the special-brightness setting taken in refreshBrightnessViews; the click
     * handlers re-read DeviceInfo instead of using it.
     */
    private var brightnessSetting: SpecialBrightnessBean? = null
    private var timeDialog: BrightnessTimeSetDialog? = null
    /**
     * True only after a successful firmware check finds the device's current version behind the
     * server's otaVersion; it controls the "new version" label.
     */
    private var upgradeAvailable = false
    /**
     * Effective forwarding state: the stored "isSend2Glasses" flag (default true) AND system
     * notification access, so it is false whenever access is revoked, even if the flag is true.
     */
    private var notificationSwitchEnabled = false
    private var confirmDialog: ActionDialog? = null
    /**
     * These three hold the fields parsed from the last successful firmware check; each stays ""
     * until then, or if the response lacks that key.
     */
    private var otaVersion = ""
    private var note = ""
    private var downloadUrl = ""
    private val brightnessSeekListener = BrightnessSeekListener()
    private val volumeSeekListener = VolumeSeekListener()
    /**
     * Handles "brightnessChanged" EventBus events; non-Boolean payloads and false are ignored, and
     * true resyncs the main brightness bar from the stored brightness value.
     */
    private val brightnessObserver =
        Observer<Any> { value ->
            if (value is Boolean) {
                Logger2.log("定时亮度时间到,同步亮度. $value")
                if (value) binding.sbBrightness.progress = brightness
            }
        }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GlassesSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registered before the views are filled so that a timed brightness change arriving during
        // setup still updates the bar; onDestroy unregisters the same instance.
        EventBus.getDefault().register("brightnessChanged", brightnessObserver)
        viewModel = ViewModelProvider(this).get(FirmwareUpgradeViewModel::class.java)
        // Observing first means that the state emitted by requestFirmwareCheck is never missed.
        observeViewModel()
        // 获取token，检查固件版本更新
        requestFirmwareCheck()
        notificationSwitchEnabled =
                MMKVUtils.getBoolean("isSend2Glasses", true) &&
                        NotificationAccessHelper.isNotificationAccessEnabled(this)
        refreshUi()
        refreshBrightnessViews()
        bindListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this the observer would keep a reference to this activity and its binding after
        // destruction.
        EventBus.getDefault().unregister("brightnessChanged", brightnessObserver)
        dialog?.dismiss()
        dialog = null

        timeDialog?.dismiss()
        timeDialog = null

        confirmDialog?.dismiss()
        confirmDialog = null
    }

    /**
     * Recomputes the forwarding switch when the user comes back, for example from the system
     * notification access page opened by the switch or the tip link.
     */
    override fun onResume() {
        super.onResume()

        // Background and drawable are cleared before the new icon is set, the same reset used by
        // every other switch update in this class.
        binding.ivNotificationSwitch.background = null
        binding.ivNotificationSwitch.setImageDrawable(null)
        notificationSwitchEnabled =
            MMKVUtils.getBoolean("isSend2Glasses", true) &&
                    NotificationAccessHelper.isNotificationAccessEnabled(this)
        binding.ivNotificationSwitch.setImageResource(
            if (notificationSwitchEnabled) DrawableR.icSwitchOn
            else DrawableR.icSwitchOff
        )
    }
    /**
     * Persists the wear detection flag locally; it is only called from the view model state
     * callbacks, after the view model reports the change.
     */
    private fun setDetectionEnabled(value: Boolean) {
        DeviceInfo.setGlassesWearDetection(value)
    }

    private fun refreshUi() {
        // isNotificationEnabled reads the wear detection flag, so this picks the wear detection
        // icon, not the forwarding one.
        binding.ivWearDetection.setImageDrawable(
            if (this.isNotificationEnabled) {
                ContextCompat.getDrawable(this, DrawableR.icSwitchOn)
            } else {
                ContextCompat.getDrawable(this, DrawableR.icSwitchOff)
            }
        )
        binding.tvLanguage.text = LanguageNames.getLanguageName(languageCode)
        setupLinkText()
    }

    private fun setupLinkText() {
        val text = getString(StringR.notificationAccessTip)
        val spannable = SpannableString(text)

        // Colours the whole tip first; the link colour set below then covers only the matched
        // part.
        spannable.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    this,
                    ColorR.tipTextColor
                )
            ),
            0,
            text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val linkText = getString(StringR.notificationAccessLink)
        // The link string is used as a regular expression pattern and only its first match is
        // styled; with no match the tip stays plain and nothing is clickable.
        val match = Regex(linkText).find(text)
        if (match != null) {
            val start = match.range.first
            // IntRange.last is inclusive while setSpan's end is exclusive, so a match at 10..15
            // becomes span 10 to 16.
            val end = match.range.last + 1
            spannable.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        this,
                        ColorR.linkColor
                    )
                ),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Clicking the link asks for confirmation before opening the system notification
            // access page.
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    showConfirmDialog()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Without LinkMovementMethod the TextView never delivers clicks to the ClickableSpan.
        binding.tvNotificationTip.movementMethod = LinkMovementMethod.getInstance()
        binding.tvNotificationTip.text = spannable
    }

    /**
     * 绑定设置页各个控件的点击与拖动事件。
     */
    private fun bindListeners() {
        binding.ivBack.setOnClickListener { finish() }
        binding.sbBrightness.setOnSeekBarChangeListener(brightnessSeekListener)
        binding.sbSpecialBrightness.setOnSeekBarChangeListener(volumeSeekListener)
        // The time layout is shown before the null check, so it appears even when no
        // special-brightness setting is stored, but nothing is saved then.
        binding.btnSpecialBrightnessOn.setOnClickListener {
            binding.specialBrightnessHeader.visibility = View.GONE
            binding.layoutSpecialBrightnessTime.visibility = View.VISIBLE
            binding.specialBrightnessFooter.visibility = View.GONE
            val brightnessSetting = DeviceInfo.getSpecialBrightness()
            brightnessSetting ?: return@setOnClickListener
            brightnessSetting.isEnabled = true
            saveBrightnessSetting(brightnessSetting)
            // Inside the active window the main bar jumps to the special brightness so it matches
            // what the glasses are showing.
            if (TimeWindowUtils.isInSpecialBrightnessWindow()){ // 针对在定时时间内还在操作的情况,刷新UI
                binding.sbBrightness.progress =  DeviceInfo.getGlassesSpecialBrightness()
            }
        }
        binding.btnSpecialBrightnessOff.setOnClickListener {
            binding.specialBrightnessHeader.visibility = View.GONE
            binding.layoutSpecialBrightnessTime.visibility = View.GONE
            binding.specialBrightnessFooter.visibility = View.GONE
            val brightnessSetting = DeviceInfo.getSpecialBrightness()
            brightnessSetting ?: return@setOnClickListener
            brightnessSetting.isEnabled = false
            saveBrightnessSetting(brightnessSetting)
        }
        binding.layoutStartTime.setOnClickListener { showTimeDialog(true) }
        binding.layoutEndTime.setOnClickListener { showTimeDialog(false) }
        // The icon flips at once based on the stored state, and the view model is asked to apply
        // the change; the resulting SET_DETECTION state then persists the flag and redraws the
        // icon.
        binding.ivWearDetection.setOnClickListener {
            if (this.isNotificationEnabled) {
                binding.ivWearDetection.setImageDrawable(
                    ContextCompat.getDrawable(
                        this@GlassesSettingsActivity,
                        DrawableR.icSwitchOff
                    )
                )
                this.viewModel.setDetectionEnabled(false)
            } else {
                binding.ivWearDetection.setImageDrawable(
                    ContextCompat.getDrawable(
                        this@GlassesSettingsActivity,
                        DrawableR.icSwitchOn
                    )
                )
                this.viewModel.setDetectionEnabled(true)
            }

        }
        binding.layoutLanguage.setOnClickListener { showFeatureDialog() }
        // The switch writes the stored preference only; the system permission is handled by the
        // settings page it may open.
        binding.ivNotificationSwitch.setOnClickListener {
            Logger2.log("isNotificationSwitchEnable: $notificationSwitchEnabled")
            if (notificationSwitchEnabled) {
                Logger2.log("用户主动关闭通知,修改本地开关")
                binding.ivNotificationSwitch.background = null
                binding.ivNotificationSwitch.setImageDrawable(null)
                binding.ivNotificationSwitch.setImageResource(DrawableR.icSwitchOff)
                notificationSwitchEnabled = false
                MMKVUtils.putBoolean("isSend2Glasses", false)
            } else {
                // When turning on, the flag is stored first, but the effective state below stays
                // false until notification access is granted.
                MMKVUtils.putBoolean("isSend2Glasses", true)
                binding.ivNotificationSwitch.background = null
                binding.ivNotificationSwitch.setImageDrawable(null)
                binding.ivNotificationSwitch.setImageResource(DrawableR.icSwitchOn)
                // The icon is set to on before access is checked, so it can show on while this
                // field is false; onResume corrects it on return.
                notificationSwitchEnabled = MMKVUtils.getBoolean("isSend2Glasses", true) &&
                        NotificationAccessHelper.isNotificationAccessEnabled(this)
                // Without access the listener service is restarted and the user is sent to grant
                // access; onResume re-reads the result.
                if (!NotificationAccessHelper.isNotificationAccessEnabled(this@GlassesSettingsActivity)) {
                    NotificationAccessHelper.restartNotificationService(this)
                    NotificationAccessHelper.gotoNotificationAccessSettings(this@GlassesSettingsActivity)
                }
            }

        }
    }

    /**
     * The dialog field is the guard: a second tap while it is showing does nothing, and dismissing
     * clears it so the next tap opens a new one.
     */
    private fun showFeatureDialog() {
        if (this.dialog == null) {
            this.dialog = LanguageDialog(this, viewModel).also { it.show() }
            this.dialog?.setOnDismissListener {
                dialog = null
            }
            this.dialog?.setOnDismissListener {
                dialog = null
            }
        }
    }

    /**
     * Same show-once guard as the language dialog; confirm, cancel and dismiss each clear the
     * field.
     */
    private fun showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = ActionDialog(this).also { it.show() }
            confirmDialog?.setBackListener(object : ActionDialog.ActionListener {
                override fun onConfirm() {
                    confirmDialog = null
                    // 跳转系统通知权限页面
                    NotificationAccessHelper.gotoNotificationAccessSettings(this@GlassesSettingsActivity)
                }

                override fun cancel() {
                    confirmDialog = null
                }
            })
            confirmDialog?.setOnDismissListener {
                confirmDialog = null
            }
        }
    }

    private fun showTimeDialog(isSelectStart: Boolean) {
        if (timeDialog == null) {
            // The flag says whether the start or end time is being picked.
            timeDialog = BrightnessTimeSetDialog(this, 2, isSelectStart).also { it.show() }
            // One listener: a second one would replace this and the picked window would be lost.
            timeDialog?.setOnDismissListener {
                timeDialog = null
                // The setting is re-read after the dialog closes, so whatever the dialog stored is
                // shown and saved again with the connected device's address; nothing happens if
                // none is stored.
                val brightnessSetting = DeviceInfo.getSpecialBrightness()
                brightnessSetting ?: return@setOnDismissListener
                applyBrightnessTime(brightnessSetting)
                saveBrightnessSetting(brightnessSetting)
            }
        }
    }

    /**
     * Formats the window as HH:MM by zero-padding values under 10: start 7:05 and end 13:30 show
     * as "07:05" and "13:30".
     */
    private fun applyBrightnessTime(set: SpecialBrightnessBean) {
        val startHour = set.startHour
        val startMinute = set.startMinute
        val endHour = set.endHour
        val endMinute = set.endMinute
        val startHourString = if (startHour < 10) "0$startHour" else startHour
        val startMinuteString = if (startMinute < 10) "0$startMinute" else startMinute
        val endHourString = if (endHour < 10) "0$endHour" else endHour
        val endMinuteString = if (endMinute < 10) "0$endMinute" else endMinute
        binding.tvStartTime.text = "$startHourString:$startMinuteString"
        binding.tvEndTime.text = "$endHourString:$endMinuteString"
    }


    /**
     * These getters query DeviceInfo on every access, so each read gets the current stored value
     * rather than a cached one.
     */
    private val brightness: Int
        get() = DeviceInfo.getGlassesBrightnessValue()

    private val specialBrightness: SpecialBrightnessBean?
        get() = DeviceInfo.getSpecialBrightness()

    private val isNotificationEnabled: Boolean
        get() = DeviceInfo.isGlassesWearDetection()

    /**
     * Returns the special brightness level, which drives the sbSpecialBrightness bar.
     */
    private val volume: Int
        get() = DeviceInfo.getGlassesSpecialBrightness()

    private val languageCode: Int
        get() = DeviceInfo.getGlassesLanguageValue()

    /**
     * 初始化通知开关、亮度与特殊亮度时段相关页面数据。
     */
    private fun refreshBrightnessViews() {
        // Same effective-state rule as onResume; the log below records both inputs so a mismatch
        // between the flag and system access can be traced.
        notificationSwitchEnabled =
            MMKVUtils.getBoolean("isSend2Glasses", true) &&
                    NotificationAccessHelper.isNotificationAccessEnabled(this)
        Logger2.log("local: ${MMKVUtils.getBoolean("isSend2Glasses", true)}, system: " +
            "${NotificationAccessHelper.isNotificationAccessEnabled(this)}")
        binding.ivNotificationSwitch.background = null
        binding.ivNotificationSwitch.setImageDrawable(null)
        binding.ivNotificationSwitch.setImageResource(
            if (notificationSwitchEnabled) DrawableR.icSwitchOn
            else DrawableR.icSwitchOff
        )
        binding.sbBrightness.progress = brightness
        binding.sbSpecialBrightness.progress = volume
        // With no stored setting all three special-brightness areas are hidden; otherwise only the
        // time row follows isEnabled, and the times are filled in.
        brightnessSetting = specialBrightness
        brightnessSetting ?: run {
            binding.specialBrightnessHeader.visibility = View.GONE
            binding.layoutSpecialBrightnessTime.visibility = View.GONE
            binding.specialBrightnessFooter.visibility = View.GONE
        }
        brightnessSetting?.let {
            binding.specialBrightnessHeader.visibility = View.GONE
            binding.layoutSpecialBrightnessTime.visibility = if (it.isEnabled) View.VISIBLE else View.GONE
            binding.specialBrightnessFooter.visibility = View.GONE
            applyBrightnessTime(it)
        }
    }

    /**
     * 保存特殊亮度时段设置。
     */
    private fun saveBrightnessSetting(set: SpecialBrightnessBean) {
        // The bean is rebuilt rather than saved as is, so it carries the currently connected
        // device's address, or null when none is connected.
        val bonded = GosBleManager.getInstance().connectedDevice
        val newBrightnessSetting =
            SpecialBrightnessBean(
                bonded?.address,
                set.isEnabled,
                set.startHour,
                set.startMinute,
                set.endHour,
                set.endMinute
            )
        // The setting is wrapped in a one-element list and serialised, and DeviceInfo gets both
        // the object and its JSON.
        val brightList =
            ArrayList<SpecialBrightnessBean>().apply { add(newBrightnessSetting) }
        val bright = GsonUtils.toJson(brightList)
        DeviceInfo.saveSpecialBrightness(newBrightnessSetting, bright)
    }


    /**
     * The View parameter is unused; the one-View-parameter signature is what a layout onClick
     * handler requires.
     */
    fun navigationFirmwareUpgrade(view: View) {
        ActivityUtils.startActivity(AboutGlassesActivity::class.java)
    }

    fun navigationNotificationManage(view: View) {
        ActivityUtils.startActivity(NotificationManagementActivity::class.java)
    }



    fun navigationVoiceCommand(view: View) {
        ActivityUtils.startActivity(VoiceCommandActivity::class.java)
    }

    fun navigationAppSetting(view: View) {
        ActivityUtils.startActivity(AppSettingsActivity::class.java)
    }

    private fun observeViewModel() {
        // Only the actions listed below change the screen; every other action is logged and
        // ignored.
        viewModel.state.observe(this) { viewState ->
            Logger2.log("action : ${viewState.actions}")
            when (viewState.actions) {
                FirmwareUpgradeActions.GET_LANG -> {
                    binding.tvLanguage.text = LanguageNames.getLanguageName(languageCode)
                }

                // Shows a loading message, then stores the flag and sets the icon, which confirms
                // the optimistic flip from the wear detection click.
                FirmwareUpgradeActions.SET_DETECTION_TURE -> {
                    DialogHelper.showLoading(this, getString(StringR.wearDetectionEnabled))
                    this.setDetectionEnabled(true)
                    binding.ivWearDetection.setImageDrawable(ContextCompat.getDrawable(this, DrawableR.icSwitchOn))
                }

                FirmwareUpgradeActions.SET_DETECTION_FALSE -> {
                    DialogHelper.showLoading(this, getString(StringR.wearDetectionDisabled))
                    this.setDetectionEnabled(false)
                    binding.ivWearDetection.setImageDrawable(ContextCompat.getDrawable(this, DrawableR.icSwitchOff))
                }
                // The three fields are parsed from the same response; any that is missing becomes
                // "".
                FirmwareUpgradeActions.CHECK_FIRMWARE_UPGRADE_SUCCESS -> {
                    otaVersion = parseOtaVersion(viewState.res)
                    note = parseNote(viewState.res)
                    downloadUrl = parseDownloadUrl(viewState.res)
                    val currentVersion = DeviceInfo.getFirmwareVersion()
                    // Compares the server's otaVersion with the device's current firmware version
                    // through viewModel.compareVersion; with no known current version there is no
                    // upgrade.
                    upgradeAvailable =
                        currentVersion?.let { otaVersion ->
                            viewModel.compareVersion(
                                parseOtaVersion(
                                    viewState.res
                                ), otaVersion
                            )
                        }
                            ?: false
                    // Shows the new version text only when an upgrade is available and clears it
                    // otherwise, so a stale label from an earlier check is removed.
                    binding.tvFirmwareNewVersion.text =
                        if (upgradeAvailable) getString(StringR.newVersion)
                        else ""
                }

                else -> {}
            }
        }
    }

    private fun requestFirmwareCheck() {
        val androidId = DeviceInfoHelper.obtain().androidID
        val udid = DeviceUtils.getModel()
        val refreshToken = RefreshTokenReqBean(androidId, udid, "1")
        // Without a current device the check is skipped, and the update label keeps its layout
        // default.
        val currentDevice = DeviceInfo.getCurrentDevice() ?: return
        val appBean = BaseReqBean(
            currentDevice.getRemote().getModel(),
            DeviceInfo.getFirmwareVersion(),
            "A",
            "CH",
            currentDevice.getRemote().getSn(),
            currentDevice.getRemote().getAddress(),
            LanguageUtils.getSystemLanguage().toString(),
            AppUtils.getAppPackageName()
        )
        Logger2.log("refreshToken reqBean: " + GsonUtils.toJson(appBean))
        // The view model refreshes the token first and then checks the firmware, posting the
        // result as CHECK_FIRMWARE_UPGRADE_SUCCESS on success.
        viewModel.refreshTokenThenCheck(refreshToken, appBean)
    }

    /**
     * Only a Gson LinkedTreeMap is read. Any other result, or a missing or null value, gives "".
     * Any other non-string value fails the cast.
     */
    private fun parseOtaVersion(obj: Any?): String {
        var otaVersion = ""
        if (obj is LinkedTreeMap<*, *>) {
            // Keys that are not strings are skipped; if the map has no "otaVersion" key the result
            // stays "".
            obj.keys.forEach { key ->
                if (key is String) {
                    if (key == "otaVersion") otaVersion = obj[key] as String? ?: ""
                }
            }
        }
        return otaVersion
    }

    /**
     * Same lookup as parseOtaVersion, for the "downloadUrl" key.
     */
    private fun parseDownloadUrl(obj: Any?): String {
        var downloadUrl = ""
        if (obj is LinkedTreeMap<*, *>) {
            obj.keys.forEach { key ->
                if (key is String) {
                    if (key == "downloadUrl") downloadUrl = obj[key] as String? ?: ""
                }
            }
        }
        return downloadUrl
    }

    /**
     * Same rules as parseOtaVersion, for the note key, except that a JSON null gives "".
     */
    private fun parseNote(obj: Any?): String {
        // Defaults to "" when the result isn't a LinkedTreeMap or has no "note" key.
        var note = ""
        if (obj is LinkedTreeMap<*, *>) {
            obj.keys.forEach { key ->
                if (key is String) {
                    if (key == "note") note = obj[key] as String? ?: ""
                }
            }
        }
        return note
    }

    /**
     * Handles the main brightness bar, acting only when the finger lifts so that one save happens
     * per drag.
     */
    private inner class BrightnessSeekListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) = Unit

        override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

        /**
         * The new value is always saved as normal brightness; inside the special window it is also
         * mirrored to the special bar and sent to the device, since that window's level is the one
         * in effect.
         */
        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            val progress = seekBar!!.progress

            val brightnessBean = BrightnessBean().apply { brightness = progress }
            viewModel.saveDataAsync(brightnessBean)
            if (TimeWindowUtils.isInSpecialBrightnessWindow()){ // 针对在定时时间内还在操作的情况,刷新UI
                binding.sbSpecialBrightness.progress = progress
                viewModel.updateDeviceInfo(brightnessBean)
            }
        }
    }

    /**
     * Handles sbSpecialBrightness, the special brightness bar, with the same release-only
     * behaviour.
     */
    private inner class VolumeSeekListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) = Unit

        override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

        /**
         * The level is always sent as special brightness through updateDeviceInfo; inside the
         * window it also moves the main bar and is saved as normal brightness, keeping both bars
         * equal while the window is active.
         */
        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            val progress = seekBar!!.progress
            val brightnessBean = BrightnessBean().apply { brightness = progress }
            viewModel.updateDeviceInfo(brightnessBean)
            if (TimeWindowUtils.isInSpecialBrightnessWindow()){ // 针对在定时时间内还在操作的情况,刷新UI
                binding.sbBrightness.progress = progress
                viewModel.saveDataAsync(brightnessBean)
            }
        }
    }
}
