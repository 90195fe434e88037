/*
 * Base fragment holding the injected services and one full-screen pulse loading overlay for
 * subclasses. Every show and hide overload ends in showFullScreenLoading or hideFullScreenLoading,
 * which share the loadingView field. Injection and the main-thread dispatch of @UiThread methods
 * come from the generated XFragment_ subclass.
 */
package com.application.xeropan.core;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.utils.NotificationHelper;
import com.application.xeropan.utils.UserActionManager;
import com.application.xeropan.views.PulseLoadingView;
import com.application.xeropan.views.PulseLoadingView_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class XFragment extends Fragment {
    @Bean
    public XAudioManager audioManager;
    protected PulseLoadingView loadingView;
    /**
     * Nothing in this class writes it except setFragmentVisible.
     */
    protected boolean isFragmentVisible;
    @App
    public XeropanApplication app;
    @Bean
    public NotificationHelper notificationHelper;
    @Bean
    public UserActionManager userActionManager;
    @Bean
    public WebServerService webServerService;

    /**
     * Casting null gives null when detached; a host that is not an XActivity throws
     * ClassCastException.
     */
    public XActivity getXActivity() {
        return (XActivity) getActivity();
    }

    /**
     * False when the application has no current user, otherwise the user's own answer.
     */
    protected boolean hasTimeInLessonsLimit(){
        if(app.getCurrentUser() != null)
            return app.getCurrentUser().hasTimeInLessonsLimit();
        return false;
    }

    /**
     * Empty hook that XFragment_ calls once the view is created; subclasses override it for view
     * setup.
     */
    @AfterViews
    public void setupBase() {
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void startBinding() {
    }

    /**
     * Releases queued audio players before the base teardown; the process-wide default uncaught
     * exception handler is left in place.
     */
    @Override
    public void onDestroy() {
        // Players queued by the audio manager are released; the null check covers an instance
        // where injection never ran.
        if (audioManager != null) {
            audioManager.clearPlayerList();
        }
        System.gc();
        super.onDestroy();
    }

    public boolean isFragmentVisible() {
        return isFragmentVisible;
    }

    public void setFragmentVisible(boolean isFragmentVisible) {
        this.isFragmentVisible = isFragmentVisible;
    }

    @UiThread
    public void showFullScreenLoading(int animDuration, float dimmer) {
        Log.d("X_LOADING", "show " + this.toString());
        // The first show builds the overlay; a repeat show while it exists builds no second view
        // and only reapplies the dimmer as alpha and the new fade-in duration.
        if (loadingView == null) {
           loadingView = PulseLoadingView_.build(this.getContext(), animDuration, dimmer);
        } else {
            loadingView.setAlpha(dimmer);
            loadingView.setFadeInAnimDuration(animDuration);
        }
    }

    @UiThread
    public void hideFullScreenLoading(PulseLoadingView.DoneCallback hideDoneCallback, boolean endAfterVisible) {
        Log.d("X_LOADING", "hide " + this.toString());
        // The reference is cleared at once, so a later show builds a fresh view instead of reusing
        // the one fading out.
        if (loadingView != null) {
            loadingView.hide(hideDoneCallback, endAfterVisible);
            loadingView = null;
        } else if (hideDoneCallback != null) {
            hideDoneCallback.onDone();
        }
    }

    public void showXLoading() {
        // Default fade-in of 200, then full opacity through the two-argument overload.
        showXLoading(200);
    }

    @UiThread
    public void showXLoading(int animDuration) {
        showXLoading(animDuration, 1f);
    }

    @UiThread
    public void showXLoading(int animDuration, float alpha) {
        showFullScreenLoading(animDuration, alpha);
    }

    @UiThread
    public void hideXLoading() {
        hideXLoading(null, true);
    }

    @UiThread
    public void hideXLoading(PulseLoadingView.DoneCallback hideDoneCallback) {
        hideXLoading(hideDoneCallback, true);
    }

    @UiThread
    public void hideXLoading(PulseLoadingView.DoneCallback hideDoneCallback, boolean endAfterVisible) {
        hideFullScreenLoading(hideDoneCallback, endAfterVisible);
    }

}
