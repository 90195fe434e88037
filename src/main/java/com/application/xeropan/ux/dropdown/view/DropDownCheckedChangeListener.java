/*
 * Reports a switch toggle in a dropdown row as a click on that row's model, through the same
 * OnItemClicked used for row taps. The new isChecked value is not passed on, and the model's
 * Selection is not updated here.
 */
package com.application.xeropan.ux.dropdown.view;

import android.widget.CompoundButton;

import com.application.xeropan.ux.dropdown.DropDownHelper;
import com.application.xeropan.ux.dropdown.model.DropDownModel;

public final class DropDownCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
   private final DropDownHelper.OnItemClicked clicked;
   private final DropDownModel model;

   public DropDownCheckedChangeListener(DropDownHelper.OnItemClicked clicked, DropDownModel model) {
      this.clicked = clicked;
      this.model = model;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      this.clicked.onItemClicked(this.model);
   }
}
