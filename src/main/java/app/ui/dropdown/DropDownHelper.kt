/*
 * Shows a modal ListPopupWindow of DropDownModel options anchored to a view and aligned to its
 * end. showPopup builds a new popup each time and stores it in the listPopupWindow field. A row
 * click dismisses the popup and reports the chosen model to the callback. If that model has
 * sub-menu items, a further popup for them opens at the same anchor, with the same callback and
 * dismiss listener.
 */
package app.ui.dropdown

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ListPopupWindow
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import app.chat.DrawableIds
import app.ui.ScreenUtils
import com.valvolor.chat.model.common.DropDownModel

class DropDownHelper(
    private var context: Context,
    private var listPopupWindow: ListPopupWindow?
) {

    private fun createListPopupWindow(
        anchor: View,
        width: Int,
        items: List<DropDownModel>?,
        callback: OnItemClicked
    ): ListPopupWindow {
        val popup = ListPopupWindow(context)
        // A null item list yields an empty popup rather than an error.
        val list = items ?: arrayListOf()
        val adapter = DropDownAdapter2(context, list, callback)
        popup.anchorView = anchor
        popup.setBackgroundDrawable(ContextCompat.getDrawable(context, DrawableIds.drop_down_bg))
        popup.width = width
        popup.setAdapter(adapter)
        return popup
    }

    private fun closePopup() {
        // Errors while dismissing are swallowed, so the click handler carries on to report the
        // selection.
        try {
            if (listPopupWindow != null && listPopupWindow?.isShowing == true) {
                listPopupWindow?.dismiss()
            }
        } catch (e: Exception) {
            // Ignore
        }
    }

    fun showPopup(
        anchor: View,
        list: List<DropDownModel>?,
        callback: OnItemClicked,
        dismissListener: PopupWindow.OnDismissListener?
    ) {
        val screenWidth = ScreenUtils.getScreenWidth(context)
        // The popup spans 70% of the screen width.
        listPopupWindow = createListPopupWindow(anchor, (screenWidth * 0.7f).toInt(), list, callback)
        listPopupWindow?.setDropDownGravity(Gravity.END)
        // A negative offset equal to the anchor height lifts the popup so it overlaps the anchor.
        listPopupWindow?.verticalOffset = -anchor.height
        listPopupWindow?.isModal = true
        listPopupWindow?.setOnItemClickListener { _, view, _, _ ->
            closePopup()
            val model = (view as DropDownListItemView).model
            callback.onItemClicked(model)
            // Nested options open in a new popup at the same anchor.
            if (model?.subMenuItems != null && !model.subMenuItems.isNullOrEmpty()) {
                showPopup(anchor, model.subMenuItems, callback, dismissListener)
            }
        }
        if (dismissListener != null) {
            listPopupWindow?.setOnDismissListener(dismissListener)
        }
        listPopupWindow?.show()
    }

    interface OnItemClicked {
        fun onItemClicked(model: DropDownModel?)
    }
}
