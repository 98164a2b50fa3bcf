/*
 * Frames the bean's toBytes output as command 0x25 data under header byte 0x02. setAppData is
 * required before toPacket.
 */
package com.caldano.inmogosdatamodule.template;

import device.bean.ProgressData;

/**
 * com.caldano.inmogosdatamodule.template
 */
public class DialogTemplate extends ProtocolTemplate{
    public ProgressData toPacket() {
        Payload payload = new Payload();
        payload.setCommand((byte) 0x25);
        payload.setData(getAppData().toBytes());
        return buildPacket((byte) 0x02, payload);
    }
}
