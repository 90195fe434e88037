/*
 * Holds subscription fields as the server sends them: flags, a status enum, a product object and
 * ready-made texts, all exposed through getters. Only proStatus and chargedAlertInfo have setters,
 * so only those can be changed on this object without a new response.
 */
package com.application.xeropan.models.dto;

import com.application.xeropan.models.ChargedAlertDTO;
import com.google.gson.annotations.SerializedName;

/**
 * The user's subscription: pro status, the purchased product and the texts shown about it. The
 * charged alert is present until the purchase has been logged.
 */
public class UserPaymentDTO extends DTO {

    /**
     * Only CANCELED is declared. Gson maps any other subscription_status string to null, as it
     * does for unknown enum names.
     */
    public enum SubscriptionStatus {
        @SerializedName("canceled") CANCELED
    }

    @SerializedName("pro_status")
    protected boolean proStatus;
    /**
     * Separate from proStatus; neither flag is derived from the other here.
     */
    protected boolean charged;
    @SerializedName("charged_alert_info")
    protected ChargedAlertDTO chargedAlertInfo;
    @SerializedName("product_info")
    protected ProductInfoDTO productInfo;
    @SerializedName("subscription_status")
    protected SubscriptionStatus subscriptionStatus;
    /**
     * The texts arrive as strings and are only passed on; nothing here parses them, endDate
     * included.
     */
    @SerializedName("status_text")
    protected String statusText;
    @SerializedName("plan_text")
    protected String planText;
    @SerializedName("renewal_date_text")
    protected String renewalDateText;
    @SerializedName("extra_day_for_invitation_text")
    protected String extraDayForInvitationText;
    @SerializedName("end_date")
    protected String endDate;

    public ChargedAlertDTO getChargedAlertInfo() {
        return chargedAlertInfo;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getExtraDayForInvitationText() {
        return extraDayForInvitationText;
    }

    public String getPlanText() {
        return planText;
    }

    public ProductInfoDTO getProductInfo() {
        return productInfo;
    }

    public String getRenewalDateText() {
        return renewalDateText;
    }

    public String getStatusText() {
        return statusText;
    }

    public SubscriptionStatus getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public boolean isCharged() {
        return charged;
    }

    public boolean isProStatus() {
        return proStatus;
    }

    public void setChargedAlertInfo(ChargedAlertDTO chargedAlertInfo) {
        this.chargedAlertInfo = chargedAlertInfo;
    }

    /**
     * Changes this object only; a later server copy would carry its own value.
     */
    public void setProStatus(boolean proStatus) {
        this.proStatus = proStatus;
    }
}
