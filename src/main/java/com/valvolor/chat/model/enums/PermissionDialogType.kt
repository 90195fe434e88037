/*
 * Selects which permission rationale and request the chat shows.
 */
package com.valvolor.chat.model.enums

enum class PermissionDialogType {
    CAMERA,
    GALLERY,
    FILES
}
