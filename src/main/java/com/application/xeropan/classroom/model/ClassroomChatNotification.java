/*
 * Title and body text of a class chat notification; outside this package they can only be read.
 */
package com.application.xeropan.classroom.model;

import com.application.xeropan.models.dto.DTO;

public class ClassroomChatNotification extends DTO {
    String title;
    String body;

    public ClassroomChatNotification() {
    }

    public String getBody() {
        return body;
    }

    public String getTitle() {
        return title;
    }
}
