/*
 * Converts MessageReadModel to and from a JSON object with two string fields, conversationId and
 * messageId, and both must be present and non-null. Reading matches each key against a fixed
 * options table and hands the value to one shared String adapter. Writing emits the same two names
 * in a fixed order.
 */
package com.valvolor.chat.model.message

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class MessageReadModelJsonAdapter(moshi: Moshi) : JsonAdapter<MessageReadModel>() {
    /**
     * The indices returned by selectName follow this order: 0 is conversationId and 1 is
     * messageId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("conversationId", "messageId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "conversationId")

    override fun fromJson(reader: JsonReader): MessageReadModel {
        reader.beginObject()
        var conversationId: String? = null
        var messageId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails at once here; if a key appears twice, the later
                // value wins.
                0 -> conversationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("conversationId", "conversationId", reader)
                1 -> messageId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messageId", "messageId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local still null, which turns into a
        // missing-property error instead of an unexpected-null one.
        return MessageReadModel(
            conversationId = conversationId ?: throw Util.missingProperty("conversationId", "conversationId", reader),
            messageId = messageId ?: throw Util.missingProperty("messageId", "messageId", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: MessageReadModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("conversationId")
        stringAdapter.toJson(writer, value.conversationId)
        writer.name("messageId")
        stringAdapter.toJson(writer, value.messageId)
        writer.endObject()
    }

    /**
     * The capacity of 38 is the exact length: 21 characters of prefix, 16 of type name and 1
     * closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("MessageReadModel").append(')')
    }
}
