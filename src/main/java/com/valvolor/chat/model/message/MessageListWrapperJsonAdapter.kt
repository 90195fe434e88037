/*
 * Converts between a JSON object and a MessageListWrapper, which holds a list of messages plus
 * limit, total and page values. fromJson reads the four known keys and tracks which were present
 * in a bit mask. It then builds the object through the Kotlin default-argument constructor and
 * caches that constructor for later calls. toJson writes the four keys back in a fixed order, and
 * each Message in the list goes through the Message adapter that the Moshi instance supplies.
 */
package com.valvolor.chat.model.message

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MessageListWrapperJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MessageListWrapper>() {
  private val options: JsonReader.Options = JsonReader.Options.of("messages", "limit", "total",
      "page")

  /**
   * Types.newParameterizedType builds the List<Message> type, so Moshi returns a list adapter
   * whose elements use the registered Message adapter.
   */
  private val nullableListOfMessageAdapter: JsonAdapter<List<Message>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Message::class.java),
      emptySet(), "messages")

  /**
   * Boxed Integer type so that limit, total and page can be null; all three share this single
   * adapter.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "limit")

  @Volatile
  private var constructorRef: Constructor<MessageListWrapper>? = null

  override fun fromJson(reader: JsonReader): MessageListWrapper {
    reader.beginObject()
    var messages: List<Message>? = null
    var limit: Int? = null
    var total: Int? = null
    var page: Int? = null
    // Bits 0 to 3 track messages, limit, total and page. Example: JSON with only messages and page
    // clears bits 0 and 3, leaving -10, so limit and total fall back to their defaults.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          messages = nullableListOfMessageAdapter.fromJson(reader)
          mask0 = mask0 and -2
        }
        1 -> {
          limit = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and -3
        }
        2 -> {
          total = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and -5
        }
        3 -> {
          page = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and -9
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameter list ends with the primitive int mask and the marker type;
    // getDeclaredConstructor throws NoSuchMethodException if MessageListWrapper's constructor no
    // longer has this shape.
    val localConstructor: Constructor<MessageListWrapper> = this.constructorRef ?:
        MessageListWrapper::class.java.getDeclaredConstructor(List::class.java,
        Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(messages, limit, total, page, mask0, null)
  }

  /**
   * A null wrapper throws, while all four keys are always written, with null property values
   * passed to the child adapters unchanged.
   */
  override fun toJson(writer: JsonWriter, value: MessageListWrapper?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("messages")
    nullableListOfMessageAdapter.toJson(writer, value.messages)
    writer.name("limit")
    nullableIntAdapter.toJson(writer, value.limit)
    writer.name("total")
    nullableIntAdapter.toJson(writer, value.total)
    writer.name("page")
    nullableIntAdapter.toJson(writer, value.page)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("MessageListWrapper").append(')') }
}
