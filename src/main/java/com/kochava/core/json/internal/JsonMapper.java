/*
 * Converts objects to and from JSON by reflection over their declared fields. fromJson parses the
 * JsonObjectApi text again and hands it to readObject, which sets each present key through
 * readValue and recurses into nested objects. toJson builds the result through writeObject and
 * writeValue, recursing the same way. Both directions pick fields with mappedProperty and spell
 * enums with enumValue, so they agree on keys and enum strings. Every failure comes out as a
 * JsonException.
 */
package com.kochava.core.json.internal;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import app.sdk.core.json.internal.annotation.JsonIgnore;
import app.sdk.core.json.internal.annotation.JsonProperty;
import e.m.a.e.a.a.JsonEnumValue;

/**
 * Maps objects to and from JSON through their JsonProperty fields. Reading builds the object with
 * its no-arg constructor, so a key missing from the JSON keeps that constructor's value.
 */
public final class JsonMapper {
    private JsonMapper() { }

    @NonNull
    public static <T> T fromJson(@NonNull final JsonObjectApi json, @NonNull final Class<T> type)
            throws JsonException {
        try {
            // JsonObjectApi offers only its text, so the object is read from a fresh parse of it.
            return readObject(new JSONObject(json.toString()), type);
        } catch (@NonNull final JSONException e) {
            throw new JsonException("unable to parse " + type.getName());
        }
    }

    @NonNull
    public static JsonObjectApi toJson(@NonNull final Object object) throws JsonException {
        return new JsonObject(writeObject(object), false);
    }

    @NonNull
    private static <T> T readObject(@NonNull final JSONObject json, @NonNull final Class<T> type)
            throws JsonException {
        final T object;
        try {
            // Any no-arg constructor works, even a private one; a type without one, or an abstract
            // type or interface, fails here.
            final Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            object = constructor.newInstance();
        } catch (@NonNull final ReflectiveOperationException e) {
            throw new JsonException("unable to build " + type.getName());
        }

        // Only fields declared on this exact class are visited, so inherited fields are not read.
        for (final Field field : type.getDeclaredFields()) {
            final JsonProperty property = mappedProperty(field);
            if (property == null || !json.has(property.key())) {
                continue;
            }
            final Object value = json.opt(property.key());
            final Object fieldValue;
            if (JSONObject.NULL.equals(value)) {
                // A JSON null needs allowNull, and a primitive field can never hold it.
                if (!property.allowNull() || field.getType().isPrimitive()) {
                    throw new JsonException("null not allowed for " + property.key());
                }
                fieldValue = null;
            } else {
                fieldValue = readValue(value, field.getType(), property);
            }
            try {
                field.setAccessible(true);
                field.set(object, fieldValue);
            } catch (@NonNull final IllegalAccessException e) {
                throw new JsonException("unable to set " + property.key());
            }
        }
        return object;
    }

    @NonNull
    private static Object readValue(@NonNull final Object value, @NonNull final Class<?> type,
                                    @NonNull final JsonProperty property) throws JsonException {
        // The JSON kind must match the field type, with no conversion between strings and numbers,
        // so "5" for an int field throws; numbers are narrowed, e.g. 3.9 gives 3 for an int and
        // 4294967297 gives 1.
        if ((type == boolean.class || type == Boolean.class) && value instanceof Boolean) {
            return value;
        }
        if ((type == long.class || type == Long.class) && value instanceof Number) {
            return ((Number) value).longValue();
        }
        if ((type == int.class || type == Integer.class) && value instanceof Number) {
            return ((Number) value).intValue();
        }
        if ((type == double.class || type == Double.class) && value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (type == String.class && value instanceof String) {
            return value;
        }
        if (type == Uri.class && value instanceof String) {
            return Uri.parse((String) value);
        }
        // Wraps the nested JSONObject from the fresh parse as a mutable object.
        if (type == JsonObjectApi.class && value instanceof JSONObject) {
            return new JsonObject((JSONObject) value, false);
        }
        // Compared case-sensitively with the strings enumValue writes; a string matching no
        // constant ends in the exception below.
        if (type.isEnum() && value instanceof String) {
            for (final Object constant : type.getEnumConstants()) {
                if (enumValue((Enum<?>) constant).equals(value)) {
                    return constant;
                }
            }
        }
        // A nested object is built as interfaceImplType when that is set, e.g. an interface field
        // read as its implementing class, which must be assignable to the field type. JSON arrays
        // match no branch and throw.
        if (!type.isPrimitive() && value instanceof JSONObject) {
            final Class<?> implType = property.interfaceImplType() != Void.class ? property.interfaceImplType() : type;
            if (type.isAssignableFrom(implType)) {
                return readObject((JSONObject) value, implType);
            }
        }
        throw new JsonException("unexpected value for " + property.key());
    }

    @NonNull
    private static JSONObject writeObject(@NonNull final Object object) throws JsonException {
        final JSONObject json = new JSONObject();
        // Uses the runtime class, so a subclass instance writes its own declared fields, not its
        // parent's.
        for (final Field field : object.getClass().getDeclaredFields()) {
            final JsonProperty property = mappedProperty(field);
            if (property == null) {
                continue;
            }
            final Object value;
            try {
                field.setAccessible(true);
                value = field.get(object);
            } catch (@NonNull final IllegalAccessException e) {
                throw new JsonException("unable to get " + property.key());
            }
            // An allowed null is written as JSON null by writeValue.
            if (value == null && !property.allowNull()) {
                throw new JsonException("null not allowed for " + property.key());
            }
            try {
                // put refuses NaN and infinite numbers with a JSONException; a later field with
                // the same key replaces an earlier one.
                json.put(property.key(), writeValue(value));
            } catch (@NonNull final JSONException e) {
                throw new JsonException("unable to write " + property.key());
            }
        }
        return json;
    }

    @NonNull
    private static Object writeValue(@Nullable final Object value) throws JsonException, JSONException {
        if (value == null) {
            return JSONObject.NULL;
        }
        // Primitive fields arrive boxed from Field.get, so they match here.
        if (value instanceof Boolean || value instanceof Number || value instanceof String) {
            return value;
        }
        if (value instanceof Uri) {
            return value.toString();
        }
        if (value instanceof JsonObjectApi) {
            // Reparses the object's text, so the result shares nothing with it.
            return new JSONObject(value.toString());
        }
        if (value instanceof Enum) {
            return enumValue((Enum<?>) value);
        }
        return writeObject(value);
    }

    /**
     * The JsonProperty of an instance field that is mapped, or null.
     */
    @Nullable
    private static JsonProperty mappedProperty(@NonNull final Field field) {
        // JsonIgnore and static win over JsonProperty.
        if (Modifier.isStatic(field.getModifiers()) || field.isAnnotationPresent(JsonIgnore.class)) {
            return null;
        }
        return field.getAnnotation(JsonProperty.class);
    }

    @NonNull
    private static String enumValue(@NonNull final Enum<?> constant) {
        try {
            // getDeclaringClass also covers constants with their own body, whose getClass is an
            // anonymous subclass; the constant's public static field carries the JsonEnumValue
            // annotation.
            final JsonEnumValue value = constant.getDeclaringClass().getField(constant.name()).getAnnotation(JsonEnumValue.class);
            if (value != null) {
                return value.value();
            }
        } catch (@NonNull final NoSuchFieldException e) {
            // Every constant is a field of its enum
        }
        // E.g. a constant Red without the annotation maps to "Red".
        return constant.name();
    }
}
