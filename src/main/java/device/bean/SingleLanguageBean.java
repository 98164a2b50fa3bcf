/*
 * Packs one boolean switch into a one-byte payload; toString reports it for logging.
 */
package device.bean;

import text.ByteUtils;

public class SingleLanguageBean extends DataBean {

    // 开关 1字节 0:关闭 1:开启
    public boolean enabled;

    // 数据封包
    @Override
    public byte[] toBytes() {
        byte[] results = new byte[0];
        // The boolean is mapped to an int first because Java cannot cast a boolean to byte
        // directly.
        int temp = enabled ? 1 : 0;
        results = ByteUtils.append(results, (byte) temp);
        return results;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        return "SingleLanguageBean{" +
                "isEnabled=" + enabled +
                '}';
    }
}
