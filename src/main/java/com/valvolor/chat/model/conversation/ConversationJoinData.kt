package com.valvolor.chat.model.conversation

import com.squareup.moshi.JsonClass

/**
 * Payload of the socket join request for a conversation.
 */
@JsonClass(generateAdapter = true)
data class ConversationJoinData(val conversationId: String)
