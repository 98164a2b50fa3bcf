/*
 * Collects per-type encoders and options, then hands them to a new JsonWriterContext on each write
 * made through a Serializer from createFormatter. Object encoders and value encoders live in two
 * maps keyed by Class. Registering a type in one map removes it from the other, so each type has
 * at most one kind of encoder. The constructor pre-registers value encoders for String, Boolean
 * and Date. The fallbackEncoder goes to the writer context alongside the maps, and the default one
 * throws. The Serializer reads the builder's fields at every write, so later builder changes
 * affect serializers created earlier.
 */
package json;

import com.google.firebase.encoders.EncodingException;

import config.SerializerConfigurator;
import config.SerializerRegistry;

import encoders.ObjectSerializer;
import encoders.ObjectSerializerContext;
import encoders.Serializer;
import encoders.ValueSerializer;
import encoders.ValueSerializerContext;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class JsonDataEncoderBuilder implements SerializerRegistry {

    /**
     * Default fallback: it never writes anything and always throws, naming the class of the object
     * it was given.
     */
    public static final ObjectSerializer defaultFallbackEncoder = (o, d) ->
            throwMissingEncoder(o, (ObjectSerializerContext) d);

    public static void throwMissingEncoder(Object o, ObjectSerializerContext d) {
        // Calling o.getClass() means a null o raises NullPointerException before the message is
        // built.
        throw new EncodingException(
                "Couldn't find encoder for type " + o.getClass().getCanonicalName());
    }

    /**
     * The cast means a non-String value registered under this encoder fails with
     * ClassCastException.
     */
    public static final ValueSerializer stringEncoder = (o, w) ->
            encodeString((String) o, (ValueSerializerContext) w);

    public static void encodeString(String s, ValueSerializerContext writer) throws IOException {
        writer.writeString(s);
    }

    public static final ValueSerializer booleanEncoder = (o, w) ->
            encodeBoolean((Boolean) o, (ValueSerializerContext) w);

    public static void encodeBoolean(Boolean b, ValueSerializerContext writer) throws IOException {
        writer.writeBoolean(b);
    }

    /**
     * Maps Class to ObjectSerializer through register, and is kept disjoint from valueEncoders.
     */
    public final Map objectEncoders = new HashMap();
    /**
     * Maps Class to ValueSerializer through registerValueEncoder, and is kept disjoint from
     * objectEncoders.
     */
    public final Map valueEncoders = new HashMap();
    public ObjectSerializer fallbackEncoder = defaultFallbackEncoder;
    /**
     * Starts false and is passed to every JsonWriterContext created by write.
     */
    public boolean ignoreNullValues = false;

    public JsonDataEncoderBuilder() {
        registerValueEncoder(String.class, stringEncoder);
        registerValueEncoder(Boolean.class, booleanEncoder);
        // dateEncoder is a static field, so it is already initialized when any instance runs this
        // constructor.
        registerValueEncoder(Date.class, dateEncoder);
    }

    public Serializer createFormatter() {
        return new Serializer() {
            @Override
            public void write(Object o, Writer writer) throws IOException {
                JsonWriterContext encoder = new JsonWriterContext(writer,
                        objectEncoders, valueEncoders, fallbackEncoder, ignoreNullValues);
                // finish runs only after writeObject returns normally; if writeObject throws,
                // finish is skipped and the exception propagates.
                encoder.writeObject(o, false);
                encoder.finish();
            }

            @Override
            public String writeToString(Object o) {
                StringWriter writer = new StringWriter();
                try {
                    // If an IOException occurs, the catch below returns the partial output instead
                    // of failing.
                    write(o, writer);
                } catch (IOException e) {
                    // ignored; whatever was written so far is returned
                }
                return writer.toString();
            }
        };
    }

    /**
     * Passes this builder to the configurator so it can call register and the other setters, then
     * returns this for chaining.
     */
    public JsonDataEncoderBuilder configure(SerializerConfigurator configurator) {
        configurator.configure(this);
        return this;
    }

    public JsonDataEncoderBuilder setIgnoreNullValues(boolean ignoreNullValues) {
        this.ignoreNullValues = ignoreNullValues;
        return this;
    }

    @Override
    public JsonDataEncoderBuilder register(Class type, ObjectSerializer encoder) {
        objectEncoders.put(type, encoder);
        // This keeps the maps disjoint: registerValueEncoder(Date.class, v) followed by
        // register(Date.class, e) leaves Date only in objectEncoders.
        valueEncoders.remove(type);
        return this;
    }

    public JsonDataEncoderBuilder registerValueEncoder(Class type, ValueSerializer encoder) {
        valueEncoders.put(type, encoder);
        // Mirror of register: it drops any object encoder previously registered for the same type.
        objectEncoders.remove(type);
        return this;
    }

    public static final class DateEncoder implements ValueSerializer {
        /**
         * This formatter is shared by every DateEncoder and created once when the class loads.
         */
        public static final DateFormat dateFormat;

        static {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            // With UTC and this pattern, new Date(0) formats as "1970-01-01T00:00:00.000Z".
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public void encode(Object o, Object o1) throws IOException {
            // Both casts throw ClassCastException if the value is not a Date or the writer is not
            // a ValueSerializerContext.
            encodeDate((Date) o, (ValueSerializerContext) o1);
        }

        public void encodeDate(Date date, ValueSerializerContext writer) throws IOException {
            writer.writeString(dateFormat.format(date));
        }
    }

    public static final DateEncoder dateEncoder = new DateEncoder();
}
