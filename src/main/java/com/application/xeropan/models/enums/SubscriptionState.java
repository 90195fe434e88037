package com.application.xeropan.models.enums;

import com.google.gson.v.c_2;

/**
 * JSON uses the lowercase strings.
 */
public enum SubscriptionState {
    @c_2("locked") LOCKED,
    @c_2("available") AVAILABLE
}
