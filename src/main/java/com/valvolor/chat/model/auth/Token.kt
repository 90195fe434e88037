package com.valvolor.chat.model.auth

import com.squareup.moshi.JsonClass

/**
 * Access token sent in the x-api-key header of authorized requests.
 */
@JsonClass(generateAdapter = true)
data class Token(val token: String)
