/*
 * Reads and writes Token as a JSON object holding one required string, "token". Unknown properties
 * are skipped, and the Token is built directly once the object is closed.
 */
package com.valvolor.chat.model.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON (de)serializer for [Token] class.
 *
 * Used by Moshi to serialize and deserialize JSON into [Token] objects.
 */
class TokenJsonAdapter(moshi: Moshi) : JsonAdapter<Token>() {

    /**
     * Single-entry list, so selectName yields 0 for "token" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "token"
    )

    override fun fromJson(reader: JsonReader): Token {
        var token: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null fails here with an error naming the property, and a
                    // repeated key keeps its last value.
                    token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "token",
                        "token",
                        reader
                    )
                }
            }
        }
        reader.endObject()
        // A null token at this point means the key never appeared, because a JSON null would
        // already have thrown inside the loop.
        return Token(
            token = token ?: throw Util.missingProperty("token", "token", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Token?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Token)"
}
