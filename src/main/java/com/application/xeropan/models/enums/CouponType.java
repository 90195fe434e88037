package com.application.xeropan.models.enums;

/**
 * Coupon kind as sent under "coupon_type".
 */
public enum CouponType {
}
