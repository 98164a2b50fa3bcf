/*
 * Callback contract for reporting Bluetooth devices as they are found or lost.
 */
package bluetooth;

import android.bluetooth.BluetoothDevice;

public interface BluetoothDeviceListener {

    void onDeviceFound(BluetoothDevice device);

    void onDeviceLost(BluetoothDevice device);

}
