/*
 * Holds an unseen-message count; total has no setter, so it stays 0 unless deserialization fills
 * it.
 */
package com.application.xeropan.classroom.net;

import com.application.xeropan.models.dto.DTO;

public class UnseenMessagesWrapper extends DTO {
    private int total;

    public int getTotal() {
        return total;
    }
}
