/*
 * Receives one read's outcome: the bytes read, or the exception that stopped it.
 */
package callback;

import com.lorlania.inmoblemodule.exception.BleException;

public abstract class BleReadCallback {

    public abstract void onReadSuccess(byte[] data);

    public abstract void onReadFailure(BleException exception);
}
