/*
 * Turns app-level actions for the connected glasses into byte commands and writes them over BLE.
 * Each public method logs the action, asks the shared TemplateFactory for the bytes, and hands
 * them to writeBytes. Query methods pass the factory's byte array straight through. Setting and
 * start/stop methods call getAll() on the object the factory builds. The AI, prompt and translate
 * updates loop over several packets. A few methods also update AppState or DeviceInfo after
 * writing, and every write goes to the one device that BleManager reports as connected.
 */
package com.lorlania.inmolife.module_gosdevice.utils.bt

import ble.BleManager
import app.template.TemplateFactory
import logging.Logger2
import callback.BleWriteCallback
import com.caldano.inmogosdatamodule.bean.TranslateBean
import com.caldano.inmogosdatamodule.config.TranslateMode
import com.caldano.inmogosdatamodule.config.TranslateModeConfig
import com.blankj.utilcode.util.GsonUtils
import com.lorlania.inmoblemodule.data.BleDevice
import com.lorlania.inmoblemodule.exception.BleException
import com.lorlania.inmolife.module_gosdevice.fragments.translate.TranslateModes
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import device.bean.BindBean
import device.bean.BrightnessBean
import device.bean.CallBean
import device.bean.LanguageBean2
import device.bean.MessageBean2
import device.bean.PairBean
import device.bean.PhoneNotifyBean
import device.bean.PromptBean
import device.bean.TimeWeatherBean
import state.AppState

/**
 * Single shared sender built only through getInstance; it holds no fields of its own, so all calls
 * on the instance behave the same no matter which thread or screen makes them.
 */
class GlassesCommandSender private constructor() {

    /**
     * Write callback used for every packet: a failure is logged with the exception's code and
     * description, both read through safe calls so a null exception still logs; success and
     * per-packet progress are ignored.
     */
    class LoggingWriteCallback : BleWriteCallback(){
        override fun onWriteFailure(e: BleException?) {
            Logger2.error("ble写数据失败,errorCode：${e?.code},errorMsg: ${e?.description}")
        }

        override fun onWriteSuccess(current: Int, total: Int, data: ByteArray?) {
        }
    }

    companion object {
        @Volatile
        private var instance: GlassesCommandSender? = null
        fun getInstance() = instance ?: synchronized(this) {
            instance ?: GlassesCommandSender().also { instance = it }
        }
    }

    fun getGlassesStepCount2() {
        Logger2.info("[app发出指令]===>getGlassesStepCount")
        // The query state methods return a ByteArray that is sent as is, unlike the builder
        // methods further down, which need getAll() to get their bytes.
        val data = TemplateFactory.getInstance().getStepCountState()
        writeBytes(data)
    }

    fun getGlassesHeartResponse2(){
        Logger2.info("[app发出指令]===>getGlassesHeartResponse")
        val data = TemplateFactory.getInstance().getHeartState()
        writeBytes(data)
    }

    fun bindDevice(deviceBean: BindBean) {
        Logger2.info("[app发出指令]===>bindDevice:${GsonUtils.toJson(deviceBean)}")
        val data = TemplateFactory.getInstance().buildAiConfigAlt(deviceBean).getAll()
        writeBytes(data)
    }

    fun sendAiData2Go(aIbean: MessageBean2) {
        Logger2.info("[app发出指令]===>sendAiData2Go:${GsonUtils.toJson(aIbean)}")
        // The factory splits the message into a list of packets; each one is written with its own
        // writeBytes call in list order, without waiting for the previous packet's callback.
        TemplateFactory.getInstance().buildAiUpdates(aIbean).forEach {
            writeBytes(it.getAll())
        }
    }

    fun startChat() {
        Logger2.info("[app发出指令]===>startChat")
        val data = TemplateFactory.getInstance().aiStart().getAll()
        writeBytes(data)
    }

