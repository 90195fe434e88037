/*
 * Declares the Retrofit endpoint that posts a ChatMessageForm body and returns a ChatMessageDTO
 * through a callback.
 */
package com.application.xeropan.chat.net;

import com.application.xeropan.chat.model.ChatMessageDTO;
import com.application.xeropan.chat.model.ChatMessageForm;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface ChatService {

  @POST("/WEBINTERFACE/SPEECH/api.php")
  public void sendMessage(@Body ChatMessageForm form, Callback<ChatMessageDTO> callback);

}
