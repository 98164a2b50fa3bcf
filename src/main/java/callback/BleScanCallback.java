package callback;

import com.lorlania.inmoblemodule.data.BleDevice;

import java.util.List;

/**
 * Scan results. A device that matches the scan rule is reported once per scan. The start and
 * found events are known under two names each; the first one forwards to the other, so a
 * listener overrides whichever it uses.
 */
public abstract class BleScanCallback {

    /** success: false when the scan could not start (Bluetooth off, no scanner, already scanning). */
    public void onScanStarted(boolean success) {
        onScanStart(success);
    }

    public void onScanStart(boolean success) {
    }

    public void onScanning(BleDevice bleDevice) {
        onScanDevice(bleDevice);
    }

    public void onScanDevice(BleDevice bleDevice) {
        onDeviceFound(bleDevice);
    }

    public void onDeviceFound(BleDevice bleDevice) {
    }

    /** The scan ended; the devices that matched the rule. */
    public void onScanFinished(List<BleDevice> scanResultList) {
    }
}
