/*
 * Packs how long a pushed notification stays on screen as one byte.
 */
package device.bean;

import text.ByteUtils;

public class PhoneNotifyTimeBean extends DataBean {

    // 消息推送停留时间 1字节 0～255
    public int stayTime = 0;

    // 数据封包
    @Override
    public byte[] toBytes() {
        byte[] results = new byte[0];
        results = ByteUtils.append(results, (byte) stayTime);
        return results;
    }

    public void setStayTime(int stayTime) {
        // Clamping to 0–255 keeps the whole value within the one-byte cast: 300 is stored as 255
        // and -1 as 0. Writing the public field directly skips this check.
        if (stayTime < 0) {
            this.stayTime = 0;
        } else if (stayTime > 255) {
            this.stayTime = 255;
        } else {
            this.stayTime = stayTime;
        }
    }

    @Override
    public String toString() {
        return "PhoneNotifyTimeBean{" +
                "notifyStayTime=" + stayTime +
                '}';
    }
}
