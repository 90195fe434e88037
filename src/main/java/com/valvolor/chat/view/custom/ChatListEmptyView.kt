/*
 * Shows the placeholder for an empty chat list. It is either a view supplied by the caller and
 * placed in a container, or the layout's own title and description labels. The constructor
 * inflates the layout into this view, and bind then picks a mode by switching visibility between
 * the container and the labels.
 */
package com.valvolor.chat.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.chat.LayoutIds
import app.chat.ViewIds
import org.jetbrains.anko.textAppearance

class ChatListEmptyView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ConstraintLayout(
    context,
    attributeSet
) {

    init {
        inflate(context, LayoutIds.chat_list_empty_view, this)
    }

    fun bind(
        @StyleRes titleTextAppearance: Int,
        @StyleRes descriptionTextAppearance: Int,
        customEmptyView: View?
    ) {
        // A custom view hides both labels and reveals the container that will hold it.
        if (customEmptyView != null) {
            findViewById<FrameLayout>(ViewIds.customEmptyViewContainer)?.visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.titleLabel)?.visibility = View.GONE
            findViewById<TextView>(ViewIds.descriptionLabel)?.visibility = View.GONE
            // Without a container the text labels are styled instead.
            val container = findViewById<FrameLayout>(ViewIds.customEmptyViewContainer)
            if (container != null) {
                // If the view is already in this container, it is not re-added, so repeated bind
                // calls with the same view leave it in place.
                if (customEmptyView.parent !== container) {
                    container.removeAllViews()
                    container.addView(customEmptyView)
                }
                return
            }
        }
        // Reached when no custom view was given, or when one was given but the layout has no
        // container.
        findViewById<FrameLayout>(ViewIds.customEmptyViewContainer)?.visibility = View.GONE
        findViewById<TextView>(ViewIds.titleLabel).textAppearance = titleTextAppearance
        findViewById<TextView>(ViewIds.descriptionLabel).textAppearance = descriptionTextAppearance
    }
}
