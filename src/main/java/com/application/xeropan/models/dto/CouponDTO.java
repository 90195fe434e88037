/*
 * Describes a coupon: its code, integer value, activation and expiration dates and coupon type,
 * each changeable through a setter. Gson fills the three snake_case keys by annotation and code
 * and value by field name; the dates are parsed with whatever date format the Gson instance uses.
 */
package com.application.xeropan.models.dto;

import com.application.xeropan.models.enums.CouponType;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class CouponDTO extends DTO {

    private String code;
    private int value;
    @SerializedName("activation_date")
    private Date activationDate;
    @SerializedName("expiration_date")
    private Date expirationDate;
    @SerializedName("coupon_type")
    private CouponType couponType;

    /**
     * Leaves every field null or zero; the values then come from setters or from Gson.
     */
    public CouponDTO() { }

    /**
     * Sets everything but couponType, which stays null until setCouponType is called.
     */
    public CouponDTO(String code, int value, Date activationDate, Date expirationDate) {
        this.code = code;
        this.value = value;
        this.activationDate = activationDate;
        this.expirationDate = expirationDate;

    }

    public Date getActivationDate() {
        return activationDate;
    }

    public String getCode() {
        return code;
    }

    public CouponType getCouponType() {
        return couponType;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public int getValue() {
        return value;
    }

    public void setActivationDate(Date activationDate) {
        this.activationDate = activationDate;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCouponType(CouponType couponType) {
        this.couponType = couponType;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
