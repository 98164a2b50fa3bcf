/*
 * Wraps the bean's serialised bytes as command 0x27 data with header byte 0x02. toPacket
 * dereferences the bean, so setAppData comes first.
 */
package com.caldano.inmogosdatamodule.template;

import device.bean.ProgressData;

/**
 * com.caldano.inmogosdatamodule.template
 */
public class MessageTemplate extends ProtocolTemplate {

    public ProgressData toPacket() {
        Payload payload = new Payload();
        payload.setCommand((byte) 0x27);
        payload.setData(getAppData().toBytes());
        return buildPacket((byte) 0x02, payload);
    }
}
