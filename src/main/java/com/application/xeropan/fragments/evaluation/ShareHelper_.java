/*
 * Gives ShareHelper its WebServerService, resolved from a Context when a helper is created or
 * rebound; each getInstance_ call returns a new helper rather than a shared one.
 */
package com.application.xeropan.fragments.evaluation;

import android.content.Context;

import com.application.xeropan.net.WebServerService_;

public final class ShareHelper_
    extends ShareHelper
{

    private Context context_;
    private Object rootFragment_;

    private ShareHelper_(Context context) {
        context_ = context;
        init_();
    }

    private ShareHelper_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static ShareHelper_ getInstance_(Context context) {
        return new ShareHelper_(context);
    }

    public static ShareHelper_ getInstance_(Context context, Object fragment) {
        return new ShareHelper_(context, fragment);
    }

    private void init_() {
        webServerService = WebServerService_.getInstance_(context_);
    }

    /**
     * Switching the context re-resolves webServerService against the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
