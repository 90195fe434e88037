/*
 * Converts density-independent pixels to screen pixels using the system display density, dropping
 * any fraction, so 10 dp at density 2.5 gives 25.
 */
package com.valvolor.chat.util.view

import android.content.res.Resources

object ViewUtils {
    /**
     * Converts density independent pixels to pixels of the screen.
     */
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
}
