/*
 * Packs a timed special-brightness window as an on/off byte followed by start hour, start minute,
 * end hour and end minute, one byte each, in the same order as the fields.
 */
package device.bean;

import text.ByteUtils;

public class SpecialBrightnessBean2 extends DataBean {

    // 特殊亮度开关 1字节 0:关闭 1:开启
    public boolean enabled;
    // 开始时间 小时 1字节
    public int startHour;
    // 开始分钟 分钟 1字节
    public int startMinute;
    // 结束时间 小时 1字节
    public int endHour;
    // 结束分钟 分钟 1字节
    public int endMinute;

    // 数据封包
    @Override
    public byte[] toBytes() {
        byte[] results = new byte[0];
        // The flag byte comes first, so the times fill bytes 1 through 4 of the five-byte payload.
        results = ByteUtils.append(results, enabled ? (byte) 0x01 : (byte) 0x00);
        // Example: enabled from 19:00 to 06:30 packs as 01 13 00 06 1E. The setters do no range
        // checks.
        results = ByteUtils.concat(results, ByteUtils.intToBytes(startHour, 1));
        results = ByteUtils.concat(results, ByteUtils.intToBytes(startMinute, 1));
        results = ByteUtils.concat(results, ByteUtils.intToBytes(endHour, 1));
        results = ByteUtils.concat(results, ByteUtils.intToBytes(endMinute, 1));
        return results;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    @Override
    public String toString() {
        return "SpecialBrightnessBean{" +
                "isEnabled=" + enabled +
                ", startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                '}';
    }
}