    fun endChat() {
        Logger2.info("[app发出指令]===>endChat")
        val data = TemplateFactory.getInstance().aiStop().getAll()
        writeBytes(data)
    }

    fun startPromptAutoPlay2() {
        Logger2.info("[app发出指令]===>startPromptAutoPlay")
        val data = TemplateFactory.getInstance().promptAutoplayStart().getAll()
        writeBytes(data)
    }

    fun stopPromptAutoPlay2() {
        Logger2.info("[app发出指令]===>stopPromptAutoPlay")
        val data = TemplateFactory.getInstance().promptAutoplayStop().getAll()
        writeBytes(data)
    }

    fun startChatRecord() {
        Logger2.info("[app发出指令]===>startChatRecord")
        val data = TemplateFactory.getInstance().aiStartRecording().getAll()
        writeBytes(data)
    }

    fun stopChatRecord() {
        Logger2.info("[app发出指令]===>stopChatRecord")
        val data = TemplateFactory.getInstance().aiStopRecording()
        writeBytes(data.getAll())
    }

    fun startTranslate() {
        Logger2.info("[app发出指令]===>startTranslate")
        val data = TemplateFactory.getInstance().translateStart().getAll()
        writeBytes(data)
        // The translating flag is set right after writeBytes returns, and writeBytes reports
        // nothing back, so the flag changes even when no device was connected or the write later
        // fails; stopTranslate clears it the same way.
        AppState.setTranslating(true)
    }

    fun stopTranslate() {
        Logger2.info("[app发出指令]===>stopTranslate")
        val data = TemplateFactory.getInstance().translateStop().getAll()
        writeBytes(data)
        AppState.setTranslating(false)
    }

    fun startTranslateRecord() {
        Logger2.info("[app发出指令]===>startTranslateRecord")
        val data = TemplateFactory.getInstance().translateStartRecord().getAll()
        writeBytes(data)
    }

    fun stopTranslateRecord() {
        Logger2.info("[app发出指令]===>stopTranslateRecord")
        val data = TemplateFactory.getInstance().translateStopRecord().getAll()
        writeBytes(data)
    }

    fun setGlassesLanguage(data: LanguageBean2) {
        Logger2.info("[app发出指令]===>setGlassesLanguage: ${GsonUtils.toJson(data)}")
        val data2 = TemplateFactory.getInstance().buildFeatureConfig(data).getAll()
        writeBytes(data2)
    }

    /**
     * Unlike most senders here this one and the next write no log line, so these commands leave no
     * trace in the log unless the write fails.
     */
    fun setOnlyDisplayOpponentLanguage2(isDisplay: Boolean){
        val data = TemplateFactory.getInstance().buildPowerConfig(isDisplay).getAll()
        writeBytes(data)
    }

    fun sendTranslateMessage2(bean: PairBean){
        val data = TemplateFactory.getInstance().buildTemplateConfig(bean).getAll()
        writeBytes(data)
    }

    /**
     * Only sends the query; whatever the glasses answer is not handled in this class.
     */
    fun getGlassesLanguage2() {
        Logger2.info("[app发出指令]===>getGlassesLanguage")
        val data = TemplateFactory.getInstance().getLanguageState()
        writeBytes(data)
    }

    //查询眼镜版本号
    fun getGlassesFirmwareVersion() {
        Logger2.info("[app发出指令]===>getGlassesFirmwareVersion")
        val data = TemplateFactory.getInstance().getVersionState()
        writeBytes(data)
    }

    fun getGlassesSelectTranslateStatus2() {
        Logger2.info("[app发出指令]===>glassesSelectTranslateStatus")
        val data = TemplateFactory.getInstance().getTranslateModeState()
        writeBytes(data)
    }

    fun setTranslateMode2(mode: TranslateMode) {
        Logger2.info("[app发出指令]===>setTranslateMode：${mode.name}")
        val data = TemplateFactory.getInstance().buildTranslateModeConfig(mode).getAll()
        writeBytes(data)
    }

