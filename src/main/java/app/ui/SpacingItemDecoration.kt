/*
 * Gives every RecyclerView item the same bottom offset, in pixels, taken from the constructor.
 */
package app.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val bottomSpacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The other sides of the rect are left unchanged.
        outRect.bottom = bottomSpacing
    }
}
