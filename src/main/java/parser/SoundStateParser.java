package parser;

import com.caldano.inmogosdatamodule.Exception.DataInValidException;

import device.bean.SoundState;

/**
 * Reads the three sound switches the glasses report, one byte each in the order of SoundState's
 * fields: notification sound, key-press sound, screen sound. 1 means on.
 */
public class SoundStateParser {
    private final byte[] values;

    public SoundStateParser(byte[] values) {
        this.values = values;
    }

    public SoundState parse() throws DataInValidException {
        if (values == null || values.length < 3) {
            throw new DataInValidException("sound state needs 3 bytes, got " + (values == null ? 0 : values.length));
        }
        SoundState state = new SoundState();
        state.setNotifySoundEnabled(values[0] == 1);
        state.setKeyPressSoundEnabled(values[1] == 1);
        state.setScreenSoundEnabled(values[2] == 1);
        return state;
    }
}
