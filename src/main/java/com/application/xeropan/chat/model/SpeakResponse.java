package com.application.xeropan.chat.model;

/**
 * Reply of the text-to-speech service.
 */
public class SpeakResponse {
}
