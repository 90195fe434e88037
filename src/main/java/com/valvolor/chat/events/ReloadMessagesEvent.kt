package com.valvolor.chat.events

/**
 * Asks the chat to load its messages again from the first page.
 */
class ReloadMessagesEvent
