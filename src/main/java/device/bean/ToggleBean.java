/*
 * Packs one boolean as a single byte, 1 when enabled and 0 otherwise. It goes through an int
 * because Java cannot cast a boolean to byte directly.
 */
package device.bean;

import text.ByteUtils;

public class ToggleBean extends DataBean {

    // 开关 1字节 0:关闭 1:开启
    public boolean enabled;

    // 数据封包
    @Override
    public byte[] toBytes() {
        byte[] results = new byte[0];
        int temp = enabled ? 1 : 0;
        results = ByteUtils.append(results, (byte) temp);
        return results;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
