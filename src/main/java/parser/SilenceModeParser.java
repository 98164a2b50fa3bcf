package parser;

import device.bean.SilenceModeBean2;

/**
 * Reads a silence-mode report in the layout SilenceModeBean2 packs: flag (1 on), start hour,
 * start minute, end hour, end minute. Missing trailing bytes leave their fields at 0.
 */
public class SilenceModeParser {
    private final byte[] values;

    public SilenceModeParser(byte[] values) {
        this.values = values;
    }

    public SilenceModeBean2 parse() {
        SilenceModeBean2 bean = new SilenceModeBean2();
        bean.setEnabled(valueAt(0) == 1);
        bean.startTime = valueAt(1);
        bean.setStartMinute(valueAt(2));
        bean.setEndTime(valueAt(3));
        bean.setEndMinute(valueAt(4));
        return bean;
    }

    private int valueAt(int index) {
        return values != null && index < values.length ? values[index] & 0xFF : 0;
    }
}
