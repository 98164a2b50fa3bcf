package com.lorlania.inmolife.module_gosdevice.utils.bt

import com.lorlania.inmoblemodule.data.BleDevice

/**
 * The one seam between the GO command layer and the BLE link. GlassesCommandSender.writeBytes hands
 * every frame to write(), and DeviceInfo asks getConnectedDevice() for the glasses in use.
 * GosBleManager installs the BLE side (GlassesLink.current = GlassesBleLink()); while nothing is
 * installed no glasses count as connected and frames are dropped with a log line.
 */
interface GlassesLink {
    fun getConnectedDevice(): BleDevice?

    fun write(data: ByteArray)

    companion object {
        @Volatile
        var current: GlassesLink? = null
    }
}
