/*
 * Connects the glasses protocol layer to the rest of the app. A lazily created singleton owns one
 * GlassesEventListener, and registerCallback turns template debugging off and installs that
 * listener on TemplateFactory, so it has to run before any glasses reports can reach the app. Each
 * listener override calls the base implementation first and then logs the report. Many overrides
 * also either post an EventBus event under a string key ("key_ai_info", "translateAsrState",
 * "glassesControlPrometer" and others) or store the value through DeviceInfo or MMKVUtils.
 * Subscribers tell the states under one key apart by the posted value, not by the key.
 */
package com.lorlania.inmolife.module_gosdevice.utils.bt

import app.protocol.CommandDispatcher
import app.template.TemplateFactory
import logging.Logger2
import com.caldano.inmogosdatamodule.config.TranslateMode
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import device.bean.BindBean
import device.bean.PhoneBookBean
import device.bean.SilenceModeBean2
import device.bean.SoundState
import device.bean.SpecialBrightnessBean2
import eventbus.EventBus

class BtGlassesManager private constructor(){
    /**
     * Created once per manager, and the manager is a singleton, so every registerCallback call
     * installs this same listener instance.
     */
    private val callback: CommandDispatcher.Listener = GlassesEventListener()

    companion object {
        // @Volatile makes the assignment visible to other threads. The second null check inside
        // synchronized stops two threads that both saw null from building two managers.
        @Volatile
        private var instance: BtGlassesManager? = null
        fun getInstance(): BtGlassesManager {
            return instance?:synchronized(this){
                instance?:BtGlassesManager().also { instance = it }
            }
        }
    }

    fun registerCallback() {
        // Debugging is switched off on every registration, before the listener is installed.
        TemplateFactory.setDebugEnabled(false)
        TemplateFactory.getInstance().setHandlerListener(callback)
    }







    //---------------------------------------------接口监听区域


    class GlassesEventListener: CommandDispatcher.Listener(){
        override fun onBrightness(type: Int) {
            super.onBrightness(type)
            Logger2.log("onAIStart："+type)
            // A type of 1 posts AI_STATE_START_TYPE_1, and any other value, such as 0, 2 or a
            // negative number, posts AI_STATE_START_OTHER under the same "key_ai_info" key.
            if (type == 1){
                EventBus.getInstance().post("key_ai_info",EventBus.AI_STATE_START_TYPE_1)
            }else{
                EventBus.getInstance().post("key_ai_info",EventBus.AI_STATE_START_OTHER)
            }
        }

        override fun onOpen() {
            super.onOpen()
            Logger2.log("onAIStartRecord")
            EventBus.getInstance().post("key_ai_info",EventBus.AI_STATE_START_RECORD)
        }

        override fun onClose() {
            super.onClose()
            Logger2.log("onAIStopRecord")
            EventBus.getInstance().post("key_ai_info",EventBus.AI_STATE_STOP_RECORD)
        }

        override fun onWake() {
            super.onWake()
            Logger2.log("onAIInterrupt")
            EventBus.getInstance().post("key_ai_info",EventBus.AI_STATE_INTERRUPT)
        }

        /**
         * Defers only to the base class; nothing in the app's state changes here.
         */
        override fun onDeviceInfo(soundState: SoundState) {
            super.onDeviceInfo(soundState)
        }

        override fun onList(phoneBookBeanList: MutableList<PhoneBookBean>) {
            super.onList(phoneBookBeanList)
            Logger2.log("收到眼镜端上报的联系人信息:$phoneBookBeanList")
        }

        override fun onResult(specialBrightness: SpecialBrightnessBean2?) {
            super.onResult(specialBrightness)
        }

        override fun onModeLeft() {
            super.onModeLeft()
            Logger2.log("眼镜端控制翻译开始录音")
            EventBus.getInstance().post("translateAsrState",EventBus.TRANSLATE_ASR_RECORD_START)
        }

        override fun onModeRight() {
            super.onModeRight()
            Logger2.log("眼镜端控制翻译结束录音")
            EventBus.getInstance().post("translateAsrState",EventBus.TRANSLATE_ASR_RECORD_STOP)
        }

        /**
         * The reported value is only logged; unlike onSignal, it is not stored in DeviceInfo.
         */
        override fun onProgress(brightness: Int) {
            super.onProgress(brightness)
            Logger2.log("收到眼镜端上报定时亮度值："+brightness)
        }

        override fun onSubtitle(silenceMode: SilenceModeBean2?) {
            super.onSubtitle(silenceMode)
        }

        override fun onColor(version: Int) {
            super.onColor(version)
            Logger2.log("收到眼镜端上报的版本信息:$version")
        }

        override fun onAlpha(duration: Int) {
            super.onAlpha(duration)
            Logger2.log("收到眼镜端上报通知显示时长："+duration)
            // The reported duration is stored as received, with no range check.
            DeviceInfo.setGlassesNotifyStayTime(duration)
        }

