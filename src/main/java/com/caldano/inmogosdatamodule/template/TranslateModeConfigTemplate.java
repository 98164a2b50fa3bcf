/*
 * Builds command 0x1E under header byte 0x02 with two data bytes: a code for translateModeConfig,
 * then 0x01 if enabled or 0x00 if not.
 */
package com.caldano.inmogosdatamodule.template;

import com.caldano.inmogosdatamodule.config.TranslateModeConfig;

import device.bean.ProgressData;

public class TranslateModeConfigTemplate extends ProtocolTemplate {

    public TranslateModeConfig translateModeConfig;
    public boolean isEnabled;

    public ProgressData toPacket() {
        Payload payload = new Payload();
        payload.setCommand((byte) 0x1E);
        payload.setData(encode(translateModeConfig));
        return buildPacket((byte) 0x02, payload);
    }

    /**
     * Codes run from 0x01 to 0x04 in the enum's declaration order; for example, TRANSLATE_PRO with
     * isEnabled true gives {0x04, 0x01}. The mode comes from the argument but the flag comes from
     * the field. A null mode throws NullPointerException, so toPacket needs setTranslateModeConfig
     * first.
     */
    public final byte[] encode(TranslateModeConfig translateModeConfig) {
        byte[] buffer = new byte[2];
        switch (translateModeConfig) {
            case TRANSLATE_COMMUNICATION:
                buffer[0] = 0x02;
                break;
            case TRANSLATE_SPEECH_TO_TEXT:
                buffer[0] = 0x01;
                break;
            case TRANSLATE_NORMAL:
                buffer[0] = 0x03;
                break;
            case TRANSLATE_PRO:
                buffer[0] = 0x04;
                break;
        }
        buffer[1] = isEnabled() ? (byte) 0x01 : (byte) 0x00;
        return buffer;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void setTranslateModeConfig(TranslateModeConfig translateModeConfig) {
        this.translateModeConfig = translateModeConfig;
    }
}
