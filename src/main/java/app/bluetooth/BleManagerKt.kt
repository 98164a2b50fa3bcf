/*
 * Adds a BluetoothManager extension that returns BleManager.getInstance(); the receiver itself is
 * never used.
 */
package app.bluetooth

import ble.BleManager

fun BluetoothManager.getBleManager(): BleManager = BleManager.getInstance()
