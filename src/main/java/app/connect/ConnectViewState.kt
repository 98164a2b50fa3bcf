/*
 * Immutable snapshot for the connect screen: discovered devices, the current action and an
 * optional BleDevice that defaults to null.
 */
package app.connect

import com.lorlania.inmoblemodule.data.BleDevice
import com.lorlania.inmolife.module_gosdevice.activitys.devicemanagement.DeviceManagementActions as ConnectActions

data class ConnectViewState(val discoveryDevices:List<BleDevice>,
                            val actions:ConnectActions,
                            val bleDevice:BleDevice? = null)
