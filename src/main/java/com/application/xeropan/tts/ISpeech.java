/*
 * No method returns a value, so an engine reports errors or completion by means other than these
 * calls.
 */
package com.application.xeropan.tts;

/**
 * A speech engine as TextToSpeechManger drives it; the adapters put the Android and the cloud
 * engine behind it.
 */
public interface ISpeech {

    void speak(String text);

    void pause();

    void resume();

    void stop();

    void exit();
}
