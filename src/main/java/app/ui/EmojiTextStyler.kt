/*
 * Styles bubble text views from ChatConfig: each method does nothing for a null view, otherwise
 * applies a text appearance style and then, only where the matching ChatConfig value is non-null,
 * overrides text color with a color resource and text size in raw pixels. The first and third
 * methods also tint the view's existing background.
 */
package app.ui

import android.content.Context
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.TextViewCompat
import androidx.emoji2.widget.EmojiTextView
import app.chat.ChatConfig

object EmojiTextStyler {
    /**
     * Applies configured text style for first [EmojiTextView] of bubble text
     */
    fun applyFirstStyle(context: Context, view: EmojiTextView?) {
        view?.apply {
            // Tinting happens only when the view already has a background; a view without one is
            // left without one.
            background?.let {
                DrawableCompat.setTint(
                    it,
                    ContextCompat.getColor(
                        context,
                        ChatConfig.primaryColor
                    )
                )
            }
            background = this.background
            // The appearance is applied before the color and size overrides, so the later
            // setTextColor and setTextSize calls replace what the style sets.
            TextViewCompat.setTextAppearance(this, ChatConfig.ownMessageStyle)
            ChatConfig.placeholderIcon?.let {
                setTextColor(ContextCompat.getColor(context, it))
            }
            ChatConfig.aspectRatio?.let {
                // COMPLEX_UNIT_PX takes the value as pixels, so a value of 14 gives 14 px whatever
                // the screen density.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
            }
        }
    }

    /**
     * Applies configured text style for second [EmojiTextView] of bubble text
     */
    fun applySecondStyle(context: Context, view: EmojiTextView?) {
        view?.apply {
            TextViewCompat.setTextAppearance(this, ChatConfig.metaDataStyle)
            ChatConfig.toolbarColor?.let {
                setTextColor(ContextCompat.getColor(context, it))
            }
            ChatConfig.fontScale?.let {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
            }
        }
    }

    /**
     * Applies configured text style for third [EmojiTextView] of bubble text
     */
    fun applyThirdStyle(context: Context, view: EmojiTextView?) {
        view?.apply {
            // Same tinting as the first style, but with grayColor, and skipped when the view has
            // no background.
            background?.let {
                DrawableCompat.setTint(
                    it,
                    ContextCompat.getColor(
                        context,
                        ChatConfig.grayColor
                    )
                )
            }
            background = this.background
            TextViewCompat.setTextAppearance(this, ChatConfig.otherMessageStyle)
            ChatConfig.badgeColor?.let {
                setTextColor(ContextCompat.getColor(context, it))
            }
            ChatConfig.avatarRatio?.let {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
            }
        }
    }

    /**
     * Applies configured text style for fourth [EmojiTextView] of bubble text
     */
    fun applyFourthStyle(context: Context, view: EmojiTextView?) {
        view?.apply {
            // Like the second style, this sets no background tint and changes only appearance,
            // color and size.
            TextViewCompat.setTextAppearance(this, ChatConfig.defaultMetaDataStyle)
            ChatConfig.bubbleColor?.let {
                setTextColor(ContextCompat.getColor(context, it))
            }
            ChatConfig.bubbleRadius?.let {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
            }
        }
    }
}
