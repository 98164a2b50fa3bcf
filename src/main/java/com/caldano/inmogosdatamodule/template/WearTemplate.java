/*
 * Frames the set bean's bytes as command 0x13 with header byte 0x02. setAppData must come first.
 */
package com.caldano.inmogosdatamodule.template;

import device.bean.ProgressData;

public class WearTemplate extends ProtocolTemplate {

    public ProgressData toPacket() {
        Payload payload = new Payload();
        payload.setCommand((byte) 0x13);
        payload.setData(getAppData().toBytes());
        return buildPacket((byte) 0x02, payload);
    }
}
