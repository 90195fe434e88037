/*
 * Server answer to a delete request, with an optional message text.
 */
package com.valvolor.chat.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeleteResponse(val message: String? = null)
