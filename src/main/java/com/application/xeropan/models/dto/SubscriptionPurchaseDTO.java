/*
 * Read-only reply. transaction_id maps to transactionId, and user is a full UserDTO whose isPro
 * reads its payment state.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

/**
 * A verified purchase: the store transaction id and the user with the updated payment state.
 */
public class SubscriptionPurchaseDTO extends DTO {
    @SerializedName("transaction_id")
    private String transactionId;
    private UserDTO user;

    public String getTransactionId() {
        return transactionId;
    }

    public UserDTO getUser() {
        return user;
    }
}
