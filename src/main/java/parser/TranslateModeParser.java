package parser;

import com.caldano.inmogosdatamodule.config.TranslateMode;

/**
 * Reads the translate mode the glasses report: one byte, 0x01 to 0x04 in the order of
 * TranslateMode (the same codes TranslateModeTemplate sends). Any other value, or no value, gives
 * null.
 */
public class TranslateModeParser {
    private final byte[] values;

    public TranslateModeParser(byte[] values) {
        this.values = values;
    }

    public TranslateMode parse() {
        if (values == null || values.length < 1) {
            return null;
        }
        int code = values[0] & 0xFF;
        TranslateMode[] modes = TranslateMode.values();
        if (code < 1 || code > modes.length) {
            return null;
        }
        return modes[code - 1];
    }
}
