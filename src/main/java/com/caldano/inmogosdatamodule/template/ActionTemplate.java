/*
 * Sends the setAppData bean's bytes as payload command 0x2F under header byte 0x02. A missing bean
 * makes toPacket throw NullPointerException.
 */
package com.caldano.inmogosdatamodule.template;

import device.bean.ProgressData;

/**
 * com.caldano.inmogosdatamodule.template
 */
public class ActionTemplate extends ProtocolTemplate{
    public ProgressData toPacket() {
        Payload payload = new Payload();
        payload.setCommand((byte) 0x2F);
        payload.setData(getAppData().toBytes());
        return buildPacket((byte) 0x02, payload);
    }
}
