/*
 * Builds a command 0x08 packet whose data is the set bean's bytes, under header byte 0x02. Calling
 * toPacket before setAppData throws NullPointerException.
 */
package com.caldano.inmogosdatamodule.template;

import device.bean.ProgressData;

/**
 * com.caldano.inmogosdatamodule.template
 */
public class InfoTemplate extends ProtocolTemplate {
    public ProgressData toPacket() {
        Payload payload = new Payload();
        payload.setCommand((byte) 0x08);
        payload.setData(getAppData().toBytes());
        return buildPacket((byte) 0x02, payload);
    }
}
