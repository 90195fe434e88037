package com.valvolor.chat.model.message

import com.squareup.moshi.JsonClass

/**
 * Socket notice that another member deleted a message.
 */
@JsonClass(generateAdapter = true)
data class DeleteMessageAck(val messageId: String? = null)
