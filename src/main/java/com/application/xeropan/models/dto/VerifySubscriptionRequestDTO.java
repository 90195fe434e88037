/*
 * The request is built around the payment token and then optionally completed through the setters
 * before it is serialized. The SerializedName annotations give the snake_case JSON keys for the
 * token and the purchase type.
 */
package com.application.xeropan.models.dto;

import com.application.xeropan.shop.helper.SubscriptionTrackingHelper;
import com.google.gson.annotations.SerializedName;

/**
 * Request body asking the server to verify a store purchase. Currency, price and purchase type are
 * set only when the store's product details are at hand.
 */
public class VerifySubscriptionRequestDTO {
    @SerializedName("payment_token")
    private PaymentTokenDTO paymentToken;
    private String currency;
    /**
     * Stays 0 when setPrice is never called, because a primitive double cannot be absent, so Gson
     * writes 0 instead of leaving the key out; currency and purchaseType stay null.
     */
    private double price;
    @SerializedName("purchase_type")
    private SubscriptionTrackingHelper.PurchaseType purchaseType;

    public VerifySubscriptionRequestDTO(PaymentTokenDTO paymentToken) {
        this.paymentToken = paymentToken;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPurchaseType(SubscriptionTrackingHelper.PurchaseType purchaseType) {
        this.purchaseType = purchaseType;
    }
}
