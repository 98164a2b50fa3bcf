/*
 * Packs the bean from setAppData as command 0x28 data, framed with header byte 0x02. toPacket
 * throws NullPointerException if none is set.
 */
package com.caldano.inmogosdatamodule.template;

import device.bean.ProgressData;

/**
 * com.caldano.inmogosdatamodule.template
 */
public class TextTemplate extends ProtocolTemplate {

    public ProgressData toPacket() {
        Payload payload = new Payload();
        payload.setCommand((byte) 0x28);
        payload.setData(getAppData().toBytes());
        return buildPacket((byte) 0x02, payload);
    }
}
