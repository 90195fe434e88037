/*
 * Sender of a message; the server's _id field maps to identifier.
 */
package com.valvolor.chat.model.message

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConversationMember(
    @Json(name = "_id") val identifier: String?,
    val name: String? = null,
    val profileImageUrl: String? = null
)
