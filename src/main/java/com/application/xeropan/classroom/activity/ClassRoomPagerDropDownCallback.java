/*
 * Adapts DropDownHelper's item-click interface for the classroom pager: each clicked drop-down
 * model is passed unchanged to the activity's onMenuItemSelected, which handles the menu choice.
 */
package com.application.xeropan.classroom.activity;

import com.application.xeropan.ux.dropdown.DropDownHelper;
import com.application.xeropan.ux.dropdown.model.DropDownModel;

public final class ClassRoomPagerDropDownCallback implements DropDownHelper.OnItemClicked {
   private final ClassRoomPagerActivity activity;
   public ClassRoomPagerDropDownCallback(ClassRoomPagerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClicked(DropDownModel model) {
      this.activity.onMenuItemSelected(model);
   }
}
