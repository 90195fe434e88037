/*
 * Shows a banner that reports whether the chat connection is up. setConnected makes the banner
 * visible, colours it green or orange and sets the matching message. On connect it also schedules
 * the banner to hide itself after a second. Each call first cancels any pending hide, so an
 * earlier timer cannot hide a newer state. Construction inflates the layout and tints the loading
 * spinner white.
 */
package com.valvolor.chat.view.custom

import android.content.Context
import android.graphics.LightingColorFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.chat.ColorIds
import app.chat.LayoutIds
import app.chat.StringIds
import app.chat.ViewIds

class ConnectionStatusView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ConstraintLayout(
    context,
    attributeSet
) {

    init {
        inflate(context, LayoutIds.connection_status_view, this)
        // On API 29 and above a filter object is assigned; older versions use the deprecated
        // setColorFilter with SRC_ATOP.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // White as both multiplier and addend saturates every colour channel, so the spinner
            // draws white whatever its own colour.
            findViewById<ProgressBar>(ViewIds.loading).indeterminateDrawable?.colorFilter =
                LightingColorFilter(
                    ContextCompat.getColor(context, ColorIds.colorWhite),
                    ContextCompat.getColor(context, ColorIds.colorWhite)
                )
        } else {
            @Suppress("DEPRECATION")
            findViewById<ProgressBar>(ViewIds.loading).indeterminateDrawable?.setColorFilter(
                ContextCompat.getColor(
                    context,
                    ColorIds.colorWhite
                ),
                android.graphics.PorterDuff.Mode.SRC_ATOP
            )
        }
    }

    /**
     * Takes a Boolean, so it overloads rather than overrides View.setBackgroundColor(Int). The
     * inner root layout is coloured, not this view.
     */
    private fun setBackgroundColor(connected: Boolean) {
        @ColorRes val color = if (connected) ColorIds.colorGreen else ColorIds.colorOrange
        findViewById<LinearLayout>(ViewIds.connectionStateViewRoot).setBackgroundColor(
            ContextCompat.getColor(this.context, color)
        )
    }

    private fun setStatusText(connected: Boolean) {
        @StringRes val message = if (connected) StringIds.chat_connected_message else StringIds.chat_connection_lost_message
        findViewById<TextView>(ViewIds.stateMessage)?.text = context.getString(message)
    }

    /**
     * Bound to the main looper, so the hide runs on the UI thread whichever thread posted it.
     */
    private val hideHandler = Handler(Looper.getMainLooper())

    private val hideRunnable = Runnable { visibility = View.GONE }

    /**
     * Example: setConnected(true) followed by setConnected(false) within a second removes the
     * pending hide, so the lost-connection banner stays on screen.
     */
    fun setConnected(connected: Boolean) {
        hideHandler.removeCallbacks(hideRunnable)
        visibility = View.VISIBLE
        setBackgroundColor(connected)
        setStatusText(connected)

        if (connected) {
            // Only the connected state hides itself, after 1000 ms; a lost connection stays shown
            // until the next call.
            hideHandler.postDelayed(hideRunnable, 1000)
        }
    }

}
