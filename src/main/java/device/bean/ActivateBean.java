/*
 * Packs a fixed payload: toBytes always returns the single byte 0x01.
 */
package device.bean;

import text.ByteUtils;

public class ActivateBean extends DataBean {

    @Override
    public byte[] toBytes() {
        byte[] results = new byte[0];
        results = ByteUtils.append(results, (byte) 0x01);
        return results;
    }
}
