/*
 * Lets callers drive the cloud engine through ISpeech. Unlike the device adapter, pause and resume
 * here reach the engine's own pause and resume instead of a stop and a no-op.
 */
package com.application.xeropan.tts.gcp;

import com.application.xeropan.tts.ISpeech;

/**
 * Puts the cloud engine behind ISpeech; every call is passed on unchanged.
 */
public class GCPTTSAdapter implements ISpeech {

    private final GCPTTS gcpTTS;

    public GCPTTSAdapter(GCPTTS gcpTTS) {
        this.gcpTTS = gcpTTS;
    }

    @Override
    public void speak(String text) {
        gcpTTS.speak(text);
    }

    @Override
    public void pause() {
        gcpTTS.pause();
    }

    @Override
    public void resume() {
        gcpTTS.resume();
    }

    @Override
    public void stop() {
        gcpTTS.stop();
    }

    @Override
    public void exit() {
        gcpTTS.exit();
    }
}
