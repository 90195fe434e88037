/*
 * Event carrying a languageCode string, set in the constructor and exposed only through a getter.
 */
package com.application.xeropan.core.event;

public class RestartApplicationEvent extends Event {
    String languageCode;

    public RestartApplicationEvent(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }
}
