/*
 * Packs two ints as one byte each, firstValue then secondValue, through ByteUtils.intToBytes with
 * width 1. The setters store values unchecked, so keeping them within a byte is up to the caller.
 */
package device.bean;

import text.ByteUtils;

public class PairBean extends DataBean {

    public int firstValue;
    public int secondValue;

    @Override
    public byte[] toBytes() {
        byte[] results = new byte[0];
        results = ByteUtils.concat(results, ByteUtils.intToBytes(firstValue, 1));
        results = ByteUtils.concat(results, ByteUtils.intToBytes(secondValue, 1));
        return results;
    }

    public void setFirstValue(int firstValue) {
        this.firstValue = firstValue;
    }

    public void setSecondValue(int secondValue) {
        this.secondValue = secondValue;
    }
}
