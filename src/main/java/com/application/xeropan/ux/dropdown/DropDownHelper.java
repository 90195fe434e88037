/*
 * Shows DropDownModel items in a ListPopupWindow anchored to a view, with a width of 70% of
 * UiUtils.getWidth. A tap on a row goes through DropDownItemClickListener to handleItemClick. That
 * method closes the current popup and reports the row's model to the caller. When the model has
 * sub-items, it opens a new popup with them at the same anchor. The single listPopupWindow field
 * holds the popup most recently shown, and closePopup acts only on that one.
 */
package com.application.xeropan.ux.dropdown;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import com.application.xeropan.R;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.ux.dropdown.model.DropDownAdapter;
import com.application.xeropan.ux.dropdown.model.DropDownModel;
import com.application.xeropan.ux.dropdown.view.DropDownListItemView;

import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class DropDownHelper {

    protected ListPopupWindow listPopupWindow;

    public static interface OnItemClicked {

        public void onItemClicked(DropDownModel model);
    }

    private ListPopupWindow createListPopupWindow(Context context, View anchor, int width, List<DropDownModel> items, OnItemClicked clicked) {
        final ListPopupWindow popup = new ListPopupWindow(context);
        DropDownAdapter adapter = new DropDownAdapter(items, clicked);

        popup.setAnchorView(anchor);
        popup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.drop_down_bg));
        popup.setWidth(width);

        popup.setAdapter(adapter);
        return popup;
    }

    public void handleItemClick(OnItemClicked clicked, Context context, View anchor, PopupWindow.OnDismissListener onDismissListener, AdapterView<?> adapterView, View view, int i, long l2) {
        // Closing first matters because showPopup below overwrites listPopupWindow; without it the
        // parent popup would stay open with no reference left to dismiss it.
        closePopup();

        // The model read here is the one stored by that row's last bind call.
        DropDownListItemView dropDownListItemView = (DropDownListItemView) view;
        DropDownModel model = dropDownListItemView.getModel();

        clicked.onItemClicked(model);

        if(model.getSubMenuItems() != null && model.getSubMenuItems().size() > 0) {
            showPopup(context, anchor, model.getSubMenuItems(), clicked, onDismissListener);
        }
    }

    public void closePopup() {
        try {
            // A null or hidden popup is skipped, and any exception from dismiss is swallowed so
            // closing never propagates an error.
            if(listPopupWindow != null && listPopupWindow.isShowing()) {
                listPopupWindow.dismiss();
            }
        } catch (Exception e) {

        }
    }

    public void showPopup(Context context, View anchor, List<DropDownModel> items, OnItemClicked clicked, PopupWindow.OnDismissListener onDismissListener) {
        // Example: a width of 1080 gives (int)(756.0f) = 756.
        listPopupWindow = createListPopupWindow(context,
                anchor, (int)(UiUtils.getWidth(context) * 0.7f), items, clicked);

        listPopupWindow.setOnItemClickListener(new DropDownItemClickListener(this, clicked, context, anchor, onDismissListener));

        if(onDismissListener != null) {
            listPopupWindow.setOnDismissListener(onDismissListener);
        }
        listPopupWindow.show();
    }
}
