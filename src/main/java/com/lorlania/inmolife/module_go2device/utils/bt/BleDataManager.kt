/*
 * Turns app-side requests for the glasses into protocol frames and writes them over BLE through
 * one shared instance. Each send method logs its request, encodes it with Go2Protocol and passes
 * the bytes to writeData. writeData drops the frame when no device is connected, queues it by
 * priority while the link state is not 3, and otherwise writes it to characteristic ffe8 of
 * service fff3 through sendRawCommand. Overridden base hooks request an MTU, enable notifications
 * after a short delay, and, in sendCommand, start authentication and flush the priority-0 frames
 * from the queue they are given. File-stream bytes go to a separate characteristic, ffea.
 */
package com.lorlania.inmolife.module_go2device.utils.bt

import android.bluetooth.BluetoothGatt
import ble.BleManager
import callback.BleWriteCallback
import logging.Logger2
import com.caldano.inmogo2protocolmodule.Go2Protocol
import com.caldano.inmogo2protocolmodule.auth.AuthBean
import com.caldano.inmogo2protocolmodule.bean.glas.CleanCacheMessage
import com.caldano.inmogo2protocolmodule.bean.glas.GlasSystemLangMessage
import com.caldano.inmogo2protocolmodule.bean.glas.NetMessage
import com.caldano.inmogo2protocolmodule.bean.glas.NetRemoveConfigMessage
import com.caldano.inmogo2protocolmodule.bean.glas.NetScanMessage
import com.caldano.inmogo2protocolmodule.bean.glas.ReqGlasInfoMessage
import com.caldano.inmogo2protocolmodule.bean.glas.ResetMessage
import com.caldano.inmogo2protocolmodule.bean.glas.SetBrightnessMessage
import com.caldano.inmogo2protocolmodule.bean.glas.SetVolumeMessage
import com.caldano.inmogo2protocolmodule.bean.glas.TimeZoneMessage
import com.caldano.inmogo2protocolmodule.bean.glas.UpdateGlassOsMessage
import com.caldano.inmogo2protocolmodule.bean.glas.UploadGlasLogMessage
import com.caldano.inmogo2protocolmodule.bean.glas.prompt.PromptSetLineBean
import com.caldano.inmogo2protocolmodule.bean.glas.prompt.PromptSetSpeedBean
import com.caldano.inmogo2protocolmodule.bean.glas.prompt.PromptSyncConfigBean
import com.caldano.inmogo2protocolmodule.bean.glas.prompt.PromptSyncFileCancelBean
import com.caldano.inmogo2protocolmodule.bean.glas.prompt.PromptSyncFileReq
import com.caldano.inmogo2protocolmodule.bean.glas.prompt.PromptTurnPageModeBean
import com.caldano.inmogo2protocolmodule.bean.glas.ring.ConnectRingBean
import com.caldano.inmogo2protocolmodule.bean.glas.ring.DisconnectRingBean
import com.caldano.inmogo2protocolmodule.bean.glas.ring.RemoveRingBean
import com.caldano.inmogo2protocolmodule.bean.glas.spk.ConnectSpeakerBean
import com.caldano.inmogo2protocolmodule.bean.glas.spk.DisConnectSpeakerBean
import com.caldano.inmogo2protocolmodule.bean.glas.spk.FindSpeakerBean
import com.caldano.inmogo2protocolmodule.bean.glas.spk.RemoveSpeakerBean
import com.caldano.inmogo2protocolmodule.bean.glas.translate.CustomTranslateBean
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransDisplayModeListReqBean
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransDisplayModeSetBean
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransEnableWFBean
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransOfflineLangListReqBean
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransSetFontBean
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransSetLangBean
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransSetSoundSourceSeparationBean
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransSetStateBean
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransStateReqBean
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransSyncConfigBean
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.lorlania.inmoblemodule.exception.BleException
import com.lorlania.inmolife.module_base.utils.coroutine.CoroutineUtils
import util.HexUtils
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesAuthenticationHelper
import kotlinx.coroutines.delay
import java.util.concurrent.PriorityBlockingQueue

