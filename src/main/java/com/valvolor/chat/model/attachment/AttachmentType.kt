/*
 * Kinds of attachment a message can carry.
 */
package com.valvolor.chat.model.attachment

enum class AttachmentType {
    Image,
    File
}
