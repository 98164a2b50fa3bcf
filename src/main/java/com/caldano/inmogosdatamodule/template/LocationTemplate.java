/*
 * Sends the set bean's bytes as command 0x1b under header byte 0x02. Needs setAppData before
 * toPacket.
 */
package com.caldano.inmogosdatamodule.template;

import device.bean.ProgressData;

public class LocationTemplate extends ProtocolTemplate{

    public ProgressData toPacket() {
        Payload payload = new Payload();
        payload.setCommand((byte) 0x1b);
        payload.setData(getAppData().toBytes());
        return buildPacket((byte) 0x02, payload);
    }
}
