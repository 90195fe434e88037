/*
 * Declares a Retrofit endpoint that posts a SpeakRequest body to the demo page and delivers a
 * SpeakResponse through a callback.
 */
package com.application.xeropan.chat.net;

import com.application.xeropan.chat.model.SpeakRequest;
import com.application.xeropan.chat.model.SpeakResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface CereTTSService {
  @POST("/livedemo.php")
  public void speak(@Body SpeakRequest request, Callback<SpeakResponse> callback);
}