/**
 * Each overridden base hook (writeData, applyMtu, sendCommand, subscribeFeatureValue) calls super
 * first, so the base class's step runs before the glasses-specific one.
 */
class BleDataManager private constructor() : BaseBleDataManager() {

    companion object {

        @Volatile
        private var sInstance: BleDataManager? = null

        /**
         * Double-checked locking: the first read skips the lock once the instance exists, and the
         * second read inside synchronized stops two threads that both saw null from each building
         * an instance.
         */
        fun getInstance(): BleDataManager {
            return sInstance ?: run {
                synchronized(this) {
                    sInstance ?: BleDataManager().also { sInstance = it }
                }
            }
        }

        val instance: BleDataManager
            @JvmName("instance") get() = getInstance()
    }

    /**
     * 发送请求同步的文件
     * 发送命令
     * app->mcu
     */
    fun sendPromptSyncFile(promptSyncFileReq: PromptSyncFileReq) {
        // As in the other send methods, the request is turned into JSON only for the log; the
        // bytes actually written come from Go2Protocol's encoding on the next line.
        Logger2.info("[app发出指令]===>promptSyncFileReq:${GsonUtils.toJson(promptSyncFileReq)}")
        val sendMessage = Go2Protocol.get().getProtocolData(promptSyncFileReq)
        // 发送消息
        writeData(byteArray = sendMessage)
    }

    /**
     * 删除当前已连接的蓝牙耳机
     * 发送命令
     * app->mcu
     */
    fun sendRemoveSpeaker(removeSpeakerBean: RemoveSpeakerBean) {
        Logger2.info("[app发出指令]===>removeSpeaker:${GsonUtils.toJson(removeSpeakerBean)}")
        val sendMessage = Go2Protocol.get().getProtocolData(removeSpeakerBean)
        // 发送消息
        writeData(byteArray = sendMessage)
    }

    /**
     * 删除当前已连接的智能戒指
     * 发送命令
     * app->mcu
     */
    fun sendRemoveRing(removeRingBean: RemoveRingBean) {
        // The request bean comes from the caller; nothing is validated here before encoding.
        Logger2.info("[app发出指令]===>removingRing:${GsonUtils.toJson(removeRingBean)}")
        val sendMessage = Go2Protocol.get().getProtocolData(removeRingBean)
        // 发送消息
        writeData(byteArray = sendMessage)
    }

    /**
     * 将眼镜端已配对的蓝牙耳机 置于寻找模式
     * 发送命令
     * app->mcu
     */
    fun sendFindSpeaker(findSpeakerBean: FindSpeakerBean) {
        Logger2.info("[app发出指令]===>searchSpeakers:${GsonUtils.toJson(findSpeakerBean)}")
        val sendMessage = Go2Protocol.get().getProtocolData(findSpeakerBean)
        // 发送消息
        writeData(byteArray = sendMessage)
    }

    /**
     * Writes the bytes unframed, without Go2Protocol encoding, to characteristic ffea of service
     * fff3, skipping writeData's ready-state check; only the presence of a connected device is
     * checked.
     */
    fun sendFileStream(byteArray: ByteArray, callback: ((Boolean) -> Unit)? = null) {
        // The whole payload is hex-encoded into the log on every call, so the log line grows with
        // the chunk size.
        Logger2.info("发送文件流 ${HexUtils.toHexString(byteArray)}")
        val device = BleManager.getInstance().connectedDevice
        // With no connected device the method returns without invoking callback, so a caller
        // waiting on it gets no answer.
        if (device == null) {
            Logger2.error("当前无正在连接的设备")
            return
        }
        BleManager.getInstance().write(
            device,
            "0000fff3-0000-1000-8000-00805f9b34fb",
            "0000ffea-0000-1000-8000-00805f9b34fb",
            byteArray,
            object : BleWriteCallback() {
                override fun onWriteFailure(exception: com.lorlania.inmoblemodule.exception.BleException?) {
                    Logger2.error("ble写数据失败,errorCode：${exception?.code},errorMsg: ${exception?.description}")
                    callback?.invoke(false)
                }

                // callback receives true on every onWriteSuccess call; current, total and
                // justWrite are not used.
                override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {
                    callback?.invoke(true)
                }
            }
        )
    }

