/*
 * Creates SampleLessonSettingsManagerImpl instances. Each getInstance_ call returns a new object
 * whose application field is filled in by init_, so callers never share settings. Rebind swaps the
 * stored context and runs the same injection again.
 */
package com.application.xeropan.tests;

import android.content.Context;

import com.application.xeropan.android.XeropanApplication_;

public final class SampleLessonSettingsManagerImpl_
    extends SampleLessonSettingsManagerImpl
{

    private Context context_;
    private Object rootFragment_;

    private SampleLessonSettingsManagerImpl_(Context context) {
        context_ = context;
        init_();
    }

    private SampleLessonSettingsManagerImpl_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static SampleLessonSettingsManagerImpl_ getInstance_(Context context) {
        return new SampleLessonSettingsManagerImpl_(context);
    }

    public static SampleLessonSettingsManagerImpl_ getInstance_(Context context, Object rootFragment) {
        return new SampleLessonSettingsManagerImpl_(context, rootFragment);
    }

    private void init_() {
        app = XeropanApplication_.getInstance();
    }

    /**
     * Running init_ again fetches the application anew and leaves the in-memory settings fields as
     * they were.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
