/*
 * Generated AndroidAnnotations subclass that does what XFragment's annotations declare. Control
 * runs onCreate, then init_ for injection and listener registration, onCreateView to keep the
 * content view, and onViewCreated to notify; the notification calls onViewChanged and therefore
 * setupBase. Each @UiThread loading method is overridden to queue the base implementation on the
 * main thread through UiThreadExecutor, so callers on any thread get the overlay work done there.
 * builder() produces instances with their arguments attached.
 */
package com.application.xeropan.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.application.xeropan.android.XeropanApplication_;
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

public final class XFragment_
        extends XFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * Entry point for creating instances; the returned builder's build() makes an XFragment_ with
     * the collected arguments.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, when no content view is held.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this fragment's own while init_ registers, so the
        // listener lands in this fragment's notifier. The previous notifier is restored
        // afterwards, leaving any outer registration untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {

        // Fields are filled before super.onCreate so the base class and later callbacks find them
        // set; the beans are singletons looked up with the host activity.
        app = XeropanApplication_.getInstance();
        notificationHelper = NotificationHelper_.getInstance_(getActivity());
        userActionManager = UserActionManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
        webServerService = WebServerService_.getInstance_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so internalFindViewById can search the base class's view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so lookups after the view is destroyed return null.
        contentView_ = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        setupBase();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, and so setupBase, only after the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Per-fragment bean store keyed by class: getBean returns null for a class never stored, and a
     * second putBean for the same class replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    /**
     * A fluent builder for XFragment.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, XFragment>
    {


        @Override
        public XFragment build() {
            XFragment_ fragment_ = new XFragment_();
            // The builder's collected arguments are attached before the fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @Override
    public void showFullScreenLoading(final int animDuration, final float dimmer) {
        // The base call is queued on the main thread with zero delay; the caller returns before it
        // runs.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                XFragment_.super.showFullScreenLoading(animDuration, dimmer);
            }
        }, 0L);
    }

    @Override
    public void hideFullScreenLoading(final com.application.xeropan.views.PulseLoadingView.DoneCallback hideDoneCallback, final boolean endAfterVisible) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                XFragment_.super.hideFullScreenLoading(hideDoneCallback, endAfterVisible);
            }
        }, 0L);
    }

    @Override
    public void showXLoading(final int animDuration) {
        // The base overloads call each other virtually, so every hop lands on another override
        // here and is queued again: showXLoading(200) reaches showFullScreenLoading only after
        // three queued tasks. hideXLoading() behaves the same way.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                XFragment_.super.showXLoading(animDuration);
            }
        }, 0L);
    }

    @Override
    public void hideXLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                XFragment_.super.hideXLoading();
            }
        }, 0L);
    }

    @Override
    public void hideXLoading(final com.application.xeropan.views.PulseLoadingView.DoneCallback hideDoneCallback) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                XFragment_.super.hideXLoading(hideDoneCallback);
            }
        }, 0L);
    }

    @Override
    public void hideXLoading(final com.application.xeropan.views.PulseLoadingView.DoneCallback hideDoneCallback, final boolean endAfterVisible) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                XFragment_.super.hideXLoading(hideDoneCallback, endAfterVisible);
            }
        }, 0L);
    }

    @Override
    public void showXLoading(final int animDuration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                XFragment_.super.showXLoading(animDuration, alpha);
            }
        }, 0L);
    }

}
