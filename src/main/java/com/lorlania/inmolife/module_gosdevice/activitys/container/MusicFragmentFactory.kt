/*
 * Supplies a new BluetoothSettingsFragment on each invocation, so callers never share one
 * instance.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.container

import app.ui.bluetooth.BluetoothSettingsFragment

internal object MusicFragmentFactory : Function0<BluetoothSettingsFragment> {
    override fun invoke(): BluetoothSettingsFragment = BluetoothSettingsFragment()
}
