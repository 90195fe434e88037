/*
 * Converts between a JSON object and a Message in both directions using Moshi. Reading matches
 * each key against a fixed name table and hands its value to a per-type child adapter. It also
 * records which keys were seen in a bit mask. The collected values and mask then go to a
 * reflectively found Message constructor, so unseen properties take their declared defaults.
 * Writing emits all twelve keys in one fixed order, and the constructor lookup is cached in a
 * field shared by all calls on the same adapter instance.
 */
package com.valvolor.chat.model.message

import com.valvolor.chat.model.attachment.Attachment
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MessageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Message>() {
  /**
   * Positions in this list are the indices selectName returns in fromJson, so reordering names
   * here means reordering the when branches and mask bits to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("_id", "attachment",
      "clientId", "conversationId", "createdAt", "isMetadataShown", "sender", "status", "text",
      "type", "isCameraImage", "pathToSaveImageLocally")

  /**
   * This one adapter serves every String property, six in all, for both reading and writing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val nullableAttachmentAdapter: JsonAdapter<Attachment?> =
      moshi.adapter(Attachment::class.java, emptySet(), "attachment")

  /**
   * Non-nullable, used only for isMetadataShown; a JSON null for that key is rejected in fromJson
   * instead of being stored.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isMetadataShown")

  private val nullableConversationMemberAdapter: JsonAdapter<ConversationMember?> =
      moshi.adapter(ConversationMember::class.java, emptySet(), "sender")

  private val nullableMessageStatusAdapter: JsonAdapter<MessageStatus?> =
      moshi.adapter(MessageStatus::class.java, emptySet(), "status")

  private val nullableMessageTypeAdapter: JsonAdapter<MessageType?> =
      moshi.adapter(MessageType::class.java, emptySet(), "type")

  /**
   * javaObjectType gives the boxed Boolean, so isCameraImage can hold null, unlike the primitive
   * adapter above.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isCameraImage")

  @Volatile
  private var constructorRef: Constructor<Message>? = null

  override fun fromJson(reader: JsonReader): Message {
    var isMetadataShown: Boolean = false
    reader.beginObject()
    // Every bit starts set, and reading the key at index n clears bit n, so a bit still set marks
    // a property missing from the JSON. Example: an object with only _id and text clears bits 0
    // and 8, leaving -258.
    var mask0 = -1
    var id: String? = null
    var attachment: Attachment? = null
    var clientId: String? = null
    var conversationId: String? = null
    var createdAt: String? = null
    var sender: ConversationMember? = null
    var status: MessageStatus? = null
    var text: String? = null
    var type: MessageType? = null
    var isCameraImage: Boolean? = null
    var pathToSaveImageLocally: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and -2
        }
        1 -> {
          attachment = nullableAttachmentAdapter.fromJson(reader)
          mask0 = mask0 and -3
        }
        2 -> {
          clientId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and -5
        }
        3 -> {
          conversationId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and -9
        }
        4 -> {
          createdAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and -17
        }
        5 -> {
          // An explicit JSON null throws a JsonDataException naming the property, because the
          // target is non-nullable; a missing key instead leaves bit 5 set and the local at false.
          isMetadataShown = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMetadataShown", "isMetadataShown", reader)
          mask0 = mask0 and -33
        }
        6 -> {
          sender = nullableConversationMemberAdapter.fromJson(reader)
          mask0 = mask0 and -65
        }
        7 -> {
          status = nullableMessageStatusAdapter.fromJson(reader)
          mask0 = mask0 and -129
        }
        8 -> {
          text = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and -257
        }
        9 -> {
          type = nullableMessageTypeAdapter.fromJson(reader)
          mask0 = mask0 and -513
        }
        10 -> {
          isCameraImage = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and -1025
        }
        11 -> {
          pathToSaveImageLocally = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and -2049
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Looks up the constructor taking the twelve property types followed by an int mask and the
    // marker type, the shape Kotlin generates for a constructor with default arguments, where a
    // set mask bit means the declared default is used.
    val localConstructor: Constructor<Message> = this.constructorRef ?:
        Message::class.java.getDeclaredConstructor(String::class.java, Attachment::class.java,
        String::class.java, String::class.java, String::class.java, Boolean::class.java,
        ConversationMember::class.java, MessageStatus::class.java, String::class.java,
        MessageType::class.java, Boolean::class.javaObjectType, String::class.java, Int::class.java,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The trailing null fills the marker parameter; values passed for properties whose bit is
    // still set are replaced by their defaults.
    return localConstructor.newInstance(id, attachment, clientId, conversationId, createdAt,
        isMetadataShown, sender, status, text, type, isCameraImage, pathToSaveImageLocally,
        mask0, null)
  }

  /**
   * Writes every property through the same child adapters used for reading, null ones included;
   * whether nulls actually appear in the output depends on the writer's own settings.
   */
  override fun toJson(writer: JsonWriter, value: Message?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("_id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("attachment")
    nullableAttachmentAdapter.toJson(writer, value.attachment)
    writer.name("clientId")
    nullableStringAdapter.toJson(writer, value.clientId)
    writer.name("conversationId")
    nullableStringAdapter.toJson(writer, value.conversationId)
    writer.name("createdAt")
    nullableStringAdapter.toJson(writer, value.createdAt)
    writer.name("isMetadataShown")
    booleanAdapter.toJson(writer, value.isMetadataShown)
    writer.name("sender")
    nullableConversationMemberAdapter.toJson(writer, value.sender)
    writer.name("status")
    nullableMessageStatusAdapter.toJson(writer, value.status)
    writer.name("text")
    nullableStringAdapter.toJson(writer, value.text)
    writer.name("type")
    nullableMessageTypeAdapter.toJson(writer, value.type)
    writer.name("isCameraImage")
    nullableBooleanAdapter.toJson(writer, value.isCameraImage)
    writer.name("pathToSaveImageLocally")
    nullableStringAdapter.toJson(writer, value.pathToSaveImageLocally)
    writer.endObject()
  }

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Message").append(')') }
}
