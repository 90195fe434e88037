/*
 * Gson fills success from the reply, and it reads false when the key is absent.
 */
package com.application.xeropan.models.responses;

import com.application.xeropan.models.dto.DTO;

public class SubscriptionCancelResponse extends DTO {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
