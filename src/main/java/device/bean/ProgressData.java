/*
 * Holds two raw byte blocks, and getAll joins them with l1Data first. Unlike the beans it does not
 * extend DataBean, and toString prints both blocks as hex.
 */
package device.bean;

import text.ByteUtils;
import util.HexUtils;

public class ProgressData {
    public byte[] l1Data;
    public byte[] l2Data;

    // 数据封包
    public byte[] getAll() {
        return ByteUtils.concat(l1Data, l2Data);
    }

    public void setL1Data(byte[] l1Data) {
        this.l1Data = l1Data;
    }

    public void setL2Data(byte[] l2Data) {
        this.l2Data = l2Data;
    }

    @Override
    public String toString() {
        return "ProgressData{" +
                "l1Data=" + HexUtils.toHexString(l1Data, false) +
                ", l2Data=" + HexUtils.toHexString(l2Data, false) +
                '}';
    }
}
