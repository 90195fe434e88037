package com.valvolor.chat.events

/**
 * Asks the chat to mark the messages up to [messageId] as read.
 */
class MessagesReadEvent(val messageId: String?)
