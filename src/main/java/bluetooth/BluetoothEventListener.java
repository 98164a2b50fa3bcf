/*
 * Callback contract for Bluetooth connection-state changes and for ready and closed notifications.
 */
package bluetooth;

import android.bluetooth.BluetoothDevice;

public interface BluetoothEventListener {

    void onConnectionStateChange(BluetoothDevice device, int state);

    void onReady();

    void onClosed();

}