    /**
     * Final write step for framed commands: it targets characteristic ffe8 on the same fff3
     * service and does no state check itself, so writeData and sendCommand decide whether a frame
     * goes out now. As in sendFileStream, no device means no callback.
     */
    fun sendRawCommand(byteArray: ByteArray?, callback: ((Boolean) -> Unit)? = null) {
        val device = BleManager.getInstance().connectedDevice
        if (device == null) {
            Logger2.error("当前无正在连接的设备")
            return
        }
        BleManager.getInstance().write(
            device,
            "0000fff3-0000-1000-8000-00805f9b34fb",
            "0000ffe8-0000-1000-8000-00805f9b34fb",
            byteArray,
            object : BleWriteCallback() {
                override fun onWriteFailure(exception: BleException?) {
                    Logger2.error("ble写数据失败,errorCode：${exception?.code},errorMsg: ${exception?.description}")
                    callback?.invoke(false)
                }

                override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {
                    callback?.invoke(true)
                }
            }
        )
    }

    /**
     * 发送认证包
     */
    fun sendAuth() {
        // The auth bean carries DeviceUtils' unique device ID and is built twice, once for the log
        // and once for encoding.
        Logger2.info("[app发出指令]===>setAuth:${AuthBean(DeviceUtils.getUniqueDeviceId())}")
        val sendMessage = Go2Protocol.get().getProtocolData(AuthBean(DeviceUtils.getUniqueDeviceId()))
        // 发送消息
        writeData(priority = 0, byteArray = sendMessage)
    }

    /**
     * 发送自定义翻译设置
     */
    fun sendCustomTranslate(customTranslateBean: CustomTranslateBean) {
        Logger2.info("[app发出指令]===>setCustomTranslate:${GsonUtils.toJson(customTranslateBean)}")
        val sendMessage = Go2Protocol.get().getProtocolData(customTranslateBean)
        // 发送消息
        writeData(byteArray = sendMessage)
    }

    /**
     * 发送连接WiFi命令
     * app->mcu
     */
    fun sendGlassesNetwork(netMessage: NetMessage, callback: ((Boolean) -> Unit)?) {
        // The frame is sent through writeData like the other commands, and callback reports
        // whether the link was ready so the frame went out at once.
        Logger2.info("[app发出指令]===>setGlassesNetwork:${GsonUtils.toJson(netMessage)}")
        val sendMessage = Go2Protocol.get().getProtocolData(netMessage)
        // Sampled before writeData, using the same two checks writeData makes: true means the
        // frame went straight to sendRawCommand, and false means it was queued or, with no device,
        // dropped. It never reflects the result of the BLE write.
        val ready = isConnected() && getState() == 3
        // 发送消息
        writeData(byteArray = sendMessage)
        // Invoked synchronously on the caller's thread, right after writeData returns.
        callback?.invoke(ready)
    }

    /**
     * Unlike sendGlassesNetwork, this takes no callback, so the caller can't tell whether the
     * frame was sent or queued.
     */
    fun sendGlassesNetworkRemoveConfig(netRemoveConfigMessage: NetRemoveConfigMessage) {
        Logger2.info("[app发出指令]===>setGlassesNetworkRemoveConfig:${GsonUtils.toJson(netRemoveConfigMessage)}")
        val sendMessage = Go2Protocol.get().getProtocolData(netRemoveConfigMessage)
        // 发送消息
        writeData(byteArray = sendMessage)
    }

    /**
     * 设置眼镜系统语言
     * app->mcu
     */
    fun sendSystemLanguage(systemLangMessage: GlasSystemLangMessage) {
        Logger2.info("[app发出指令]===>setGlassesSystemLanguage:${GsonUtils.toJson(systemLangMessage)}")
        val sendMessage = Go2Protocol.get().getProtocolData(systemLangMessage)
        // 发送消息
        writeData(byteArray = sendMessage)
    }

    /**
     * 设置眼镜时区
     * app->mcu
     */
    fun sendTimeZone(timeZoneMessage: TimeZoneMessage) {
        Logger2.info("[app发出指令]===>setGlassesGlassesTimeZone:${GsonUtils.toJson(timeZoneMessage)}")
        val sendMessage = Go2Protocol.get().getProtocolData(timeZoneMessage)
        // 发送消息
        writeData(byteArray = sendMessage)
    }

