/*
 * Describes a grammar lesson reference for cross-reference lists: name, lesson id, payment status
 * and pricing. Unlock state is derived from the payment status.
 */
package com.application.xeropan.models.dto;

import com.application.xeropan.models.enums.PaymentStatus;
import com.application.xeropan.models.viewmodel.CrossReferenceItemVM;
import com.google.gson.annotations.SerializedName;

public class GrammarReferenceDTO extends DTO implements CrossReferenceItemVM {
    private String name;
    @SerializedName("lesson_id")
    private int lessonId;
    @SerializedName("payment_status")
    private PaymentStatus paymentStatus;
    private PricingDTO pricing;

    @Override
    public int getLessonId() {
        return lessonId;
    }

    @Override
    public String getName() {
        return name;
    }

    public PaymentStatus getPaymentStatus() {
        return paymentStatus;
    }

    @Override
    public PricingDTO getPricing() {
        return pricing;
    }

    /**
     * True only when the status equals AVAILABLE; every other status returns false. Because equals
     * is called on the field, a null status throws NullPointerException.
     */
    @Override
    public boolean isUnlocked() {
        return paymentStatus.equals(PaymentStatus.AVAILABLE);
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaymentStatus(PaymentStatus paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setPricing(PricingDTO pricing) {
        this.pricing = pricing;
    }
}
