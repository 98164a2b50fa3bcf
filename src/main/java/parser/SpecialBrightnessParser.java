package parser;

import device.bean.SpecialBrightnessBean2;

/**
 * Reads a special-brightness report in the layout SpecialBrightnessBean2 packs: flag (1 on),
 * start hour, start minute, end hour, end minute. Missing trailing bytes leave their fields at 0.
 */
public class SpecialBrightnessParser {
    private final byte[] values;

    public SpecialBrightnessParser(byte[] values) {
        this.values = values;
    }

    public SpecialBrightnessBean2 parse() {
        SpecialBrightnessBean2 bean = new SpecialBrightnessBean2();
        bean.setEnabled(valueAt(0) == 1);
        bean.startHour = valueAt(1);
        bean.setStartMinute(valueAt(2));
        bean.setEndHour(valueAt(3));
        bean.setEndMinute(valueAt(4));
        return bean;
    }

    private int valueAt(int index) {
        return values != null && index < values.length ? values[index] & 0xFF : 0;
    }
}
