package com.caldano.inmogosdatamodule.template;

import device.bean.ProgressData;

/**
 * The wear-detection switch: code 0x13, the code of the WEARDETECTION query and of the glasses'
 * wear-detection report, sent under header 0x02 with the switch (WearDetectionBean) as app data.
 */
public class WearDetectionTemplate extends ProtocolTemplate {

    public ProgressData toPacket() {
        Payload payload = new Payload();
        payload.setCommand((byte) 0x13);
        payload.setData(getAppData().toBytes());
        return buildPacket((byte) 0x02, payload);
    }
}
