/*
 * Construction starts the engine, and onInit later sets ready. Before that, speak stores its text
 * in pendingText; after it, speak speaks at once, cutting off anything still playing, and reports
 * the outcome to every registered ISpeakListener. The chosen AndroidVoice is applied when the
 * engine becomes ready, or at once if it already is. exit shuts the engine down for good, and
 * speak does nothing after it.
 */
package com.application.xeropan.tts.android;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Speaks through the device's text-to-speech engine. The engine starts asynchronously; a sentence
 * asked for before it is ready is kept and spoken once it is.
 */
public class AndroidTTS implements TextToSpeech.OnInitListener {

    private static final String TAG = "AndroidTTS";

    private final List<ISpeakListener> speakListeners = new ArrayList<>();
    private TextToSpeech textToSpeech;
    private AndroidVoice androidVoice;
    private boolean ready;
    private boolean voiceAvailable;
    /**
     * Holds only the latest request: a second speak before init replaces the first.
     */
    private String pendingText;

    public AndroidTTS(Context context) {
        textToSpeech = new TextToSpeech(context, this);
    }

    public void setAndroidVoice(AndroidVoice androidVoice) {
        this.androidVoice = androidVoice;
        if (ready) {
            voiceAvailable = applyVoice();
        }
    }

    public void speak(String text) {
        if (textToSpeech == null) {
            return;
        }
        if (!ready) {
            // Nothing is reported to listeners yet; success or failure comes when onInit replays
            // the text.
            pendingText = text;
            return;
        }
        if (!voiceAvailable) {
            speakFailure("language not available: " + (androidVoice != null ? androidVoice.getLocale() : null));
            return;
        }
        // QUEUE_FLUSH drops whatever the engine is still saying. A non-ERROR result only means the
        // request was queued, so onSuccess fires before the speech is actually heard.
        if (textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, UUID.randomUUID().toString()) == TextToSpeech.ERROR) {
            speakFailure("TextToSpeech.ERROR");
        } else {
            speakSuccess(text);
        }
    }

    public void stop() {
        pendingText = null;
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }

    public void exit() {
        stop();
        if (textToSpeech != null) {
            textToSpeech.shutdown();
            // Nulling the engine turns speak and stop into no-ops, and a late onInit returns
            // early.
            textToSpeech = null;
        }
        ready = false;
    }

    public void addSpeakListener(ISpeakListener speakListener) {
        speakListeners.add(speakListener);
    }

    public void removeSpeakListener() {
        speakListeners.clear();
    }

    @Override
    public void onInit(int status) {
        // Covers init arriving after exit has already shut the engine down.
        if (textToSpeech == null) {
            return;
        }
        if (status != TextToSpeech.SUCCESS) {
            Log.e(TAG, "text to speech engine failed to start: " + status);
            // ready stays false after a failed start, so later speak calls only store their text.
            pendingText = null;
            speakFailure("TextToSpeech init " + status);
            return;
        }
        ready = true;
        // The voice is applied before the stored text is replayed, so the replay uses it.
        voiceAvailable = applyVoice();
        if (pendingText != null) {
            String text = pendingText;
            pendingText = null;
            speak(text);
        }
    }

    /**
     * Returns false when the engine has no data for the voice's language.
     */
    private boolean applyVoice() {
        if (androidVoice == null) {
            // With no voice set, the engine keeps its defaults and speech is allowed.
            return true;
        }
        int languageResult = textToSpeech.setLanguage(androidVoice.getLocale());
        textToSpeech.setPitch(androidVoice.getPitch());
        textToSpeech.setSpeechRate(androidVoice.getSpeakingRate());
        // Pitch and rate are set even when the language is missing. Only the language result
        // decides availability, so results such as LANG_AVAILABLE count as usable.
        return languageResult != TextToSpeech.LANG_MISSING_DATA && languageResult != TextToSpeech.LANG_NOT_SUPPORTED;
    }

    private void speakSuccess(String sentence) {
        // Iterates over a copy, so a listener may add listeners or clear them from inside its
        // callback.
        for (ISpeakListener speakListener : new ArrayList<>(speakListeners)) {
            speakListener.onSuccess(sentence);
        }
    }

    private void speakFailure(String error) {
        for (ISpeakListener speakListener : new ArrayList<>(speakListeners)) {
            speakListener.onFailure(error);
        }
    }

    public interface ISpeakListener {

        void onFailure(String error);

        void onSuccess(String sentence);
    }
}
