// Stand-in for com.facebook.FacebookCallback (Facebook Android SDK 12): the answer of a login or
// share.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
