/*
 * Builds Gson type adapters that read and write an object's fields through reflection. create()
 * has getBoundFields walk the class and its superclasses and turn each usable field into one
 * BoundField per JSON name, keyed by name in the order found. It then pairs the result with an
 * ObjectConstructor in a ReflectiveAdapter. On reading, that adapter constructs an instance and
 * passes each JSON member to the BoundField with that name, skipping names it doesn't know. On
 * writing, it goes through the bound fields in map order and writes each one that shouldWrite
 * accepts. A field's value goes through the adapter chosen by its @JsonAdapter annotation if it
 * has one, otherwise through the context's adapter for the field's type, which is wrapped in
 * RuntimeTypeWrapperAdapter for writing.
 */
package json.adapters;

import annotations.JsonAdapter;
import annotations.SerializedName;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import reflection.ReflectionAccessor;
import stream.JsonReader;
import stream.JsonWriter;

/**
 * Type adapter factory that reflects over the fields of a class.
 */
public final class ReflectiveTypeAdapterFactory implements TypeAdapterFactory {
    public final ConstructorConstructor constructorConstructor;
    /**
     * Produces the JSON name for fields that carry no SerializedName annotation.
     */
    public final FieldNamingStrategy fieldNamingPolicy;
    public final Excluder excluder;
    /**
     * Resolves the adapter named by a field's JsonAdapter annotation; a null result falls back to
     * the context's adapter.
     */
    public final JsonAdapterAnnotationTypeAdapterFactory jsonAdapterFactory;
    /**
     * Used by getBoundFields so reflective get and set calls can reach non-public fields.
     */
    public final ReflectionAccessor accessibilityHelper = ReflectionAccessor.getInstance();

    public ReflectiveTypeAdapterFactory(ConstructorConstructor constructorConstructor, FieldNamingStrategy fieldNamingPolicy,
                                        Excluder excluder, JsonAdapterAnnotationTypeAdapterFactory jsonAdapterFactory) {
        this.constructorConstructor = constructorConstructor;
        this.fieldNamingPolicy = fieldNamingPolicy;
        this.excluder = excluder;
        this.jsonAdapterFactory = jsonAdapterFactory;
    }

    /**
     * Passes the result of isExcludedField through, so true means the field takes part in writing
     * (serialize true) or in reading (serialize false).
     */
    public boolean isExcluded(Field m, boolean serialize) {
        return isExcludedField(m, serialize, excluder);
    }

    // Returns true when neither the field's type nor the field itself is excluded
    public static boolean isExcludedField(Field field, boolean serialize, Excluder excluder) {
        return !excluder.c(field.getType(), serialize) && !excluder.excludeField(field, serialize);
    }

    public final List getFieldNames(Field f) {
        SerializedName serializedName = f.getAnnotation(SerializedName.class);

        if (serializedName == null) {
            return Collections.singletonList(fieldNamingPolicy.translateName(f));
        }

        String first = serializedName.value();
        String[] alternates = serializedName.alternate();
        if (alternates.length == 0) {
            return Collections.singletonList(first);
        }

        List fieldNames = new ArrayList<>(alternates.length + 1);
        fieldNames.add(first);
        for (String alternate : alternates) {
            fieldNames.add(alternate);
        }
        return fieldNames;
    }

    @Override
    public TypeAdapter create(Gson context, TypeToken type) {
        Class raw = type.getRawType();

        // Primitive classes such as int.class are not assignable to Object; returning null lets
        // Gson ask its next factory.
        if (!Object.class.isAssignableFrom(raw)) {
            return null; // it's a primitive!
        }

        // The constructor is looked up once per create call and shared by every read that the
        // returned adapter performs.
        ObjectConstructor constructor = constructorConstructor.get(type);
        return new ReflectiveAdapter(constructor, getBoundFields(context, type, raw));
    }

    public final BoundField createBoundField(
            final Gson context, final Field field, final String name,
            final TypeToken fieldType, boolean serialize, boolean deserialize) {
        // This flag decides in readField whether a null value read from JSON may be stored into
        // the field.
        final boolean isPrimitive = Primitives.b(fieldType.getRawType());
        JsonAdapter annotation = field.getAnnotation(JsonAdapter.class);
        TypeAdapter mapped = null;
        if (annotation != null) {
            mapped = jsonAdapterFactory.getTypeAdapter(constructorConstructor, context, fieldType, annotation);
        }
        // Remembered so that writes use the annotation's adapter directly, without the
        // runtime-type wrapper.
        final boolean jsonAdapterPresent = mapped != null;
        if (mapped == null) mapped = context.getAdapter(fieldType);

        final TypeAdapter typeAdapter = mapped;

        return new BoundField(name, serialize, deserialize) {
            @SuppressWarnings({"unchecked", "rawtypes"}) // the type adapter and field type always agree
            @Override public void writeField(JsonWriter writer, Object value)
                    throws IOException, IllegalAccessException {
                Object fieldValue = field.get(value);
                // Without an annotation adapter, a new wrapper is built on each write so the
                // value's runtime class can pick a more specific adapter.
                TypeAdapter t = jsonAdapterPresent ? typeAdapter
                        : new RuntimeTypeWrapperAdapter(context, typeAdapter, fieldType.getType());
                t.write(writer, fieldValue);
            }
            @Override public void readField(JsonReader reader, Object value)
                    throws IOException, IllegalAccessException {
                Object fieldValue = typeAdapter.read(reader);
                // When the flag is true and the adapter returns null, the field is left at its
                // current value and not assigned.
                if (fieldValue != null || !isPrimitive) {
                    field.set(value, fieldValue);
                }
            }
            @Override public boolean shouldWrite(Object value) throws IllegalAccessException {
                // Alternate names are created with serialized false, so only the primary name is
                // ever written.
                if (!serialized) return false;
                return field.get(value) != value; // avoid recursion for example for Throwable.cause
            }
        };
    }

