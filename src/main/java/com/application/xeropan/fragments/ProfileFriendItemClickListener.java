/*
 * Dropdown item listener bound to one ProfileFriendEvent at construction; when an item is picked,
 * it sends that event and the chosen DropDownModel to handleProfileFriendOption, so each listener
 * serves a single friend event.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.core.event.ProfileFriendEvent;
import com.application.xeropan.ux.dropdown.DropDownHelper;
import com.application.xeropan.ux.dropdown.model.DropDownModel;

public final class ProfileFriendItemClickListener implements DropDownHelper.OnItemClicked {
   private final ProfileFriendEvent event;
   private final ProfileFragment fragment;

   public ProfileFriendItemClickListener(ProfileFragment fragment, ProfileFriendEvent event) {
      this.fragment = fragment;
      this.event = event;
   }

   @Override
   public final void onItemClicked(DropDownModel model) {
      this.fragment.handleProfileFriendOption(this.event, model);
   }
}
