/*
 * Puts the device engine, AndroidTTS, behind the app's ISpeech interface. speak, stop and exit go
 * straight through, while pause is mapped onto stop, so a paused sentence is dropped rather than
 * held.
 */
package com.application.xeropan.tts.android;

import com.application.xeropan.tts.ISpeech;

/**
 * The device engine cannot pause in the middle of a sentence: pausing stops the sentence and
 * resuming has nothing to continue.
 */
public class AndroidTTSAdapter implements ISpeech {

    private final AndroidTTS androidTTS;

    public AndroidTTSAdapter(AndroidTTS androidTTS) {
        this.androidTTS = androidTTS;
    }

    @Override
    public void speak(String text) {
        androidTTS.speak(text);
    }

    @Override
    public void pause() {
        androidTTS.stop();
    }

    @Override
    public void resume() {
    }

    @Override
    public void stop() {
        androidTTS.stop();
    }

    @Override
    public void exit() {
        androidTTS.exit();
    }
}
