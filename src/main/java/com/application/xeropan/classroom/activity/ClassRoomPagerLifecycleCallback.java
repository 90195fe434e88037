/*
 * Implements the chat SDK's file-validity handler; when the SDK invokes its callback, the pager
 * activity shows its file-not-supported popup.
 */
package com.application.xeropan.classroom.activity;

public final class ClassRoomPagerLifecycleCallback implements app.chat.sdk.listener.FileNotValidHandler {
   private final ClassRoomPagerActivity activity;
   public ClassRoomPagerLifecycleCallback(ClassRoomPagerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void a() {
      this.activity.showFileNotSupportedPopup();
   }
}
