/*
 * Notified with the ChatBotPartner that was selected.
 */
package com.application.xeropan.chat.presenter;

import com.application.xeropan.chat.model.ChatBotPartner;

public interface BotSelectedListener {

  void onBotSelected(ChatBotPartner botPartner);

}
