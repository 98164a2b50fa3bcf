package json.adapters;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import stream.JsonReader;
import stream.JsonWriter;

/**
 * Adapter for java.sql.Time. Although this class appears stateless, it is not.
 * DateFormat captures its time zone and locale when it is created, which gives
 * this class state. DateFormat isn't thread safe either, so this class has
 * to synchronize its read and write methods.
 */
public final class SqlTimeAdapter extends TypeAdapter {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override public TypeAdapter create(Gson gson, TypeToken type) {
            // Only an exact match on java.sql.Time is handled. Subclasses and all other types are
            // left to other factories.
            return type.getRawType() == Time.class ? new SqlTimeAdapter() : null;
        }
    };

    /**
     * A 12-hour clock with an AM/PM marker whose text follows the default locale, for example
     * 03:07:09 PM.
     */
    public final DateFormat dateFormat = new SimpleDateFormat("hh:mm:ss a");

    @Override public synchronized Time read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }

        try {
            java.util.Date date = dateFormat.parse(reader.nextString());
            // The text holds no date, so the parsed time falls on the epoch day in the default
            // time zone.
            return new Time(date.getTime());
        } catch (ParseException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override public void write(JsonWriter writer, Object myObj) throws IOException {
        // Goes through writeTime so the shared format is used under the lock. A value that is not
        // a Time throws ClassCastException.
        writeTime(writer, (Time) myObj);
    }

    public synchronized void writeTime(JsonWriter writer, Time value) throws IOException {
        writer.value(value == null ? null : dateFormat.format(value));
    }
}
