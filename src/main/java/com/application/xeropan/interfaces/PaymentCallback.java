/*
 * Retrofit Callback with an extra paymentFailure hook that receives a T value.
 */
package com.application.xeropan.interfaces;

import retrofit.Callback;

public interface PaymentCallback<T> extends Callback<T> {
    void paymentFailure(T t);
}
