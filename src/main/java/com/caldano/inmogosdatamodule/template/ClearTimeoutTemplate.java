/*
 * Packs the app data bean's bytes under command 0x1f with header byte 0x02. setAppData must be
 * called first.
 */
package com.caldano.inmogosdatamodule.template;

import device.bean.ProgressData;

public class ClearTimeoutTemplate extends ProtocolTemplate {

    public ProgressData toPacket() {
        Payload payload = new Payload();
        payload.setCommand((byte) 0x1f);
        payload.setData(getAppData().toBytes());
        return buildPacket((byte) 0x02, payload);
    }
}