    fun setTranslateTimeout2(isActive: Boolean){
        val data = TemplateFactory.getInstance().buildScreenConfig(isActive).getAll()
        writeBytes(data)
    }

    fun getGlassesBattery2() {
        writeBytes(TemplateFactory.getInstance().getBatteryState())
    }

    fun factoryReset() {
        Logger2.info("[app发出指令]===>factoryReset")
        val data = TemplateFactory.getInstance().notifyGlasssesReset().getAll()
        writeBytes(data)
    }

    fun getGlassesBrightness2() {
        Logger2.info("[app发出指令]===>getGlassesBrightness")
        val data = TemplateFactory.getInstance().getBrightnessState()
        writeBytes(data)
    }

    fun setGlassesBrightness(data: BrightnessBean) {
        Logger2.info("[app发出指令]===>setGlassesBrightness:${GsonUtils.toJson(data)}")
        val data2 = TemplateFactory.getInstance().buildInfoUpdate(data).getAll()
        writeBytes(data2)
        //记录设置的亮度
        DeviceInfo.setBrightness(data.brightness)
    }

    fun getAppNotifyStayTime(){
        Logger2.info("[app发出指令]===>getAppNotifyStayTime")
        val data = TemplateFactory.getInstance().getNotifyTimeState()
        writeBytes(data)
    }

    fun setAppNotifyStayTime(stayTime: Int){
        Logger2.info("[app发出指令]===>setAppNotifyStayTime:$stayTime")
        val data  = TemplateFactory.getInstance().buildSelectTemplate(stayTime).getAll()
        writeBytes(data)
    }

    fun getGlassesDetection() {
        Logger2.info("[app发出指令]===>getGlassesDetection")
        val data = TemplateFactory.getInstance().getWearDetectionState()
        writeBytes(data)
    }

    fun setGlassesDetection(isOpen: Boolean) {
        Logger2.info("[app发出指令]===>setGlassesDetection: $isOpen")
        val data = TemplateFactory.getInstance().buildSleepConfig(isOpen).getAll()
        writeBytes(data)
    }

    fun syncCallState(bean: CallBean) {
        Logger2.info("[app发出指令]===>syncCallState:${GsonUtils.toJson(bean)}")
        val data = TemplateFactory.getInstance().buildNaviUpdate(bean).getAll()
        writeBytes(data)
    }

    fun updatePhoneNotify(data: PhoneNotifyBean) {
        Logger2.info("[app发出指令]===>updatePhoneNotify:$data")
        val data2 = TemplateFactory.getInstance().buildNaviConfig(data).getAll()
        writeBytes(data2)
    }

    fun syncWeatherAndDate(data: TimeWeatherBean) {
        Logger2.info("[app发出指令]===>syncWeatherAndDate:${GsonUtils.toJson(data)}")
        val data2 = TemplateFactory.getInstance().buildSystemConfig(data).getAll()
        writeBytes(data2)
    }

    fun enableDoubleMic(){
        Logger2.info("[app发出指令]===>useDoubleMic")
        val data = TemplateFactory.getInstance().buildNetworkNotRoamingOn().getAll()
        writeBytes(data)
    }

    fun disableDoubleMic(){
        Logger2.info("[app发出指令]===>disabledDoubleMic")
        val data = TemplateFactory.getInstance().buildNetworkNotRoamingOff().getAll()
        writeBytes(data)
    }

    fun startNavigation(naviType: Int){
        Logger2.info("[app发出指令]===>startNavigation:$naviType")
        // Only naviType 2 picks naviStartBaidu; every other value, including 0 or negative
        // numbers, falls to naviStartMapbox. For example, 1 sends the naviStartMapbox command.
        val data = if (naviType == 2){
            TemplateFactory.getInstance().naviStartBaidu().getAll()
        }else{
            TemplateFactory.getInstance().naviStartMapbox().getAll()
        }

        writeBytes(data)
    }

