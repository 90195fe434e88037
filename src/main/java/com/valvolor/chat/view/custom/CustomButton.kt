/*
 * A labelled, clickable button inflated from a layout. bind sets the label text and attaches the
 * click listener to the layout's inner root, not to this FrameLayout.
 */
package com.valvolor.chat.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import app.chat.LayoutIds
import app.chat.ViewIds

class CustomButton @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : FrameLayout(
    context,
    attributeSet
) {

    init {
        LayoutInflater.from(context).inflate(LayoutIds.custom_button, this)
    }

    fun bind(
        label: String,
        action: OnClickListener
    ) {
        // Calling bind again replaces both the label and the listener.
        findViewById<TextView>(ViewIds.labelText).text = label
        findViewById<FrameLayout>(ViewIds.buttonRoot).setOnClickListener(action)
    }
}
