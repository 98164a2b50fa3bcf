/*
 * Builds command 0x1D under header byte 0x02, whose payload is the command, two length bytes for 1
 * and one byte encoding translateMode.
 */
package com.caldano.inmogosdatamodule.template;

import com.caldano.inmogosdatamodule.config.TranslateMode;

import device.bean.ProgressData;

public class TranslateModeTemplate extends ProtocolTemplate {

    public TranslateMode translateMode;

    public ProgressData toPacket() {
        Payload payload = new Payload();
        payload.setCommand((byte) 0x1D);
        payload.setData(encode(translateMode));
        return buildPacket((byte) 0x02, payload);
    }

    /**
     * Codes are 0x01 to 0x04 in declaration order; for example, TRANSLATE_MEDIA becomes {0x04}. A
     * null mode, as before setTranslateMode is called, makes the switch throw
     * NullPointerException.
     */
    public final byte[] encode(TranslateMode translateMode) {
        byte[] buffer = new byte[1];
        switch (translateMode) {
            case TRANSLATE_VOICE:
                buffer[0] = 0x01;
                break;
            case TRANSLATE_CONVERSATION:
                buffer[0] = 0x02;
                break;
            case TRANSLATE_SPEECHTOTEXT:
                buffer[0] = 0x03;
                break;
            case TRANSLATE_MEDIA:
                buffer[0] = 0x04;
                break;
        }
        return buffer;
    }


    public void setTranslateMode(TranslateMode translateMode) {
        this.translateMode = translateMode;
    }
}
