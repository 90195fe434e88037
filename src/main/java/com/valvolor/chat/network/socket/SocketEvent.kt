/*
 * Maps each chat socket event to the exact name sent on the wire, which differs from the
 * constant's own name.
 */
package com.valvolor.chat.network.socket

/**
 * Names of the chat socket events.
 */
enum class SocketEvent(val value: String) {
    NEW_MESSAGE("newMessage"),
    MESSAGE_RECEIVED("messageReceived"),
    MESSAGE_READ("messageRead"),
    ON_ATTACHMENT_UPLOADED("attachmentUploaded"),
    ON_MESSAGE_DELETED("messageDeleted")
}
