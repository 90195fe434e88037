/*
 * Supplies DropDownModel rows to a list popup, creating a new DropDownListItemView for every
 * position and hiding the divider on the last row only.
 */
package app.ui.dropdown

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.valvolor.chat.model.common.DropDownModel

class DropDownAdapter2(
    private val context: Context,
    private val items: List<DropDownModel>,
    private val callback: DropDownHelper.OnItemClicked
) : BaseAdapter() {

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): DropDownModel = items[position]

    override fun getItemId(position: Int): Long = getItem(position).id.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        DropDownListItemView(context, hideDivider = position == items.lastIndex)
            .apply { bind(getItem(position), callback) }
}
