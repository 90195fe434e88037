/*
 * Once the TextToSpeech engine finishes initializing, passes its status code, such as
 * TextToSpeech.SUCCESS or TextToSpeech.ERROR, to ChatBotActivity.onTtsInit.
 */
package com.application.xeropan.chat;

import android.speech.tts.TextToSpeech;

public final class TextToSpeechInitListener implements TextToSpeech.OnInitListener {
    private final ChatBotActivity activity;

    public TextToSpeechInitListener(ChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInit(int i) {
        this.activity.onTtsInit(i);
    }
}
