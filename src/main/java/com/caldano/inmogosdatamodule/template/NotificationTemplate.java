/*
 * Frames the set bean's bytes as command 0x0B under header byte 0x02. toPacket needs setAppData
 * called first.
 */
package com.caldano.inmogosdatamodule.template;

import device.bean.ProgressData;

public class NotificationTemplate extends ProtocolTemplate {

    public ProgressData toPacket() {
        Payload payload = new Payload();
        payload.setCommand((byte) 0x0B);
        payload.setData(getAppData().toBytes());
        return buildPacket((byte) 0x02, payload);
    }
}
