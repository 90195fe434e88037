/*
 * Listener interface with a single method, which the host implements to react to the attachment
 * button.
 */
package app.chat.sdk.listener

/**
 * Told when the attachment button of the message input is clicked.
 */
interface MessageInputClickHandler {
    fun onAttachmentClick()
}