    /**
     * 设置翻译的显示模式
     * app->mcu
     */
    fun sendTranslationDisplayMode(type: Int, mode: Int) {
        Logger2.info("[app发出指令]===>setGlassesTranslationDisplayMode:${type} ${mode}")
        // type and mode are put into the bean unchanged; no range check is made here.
        val transDisplayModeSetBean = TransDisplayModeSetBean(type, mode)
        val sendMessage = Go2Protocol.get().getProtocolData(transDisplayModeSetBean)
        writeData(byteArray = sendMessage)
    }

    /**
     * 设置翻译的字体大小
     * app->mcu
     */
    fun sendTranslationFontSize(transSetFontBean: TransSetFontBean) {
        Logger2.info("[app发出指令]===>setGlassesTranslationFontSize:${GsonUtils.toJson(transSetFontBean)}")
        val sendMessage = Go2Protocol.get().getProtocolData(transSetFontBean)
        // 发送消息
        writeData(byteArray = sendMessage)
    }

    /**
     * 设置翻译语言
     * app->mcu
     */
    fun sendTranslationLanguage(transSetLangBean: TransSetLangBean) {
        Logger2.info("[app发出指令]===>setGlassesTranslationLanguage:${GsonUtils.toJson(transSetLangBean)}")
        val sendMessage = Go2Protocol.get().getProtocolData(transSetLangBean)
        // 发送消息
        writeData(byteArray = sendMessage)
    }

    /**
     * 设置翻译启动状态
     * app->mcu
     */
    fun sendTranslationState(transSetStateBean: TransSetStateBean) = sendTranslationStatus(transSetStateBean)

    /**
     * sendTranslationState and this method both delegate here, so all three names send the same
     * TransSetStateBean frame.
     */
    fun sendTranslationSetState(transSetStateBean: TransSetStateBean) = sendTranslationStatus(transSetStateBean)

    fun sendTranslationStatus(transSetStateBean: TransSetStateBean) {
        Logger2.info("[app发出指令]===>setGlassesTranslationStatus:${GsonUtils.toJson(transSetStateBean)}")
        val sendMessage = Go2Protocol.get().getProtocolData(transSetStateBean)
        // 发送消息
        writeData(byteArray = sendMessage)
    }

    /**
     * 设置脏词屏蔽
     * app->mcu
     */
    fun sendSwearWordBlocking(transEnableWFBean: TransEnableWFBean) {
        Logger2.info("[app发出指令]===>setGlassesTranslationSwearWordBlocking:${GsonUtils.toJson(transEnableWFBean)}")
        val sendMessage = Go2Protocol.get().getProtocolData(transEnableWFBean)
        // 发送消息
        writeData(byteArray = sendMessage)
    }

    /**
     * 同步翻译相关配置信息（字号、屏蔽脏词等）
     * app->mcu
     */
    fun sendTranslationSyncConfig(transSyncConfigBean: TransSyncConfigBean) {
        // The bean bundles several translation settings in one frame; its contents are logged as
        // JSON before encoding.
        Logger2.info("[app发出指令]===>setGlassesTranslationSyncConfigInfo:${GsonUtils.toJson(transSyncConfigBean)}")
        val sendMessage = Go2Protocol.get().getProtocolData(transSyncConfigBean)
        // 发送消息
        writeData(byteArray = sendMessage)
    }

    /**
     * 设置眼镜端稿词一次显示行数
     * app->mcu
     */
    fun sendPromptSetLine(promptSetLineBean: PromptSetLineBean) {
        Logger2.info("[app发出指令]===>setPromptSetLine:${GsonUtils.toJson(promptSetLineBean)}")
        val sendMessage = Go2Protocol.get().getProtocolData(promptSetLineBean)
        // 发送消息
        writeData(byteArray = sendMessage)
    }

