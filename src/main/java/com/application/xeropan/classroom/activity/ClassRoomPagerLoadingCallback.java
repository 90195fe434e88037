/*
 * Bridges the chat SDK's message-input attachment click to the pager activity, which responds by
 * showing its popup for choosing a file source.
 */
package com.application.xeropan.classroom.activity;

public final class ClassRoomPagerLoadingCallback implements app.chat.sdk.listener.MessageInputClickHandler {
   private final ClassRoomPagerActivity activity;
   public ClassRoomPagerLoadingCallback(ClassRoomPagerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onAttachmentClick() {
      this.activity.showFileSourcePopup();
   }
}
