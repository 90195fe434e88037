/*
 * Every call goes unchanged to the ISpeech given at construction, and that engine cannot be
 * replaced afterwards.
 */
package com.application.xeropan.tts;

/**
 * Speaks through the one engine it was built with; the chat swaps engines by building a new
 * manager.
 */
public class TextToSpeechManger {

    private final ISpeech speech;

    public TextToSpeechManger(ISpeech speech) {
        this.speech = speech;
    }

    public void speak(String text) {
        speech.speak(text);
    }

    public void pause() {
        speech.pause();
    }

    public void resume() {
        speech.resume();
    }

    public void stop() {
        speech.stop();
    }

    /**
     * Stops the speech first, then lets the engine release what it holds.
     */
    public void exit() {
        // Stopping before exit ends any current utterance, whatever the engine's own exit does.
        stop();
        speech.exit();
    }
}
