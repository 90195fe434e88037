/*
 * Subclass of SimpleStarsFragment that supplies the app and manager fields, binds the four star
 * views and runs loading-indicator calls on the main thread. onCreate makes this fragment's
 * notifier current, runs init_ and the parent's onCreate, then restores the earlier notifier.
 * onCreateView keeps the root view, inflating fragment_simple_star if the parent returns none, and
 * onViewCreated fires onViewChanged, which binds the stars and then calls setupBase and init.
 * onDestroyView clears the view references, which makes the parent's null checks skip work
 * afterwards.
 */
package com.application.xeropan.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

public final class SimpleStarsFragment_
    extends SimpleStarsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Root view searched by internalFindViewById; null before onCreateView and after
     * onDestroyView.
     */
    private View contentView_;
    /**
     * Made current only during onCreate so that init_ registers this fragment with it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean; nothing in this class fills it.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Runs inside onCreate before the parent's onCreate, so the injected fields exist when parent
     * code first uses them.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = XeropanApplication_.getInstance();
        notificationHelper = NotificationHelper_.getInstance_(getActivity());
        userActionManager = UserActionManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
        webServerService = WebServerService_.getInstance_(getActivity());
    }

    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    /**
     * Each loading method below hands the parent's version to UiThreadExecutor with zero delay, so
     * callers on any thread can use them without waiting.
     */
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SimpleStarsFragment_.super.hideFullScreenLoading(doneCallback, callbackOnEnd);
            }
        }, 0L);
    }

    /**
     * Same main-thread handoff for hiding the loading indicator without a callback.
     */
    public void hideXLoading() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SimpleStarsFragment_.super.hideXLoading();
            }
        }, 0L);
    }

    /**
     * Passes the callback through to the parent's version unchanged.
     */
    public void hideXLoading(final PulseLoadingView.DoneCallback callback) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SimpleStarsFragment_.super.hideXLoading(callback);
            }
        }, 0L);
    }

    /**
     * Passes both the callback and the callbackOnEnd flag through unchanged.
     */
    public void hideXLoading(final PulseLoadingView.DoneCallback callback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SimpleStarsFragment_.super.hideXLoading(callback, callbackOnEnd);
            }
        }, 0L);
    }

    /**
     * Returns null without a content view; the unchecked cast leaves type checking to the casts in
     * onViewChanged.
     */
    public<T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    /**
     * The notifier swap must precede init_ so registration reaches this instance, and restoring it
     * afterwards keeps later registrations elsewhere.
     */
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Inflates without attaching to the container; the fragment system adds the returned view.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_simple_star, container, false);
        }
        return contentView_;
    }

    /**
     * Clearing the star fields after teardown makes later setStarsVisibility calls store hideStars
     * instead of touching old views.
     */
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        star1 = null;
        star2 = null;
        star3 = null;
        starsBackground = null;
    }

    /**
     * setupBase and then init run only after all four views are assigned, so init can replay a
     * pending bind or hide.
     */
    public void onViewChanged(HasViews hasViews) {
        star1 = ((ImageView) hasViews.internalFindViewById(R.id.star1));
        star2 = ((ImageView) hasViews.internalFindViewById(R.id.star2));
        star3 = ((ImageView) hasViews.internalFindViewById(R.id.star3));
        starsBackground = ((ImageView) hasViews.internalFindViewById(R.id.starsBackground));
        setupBase();
        init();
    }

    /**
     * The parent's onViewCreated runs before view binding and init.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * A second object for the same class replaces the first.
     */
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Shows the full-screen loading view on the main thread with the given duration and alpha.
     */
    public void showFullScreenLoading(final int duration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SimpleStarsFragment_.super.showFullScreenLoading(duration, alpha);
            }
        }, 0L);
    }

    /**
     * Main-thread handoff for showing the loading view with only a duration.
     */
    public void showXLoading(final int duration) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SimpleStarsFragment_.super.showXLoading(duration);
            }
        }, 0L);
    }

    /**
     * Same as the one-argument overload, also passing alpha through.
     */
    public void showXLoading(final int duration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SimpleStarsFragment_.super.showXLoading(duration, alpha);
            }
        }, 0L);
    }

    /**
     * Builder whose build creates SimpleStarsFragment_ with the collected argument bundle; it adds
     * no argument setters.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SimpleStarsFragment>
    {


        public SimpleStarsFragment build() {
            SimpleStarsFragment_ fragment_ = new SimpleStarsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
