/*
 * Builds a translation packet for the constructor's TranslateType, always under header byte 0x02.
 * The control types share command 0x05 with one data byte: START 0x01, STOP 0x02, START_RECORD
 * 0x03, STOP_RECORD 0x04, ERROR 0x05.
 */
package com.caldano.inmogosdatamodule.template;

import device.bean.ProgressData;

/**
 * com.caldano.inmogosdatamodule.template
 */
public class TranslateTemplate extends ProtocolTemplate {

    public enum TranslateType {
        START,
        UPDATE,
        DIALOGUE_UPDATE,
        STOP,
        START_RECORD,
        STOP_RECORD,
        ERROR
    }

    public TranslateType translateType;

    public TranslateTemplate(TranslateType type) {
        this.translateType = type;
    }

    public ProgressData toPacket() {
        Payload payload = new Payload();
        // A null translateType, which the constructor accepts, makes this switch throw
        // NullPointerException.
        switch (translateType) {
            case START:
                payload.setCommand((byte) 0x05);
                payload.setData(new byte[]{0x01});
                break;
            case STOP:
                payload.setCommand((byte) 0x05);
                payload.setData(new byte[]{0x02});
                break;
            case START_RECORD:
                payload.setCommand((byte) 0x05);
                payload.setData(new byte[]{0x03});
                break;
            case STOP_RECORD:
                payload.setCommand((byte) 0x05);
                payload.setData(new byte[]{0x04});
                break;
            // UPDATE and DIALOGUE_UPDATE differ only in command, 0x06 versus 0x2E. Both send the
            // bean's bytes, so they need setAppData before toPacket.
            case UPDATE:
                payload.setCommand((byte) 0x06);
                payload.setData(getAppData().toBytes());
                break;
            case DIALOGUE_UPDATE:
                payload.setCommand((byte) 0x2E);
                payload.setData(getAppData().toBytes());
                break;
            case ERROR:
                payload.setCommand((byte) 0x05);
                payload.setData(new byte[]{0x05});
                break;
        }
        return buildPacket((byte) 0x02, payload);
    }

}
