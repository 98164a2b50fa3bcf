package json.adapters;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import stream.JsonReader;
import stream.JsonWriter;

/**
 * Writes values with the adapter for their runtime type when that type is
 * more specific than the declared one.
 */
public final class RuntimeTypeWrapperAdapter extends TypeAdapter {
    public final Gson context;
    public final TypeAdapter delegate;
    /**
     * The declared type that the delegate was obtained for, and the type the runtime class is
     * compared against.
     */
    public final Type type;

    public RuntimeTypeWrapperAdapter(Gson context, TypeAdapter delegate, Type type) {
        this.context = context;
        this.delegate = delegate;
        this.type = type;
    }

    @Override public Object read(JsonReader in) throws IOException {
        // Reading has no value to inspect yet, so the adapter for the declared type is always
        // used.
        return delegate.read(in);
    }

    @SuppressWarnings({"unchecked", "rawtypes"}) // runtime type is almost always assignable
    @Override public void write(JsonWriter out, Object value) throws IOException {
        /*
         * Order of preference for choosing type adapters
         * First preference: a type adapter registered for the runtime type
         * Second preference: a type adapter registered for the declared type
         * Third preference: reflective type adapter for the runtime type
         * Fourth preference: reflective type adapter for the declared type
         */
        TypeAdapter chosen = delegate;
        Type runtimeType = getRuntimeType(type, value);
        // An identity check is enough, because getRuntimeType returns either the declared type
        // itself or value.getClass().
        if (runtimeType != type) {
            TypeAdapter runtimeTypeAdapter = context.getAdapter(TypeToken.get(runtimeType));
            if (!(runtimeTypeAdapter instanceof ReflectiveTypeAdapterFactory.ReflectiveAdapter)) {
                // The user registered a type adapter for the runtime type, so we will use that
                chosen = runtimeTypeAdapter;
            } else if (!(delegate instanceof ReflectiveTypeAdapterFactory.ReflectiveAdapter)) {
                // The user registered a type adapter for Base class, so we prefer it over the
                // reflective type adapter for the runtime type
                chosen = delegate;
            } else {
                // Use the type adapter for runtime type
                chosen = runtimeTypeAdapter;
            }
        }
        chosen.write(out, value);
    }

    /**
     * Finds a compatible runtime type if it is more specific
     */
    public final Type getRuntimeType(Type type, Object value) {
        // Only Object, type variables and plain classes are replaced. A parameterized type such as
        // List<String> keeps its declared form so its type arguments are not lost. A null value
        // keeps the declared type, and the delegate writes the null.
        if (value != null && (type == Object.class
                || type instanceof TypeVariable
                || type instanceof Class)) {
            type = value.getClass();
        }
        return type;
    }
}