        override fun onModeDefault() {
            super.onModeDefault()
            Logger2.log("眼镜端控制打断手机对话翻译")
            EventBus.getInstance().post("translateAsrState",EventBus.TRANSLATE_ASR_DIALOGUE)
        }

        override fun onLock(enabled: Boolean) {
            super.onLock(enabled)
            Logger2.log("收到眼镜端上报的 [翻译选择页开关状态]:"+ enabled)
            // The reported switch state is kept under "key_function_select", replacing any earlier
            // value.
            MMKVUtils.putBoolean("key_function_select",enabled)
        }

        override fun onText(steps: String?) {
            super.onText(steps)
            Logger2.log("收到眼镜端上报的步数信息:$steps")
            // If steps is null, the !! throws NullPointerException after the log line and before
            // anything is stored.
            DeviceInfo.setGlassesStepCount(steps!!)
        }

        override fun onVolume(battery: Int) {
            super.onVolume(battery)
            Logger2.log("收到眼镜端上报的电量信息："+battery)
            DeviceInfo.setGlassesBatteryValue(battery)
        }

        override fun onEnable(worn: Boolean) {
            super.onEnable(worn)
            Logger2.log("收到眼镜端上报佩戴检测状态："+worn)
            DeviceInfo.setGlassesWearDetection(worn)
        }

        override fun onSignal(brightness: Int) {
            super.onSignal(brightness)
            Logger2.log("收到眼镜端上报的亮度信息:$brightness")
            DeviceInfo.setGlassesBrightnessValue(brightness)
        }

        override fun onIndex(heartbeat: Int) {
            super.onIndex(heartbeat)
            Logger2.log("收到眼镜端上报的心跳应答:$heartbeat")
        }

        override fun onTextSize(language: Int) {
            super.onTextSize(language)
            Logger2.log("收到眼镜端上报的语言信息:$language")
            DeviceInfo.setGlassesLanguageValue(language)
        }

        override fun onTitle(ver: String) {
            super.onTitle(ver)
            Logger2.log("收到眼镜端上报的版本号信息:$ver")
            // The version string is stored first, and the same string is then handed to the
            // activation check and to the upload.
            DeviceInfo.setFirmwareVersion(ver)
            DeviceInfo.activateDeviceIfNeeded(ver)
            DeviceInfo.uploadDeviceVersion2(ver)
        }

        override fun onNavigateForward() {
            super.onNavigateForward()
            Logger2.log("眼镜端控制提词向前翻页")
            EventBus.getInstance().post("glassesControlPrometer","glassesControlPrometerNextPage")
        }

        override fun onNavigateBack() {
            super.onNavigateBack()
            Logger2.log("眼镜端控制提词向后翻页")
            EventBus.getInstance().post("glassesControlPrometer","glassesControlPrometerPrePage")
        }

        override fun onTranslateMode(mode: TranslateMode?) {
            super.onTranslateMode(mode)
            // A null mode returns before anything is logged or stored, so "go_translate_type"
            // keeps its previous value and no event is posted.
            if (mode == null) return
            Logger2.log("收到眼镜端上报翻译模式："+mode.ordinal)
            // TranslateMode's order (voice, conversation, speech-to-text) matches the mode ids 0, 1, 2
            // that go_translate_type holds.
            MMKVUtils.putInt("go_translate_type",mode.ordinal)
            // The mode is written to storage before this event is posted.
            EventBus.getInstance().post("translateAsrState",EventBus.TRANSLATE_ASR_MODE)
        }

        override fun onFileInfo(glasses: BindBean) {
            super.onFileInfo(glasses)
            Logger2.log("收到眼镜端上报的设备绑定信息,mac:${glasses.mac},sn:${glasses.sn}")
            // The mac and sn arrive together and are stored in one call. The following event
            // always carries true.
            DeviceInfo.setDeviceSn(glasses.mac, glasses.sn)
            EventBus.getInstance().post("translateLimitChanged",true)
        }

        override fun onReset() {
            super.onReset()
            Logger2.log("眼镜端按功能键“返回上一级”")
            EventBus.getInstance().post("back",true)
            // Besides posting "back", this also ends the prompt through the GlassesCommandSender
            // singleton.
            GlassesCommandSender.getInstance().endPrompt()
        }
        override fun onFinish() {
            super.onFinish()
            Logger2.log("收到眼镜端上报的重置翻译暂停计时器")
            // The payload is always true, so subscribers react to the event itself rather than its
            // value.
            EventBus.getInstance().post("key_translate_timeout",true)
        }

        override fun onClear() {
            super.onClear()
            Logger2.log("眼镜端主动发起重置")
        }

        override fun onUnknownCommand(src: String) {
            super.onUnknownCommand(src)
            // Only the raw source string is logged; no event is posted and nothing is stored.
            Logger2.log("协议层返回onError:$src")
        }

    }
}
