/*
 * Packs the brightness as a single byte; the setter does no range check.
 */
package device.bean;

import text.ByteUtils;

public class BrightnessBean extends DataBean {

    // 亮度值 1字节
    public int brightness;

    // 数据封包
    @Override
    public byte[] toBytes() {
        byte[] results = new byte[0];

        // The cast keeps only the low eight bits, so 300 is sent as 44 (0x2C).
        results = ByteUtils.append(results, (byte) brightness);

        return results;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public String toString() {
        return "BrightnessBean{" +
                "brightness=" + brightness +
                '}';
    }
}