    /**
     * 设置眼镜端稿词滚动一次速度
     * app->mcu
     */
    fun sendPromptSetSpeed(promptSetSpeedBean: PromptSetSpeedBean) {
        Logger2.info("[app发出指令]===>setPromptSetSpeed:${GsonUtils.toJson(promptSetSpeedBean)}")
        val sendMessage = Go2Protocol.get().getProtocolData(promptSetSpeedBean)
        // 发送消息
        writeData(byteArray = sendMessage)
    }

    /**
     * 同步稿词相关配置信息
     * app->mcu
     */
    fun sendPromptSyncConfig(promptSyncConfigBean: PromptSyncConfigBean) {
        Logger2.info("[app发出指令]===>setPromptSyncConfig:${GsonUtils.toJson(promptSyncConfigBean)}")
        val sendMessage = Go2Protocol.get().getProtocolData(promptSyncConfigBean)
        // 发送消息
        writeData(byteArray = sendMessage)
    }

    /**
     * 设置稿词模式
     * app->mcu
     */
    fun sendPromptTurnPageMode(promptTurnPageModeBean: PromptTurnPageModeBean) {
        Logger2.info("[app发出指令]===>setPromptTurnPageMode:${GsonUtils.toJson(promptTurnPageModeBean)}")
        val sendMessage = Go2Protocol.get().getProtocolData(promptTurnPageModeBean)
        // 发送消息
        writeData(byteArray = sendMessage)
    }

    /**
     * app->mcu
     * 设置声音分离
     */
    fun sendSoundSourceSeparation(enabled: Boolean) {
        Logger2.info("[app发出指令]===>setSoundSourceSeparation:${enabled}")
        // The Boolean is wrapped in its bean here rather than by the caller.
        val sendMessage = Go2Protocol.get().getProtocolData(TransSetSoundSourceSeparationBean(enabled))
        // 发送消息
        writeData(byteArray = sendMessage)
    }

    /**
     * 开启或关闭WiFi扫描
     * 发送消息
     * app -> mcu
     */
    fun sendScanWifi(enabled: Boolean) {
        Logger2.info("[app发出指令]===>startScanWifi:${enabled}")
        // Both true and false produce a NetScanMessage frame; only the flag inside differs.
        val sendMessage = Go2Protocol.get().getProtocolData(NetScanMessage(enabled))
        // 发送消息
        writeData(byteArray = sendMessage)
    }

    /**
     * 发起连接指环
     */
    fun sendConnectRing() {
        Logger2.info("[app发出指令]===>startSearchAndConnectRing:${GsonUtils.toJson(ConnectRingBean())}")
        // ConnectRingBean takes no arguments and is built twice, once for the log and once for
        // encoding.
        val sendMessage = Go2Protocol.get().getProtocolData(ConnectRingBean())
        // 发送消息
        writeData(byteArray = sendMessage)
    }

    /**
     * 通知眼镜更新
     */
    fun sendUpdateGlassOs() {
        Logger2.info("[app发出指令]===>updateGlassOsMessage")
        // The message has no fields, so the log line carries only the command name.
        val sendMessage = Go2Protocol.get().getProtocolData(UpdateGlassOsMessage())
        // 发送消息
        writeData(byteArray = sendMessage)
    }

    fun sendUploadGlasLog() {
        Logger2.info("[app发出指令]===>uploadGlasLog")
        val sendMessage = Go2Protocol.get().getProtocolData(UploadGlasLogMessage())
        // 发送消息
        writeData(byteArray = sendMessage)
    }

    /**
     * super.writeData runs on every call, even when the frame is then dropped or queued below.
     */
    override fun writeData(priority: Int, byteArray: ByteArray) {
        super.writeData(priority, byteArray)
        // With no connected device the frame is logged and discarded, not queued, so commands
        // issued while disconnected never reach the glasses.
        if (!isConnected()) {
            Logger2.error("当前无正在连接的设备")
            return
        }
        // 状态 3 表示连接已就绪
        if (getState() != 3) {
            // 连接未就绪，将指令暂存到队列
            Logger2.info("需要加入 ready 队列")
            // The frame waits in the base class's queue through enqueueCommand, with its priority
            // kept.
            enqueueCommand(priority, byteArray)
        } else {
            // No callback is passed, so a failed write here is only logged by sendRawCommand.
            sendRawCommand(byteArray)
        }
    }

