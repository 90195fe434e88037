/*
 * Pairs a conversation with a message id; Moshi rejects JSON that lacks either one.
 */
package com.valvolor.chat.model.message

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageReadModel(
    val conversationId: String,
    val messageId: String
)
