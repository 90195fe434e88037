/*
 * A callback contract for reporting a failure in a given Context, from a plain message, a Retrofit
 * error or an XErrorContainer. The message and Retrofit-error forms take either one click listener
 * or a primary and a secondary one.
 */
package com.application.xeropan.net;

import android.content.Context;
import android.view.View;

import retrofit.RetrofitError;

public interface ErrorCallback {
    void failure(Context context, String errorMessage, View.OnClickListener onClickListener);
    void failure(Context context, String errorMessage, View.OnClickListener onClickListener, View.OnClickListener onSecondaryClickListener);
    void failure(Context context, RetrofitError retrofitError, View.OnClickListener onClickListener);
    void failure(Context context, RetrofitError retrofitError, View.OnClickListener onClickListener, View.OnClickListener onSecondaryClickListener);
    void failure(Context context, XErrorContainer errorContainer);
}