    override fun applyMtu(gatt: BluetoothGatt) {
        super.applyMtu(gatt)
        // requestMtu only starts the exchange; the MTU actually used is the one reported back to
        // the gatt callback and can be smaller than 512.
        gatt.requestMtu(512)
    }

    override fun sendCommand(queue: PriorityBlockingQueue<Command>) {
        super.sendCommand(queue)
        // Registered synchronously, before the coroutine below is launched, so it is in place
        // before authentication starts.
        GlassesMessageManager.getInstance().registerCallback()
        CoroutineUtils.runUi {
            // Called ahead of the drain loop, so authentication starts before any queued frame is
            // written.
            GlassesAuthenticationHelper.getInstance().startAuthentication()
            // poll removes every entry until the queue is empty, but only entries with priority 0
            // reach sendRawCommand; the rest are not written here.
            while (!queue.isEmpty()) {
                val command = queue.poll()
                // Example: the queue holds an auth frame at priority 0 and another frame at
                // priority 1. Both are polled, only the auth frame is written, and the queue ends
                // empty.
                if (command.priority == 0) {
                    Logger2.info("发送优先级为 ${command.priority} 的命令")
                    sendRawCommand(command.byteArray)
                }
            }
        }
    }

    override fun subscribeFeatureValue() {
        super.subscribeFeatureValue()
        CoroutineUtils.runUi {
            // The 100 ms delay suspends the UI coroutine without blocking it. The connected device
            // is read only after the delay, so a disconnect during the wait takes the error
            // branch.
            delay(100)
            val device = BleManager.getInstance().connectedDevice
            if (device == null) {
                Logger2.error("触发器，订阅特征值 异常")
                return@runUi
            }
            Logger2.info("开始注册数据通知")
            // Notifications are enabled through Go2BleManager, using the device read after the
            // delay.
            Go2BleManager.getInstance().enableNotify(device)
        }
    }

    /**
     * 调整眼镜亮度
     * 发送命令
     * app->mcu
     */
    fun sendBrightness(setBrightnessMessage: SetBrightnessMessage) {
        Logger2.info("[app发出指令]===>adjustBrightnessGlasses:${GsonUtils.toJson(setBrightnessMessage)}")
        // The brightness value travels inside the caller's bean; nothing here clamps it.
        val sendMessage = Go2Protocol.get().getProtocolData(setBrightnessMessage)
        // 发送消息
        writeData(byteArray = sendMessage)
    }

    /**
     * 调整眼镜音量
     * 发送命令
     * app->mcu
     */
    fun sendVolume(setVolumeMessage: SetVolumeMessage) {
        Logger2.info("[app发出指令]===>adjustVolumeGlasses:${GsonUtils.toJson(setVolumeMessage)}")
        // As with brightness, the volume value is encoded exactly as the caller set it.
        val sendMessage = Go2Protocol.get().getProtocolData(setVolumeMessage)
        // 发送消息
        writeData(byteArray = sendMessage)
    }

    /**
     * 清理眼镜缓存
     * 发送命令
     * app->mcu
     */
    fun sendCleanCache(cleanCacheMessage: CleanCacheMessage) {
        Logger2.info("[app发出指令]===>cleanGlassesCache:${GsonUtils.toJson(cleanCacheMessage)}")
        // If the link isn't at state 3 yet, the cache-clean frame waits in the queue like any
        // other command.
        val sendMessage = Go2Protocol.get().getProtocolData(cleanCacheMessage)
        // 发送消息
        writeData(byteArray = sendMessage)
    }

    /**
     * 连接蓝牙音箱
     * 发送命令
     * app->mcu
     */
    fun sendConnectSpeaker(connectSpeakerBean: ConnectSpeakerBean) {
        Logger2.info("[app发出指令]===>connectSpeakers:${GsonUtils.toJson(connectSpeakerBean)}")
        // The frame goes through writeData with the default priority; no reply is awaited here.
        val sendMessage = Go2Protocol.get().getProtocolData(connectSpeakerBean)
        // 发送消息
        writeData(byteArray = sendMessage)
    }

