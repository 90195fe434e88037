/*
 * Subclass of ProfileTabManager that holds a Context and fills sessionManager from
 * SessionManager_.getInstance_ on construction and on rebind, so the isDktMember checks in the
 * page builders have a manager to call.
 */
package com.application.xeropan.profile.helper;

import android.content.Context;

import com.application.xeropan.dkt.SessionManager_;

public final class ProfileTabManager_ extends ProfileTabManager {
    private Context context_;
    private Object rootFragment_;

    private ProfileTabManager_(Context context) {
        context_ = context;
        init_();
    }

    private ProfileTabManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static ProfileTabManager_ getInstance_(Context context) {
        return new ProfileTabManager_(context);
    }

    public static ProfileTabManager_ getInstance_(Context context, Object rootFragment) {
        return new ProfileTabManager_(context, rootFragment);
    }

    private void init_() {
        sessionManager = SessionManager_.getInstance_(context_);
    }

    /**
     * Swapping the context re-runs init_, so sessionManager is fetched again for the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