    fun endNavigation() {
        Logger2.info("[app发出指令]===>endNavigation")
        val data = TemplateFactory.getInstance().naviStop().getAll()
        writeBytes(data)
    }

    /**
     * A null PromptBean is accepted and passed unchanged to both the JSON log and
     * buildPromptUpdates, and each packet built from it is written in order.
     */
    fun updatePromptContent2(data: PromptBean?){
        Logger2.info("[app发出指令]===>updatePromptContent:${GsonUtils.toJson(data)}")
        TemplateFactory.getInstance().buildPromptUpdates(data).forEach {
            writeBytes(it.getAll())
        }
    }

    fun startPrompt2() {
        Logger2.info("[app发出指令]===>startTemp")
        val data = TemplateFactory.getInstance().promptStart().getAll()
        writeBytes(data)
    }

    fun endPrompt() {
        Logger2.info("[app发出指令]===>endTemp")
        val data = TemplateFactory.getInstance().promptStop().getAll()
        writeBytes(data)
    }

    /**
     * Same flow as sendTranslateData below; the two differ only in the factory builder used
     * (buildTranslateUpdates here, buildTranslateDialogueUpdates there), while both log under the
     * same tag.
     */
    fun sendTranslateDataList(translateData: TranslateBean){
        Logger2.info("[app发出指令]===>sendTranslateData2Go:${GsonUtils.toJson(translateData)}")
        TemplateFactory.getInstance().buildTranslateUpdates(translateData).forEach {
            writeBytes(it.getAll())
        }
    }

    fun sendTranslateData(translateData: TranslateBean){
        Logger2.info("[app发出指令]===>sendTranslateData2Go:${GsonUtils.toJson(translateData)}")
        TemplateFactory.getInstance().buildTranslateDialogueUpdates(translateData).forEach {
            writeBytes(it.getAll())
        }
    }

    //刷新翻译是否有使用限制
    fun setTranslateEnabled2(translateMode: Int, hasLimits: Boolean){
        Logger2.info("[app发出指令]===>translateLimitsChanged,mode: $translateMode, isHasLimits: $hasLimits")
        // Maps the mode number to a config value: modeOne gives TRANSLATE_COMMUNICATION, while
        // defaultMode and any unmatched number give TRANSLATE_PRO. For example, a value that
        // matches neither constant still sends TRANSLATE_PRO together with hasLimits.
        val translateModeEnum = when(translateMode){
            TranslateModes.ModeConstants.defaultMode -> {
                TranslateModeConfig.TRANSLATE_PRO
            }

            TranslateModes.ModeConstants.modeOne -> {
                TranslateModeConfig.TRANSLATE_COMMUNICATION
            }

            else -> {
                TranslateModeConfig.TRANSLATE_PRO
            }
        }
        val data = TemplateFactory.getInstance().buildTranslateModeUpdate(translateModeEnum, hasLimits).getAll()
        writeBytes(data)
    }

    /**
     * Central write path for every command. It looks up the connected device on each call rather
     * than caching it. With no device it logs and returns without throwing, so callers never learn
     * that the bytes were dropped.
     */
    fun writeBytes(data: ByteArray) {
        val bleDevice: BleDevice? = BleManager.getInstance().getConnectedDevice()
        if (bleDevice == null) {
            Logger2.error("当前无正在连接的设备")
            return
        }
        // A fresh callback per write keeps each packet's failure logged separately; the callback
        // holds no state, so sharing one would behave the same.
        val writeCallback = LoggingWriteCallback()
        // Every command goes to the same pair of fixed UUID strings, so changing either one
        // redirects all traffic from this class.
        BleManager.getInstance().write(
            bleDevice,
            "0000fff0-0000-1000-8000-00805f9b34fb",
            "0000fff2-0000-1000-8000-00805f9b34fb",
            data,
            writeCallback
        )
    }
}
