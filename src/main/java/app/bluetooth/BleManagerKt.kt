package app.bluetooth

import app.bluetooth.BleManager

/**
 * The receiver is not used; every call returns BleManager.getInstance().
 */
fun Ble.getBleManager(): BleManager = BleManager.getInstance()
