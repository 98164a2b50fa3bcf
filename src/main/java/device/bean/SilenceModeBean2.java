/*
 * Packs a do-not-disturb window as an on/off byte followed by start hour, start minute, end hour
 * and end minute, one byte each.
 */
package device.bean;

import text.ByteUtils;

public class SilenceModeBean2 extends DataBean {

    // 勿扰模式开关 1字节 1:开启 0:关闭
    public boolean enabled;
    // 开始时间 小时 1字节
    public int startTime;
    // 结束时间 小时 1字节
    public int endTime;
    // 开始分钟 分钟 1字节
    public int startMinute;
    // 结束分钟 分钟 1字节
    public int endMinute;

    // 数据封包
    @Override
    public byte[] toBytes() {
        byte[] results = new byte[0];
        results = ByteUtils.append(results, enabled ? (byte) 0x01 : (byte) 0x00);
        // The packing order alternates hours and minutes, unlike the field order: enabled from
        // 22:30 to 07:00 packs as 01 16 1E 07 00.
        results = ByteUtils.concat(results, ByteUtils.intToBytes(startTime, 1));
        results = ByteUtils.concat(results, ByteUtils.intToBytes(startMinute, 1));
        results = ByteUtils.concat(results, ByteUtils.intToBytes(endTime, 1));
        results = ByteUtils.concat(results, ByteUtils.intToBytes(endMinute, 1));
        return results;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The setters store values as given, with no hour or minute range check.
     */
    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    @Override
    public String toString() {
        return "SilenceModeBean{" +
                "isEnabled=" + enabled +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }
}
