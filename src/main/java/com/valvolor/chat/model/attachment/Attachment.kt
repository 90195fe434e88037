/*
 * Describes a message attachment for Moshi, with localPath kept outside the constructor.
 */
package com.valvolor.chat.model.attachment

import com.squareup.moshi.JsonClass

/**
 * A file or image sent with a message. [localPath] is set on this device only and is not sent.
 */
@JsonClass(generateAdapter = true)
data class Attachment(
    val type: AttachmentType? = null,
    val url: String? = null,
    val fileName: String? = null
) {
    var localPath: String? = null
}
