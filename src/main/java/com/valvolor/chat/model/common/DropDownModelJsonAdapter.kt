/*
 * Converts DropDownModel to and from JSON, including a nested list of further DropDownModel items.
 * fromJson gathers the four properties and records in a bit mask which of id, subMenuItems and
 * isHasNext were present. It passes everything to the model's default-argument constructor, which
 * is reflected once and cached, and bits left set make the constructor supply defaults.
 * stringResId is the only property whose absence throws.
 */
package com.valvolor.chat.model.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DropDownModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DropDownModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "stringResId",
      "subMenuItems", "isHasNext")

  /**
   * Shared by id and stringResId; it yields null for a JSON null, which both cases turn into
   * unexpectedNull errors.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  /**
   * Moshi builds this adapter for List<DropDownModel> and uses a DropDownModel adapter for each
   * element, so submenus can nest to any depth.
   */
  private val nullableListOfDropDownModelAdapter: JsonAdapter<List<DropDownModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DropDownModel::class.java),
      emptySet(), "subMenuItems")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isHasNext")

  @Volatile
  private var constructorRef: Constructor<DropDownModel>? = null

  override fun fromJson(reader: JsonReader): DropDownModel {
    var id: Int = 0
    var stringResId: Int? = null
    var subMenuItems: List<DropDownModel>? = null
    var isHasNext: Boolean = false
    // Each optional property found in the JSON clears its bit; set bits make the constructor use defaults
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          // No mask bit is cleared here; instead, stringResId is checked for presence after the
          // loop.
          stringResId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stringResId",
              "stringResId", reader)
        }
        2 -> {
          subMenuItems = nullableListOfDropDownModelAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          isHasNext = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isHasNext",
              "isHasNext", reader)
          // Example: with id and isHasNext present but no subMenuItems, the mask ends as
          // 0xfffffff6, leaving bit 2 set so subMenuItems takes its default.
          mask = mask and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    // The cached constructor is reused when present; otherwise it is looked up and stored, and
    // concurrent first calls may each repeat the lookup.
    val localConstructor: Constructor<DropDownModel> = this.constructorRef ?:
        DropDownModel::class.java.getDeclaredConstructor(Int::class.java, Int::class.java,
        List::class.java, Boolean::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
        id,
        stringResId ?: throw Util.missingProperty("stringResId", "stringResId", reader),
        subMenuItems,
        isHasNext,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: DropDownModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("stringResId")
    intAdapter.toJson(writer, value.stringResId)
    writer.name("subMenuItems")
    nullableListOfDropDownModelAdapter.toJson(writer, value.subMenuItems)
    writer.name("isHasNext")
    booleanAdapter.toJson(writer, value.isHasNext)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(DropDownModel)"
}
