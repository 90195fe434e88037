/*
 * Converts between JSON objects and Attachment values by streaming through a Moshi JsonReader and
 * JsonWriter, and hands each field's value to an adapter obtained from the shared Moshi instance.
 * Reading collects the three optional properties along with a bit mask of which ones appeared. It
 * then calls Attachment's default-argument constructor, which is found once by reflection and
 * cached, so absent properties take their Kotlin defaults. Writing emits all three names in a
 * fixed order.
 */
package com.valvolor.chat.model.attachment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON (de)serializer for [Attachment] class.
 * Used by Moshi to serialize and deserialize JSON into [Attachment] objects.
 */
class AttachmentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Attachment>() {
    /**
     * The position of each name here is the index that selectName returns in fromJson, so
     * reordering the names would send values to the wrong variables.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "url", "fileName")

    private val nullableAttachmentTypeAdapter: JsonAdapter<AttachmentType?> =
        moshi.adapter(
            AttachmentType::class.java,
            emptySet(), "type"
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "url")
    /**
     * Volatile, so a constructor cached by one thread is visible to the others; threads racing on
     * the first read may each do the lookup, which only repeats the same work.
     */
    @Volatile
    private var constructorRef: Constructor<Attachment>? = null

    override fun fromJson(reader: JsonReader): Attachment {
        var type: AttachmentType? = null
        var url: String? = null
        var fileName: String? = null
        // Each property found in the JSON clears its bit; set bits make the constructor use defaults
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unmatched name unread, so the name is skipped before
                    // its value and unknown properties are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = nullableAttachmentTypeAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    // Example: for {"url":"a"} only bit 1 is cleared, giving 0xfffffffd, so type
                    // and fileName take their defaults while url is used even when it is JSON
                    // null.
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    fileName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        var constructor = constructorRef
        if (constructor == null) {
            // The synthetic constructor takes the three properties, the int mask and a trailing
            // marker parameter, for which null is passed below.
            constructor = Attachment::class.java.getDeclaredConstructor(
                AttachmentType::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = constructor
        }
        val newInstance = constructor!!.newInstance(
            type, url, fileName, mask,
            null
        )
        return newInstance
    }

    override fun toJson(writer: JsonWriter, value: Attachment?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        nullableAttachmentTypeAdapter.toJson(writer, value.type)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("fileName")
        nullableStringAdapter.toJson(writer, value.fileName)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Attachment)"
    }
}
