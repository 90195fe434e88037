/*
 * Listener interface with a single method for picked files that are refused.
 */
package app.chat.sdk.listener

/**
 * Told when a picked file can't be sent because it is too large or not a valid image.
 */
interface FileNotValidHandler {
    fun a()
}
