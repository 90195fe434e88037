/*
 * Concrete subclass of EnableAdaptiveTestsFragment that supplies the wiring the base class relies
 * on. onCreate installs this fragment's view-change notifier while init_ reads the isSampleLesson
 * argument and fills the shared service fields. onCreateView keeps the inflated root, and
 * onViewCreated fires the notifier, which calls onViewChanged to look up every view field and then
 * run setupBase and init. onDestroyView clears the root and all view fields, so later lookups
 * return null. Loading-overlay calls are forwarded to the base class through UiThreadExecutor, and
 * FragmentBuilder_ creates instances that carry the argument.
 */
package com.application.xeropan.tests;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.PulseLoadingView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EnableAdaptiveTestsFragment_ extends EnableAdaptiveTestsFragment implements BeanHolder, HasViews, OnViewChangedListener {

    private View contentView_;
    /**
     * Holds the listener registered in init_ and is notified from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs putBean and getBean. It is keyed by class, so a second put for the same class replaces
     * the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();
    /**
     * Bundle key shared by injectFragmentArguments_ and FragmentBuilder_.isSampleLesson.
     */
    public static final String IS_SAMPLE_LESSON_ARG = "isSampleLesson";

    public EnableAdaptiveTestsFragment_() {
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Arguments are injected before super.onCreate runs, so isSampleLesson is already set when any
     * view callback reads it. The service fields are filled from each service's getInstance_
     * factory.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.injectFragmentArguments_();
        this.app = XeropanApplication_.getInstance();
        this.notificationHelper = NotificationHelper_.getInstance_(this.getActivity());
        this.userActionManager = UserActionManager_.getInstance_(this.getActivity());
        this.audioManager = XAudioManager_.getInstance_(this.getActivity());
        this.webServerService = WebServerService_.getInstance_(this.getActivity());
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Unchecked cast; returns null for a class never passed to putBean.
        return (T) beans_.get(clazz);
    }

    @Override
    public void showXLoading(final int fadeInDuration, final float alpha) {
        // Runs the base method through UiThreadExecutor with no delay, so loading calls can come
        // from any thread. Each loading override below follows the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {

            public void run() {
                EnableAdaptiveTestsFragment_.super.showXLoading(fadeInDuration, alpha);
            }
        }, 0);
    }

    @Override
    public void hideXLoading() {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run() {
                EnableAdaptiveTestsFragment_.super.hideXLoading();
            }
        }, 0);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run() {
                EnableAdaptiveTestsFragment_.super.hideXLoading(doneCallback, callbackOnEnd);
            }
        }, 0);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback) {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run() {
                EnableAdaptiveTestsFragment_.super.hideXLoading(doneCallback);
            }
        }, 0);
    }

    @Override
    public void showXLoading(final int fadeInDuration) {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run() {
                EnableAdaptiveTestsFragment_.super.showXLoading(fadeInDuration);
            }
        }, 0);
    }

    @Override
    public void showFullScreenLoading(final int fadeInDuration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run() {
                EnableAdaptiveTestsFragment_.super.showFullScreenLoading(fadeInDuration, alpha);
            }
        }, 0);
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run() {
                EnableAdaptiveTestsFragment_.super.hideFullScreenLoading(doneCallback, callbackOnEnd);
            }
        }, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the registration in
        // init_ lands on this fragment's notifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating fragment_enable_adaptive_tests when the base returns no view.
        // The root is kept for internalFindViewById.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_enable_adaptive_tests, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound before setupBase and init run, because init uses them directly.
        title = hasViews.internalFindViewById(R.id.title);
        message = hasViews.internalFindViewById(R.id.message);
        startTestButton = hasViews.internalFindViewById(R.id.startTestButton);
        dismissButton = hasViews.internalFindViewById(R.id.dismissButton);
        iconBackground = hasViews.internalFindViewById(R.id.iconBackground);
        iconContainer = hasViews.internalFindViewById(R.id.iconContainer);
        buttonContainer = hasViews.internalFindViewById(R.id.buttonContainer);
        contentContainer = hasViews.internalFindViewById(R.id.contentContainer);
        setupBase();
        init();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView has cleared the root.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        // Dropping these references stops the fragment instance from holding the destroyed view
        // hierarchy.
        super.onDestroyView();
        contentView_ = null;
        title = null;
        message = null;
        startTestButton = null;
        dismissButton = null;
        iconBackground = null;
        iconContainer = null;
        buttonContainer = null;
        contentContainer = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This call triggers onViewChanged, and through it init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = this.getArguments();
        // A missing bundle or key leaves isSampleLesson at its default.
        if (args_!= null) {
            if (args_.containsKey(IS_SAMPLE_LESSON_ARG)) {
                this.isSampleLesson = args_.getBoolean(IS_SAMPLE_LESSON_ARG);
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, EnableAdaptiveTestsFragment> {

        @Override
        public EnableAdaptiveTestsFragment build() {
            // Builds this subclass, typed as the base class, with the collected arguments.
            EnableAdaptiveTestsFragment_ fragment_ = new EnableAdaptiveTestsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ isSampleLesson(boolean isSampleLesson) {
            // Returns the builder so calls can be chained before build.
            args.putBoolean(IS_SAMPLE_LESSON_ARG, isSampleLesson);
            return this;
        }
    }
}
