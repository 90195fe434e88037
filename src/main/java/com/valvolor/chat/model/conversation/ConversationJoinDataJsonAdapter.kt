/*
 * Converts ConversationJoinData to and from a JSON object whose only field is a required
 * "conversationId" string. fromJson matches each name against the prebuilt options, so index 0
 * means "conversationId" and -1 means any other name, which is skipped. toJson writes that single
 * field back. Both directions use the String adapter fetched from Moshi once, at construction.
 */
package com.valvolor.chat.model.conversation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** A [JsonAdapter] for [ConversationJoinData] */
public class ConversationJoinDataJsonAdapter(moshi: Moshi) : JsonAdapter<ConversationJoinData>() {
  /**
   * The order of names here fixes the indexes that the when branches in fromJson test for.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("conversationId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "conversationId")

  override fun fromJson(reader: JsonReader): ConversationJoinData {
    var conversationId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null fails at once instead of leaving the field unset. If the key repeats, the
        // last value wins.
        0 -> conversationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("conversationId",
            "conversationId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Throws when the key never appeared, for example for {} or {"other":1}.
    return ConversationJoinData(
        conversationId = conversationId ?: throw Util.missingProperty("conversationId",
            "conversationId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ConversationJoinData?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("conversationId")
    stringAdapter.toJson(writer, value.conversationId)
    writer.endObject()
  }

  override fun toString(): String {
    // The capacity is the exact label length: 21 for the prefix, plus 20 for the class name, plus
    // 1 for the parenthesis, giving 42.
    val sb = StringBuilder(42)
    sb.append("GeneratedJsonAdapter(").append("ConversationJoinData").append(')')
    return sb.toString()
  }
}
