/*
 * Result of JsonElement.getType: one constant per JSON kind, plus Invalid.
 */
package com.kochava.core.json.internal;

/**
 * The kind of value a JsonElementApi holds. Invalid is text that did not parse as JSON.
 */
public enum JsonType {
    Invalid,
    Null,
    String,
    Boolean,
    Number,
    JsonObject,
    JsonArray
}
