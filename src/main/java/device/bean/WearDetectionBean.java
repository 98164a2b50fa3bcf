/*
 * Packs the wear-detection switch as a single byte and reports it through toString.
 */
package device.bean;

import text.ByteUtils;

public class WearDetectionBean extends DataBean {

    // 佩戴检测开关 1字节 0:关闭 1:开启
    public boolean enabled;

    // 数据封包
    @Override
    public byte[] toBytes() {
        byte[] results = new byte[0];
        // The boolean goes through an int because Java has no direct boolean-to-byte cast, so
        // enabled packs as 01.
        int temp = enabled ? 1 : 0;
        results = ByteUtils.append(results, (byte) temp);
        return results;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        return "WearDetectionBean{" +
                "isEnabled=" + enabled +
                '}';
    }
}
