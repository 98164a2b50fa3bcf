/*
 * Builds a new DeviceKeepAliveManager whenever invoked, exposed as a no-argument function object.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.container

import keepalive.DeviceKeepAliveManager

internal object DeviceKeepAliveManagerFactory : Function0<DeviceKeepAliveManager> {
    override fun invoke(): DeviceKeepAliveManager = DeviceKeepAliveManager()
}
