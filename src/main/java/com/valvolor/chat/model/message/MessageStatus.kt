/*
 * Sending state kept on a message: CREATED, SENT or FAILED.
 */
package com.valvolor.chat.model.message

enum class MessageStatus {
    CREATED,
    SENT,
    FAILED
}
