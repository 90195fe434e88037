/*
 * A single popup row that inflates its layout when constructed; binding stores the model and shows
 * the model's string resource.
 */
package app.ui.dropdown

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.chat.LayoutIds
import app.chat.ViewIds
import com.valvolor.chat.model.common.DropDownModel

class DropDownListItemView(
    context: Context,
    attrs: AttributeSet? = null,
    private val hideDivider: Boolean = false
) : FrameLayout(context, attrs) {

    /**
     * Read by DropDownHelper's click listener to find the chosen option; null until bind runs.
     */
    var model: DropDownModel? = null
        private set

    init {
        inflate(context, LayoutIds.list_popup_item, this)
    }

    private fun setDividerVisibility(visible: Boolean) {
        // Visibility follows the hideDivider field: true gives GONE, false gives VISIBLE.
        findViewById<FrameLayout>(ViewIds.divider).visibility =
            if (hideDivider) View.GONE else View.VISIBLE
    }

    fun bind(model: DropDownModel, callback: DropDownHelper.OnItemClicked) {
        this.model = model

        setDividerVisibility(hideDivider)
        findViewById<TextView>(ViewIds.optionItem)?.setText(model.stringResId)
    }
}
