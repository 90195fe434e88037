/*
 * Whether a message carries text or an attachment.
 */
package com.valvolor.chat.model.message

enum class MessageType {
    Text,
    Attachment
}
