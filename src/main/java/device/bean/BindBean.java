package device.bean;

import text.ByteUtils;

public class BindBean extends DataBean {

    // 蓝牙 MAC 地址
    public String mac = "";
    // 设备 SN码
    public String sn = "";

    // 数据封包
    @Override
    public byte[] toBytes() {
        // Only mac is packed. sn is kept on the bean but never sent, and the conversion of mac is
        // left to ByteUtils.stringToBytes.
        return ByteUtils.stringToBytes(mac);
    }

    public String getMac() {
        return mac;
    }

    public String getSn() {
        return sn;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    @Override
    public String toString() {
        return "BindBean{" +
                "mac='" + mac + '\'' +
                ", sn='" + sn + '\'' +
                '}';
    }
}
