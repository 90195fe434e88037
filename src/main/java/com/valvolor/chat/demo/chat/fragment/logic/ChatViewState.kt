package com.valvolor.chat.demo.chat.fragment.logic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.valvolor.chat.model.message.Message

/**
 * State of the chat screen: the messages, newest first, and whether a page is loading or more
 * pages can be loaded. The list ends with a null item, the place of the loading row; pages of
 * older messages are inserted before it.
 */
@JsonClass(generateAdapter = true)
data class ChatViewState(
    @Json(name = "isLoading") val loading: Boolean = false,
    val messages: MutableList<Message?> = arrayListOf(null),
    val hasMorePages: Boolean = true
)
