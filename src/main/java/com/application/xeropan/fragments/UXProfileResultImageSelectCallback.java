/*
 * Profile-image selection callback that passes the int source it receives to
 * UXProfileResultFragment.onImageSourceSelected, unchanged and unchecked; it stores only the
 * fragment.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.utils.SimplePopupHelper;

public final class UXProfileResultImageSelectCallback implements SimplePopupHelper.SelectProfileImageCallback {
   private final UXProfileResultFragment fragment;

   public UXProfileResultImageSelectCallback(UXProfileResultFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onSelectProfileImageClick(int source) {
      this.fragment.onImageSourceSelected(source);
   }
}
