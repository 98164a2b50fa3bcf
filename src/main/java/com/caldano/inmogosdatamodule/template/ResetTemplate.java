package com.caldano.inmogosdatamodule.template;

import device.bean.ProgressData;

/**
 * The factory reset: command 0x11 (the project's reset code, Packet.CMD_RESET) under header 0x02,
 * with the app data's bytes.
 */
public class ResetTemplate extends ProtocolTemplate {

    public ProgressData toPacket() {
        Payload payload = new Payload();
        payload.setCommand((byte) 0x11);
        payload.setData(getAppData().toBytes());
        return buildPacket((byte) 0x02, payload);
    }
}
