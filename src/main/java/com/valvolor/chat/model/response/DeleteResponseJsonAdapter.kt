/*
 * Converts DeleteResponse to and from a JSON object with a single nullable message field. Reading
 * records which fields were seen in a bit mask. It then builds the object through a constructor
 * that takes the values, the mask and a marker, so absent fields fall back to the defaults
 * declared on DeleteResponse. That constructor is found by reflection on first use and cached for
 * later reads.
 */
package com.valvolor.chat.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class DeleteResponseJsonAdapter(moshi: Moshi) : JsonAdapter<DeleteResponse>() {
    /**
     * Volatile so a constructor cached by one thread is visible to others; if two threads race,
     * the lookup just runs twice.
     */
    @Volatile
    private var constructorRef: Constructor<DeleteResponse>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("message")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "message")

    override fun fromJson(reader: JsonReader): DeleteResponse {
        reader.beginObject()
        var message: String? = null
        // With all bits set, every field takes its default. For example, an empty object passes
        // -1, while an object containing message passes -2.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is accepted here and still counts as present, so it
                    // replaces the default.
                    message = nullableStringAdapter.fromJson(reader)
                    // Clear the bit for "message" so the constructor takes the parsed value, not its default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<DeleteResponse> = this.constructorRef
            ?: DeleteResponse::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The trailing null fills the marker parameter that the defaults constructor requires.
        return localConstructor.newInstance(
            message,
            mask0,
            null
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: DeleteResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        // A null message goes to the nullable adapter rather than being rejected.
        nullableStringAdapter.toJson(writer, value.message)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("DeleteResponse").append(')')
    }
}
