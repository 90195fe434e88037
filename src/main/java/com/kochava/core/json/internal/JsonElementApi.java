/*
 * Lets callers check a JSON value's kind with getType before reading it; JsonElement implements
 * it.
 */
package com.kochava.core.json.internal;

import androidx.annotation.NonNull;

/**
 * Any JSON value, for example a network body. toString gives its JSON text.
 */
public interface JsonElementApi {
    @NonNull
    JsonType getType();

    /**
     * Returns the value when it is an object; any other type gives a new empty object.
     */
    @NonNull
    JsonObjectApi asJsonObject();
}
