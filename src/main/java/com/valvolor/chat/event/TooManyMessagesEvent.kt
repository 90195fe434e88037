package com.valvolor.chat.event

/**
 * Posted when the server refuses to send the messages since a timestamp because there are too many.
 */
class TooManyMessagesEvent
