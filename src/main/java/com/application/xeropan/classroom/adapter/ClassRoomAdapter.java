/*
 * List adapter for the classroom list: ClassRoomListItem entries become ClassRoomListItemView
 * rows, while ClassRoomButtonItem entries become footer button rows that receive the click
 * listener given to the constructor. View type 0 marks item rows and 1 button rows, the same
 * values as VIEW_ITEM and VIEW_BUTTON.
 */
package com.application.xeropan.classroom.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.application.xeropan.adapters.RecyclerViewAdapterBase;
import com.application.xeropan.classroom.classroom_list.ClassRoomListItemView;
import com.application.xeropan.classroom.classroom_list.ClassRoomListItemView_;
import com.application.xeropan.classroom.model.ClassRoomButtonItem;
import com.application.xeropan.classroom.model.ClassRoomListFooterButtonView;
import com.application.xeropan.classroom.model.ClassRoomListFooterButtonView_;
import com.application.xeropan.classroom.model.ClassRoomListItem;
import com.application.xeropan.classroom.model.ClassRoomListItemParentView;
import com.application.xeropan.views.ViewWrapper;

public class ClassRoomAdapter extends RecyclerViewAdapterBase<ClassRoomListItem, ClassRoomListItemParentView> {
   View.OnClickListener buttonClickListener;
   final int VIEW_ITEM = 0;
   final int VIEW_BUTTON = 1;

   public ClassRoomAdapter(View.OnClickListener buttonClickListener) {
      this.buttonClickListener = buttonClickListener;
   }

   @Override
   public int getItemViewType(int position) {
      // The type comes from the item's class: a ClassRoomButtonItem at any position gives 1,
      // anything else 0.
      return this.items.get(position) instanceof ClassRoomButtonItem?1:0;
   }

   @Override
   public void onBindViewHolder(ViewWrapper<ClassRoomListItemParentView> wrapper, int position) {
      // Both the type and the actual view class are checked, so a row whose view does not match
      // its type is left unbound instead of failing a cast.
      if(this.getItemViewType(position) == 0 && wrapper.itemView instanceof ClassRoomListItemView) {
         ((ClassRoomListItemView)wrapper.getView()).bind(this.items.get(position));
      }

      if(this.getItemViewType(position) == 1 && wrapper.itemView instanceof ClassRoomListFooterButtonView) {
         ((ClassRoomListFooterButtonView)wrapper.getView()).bind(this.buttonClickListener);
      }

   }

   @Override
   protected ClassRoomListItemParentView onCreateItemView(ViewGroup parent, int viewType) {
      // Any type other than 0 builds a footer button view; either builder's result is cast to the
      // shared parent view type.
      return (ClassRoomListItemParentView)(viewType == 0?ClassRoomListItemView_.build(parent.getContext()):ClassRoomListFooterButtonView_.build(parent.getContext()));
   }
}
