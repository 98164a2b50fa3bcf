package com.lorlania.inmolife.module_gosdevice.utils.bt

import ble.BleManager
import callback.BleWriteCallback
import com.lorlania.inmoblemodule.data.BleDevice
import com.lorlania.inmoblemodule.exception.BleException
import logging.Logger2

/**
 * The BLE side of GlassesLink: writes the frames of GlassesCommandSender to service fff0 /
 * characteristic fff2 of the connected glasses through the BLE client.
 */
class GlassesBleLink : GlassesLink {

    /**
     * Write callback that only logs failures. Success is ignored, including the current/total
     * progress of a split write.
     */
    class LoggingWriteCallback : BleWriteCallback(){
        override fun onWriteFailure(e: BleException?) {
            // The exception may be null, in which case both the code and the message are logged as
            // "null".
            Logger2.error("ble写数据失败,errorCode：${e?.code},errorMsg: ${e?.description}")
        }

        override fun onWriteSuccess(current: Int, total: Int, data: ByteArray?) {
        }
    }

    override fun getConnectedDevice(): BleDevice? = GosBleManager.getInstance().getConnectedDevice()

    override fun write(data: ByteArray) {
        val bleDevice: BleDevice? = BleManager.getInstance().getConnectedDevice()
        // With no connected device the payload is logged and discarded. It is not retried or
        // buffered, so a command sent while disconnected is lost.
        if (bleDevice == null) {
            Logger2.error("当前无正在连接的设备")
            return
        }
        // Each write gets its own callback. Failures are only logged and never reach the caller.
        val writeCallback = LoggingWriteCallback()
        // All commands go to the same fixed service and characteristic pair, so the glasses tell
        // commands apart by their payload bytes alone.
        BleManager.getInstance().write(
            bleDevice,
            "0000fff0-0000-1000-8000-00805f9b34fb",
            "0000fff2-0000-1000-8000-00805f9b34fb",
            data,
            writeCallback
        )
    }
}
