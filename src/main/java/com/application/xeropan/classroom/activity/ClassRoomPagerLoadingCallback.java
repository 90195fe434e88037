package com.application.xeropan.classroom.activity;

/**
 * Opens the chat file source popup on the pager activity when invoked.
 */
public final class ClassRoomPagerLoadingCallback implements e.g.a.l.b_2 {
   private final ClassRoomPagerActivity activity;
   public ClassRoomPagerLoadingCallback(ClassRoomPagerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void a() {
      this.activity.showChatFileSourcePopup();
   }
}
