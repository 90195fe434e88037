/*
 * Subclass of ProfileResultFragment that wires its dependencies and views through
 * AndroidAnnotations. onCreate registers it with its own OnViewChangedNotifier while the
 * singletons are set up. onCreateView keeps or inflates the content view, and onViewCreated fires
 * the notifier. That calls onViewChanged, which looks up each view by id and then runs setupBase
 * and init. onDestroyView clears those references, and the loading methods are rerouted to the UI
 * thread.
 */
package com.application.xeropan.fragments.evaluation.viewFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.NewProgressChangeView;
import com.application.xeropan.views.PulseLoadingView;
import com.pkmmte.view.CircularImageView;

import java.util.HashMap;
import java.util.Map;

import me.grantland.widget.AutofitTextView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileResultFragment_
        extends ProfileResultFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Root of the content view; every id lookup goes through it, and it is null outside the
     * created-view window.
     */
    private View contentView_;
    /**
     * Per-instance notifier; it is the only path into onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean storage keyed by class for getBean and putBean; a class with no entry yields null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps the instance notifier in as the current one so the registration in init_ lands on
        // it. The previous notifier is restored afterwards so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Dependencies are assigned before super.onCreate, so creation code in the superclass can
        // already use them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = XeropanApplication_.getInstance();
        notificationHelper = NotificationHelper_.getInstance_(getActivity());
        userActionManager = UserActionManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
        webServerService = WebServerService_.getInstance_(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence. The layout is inflated only when it
        // returns null, and it is not attached to container, since the fragment manager adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_profile_result, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // References are cleared after the superclass teardown, so base code can still reach the
        // views during it. Afterwards late asynchronous callbacks see null instead of destroyed
        // views.
        super.onDestroyView();
        contentView_ = null;
        root = null;
        smallCircleContainer = null;
        userName = null;
        lessonLevel = null;
        smallCircle = null;
        progressChangeView = null;
        userImage = null;
        level = null;
        infoContainer = null;
        footer = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        root = hasViews.internalFindViewById(R.id.root);
        smallCircleContainer = hasViews.internalFindViewById(R.id.smallCircleContainer);
        userName = hasViews.internalFindViewById(R.id.userName);
        lessonLevel = hasViews.internalFindViewById(R.id.lessonLevel);
        smallCircle = hasViews.internalFindViewById(R.id.smallCircle);
        progressChangeView = hasViews.internalFindViewById(R.id.progressChangeView);
        userImage = hasViews.internalFindViewById(R.id.userImage);
        level = hasViews.internalFindViewById(R.id.level);
        infoContainer = hasViews.internalFindViewById(R.id.infoContainer);
        footer = hasViews.internalFindViewById(R.id.footer);
        // setupBase runs only after every view is assigned, and init follows so a deferred bind
        // finds the injected views.
        setupBase();
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after super returns, when contentView_ is already stored and lookups
        // can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // The stored bean is cast to T without a type check.
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz,T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null instead of failing when called before onCreateView or after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public void showXLoading(final int fadeInDuration) {
        // Each loading method hands its superclass call to the UI thread with no delay, so callers
        // may invoke it from any thread. The work is not guaranteed to be done when this method
        // returns.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProfileResultFragment_.super.showXLoading(fadeInDuration);
            }
        }, 0L);
    }

    @Override
    public void hideXLoading(final com.application.xeropan.views.PulseLoadingView.DoneCallback callback) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProfileResultFragment_.super.hideXLoading(callback);
            }
        }, 0L);
    }

    @Override
    public void showFullScreenLoading(final int fadeInDuration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProfileResultFragment_.super.showFullScreenLoading(fadeInDuration, alpha);
            }
        }, 0L);
    }

    @Override
    public void hideFullScreenLoading(final com.application.xeropan.views.PulseLoadingView.DoneCallback callback, final boolean awaitEnd) {
        // callback and awaitEnd are captured as finals and passed to the superclass unchanged.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProfileResultFragment_.super.hideFullScreenLoading(callback, awaitEnd);
            }
        }, 0L);
    }

    @Override
    public void hideXLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProfileResultFragment_.super.hideXLoading();
            }
        }, 0L);
    }

    @Override
    public void hideXLoading(final com.application.xeropan.views.PulseLoadingView.DoneCallback callback, final boolean awaitEnd) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProfileResultFragment_.super.hideXLoading(callback, awaitEnd);
            }
        }, 0L);
    }

    @Override
    public void showXLoading(final int fadeInDuration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProfileResultFragment_.super.showXLoading(fadeInDuration, alpha);
            }
        }, 0L);
    }

    /**
     * build always creates the annotated subclass, so the view and dependency wiring above is in
     * place, and attaches the collected arguments.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ProfileResultFragment> {


        @Override
        public ProfileResultFragment build() {
            ProfileResultFragment_ fragment_ = new ProfileResultFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
