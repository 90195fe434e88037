/*
 * Click listener that forwards the clicked view to the library fragment's onTimerClick; it keeps
 * no state besides the fragment.
 */
package com.application.xeropan.fragments;

import android.view.View;

public final class LibraryClickListener2 implements View.OnClickListener{
   private final LibraryFragment fragment;

   public LibraryClickListener2(LibraryFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.onTimerClick(view);
   }
}