    /**
     * 断开当前正在连接的智能戒指
     * 发送命令
     * app->mcu
     */
    fun sendDisconnectRing(disconnectRingBean: DisconnectRingBean) {
        Logger2.info("[app发出指令]===>disconnectRing:${GsonUtils.toJson(disconnectRingBean)}")
        // Disconnecting and removing a ring are separate frames; this one sends only
        // DisconnectRingBean.
        val sendMessage = Go2Protocol.get().getProtocolData(disconnectRingBean)
        // 发送消息
        writeData(byteArray = sendMessage)
    }

    /**
     * 断开当前正在连接的蓝牙音箱
     * 发送命令
     * app->mcu
     */
    fun sendDisconnectSpeaker(disConnectSpeakerBean: DisConnectSpeakerBean) {
        Logger2.info("[app发出指令]===>disconnectSpeaker:${GsonUtils.toJson(disConnectSpeakerBean)}")
        // Sent through the same writeData path; the caller gets no result back.
        val sendMessage = Go2Protocol.get().getProtocolData(disConnectSpeakerBean)
        // 发送消息
        writeData(byteArray = sendMessage)
    }

    /**
     * 恢复出厂设置
     * 发送命令
     * app->mcu
     */
    fun sendFactoryReset(resetMessage: ResetMessage) {
        Logger2.info("[app发出指令]===>factoryReset:${GsonUtils.toJson(resetMessage)}")
        // Factory reset uses the ordinary path: it is dropped with no device, queued before state
        // 3, and has no confirmation step here.
        val sendMessage = Go2Protocol.get().getProtocolData(resetMessage)
        // 发送消息
        writeData(byteArray = sendMessage)
    }

    /**
     * 获取眼镜信息
     * 发送命令
     * app->mcu
     */
    fun sendGetGlassesInfo() {
        Logger2.info("[app发出指令]===>getGlassesInfo:${GsonUtils.toJson(ReqGlasInfoMessage())}")
        // Only sends the request; nothing here waits for or returns the glasses' answer.
        val sendMessage = Go2Protocol.get().getProtocolData(ReqGlasInfoMessage())
        // 发送消息
        writeData(byteArray = sendMessage)
    }

    /**
     * 请求翻译启动状态
     * app->mcu
     */
    fun sendGetTranslationState() {
        Logger2.info("[app发出指令]===>getGlassesTranslationStatus:${GsonUtils.toJson(TransStateReqBean())}")
        // TransStateReqBean takes no arguments and is built once for the log and once for
        // encoding.
        val sendMessage = Go2Protocol.get().getProtocolData(TransStateReqBean())
        // 发送消息
        writeData(byteArray = sendMessage)
    }

    /**
     * 获取离线翻译支持的语种列表
     * app->mcu
     */
    fun sendGetOfflineTranslationList() {
        Logger2.info("[app发出指令]===>getOfflineTranslationList")
        // The request carries no parameters; nothing is returned to the caller.
        val sendMessage = Go2Protocol.get().getProtocolData(TransOfflineLangListReqBean())
        // 发送消息
        writeData(byteArray = sendMessage)
    }

    /**
     * 获取支持的所有显示模式（对镜端）
     * app->mcu
     */
    fun sendGetTransDisplayModeList() {
        Logger2.info("[app发出指令]===>getTransDisplayModeListReq")
        // A parameterless request, sent with the default priority through writeData.
        val sendMessage = Go2Protocol.get().getProtocolData(TransDisplayModeListReqBean())
        // 发送消息
        writeData(byteArray = sendMessage)
    }

    /**
     * True only means BleManager has a connected device; it doesn't check ready state 3, which
     * writeData and sendGlassesNetwork test separately.
     */
    fun isConnected(): Boolean {
        return BleManager.getInstance().connectedDevice != null
    }

    /**
     * 中止稿件同步
     * app->mcu
     */
    fun sendPromptSyncFileCancel() {
        Logger2.info("[app发出指令]===>promptSyncFileCancel")
        // Goes through writeData with the default priority, so a cancel issued before state 3
        // waits in the queue like any other frame.
        val sendMessage = Go2Protocol.get().getProtocolData(PromptSyncFileCancelBean())
        // 发送消息
        writeData(byteArray = sendMessage)
    }
}
