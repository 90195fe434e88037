/*
 * Maps DeleteMessageAck to and from a JSON object holding one nullable "messageId" string. While
 * reading, a mask records whether the key was seen. An object without the key is built through the
 * defaults constructor and gets the class's default for messageId. Writing always emits the key.
 * The reflective constructor is cached after the first read and reused by later calls.
 */
package com.valvolor.chat.model.message

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/** A [JsonAdapter] for [DeleteMessageAck] */
public class DeleteMessageAckJsonAdapter(moshi: Moshi) : JsonAdapter<DeleteMessageAck>() {
  private val options: JsonReader.Options = JsonReader.Options.of("messageId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "messageId")

  @Volatile
  private var constructorRef: Constructor<DeleteMessageAck>? = null

  override fun fromJson(reader: JsonReader): DeleteMessageAck {
    var messageId: String? = null
    // Bits still set tell the constructor to use the default value for that parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          messageId = nullableStringAdapter.fromJson(reader)
          // Clears bit 0. For {"messageId":null} the mask becomes -2 and messageId is explicitly
          // null, while {} leaves the mask at -1 and the default applies.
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
    // The parameters are the String, then the mask int, then the marker type. The Kotlin defaults
    // constructor needs exactly this shape.
    val localConstructor: Constructor<DeleteMessageAck> = this.constructorRef
        ?: DeleteMessageAck::class.java.getDeclaredConstructor(String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
    return localConstructor.newInstance(
        messageId,
        mask0,
        null
    )
  }

  /**
   * A null value throws rather than writing a JSON null.
   */
  override fun toJson(writer: JsonWriter, value: DeleteMessageAck?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("messageId")
    nullableStringAdapter.toJson(writer, value.messageId)
    writer.endObject()
  }

  override fun toString(): String {
    // 21 for the prefix, plus 16 for the class name, plus 1 for the parenthesis, gives 38.
    val sb = StringBuilder(38)
    sb.append("GeneratedJsonAdapter(").append("DeleteMessageAck").append(')')
    return sb.toString()
  }
}
