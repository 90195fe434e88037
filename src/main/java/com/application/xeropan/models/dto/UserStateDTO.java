/*
 * Exposes both fields only through getters; nothing here sets them, so either may be null until
 * filled from outside.
 */
package com.application.xeropan.models.dto;

/**
 * The user's payment state and the promotion currently offered to the user.
 */
public class UserStateDTO extends DTO {
    protected UserPaymentDTO payment;
    protected PromotionDTO promotion;

    public UserPaymentDTO getPayment() {
        return payment;
    }

    public PromotionDTO getPromotion() {
        return promotion;
    }
}
