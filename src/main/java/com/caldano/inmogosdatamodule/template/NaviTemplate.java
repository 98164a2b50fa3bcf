/*
 * Builds a navigation packet for the type chosen at construction, always under header byte 0x02.
 * The two start variants and STOP share command 0x01. The start variants send two data bytes, 0x01
 * followed by 0x01 or 0x02 to pick the variant. STOP sends the single byte 0x02.
 */
package com.caldano.inmogosdatamodule.template;

import device.bean.ProgressData;

/**
 * com.caldano.inmogosdatamodule.template
 */
public class NaviTemplate extends ProtocolTemplate {


    public enum NaviType {
        STARTBAIDUNAVI,
        STARTMAPBOXNAVI,
        UPDATE,//更新下一个动作信息
        STOP//退出导航
    }

    public NaviType naviType = NaviType.STARTBAIDUNAVI;

    public NaviTemplate(NaviType type) {
        this.naviType = type;
    }

    public ProgressData toPacket() {
        Payload payload = new Payload();
        switch (naviType) {
            case STARTBAIDUNAVI:
                payload.setCommand((byte) 0x01);//开始导航 开启百度导航
                payload.setData(new byte[]{0x01, 0x01});
                break;
            case STARTMAPBOXNAVI:
                payload.setCommand((byte) 0x01);//开始导航 开启MapBox导航
                payload.setData(new byte[]{0x01, 0x02});
                break;
            case STOP:
                payload.setCommand((byte) 0x01);//退出导航
                payload.setData(new byte[]{0x02});
                break;
            case UPDATE:
                payload.setCommand((byte) 0x02);//更新下一个动作 信息
                // Only UPDATE reads the bean, so only this type needs setAppData before toPacket.
                payload.setData(getAppData().toBytes());
                break;
        }
        return buildPacket((byte) 0x02, payload);
    }
}
