/*
 * Routes a popup's row taps back to DropDownHelper.handleItemClick. It carries the callback,
 * context, anchor and dismiss listener that showPopup was given, so a sub-menu popup can be opened
 * with the same settings.
 */
package com.application.xeropan.ux.dropdown;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

public final class DropDownItemClickListener implements AdapterView.OnItemClickListener {
   private final DropDownHelper helper;
   private final DropDownHelper.OnItemClicked clicked;
   private final Context context;
   private final View anchorView;
   private final PopupWindow.OnDismissListener dismissListener;

   public DropDownItemClickListener(DropDownHelper helper, DropDownHelper.OnItemClicked clicked, Context context, View anchorView, PopupWindow.OnDismissListener dismissListener) {
      this.helper = helper;
      this.clicked = clicked;
      this.context = context;
      this.anchorView = anchorView;
      this.dismissListener = dismissListener;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      // handleItemClick passes these same values into showPopup, so every nested level reports its
      // taps to one OnItemClicked.
      this.helper.handleItemClick(this.clicked, this.context, this.anchorView, this.dismissListener, parent, view, position, id);
   }
}
