/*
 * Packs a message record as count, type, two on/off flags and a payload with a two-byte length
 * prefix. The title is stored for callers but never packed.
 */
package device.bean;

import text.ByteUtils;

public class MessageBean2 extends DataBean {

    // 1字节
    public int count;
    // 1字节
    public int type;
    // 1字节 1:关闭 2:开启
    public boolean enabled;
    // 1字节 1:关闭 2:开启
    public boolean repeating;
    // 标题，不参与封包
    public String title;
    // 2字节长度 + 数据
    public byte[] payload;

    // 数据封包
    @Override
    public byte[] toBytes() {
        byte[] results = new byte[0];

        results = ByteUtils.concat(results, ByteUtils.intToBytes(count, 1));
        results = ByteUtils.concat(results, ByteUtils.intToBytes(type, 1));
        results = ByteUtils.append(results, enabled ? (byte) 0x02 : (byte) 0x01);
        results = ByteUtils.append(results, repeating ? (byte) 0x02 : (byte) 0x01);
        // payload must be set before packing, or payload.length throws NullPointerException. A
        // 5-byte payload gives 4 header bytes, 2 length bytes and the 5 payload bytes, 11 in
        // total.
        results = ByteUtils.concat(results, ByteUtils.intToBytes(payload.length, 2));
        results = ByteUtils.concat(results, payload);
        return results;
    }

    public String getTitle() {
        return title;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean getRepeating() {
        return repeating;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The array is kept by reference, so later changes to it show up in the next toBytes.
     */
    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRepeating(boolean repeating) {
        this.repeating = repeating;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
