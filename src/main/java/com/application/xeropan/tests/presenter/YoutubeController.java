/*
 * Contract for a video player that can be told to play or pause.
 */
package com.application.xeropan.tests.presenter;

public interface YoutubeController {

    void play();

    void pause();
}
