/*
 * Maps MessageAcknowledgement to and from a JSON object with an optional "clientId" string and an
 * optional nested "message" object. Nested messages go to whichever Message adapter Moshi
 * supplies, so that adapter defines their format. No mask or reflection is used here: the
 * constructor is called directly with what was read. Absent keys therefore become null.
 */
package com.valvolor.chat.model.message

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** A [JsonAdapter] for [MessageAcknowledgement] */
@Suppress("INACCESSIBLE_TYPE")
public class MessageAcknowledgementJsonAdapter(moshi: Moshi) : JsonAdapter<MessageAcknowledgement>() {
  private val options: JsonReader.Options = JsonReader.Options.of("clientId", "message")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "clientId")

  private val nullableMessageAdapter: JsonAdapter<Message?> = moshi.adapter(Message::class.java,
      emptySet(), "message")

  override fun fromJson(reader: JsonReader): MessageAcknowledgement {
    var clientId: String? = null
    var message: Message? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          clientId = nullableStringAdapter.fromJson(reader)
        }
        1 -> {
          // Reads the whole nested object. An absent key or a JSON null leaves message null.
          message = nullableMessageAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped, so extra fields from the sender do not break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MessageAcknowledgement(
        clientId = clientId,
        message = message
    )
  }

  override fun toJson(writer: JsonWriter, value: MessageAcknowledgement?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("clientId")
    nullableStringAdapter.toJson(writer, value.clientId)
    writer.name("message")
    // Writes the nested object through the Message adapter, so its field names come from that
    // adapter.
    nullableMessageAdapter.toJson(writer, value.message)
    writer.endObject()
  }

  override fun toString(): String {
    // 21 for the prefix, plus 22 for the class name, plus 1 for the parenthesis, gives 44.
    val sb = StringBuilder(44)
    sb.append("GeneratedJsonAdapter(").append("MessageAcknowledgement").append(')')
    return sb.toString()
  }
}
