package json.adapters;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import stream.JsonReader;
import stream.JsonWriter;

/**
 * Adapter for java.sql.Date. Although this class appears stateless, it is not.
 * DateFormat captures its time zone and locale when it is created, which gives
 * this class state. DateFormat isn't thread safe either, so this class has
 * to synchronize its read and write methods.
 */
public final class SqlDateAdapter extends TypeAdapter {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override public TypeAdapter create(Gson gson, TypeToken type) {
            // Only an exact match on java.sql.Date is handled. Subclasses and all other types are
            // left to other factories.
            return type.getRawType() == Date.class ? new SqlDateAdapter() : null;
        }
    };

    /**
     * Short month name, day and four-digit year. The month names follow the default locale in
     * effect when the adapter is created.
     */
    public final DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");

    @Override public synchronized Date read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }

        try {
            java.util.Date utilDate = dateFormat.parse(reader.nextString());
            // The text holds only a calendar day, so the result is midnight of that day in the
            // default time zone.
            return new Date(utilDate.getTime());
        } catch (ParseException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override public void write(JsonWriter writer, Object myObj) throws IOException {
        // Goes through writeDate so the shared format is used under the lock. A value that is not
        // a Date throws ClassCastException.
        writeDate(writer, (Date) myObj);
    }

    public synchronized void writeDate(JsonWriter writer, Date value) throws IOException {
        writer.value(value == null ? null : dateFormat.format(value));
    }
}
