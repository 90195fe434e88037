/*
 * Maps each error kind to an integer code, grouped by range: 2xx for general errors, 4xx for auth
 * and 6xx for payment.
 */
package com.application.xeropan.models.enums;

public enum ErrorType {
    GENERAL_ERROR(200),

    /**
     * MISSING_PARAMETER and VALIDATION_ERROR share 201, so getValue alone cannot tell the two
     * apart.
     */
    MISSING_PARAMETER(201),
    VALIDATION_ERROR(201),

    INVALID_PLATFORM(203),

    AUTH_ERROR(400),

    INVALID_THIRD_PARTY_TOKEN(401),

    PAYMENT_ERROR(600),
    INVALID_PAYMENT_DATA(601),
    ITEM_ALREADY_PAYED(602),
    NOT_ENOUGH_CASH(603),
    NOT_PURCHASABLE(604);


    private int value;

    ErrorType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
