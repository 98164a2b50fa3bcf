/*
 * Encodes the set bean as command 0x0A data under header byte 0x02. A null bean makes toPacket
 * throw.
 */
package com.caldano.inmogosdatamodule.template;

import device.bean.ProgressData;

public class SettingsTemplate extends ProtocolTemplate {


    public ProgressData toPacket() {
        Payload payload = new Payload();
        payload.setCommand((byte) 0x0A);
        payload.setData(getAppData().toBytes());
        return buildPacket((byte) 0x02, payload);
    }
}
