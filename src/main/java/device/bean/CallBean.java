/*
 * Packs caller details as three length-prefixed UTF-8 fields in the order phone number, name,
 * place. Each prefix is one byte holding the byte count of the text that follows it.
 */
package device.bean;

import text.ByteUtils;

import java.nio.charset.StandardCharsets;

public class CallBean extends DataBean {

    // 来电号码 1字节长度 + 内容
    public String phoneNumber = "";
    // 姓名 1字节长度 + 内容
    public String name = "";
    // 归属地 1字节长度 + 内容
    public String belong = "";

    // 数据封包
    @Override
    public byte[] toBytes() {
        byte[] results = new byte[0];

        // The prefix counts UTF-8 bytes, not characters: phone "123" with an empty name and place
        // packs as 03 31 32 33 00 00, six bytes in total.
        results = ByteUtils.concat(results, ByteUtils.intToBytes(getPhoneNumber().getBytes(StandardCharsets.UTF_8).length, 1));
        results = ByteUtils.concat(results, getPhoneNumber().getBytes(StandardCharsets.UTF_8));
        results = ByteUtils.concat(results, ByteUtils.intToBytes(getName().getBytes(StandardCharsets.UTF_8).length, 1));
        // Each Chinese character takes three UTF-8 bytes, so a two-character name gets the prefix
        // 6.
        results = ByteUtils.concat(results, getName().getBytes(StandardCharsets.UTF_8));
        results = ByteUtils.concat(results, ByteUtils.intToBytes(getBelong().getBytes(StandardCharsets.UTF_8).length, 1));
        results = ByteUtils.concat(results, getBelong().getBytes(StandardCharsets.UTF_8));

        return results;
    }

    public String getBelong() {
        return belong;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Setting null on any of the three fields makes toBytes throw NullPointerException when it
     * calls getBytes.
     */
    public void setBelong(String belong) {
        this.belong = belong;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String toString() {
        return "CallBean{" +
                "name='" + name + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", belong='" + belong + '\'' +
                '}';
    }
}
