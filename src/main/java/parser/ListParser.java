package parser;

import com.caldano.inmogosdatamodule.Exception.DataInValidException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import device.bean.PhoneBookBean;

/**
 * Reads the phone-book list the glasses report: records one after another, each made of three
 * fields in the layout CallBean packs (a one-byte UTF-8 length, then the text): number, name,
 * marks. Each bean keeps its record's bytes as encoded. A length that runs past the end throws.
 */
public class ListParser {
    private final byte[] values;
    private int offset;

    public ListParser(byte[] values) {
        this.values = values == null ? new byte[0] : values;
    }

    public List<PhoneBookBean> parse() throws DataInValidException {
        List<PhoneBookBean> list = new ArrayList<>();
        offset = 0;
        while (offset < values.length) {
            int start = offset;
            PhoneBookBean bean = new PhoneBookBean();
            bean.setPhoneNumber(readField());
            bean.setName(readField());
            bean.setMarks(readField());
            bean.encoded = Arrays.copyOfRange(values, start, offset);
            list.add(bean);
        }
        return list;
    }

    private String readField() throws DataInValidException {
        if (offset >= values.length) {
            throw new DataInValidException("phone book record cut short at " + offset);
        }
        int length = values[offset] & 0xFF;
        int from = offset + 1;
        if (from + length > values.length) {
            throw new DataInValidException("phone book field of " + length + " bytes at " + offset + " runs past " + values.length);
        }
        offset = from + length;
        return new String(values, from, length, StandardCharsets.UTF_8);
    }
}
