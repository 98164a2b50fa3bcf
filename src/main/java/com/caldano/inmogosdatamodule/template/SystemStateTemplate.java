/*
 * Builds a one-shot state request for the constructor's Type. It returns raw bytes from
 * encodeFrame under header byte 0x04, not a ProgressData. No bean is read, and every type sends
 * the same single data byte 0x01, so types differ only in the command byte.
 */
package com.caldano.inmogosdatamodule.template;

/**
 * com.caldano.inmogosdatamodule.template
 */
public class SystemStateTemplate extends ProtocolTemplate {

    public enum Type {
        BATTERY,
        VOLUME,
        BRIGHTNESS,
        LANGUAGE,
        SOUNDENABLE,
        VERSION,
        WEARDETECTION,
        NOTIFYSTATYTIME,
        SILENCEMODE,
        SELECTTRANSLATEMODE,
        SPECIALBRIGHTNESS,
        SPECIALBRIGHTNESSTIME,
        STEPCOUNT,
        HEART,
        TRANSLATE_CLEAR_TIMEOUT
    }


    public Type type;

    public SystemStateTemplate(Type type) {
        this.type = type;
    }

    public byte[] toBytes() {
        Payload payload = new Payload();
        // A null type makes this switch throw NullPointerException. The command codes are not
        // contiguous: for example, LANGUAGE is 0x06 after BRIGHTNESS 0x03, and HEART 0x1e comes
        // before STEPCOUNT 0x20.
        switch (type) {
            case BATTERY:
                payload.setCommand((byte) 0x01);
                break;
            case VOLUME:
                payload.setCommand((byte) 0x02);
                break;
            case BRIGHTNESS:
                payload.setCommand((byte) 0x03);
                break;
            case LANGUAGE:
                payload.setCommand((byte) 0x06);
                break;
            case VERSION:
                payload.setCommand((byte) 0x07);
                break;
            case SOUNDENABLE:
                payload.setCommand((byte) 0x09);
                break;
            case WEARDETECTION:
                payload.setCommand((byte) 0x13);
                break;
            case NOTIFYSTATYTIME:
                payload.setCommand((byte) 0x14);
                break;
            case  SILENCEMODE:
                payload.setCommand((byte) 0x15);
                break;
            case  SELECTTRANSLATEMODE:
                payload.setCommand((byte) 0x16);
                break;
            case  SPECIALBRIGHTNESS:
                payload.setCommand((byte) 0x17);
                break;
            case SPECIALBRIGHTNESSTIME:
                payload.setCommand((byte) 0x18);
                break;
            case STEPCOUNT:
                payload.setCommand((byte) 0x20);
                break;
            case HEART:
                payload.setCommand((byte) 0x1e);
                break;
            case TRANSLATE_CLEAR_TIMEOUT:
                payload.setCommand((byte) 0x1f);
                break;
        }
        payload.setData(new byte[]{0x01});
        // Example for BATTERY: l2 is 04 B0, then 01, two length bytes for 1, and 01, six bytes in
        // all. The eight-byte frame in front makes 14.
        return encodeFrame((byte) 0x04, payload);
    }
}
