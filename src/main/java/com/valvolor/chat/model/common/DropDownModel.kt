package com.valvolor.chat.model.common

import com.squareup.moshi.JsonClass

/**
 * A drop-down row showing [stringResId]; a non-empty [subMenuItems] list opens a nested popup.
 */
@JsonClass(generateAdapter = true)
data class DropDownModel(
    val id: Int = 0,
    val stringResId: Int,
    val subMenuItems: List<DropDownModel>? = null,
    val isHasNext: Boolean = false
)
