/*
 * Turns the bean from setAppData into command 0x29 data, framed with header byte 0x02 through
 * buildPacket. The bean must not be null.
 */
package com.caldano.inmogosdatamodule.template;

import device.bean.ProgressData;

/**
 * com.caldano.inmogosdatamodule.template
 */
public class ListTemplate extends ProtocolTemplate {
    public ProgressData toPacket() {
        Payload payload = new Payload();
        payload.setCommand((byte) 0x29);
        payload.setData(getAppData().toBytes());
        return buildPacket((byte) 0x02, payload);
    }
}
