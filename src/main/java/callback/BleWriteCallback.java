package callback;

import com.lorlania.inmoblemodule.exception.BleException;

public abstract class BleWriteCallback {

    /**
     * One packet was written: current of total packets, justWrite the packet's bytes.
     */
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
