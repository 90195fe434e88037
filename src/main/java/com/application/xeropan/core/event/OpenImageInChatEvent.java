/*
 * Event carrying one url string set at construction, with no setter.
 */
package com.application.xeropan.core.event;

public class OpenImageInChatEvent extends Event {
    String url;

    public OpenImageInChatEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
