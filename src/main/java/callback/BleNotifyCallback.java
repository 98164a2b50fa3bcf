/*
 * Reports whether enabling notification succeeded or failed, then hands over each changed
 * characteristic value.
 */
package callback;

import com.lorlania.inmoblemodule.exception.BleException;

public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
