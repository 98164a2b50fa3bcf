/*
 * Sends the bean's bytes as command 0x01 under header byte 0x03, unlike most templates. Call
 * setAppData first.
 */
package com.caldano.inmogosdatamodule.template;

import device.bean.ProgressData;

public class SendDataTemplate extends ProtocolTemplate{
    public ProgressData toPacket() {
        Payload payload = new Payload();
        payload.setCommand((byte) 0x01);
        payload.setData(getAppData().toBytes());
        return buildPacket((byte) 0x03, payload);
    }
}
