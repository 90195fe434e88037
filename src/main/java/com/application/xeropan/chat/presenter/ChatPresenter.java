/*
 * Accepts a new ChatMessageDTO to be added.
 */
package com.application.xeropan.chat.presenter;

import com.application.xeropan.chat.model.ChatMessageDTO;

public interface ChatPresenter {

  void addNewMessage(ChatMessageDTO newMessage);

}
