/*
 * Packs one int as a single byte; the cast keeps only the low eight bits, so 257 is sent as 1.
 */
package device.bean;

import text.ByteUtils;

public class ValueBean extends DataBean {

    public int value;

    @Override
    public byte[] toBytes() {
        byte[] results = new byte[0];
        results = ByteUtils.append(results, (byte) value);
        return results;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
