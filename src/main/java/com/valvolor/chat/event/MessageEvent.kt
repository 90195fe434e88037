package com.valvolor.chat.event

/**
 * Posted with the id of the last message of the first page loaded.
 */
class MessageEvent(val messageId: String?)
