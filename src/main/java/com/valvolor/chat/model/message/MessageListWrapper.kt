package com.valvolor.chat.model.message

import com.squareup.moshi.JsonClass

/**
 * One page of messages with the paging values the server sent.
 */
@JsonClass(generateAdapter = true)
data class MessageListWrapper(
    val messages: List<Message>? = null,
    val limit: Int? = null,
    val total: Int? = null,
    val page: Int? = null
)
