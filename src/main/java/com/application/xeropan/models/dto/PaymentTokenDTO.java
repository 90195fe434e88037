/*
 * Holds five purchase values set at construction, with no getters, so the object only travels
 * outward. No field has a SerializedName, so each field name is its JSON key.
 */
package com.application.xeropan.models.dto;

import java.util.List;

/**
 * The store purchase data the server verifies a subscription with, named as in the store's
 * purchase.
 */
public class PaymentTokenDTO {
    private String orderId;
    private String packageName;
    private List<String> skus;
    private long purchaseTime;
    private String purchaseToken;

    public PaymentTokenDTO(String orderId, String packageName, List<String> skus, long purchaseTime, String purchaseToken) {
        this.orderId = orderId;
        this.packageName = packageName;
        this.skus = skus;
        this.purchaseTime = purchaseTime;
        this.purchaseToken = purchaseToken;
    }
}
