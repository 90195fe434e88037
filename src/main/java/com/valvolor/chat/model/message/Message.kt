/*
 * Holds one chat message as parsed from JSON by a Moshi adapter, plus local state. The constructor
 * fields id, createdAt, status and pathToSaveImageLocally are var, so they can change after
 * parsing.
 */
package com.valvolor.chat.model.message

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.valvolor.chat.model.attachment.Attachment

/**
 * A chat message. The fields in the class body are kept on this device only.
 */
@JsonClass(generateAdapter = true)
class Message(
    @Json(name = "_id") var id: String? = null,
    val attachment: Attachment? = null,
    val clientId: String? = null,
    val conversationId: String? = null,
    var createdAt: String? = null,
    val isMetadataShown: Boolean = false,
    val sender: ConversationMember? = null,
    var status: MessageStatus? = null,
    val text: String? = null,
    val type: MessageType? = null,
    val isCameraImage: Boolean? = null,
    var pathToSaveImageLocally: String? = null
) {
    var failed: Boolean = false
    var selected: Boolean? = null
    var isLoading: Boolean = false
    var errorMessage: String? = null
}
