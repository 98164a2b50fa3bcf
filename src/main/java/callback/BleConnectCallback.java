package callback;

import android.bluetooth.BluetoothGatt;

import com.lorlania.inmoblemodule.data.BleDevice;
import com.lorlania.inmoblemodule.exception.BleException;

/**
 * Outcome of one connect call. onConnectSuccess comes once the services are discovered.
 */
public abstract class BleConnectCallback {

    public void onStartConnect() {
        onConnectStart();
        onConnecting();
    }

    public void onConnectStart() {
    }

    public void onConnecting() {
    }

    public abstract void onConnectFail(BleDevice bleDevice, BleException exception);

    public abstract void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    /**
     * isActiveDisConnected: true when the link was dropped by a disconnect call.
     */
    public abstract void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);

    /** A failed attempt is tried again. */
    public void onReConnect() {
    }

    /** A disconnect call stopped the attempt before it connected. */
    public void onConnectCancel() {
    }

    /** The attempt is over, connected or failed. */
    public void onConnectEnd() {
        onConnectStop();
    }

    public void onConnectStop() {
    }

    /** The device's services changed while connected. */
    public void onServiceChanged() {
    }
}
