/*
 * Turns sentences into speech through the cloud service and plays the result on the app's audio
 * player. speak builds a JSON body from the text, GCPVoice and AudioConfig and posts it
 * asynchronously with OkHttp. The answer's audio is written to a temporary file, and play is
 * posted to the main thread, where it replaces any sentence still sounding and tells the
 * listeners. pause, resume and stop act on currentAudio, the item this engine last handed to
 * XAudioManager. The voice and audio config must both be set before speak does anything.
 */
package com.application.xeropan.tts.gcp;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.application.xeropan.core.XAudioManager;
import com.application.xeropan.tts.TTSAudioItem;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Speaks through Google Cloud Text-to-Speech: each sentence is sent to text:synthesize with the
 * voice and audio config set here, the base64 audioContent of the answer is saved to a temporary
 * file and played by the app's XAudioManager. Listeners are called on the main thread.
 */
public class GCPTTS {

    /**
     * Read once when the class loads: a system property of that name replaces the default
     * endpoint, otherwise the public synthesize address is used.
     */
    public static final String SYNTHESIZE_ENDPOINT = System.getProperty("xeropan.tts.gcp", "https://texttospeech.googleapis.com/v1/text:synthesize");

    private static final String TAG = "GCPTTS";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final TTTSIntegration integration;
    private final List<ISpeakListener> speakListeners = new ArrayList<>();
    /**
     * Each engine has its own client, so the cancelAll in stop touches only this engine's
     * requests.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private GCPVoice gcpVoice;
    private AudioConfig audioConfig;
    private TTSAudioItem currentAudio;
    /**
     * Numbers the played items one after another, 1, 2, 3…, so no two items of this engine share a
     * number.
     */
    private int audioCount;
    /**
     * True only between a pause that caught the sentence playing and the next resume or stopAudio.
     */
    private boolean paused;

    public GCPTTS(TTTSIntegration integration) {
        this.integration = integration;
    }

    public void setGCPVoice(GCPVoice gcpVoice) {
        this.gcpVoice = gcpVoice;
    }

    public void setAudioConfig(AudioConfig audioConfig) {
        this.audioConfig = audioConfig;
    }

