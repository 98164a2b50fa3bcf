/*
 * Builds a command 0x07 packet from the set bean's bytes under header byte 0x02. setAppData must
 * run before toPacket.
 */
package com.caldano.inmogosdatamodule.template;

import device.bean.ProgressData;

/**
 * com.caldano.inmogosdatamodule.template
 */
public class VersionTemplate extends ProtocolTemplate{
    public ProgressData toPacket() {
        Payload payload = new Payload();
        payload.setCommand((byte) 0x07);
        payload.setData(getAppData().toBytes());
        return buildPacket((byte) 0x02, payload);
    }
}
