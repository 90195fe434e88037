package com.valvolor.chat.model.message

import com.squareup.moshi.JsonClass

/**
 * Server answer to a sent message: the local [clientId] and the stored [message].
 */
@JsonClass(generateAdapter = true)
data class MessageAcknowledgement(
    val clientId: String?,
    val message: Message?
)
