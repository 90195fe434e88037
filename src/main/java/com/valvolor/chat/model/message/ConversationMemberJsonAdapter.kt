/*
 * Maps ConversationMember to and from a JSON object with three nullable strings; the JSON key
 * "_id" fills the identifier property. fromJson records in a bit mask which of name and
 * profileImageUrl were read. It then calls the class's defaults constructor reflectively, so keys
 * that are absent take the class's declared defaults. The constructor is looked up on the first
 * read and cached in a volatile field that later calls share. toJson writes all three keys every
 * time.
 */
package com.valvolor.chat.model.message

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/** A [JsonAdapter] for [ConversationMember] */
@Suppress("INACCESSIBLE_TYPE")
public class ConversationMemberJsonAdapter(moshi: Moshi) : JsonAdapter<ConversationMember>() {
  private val options: JsonReader.Options = JsonReader.Options.of("_id", "name",
      "profileImageUrl")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "identifier")

  @Volatile
  private var constructorRef: Constructor<ConversationMember>? = null

  override fun fromJson(reader: JsonReader): ConversationMember {
    var identifier: String? = null
    var name: String? = null
    var profileImageUrl: String? = null
    // Bits still set tell the constructor to use the default value for that parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          identifier = nullableStringAdapter.fromJson(reader)
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          // Clears bit 1 (value 2), because name is the second constructor parameter. The value
          // counts as supplied even when the JSON holds null.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          profileImageUrl = nullableStringAdapter.fromJson(reader)
          // Clears bit 2 (value 4). Reading both name and profileImageUrl turns -1 into -1 & ~2 &
          // ~4 = -7.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skips unknown keys and their values whole, nested objects included.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The signature is the three strings, then the mask int, then the marker type. If two threads
    // race here, the worst case is that both perform the lookup.
    val localConstructor: Constructor<ConversationMember> = this.constructorRef
        ?: ConversationMember::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The trailing null fills the marker parameter.
    return localConstructor.newInstance(
        identifier,
        name,
        profileImageUrl,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: ConversationMember?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("_id")
    nullableStringAdapter.toJson(writer, value.identifier)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("profileImageUrl")
    nullableStringAdapter.toJson(writer, value.profileImageUrl)
    writer.endObject()
  }

  override fun toString(): String {
    val sb = StringBuilder(40)
    sb.append("GeneratedJsonAdapter(").append("ConversationMember").append(')')
    return sb.toString()
  }
}