    public void speak(final String sentence) {
        // Without a voice or audio config, or with sounds off, the sentence is dropped silently:
        // no request is sent and no listener is called.
        if (gcpVoice == null || audioConfig == null || !integration.isAudioEnabled()) {
            return;
        }
        // The body takes the shape
        // {"input":{"text":…},"voice":{"languageCode":…,"name":…},"audioConfig":{"audioEncoding":"MP3","speakingRate":1.0,"pitch":0.0}}.
        JsonObject input = new JsonObject();
        input.addProperty("text", sentence);
        JsonObject body = new JsonObject();
        body.add("input", input);
        body.add("voice", gson.toJsonTree(gcpVoice));
        body.add("audioConfig", gson.toJsonTree(audioConfig));
        // MP3 gives ".mp3". Locale.US keeps the lowercasing the same whatever the device language
        // is.
        final String suffix = "." + audioConfig.getAudioEncoding().name().toLowerCase(Locale.US);

        Request request = new Request.Builder()
                .url(SYNTHESIZE_ENDPOINT)
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        // enqueue returns at once, and the callbacks run on OkHttp's background threads; that is
        // why every result is passed back through mainHandler.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Calls cancelled by stop() are not failures of the sentence.
                if (!call.isCanceled()) {
                    speakFailure(String.valueOf(e.getMessage()), sentence);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The try-with-resources closes the response body on every path, including the
                // early returns.
                try (ResponseBody responseBody = response.body()) {
                    if (!response.isSuccessful() || responseBody == null) {
                        speakFailure("HTTP " + response.code(), sentence);
                        return;
                    }
                    JsonElement audioContent = JsonParser.parseString(responseBody.string()).getAsJsonObject().get("audioContent");
                    if (audioContent == null || audioContent.isJsonNull()) {
                        speakFailure("no audioContent", sentence);
                        return;
                    }
                    // The decoded audio goes to a new temporary file whose name starts with "tts"
                    // and ends in the suffix; play uses its path.
                    final File audioFile = File.createTempFile("tts", suffix);
                    try (OutputStream outputStream = new FileOutputStream(audioFile)) {
                        outputStream.write(Base64.decode(audioContent.getAsString(), Base64.DEFAULT));
                    }
                    // A stop that arrives while the answer is being read cancels the call.
                    // Checking here keeps that sentence from starting to play afterwards.
                    if (!call.isCanceled()) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                play(audioFile, sentence);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any parse, decode or file error ends as a failure carrying the exception
                    // message; String.valueOf turns a missing message into "null".
                    speakFailure(String.valueOf(e.getMessage()), sentence);
                }
            }
        });
    }

    /**
     * Pauses the sentence only while it is playing, so resume never replays a finished one.
     */
    public void pause() {
        XAudioManager audioManager = integration.getAudioManager();
        if (currentAudio != null && audioManager != null && audioManager.isPlaying(currentAudio)) {
            audioManager.pauseCurrent();
            paused = true;
        }
    }

    public void resume() {
        XAudioManager audioManager = integration.getAudioManager();
        // Only a pause that really paused leaves paused true. It is cleared before playing, so a
        // second resume does nothing.
        if (paused && currentAudio != null && audioManager != null) {
            paused = false;
            audioManager.play(currentAudio, null);
        }
    }

    /**
     * Drops the sentences still being synthesized and stops the one playing.
     */
    public void stop() {
        // Cancelled calls then reach onFailure or see isCanceled in onResponse, and neither path
        // reports them nor plays them.
        okHttpClient.dispatcher().cancelAll();
        stopAudio(integration.getAudioManager());
    }

    public void exit() {
        stop();
        // With currentAudio gone, a later pause or resume finds nothing to act on.
        currentAudio = null;
    }

    public void addSpeakListener(ISpeakListener speakListener) {
        speakListeners.add(speakListener);
    }

    public void removeSpeakListener() {
        speakListeners.clear();
    }

    private void play(File audioFile, String sentence) {
        XAudioManager audioManager = integration.getAudioManager();
        // Sounds may have been turned off while the sentence was synthesized.
        if (audioManager == null || !integration.isAudioEnabled()) {
            // The decoded file is deleted because nothing will play it.
            audioFile.delete();
            return;
        }
        // Stopping the previous item first means sentences never overlap: the newest answer
        // replaces whatever is still sounding.
        stopAudio(audioManager);
        audioCount++;
        currentAudio = new TTSAudioItem(audioCount, audioFile.getAbsolutePath());
        audioManager.play(currentAudio, null);
        // Listeners hear of success when playback starts, not when it ends.
        speakSuccess(sentence);
    }

    private void stopAudio(XAudioManager audioManager) {
        paused = false;
        // The player is stopped only if its current item is still this engine's, so a sound the
        // app has started since then is left alone.
        if (currentAudio != null && audioManager != null && audioManager.isCurrent(currentAudio)) {
            audioManager.stopCurrent();
        }
    }

    private void speakSuccess(String sentence) {
        // Iterating over a copy lets a listener add or remove listeners while it is being called.
        for (ISpeakListener speakListener : new ArrayList<>(speakListeners)) {
            speakListener.onSuccess(sentence);
        }
    }

    private void speakFailure(final String error, final String sentence) {
        Log.e(TAG, "speak failed: " + error);
        // Failures are reported from OkHttp threads, so listeners are called through mainHandler,
        // just as they are on the success path.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ISpeakListener speakListener : new ArrayList<>(speakListeners)) {
                    speakListener.onFailure(error, sentence);
                }
            }
        });
    }

    /**
     * What the app lends the engine: its audio player, and whether speech may be heard right now.
     */
    public interface TTTSIntegration {

        XAudioManager getAudioManager();

        boolean isAudioEnabled();
    }

    public interface ISpeakListener {

        void onFailure(String error, String sentence);

        void onSuccess(String sentence);
    }
}
