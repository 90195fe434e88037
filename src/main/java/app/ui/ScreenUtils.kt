/*
 * Reads the current display width in pixels through the activity's window manager.
 */
package app.ui

import android.content.Context
import android.util.DisplayMetrics
import androidx.appcompat.app.AppCompatActivity

object ScreenUtils {
    /**
     * Get screen width in pixels of current [Context]
     */
    fun getScreenWidth(context: Context): Int {
        // Callers must pass an AppCompatActivity, since the context is cast to one below.
        val displayMetrics = DisplayMetrics()
        (context as AppCompatActivity).windowManager
            .defaultDisplay
            .getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }
}