    /**
     * Finds the serializable and deserializable items of the {@code raw} type and its superclasses.
     */
    public final Map getBoundFields(Gson context, TypeToken type, Class raw) {
        // LinkedHashMap keeps insertion order, so subclass fields come before superclass fields
        // and that is the order of members in written JSON.
        Map result = new LinkedHashMap();
        // Interfaces yield no bound fields, so the adapter writes {} and reads only construct an
        // instance.
        if (raw.isInterface()) {
            return result;
        }

        Type declaredType = type.getType();
        TypeToken current = type;
        Class currentRaw = raw;
        // Walks from the requested class up through each superclass, stopping before Object.
        while (currentRaw != Object.class) {
            Field[] fields = currentRaw.getDeclaredFields();
            for (Field field : fields) {
                boolean serialize = isExcluded(field, true);
                boolean deserialize = isExcluded(field, false);
                // A field excluded in both directions gets no BoundField and no accessibility
                // change.
                if (!serialize && !deserialize) continue;
                accessibilityHelper.makeAccessible(field);
                // Resolves type variables against the current type; for example, a field T v in
                // Box<T>, reached through Box<String>, resolves to String.
                Type fieldType = $Gson$Types.resolve(current.getType(), currentRaw, field.getGenericType());
                List fieldNames = getFieldNames(field);
                BoundField previous = null;
                for (int i = 0, size = fieldNames.size(); i < size; ++i) {
                    String name = (String) fieldNames.get(i);
                    // Only the first name is used for serialization; alternates are only read
                    if (i != 0) serialize = false;
                    BoundField boundField = createBoundField(context, field, name,
                            TypeToken.get(fieldType), serialize, deserialize);
                    // put returns any BoundField already under that name; only the first one
                    // replaced is kept in previous for the error message.
                    BoundField replaced = (BoundField) result.put(name, boundField);
                    if (previous == null) previous = replaced;
                }
                // Thrown after all of this field's names are placed; for example, a subclass field
                // and a superclass field that both map to "id" fail here.
                if (previous != null) {
                    throw new IllegalArgumentException(declaredType
                            + " declares multiple JSON fields named " + previous.name);
                }
            }
            // The superclass is resolved against the current type, so type arguments given by the
            // subclass carry into superclass field types.
            current = TypeToken.get($Gson$Types.resolve(current.getType(), currentRaw, currentRaw.getGenericSuperclass()));
            currentRaw = current.getRawType();
        }
        return result;
    }

    /**
     * Binds one JSON name to one reflected field; the two flags say whether that name is written,
     * read, or both.
     */
    public static abstract class BoundField {
        public final String name;
        public final boolean serialized;
        public final boolean deserialized;

        public BoundField(String name, boolean serialized, boolean deserialized) {
            this.name = name;
            this.serialized = serialized;
            this.deserialized = deserialized;
        }
        public abstract boolean shouldWrite(Object value) throws IllegalAccessException;
        public abstract void readField(JsonReader reader, Object target) throws IOException, IllegalAccessException;
        public abstract void writeField(JsonWriter writer, Object value) throws IOException, IllegalAccessException;
    }

    /**
     * Adapter for POJOs.
     */
    public static final class ReflectiveAdapter extends TypeAdapter {
        public final ObjectConstructor objectConstructor;
        public final Map<String, BoundField> boundFields;

        public ReflectiveAdapter(ObjectConstructor objectConstructor, Map<String, BoundField> boundFields) {
            this.objectConstructor = objectConstructor;
            this.boundFields = boundFields;
        }

        @Override
        public Object read(JsonReader in) throws IOException {
            // A JSON null returns null without constructing an instance.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }

            Object instance = objectConstructor.construct();

            try {
                in.beginObject();
                while (in.hasNext()) {
                    String name = in.nextName();
                    BoundField field = boundFields.get(name);
                    // Unknown names and names that are not read are skipped with skipValue, so
                    // extra JSON members do not cause a failure.
                    if (field == null || !field.deserialized) {
                        in.skipValue();
                    } else {
                        field.readField(in, instance);
                    }
                }
            } catch (IllegalStateException e) {
                // Errors the reader raises as IllegalStateException reach callers as
                // JsonSyntaxException, and access failures reach them as AssertionError.
                throw new JsonSyntaxException(e);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            in.endObject();
            return instance;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void write(JsonWriter out, Object value) throws IOException {
            // A null object is written as JSON null, and no braces are emitted.
            if (value == null) {
                out.nullValue();
                return;
            }

            out.beginObject();
            try {
                for (BoundField boundField : boundFields.values()) {
                    // shouldWrite skips alternate names and any field whose value is the object
                    // being written.
                    if (boundField.shouldWrite(value)) {
                        out.name(boundField.name);
                        boundField.writeField(out, value);
                    }
                }
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            out.endObject();
        }
    }
}
