/*
 * Builds the AI-session packet chosen by the constructor's AIType, always under header byte 0x02.
 * The control requests share command 0x0C and differ only in one data byte: START 0x01, STOP 0x02,
 * START_RECORD 0x03, STOP_RECORD 0x04.
 */
package com.caldano.inmogosdatamodule.template;

import device.bean.ProgressData;

/**
 * com.caldano.inmogosdatamodule.template
 */
public class AITemplate extends ProtocolTemplate {
    public enum AIType {
        START,
        UPDATE,
        STOP,
        START_RECORD,
        STOP_RECORD
    }

    public AIType aiType = AIType.START;

    public AITemplate(AIType type) {
        this.aiType = type;
    }

    public ProgressData toPacket() {
        Payload payload = new Payload();
        switch (aiType) {
            case START:
                payload.setCommand((byte) 0x0C);
                payload.setData(new byte[]{0x01});
                break;
            case STOP:
                payload.setCommand((byte) 0x0C);
                payload.setData(new byte[]{0x02});
                break;
            // UPDATE alone uses command 0x0D with the bean's serialised bytes. setAppData must
            // therefore come before toPacket, or getAppData().toBytes() throws
            // NullPointerException.
            case UPDATE:
                payload.setCommand((byte) 0x0D);
                payload.setData(getAppData().toBytes());
                break;
            case START_RECORD:
                payload.setCommand((byte) 0x0C);
                payload.setData(new byte[]{0x03});
                break;
            case STOP_RECORD:
                payload.setCommand((byte) 0x0C);
                payload.setData(new byte[]{0x04});
                break;
        }
        return buildPacket((byte) 0x02, payload);
    }
}
