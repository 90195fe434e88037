/*
 * Actions a user can pick on a message: retry or delete.
 */
package com.valvolor.chat.model.message

enum class MessageOption {
    RETRY,
    DELETE
}
