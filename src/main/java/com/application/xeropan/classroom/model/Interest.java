/*
 * Topic and icon pair with no setters; a list of these is sent inside InterestsRequest.
 */
package com.application.xeropan.classroom.model;

import java.io.Serializable;

public class Interest implements Serializable {
    private String topic;
    private String icon;

    public Interest(String topic, String icon) {
        this.topic = topic;
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public String getTopic() {
        return topic;
    }
}
