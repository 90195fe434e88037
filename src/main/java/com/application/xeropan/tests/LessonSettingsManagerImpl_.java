/*
 * Subclass that creates LessonSettingsManagerImpl through static factories and fills the injected
 * app field from the application singleton in init_.
 */
package com.application.xeropan.tests;

import android.content.Context;

import com.application.xeropan.android.XeropanApplication_;

public final class LessonSettingsManagerImpl_
    extends LessonSettingsManagerImpl
{

    private Context context_;
    private Object rootFragment_;

    private LessonSettingsManagerImpl_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * rootFragment_ is kept but not read by any code in this class.
     */
    private LessonSettingsManagerImpl_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static LessonSettingsManagerImpl_ getInstance_(Context context) {
        return new LessonSettingsManagerImpl_(context);
    }

    public static LessonSettingsManagerImpl_ getInstance_(Context context, Object rootFragment) {
        return new LessonSettingsManagerImpl_(context, rootFragment);
    }

    private void init_() {
        app = XeropanApplication_.getInstance();
    }

    /**
     * Swaps the stored context and fills app again from the application singleton.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
