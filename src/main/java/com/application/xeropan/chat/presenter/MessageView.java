/*
 * A view that exposes its ChatMessage and a UUID string.
 */
package com.application.xeropan.chat.presenter;

import com.application.xeropan.chat.model.ChatMessage;

public interface MessageView {

  ChatMessage getMessage ();

  String getUUID();
}
