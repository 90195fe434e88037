package com.application.xeropan.game;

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

public final class EmptyFragment_
        extends EmptyFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        app = XeropanApplication_.getInstance();
        notificationHelper = NotificationHelper_.getInstance_(getActivity());
        userActionManager = UserActionManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
        webServerService = WebServerService_.getInstance_(getActivity());
        // Registers with whichever notifier is current, which is only this fragment's own because
        // onCreate swapped it in first.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends Object> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback onLoadingEnded, final boolean reset) {
        Runnable runnable = new Runnable() {


            @Override
            public void run() {
                EmptyFragment_.super.hideFullScreenLoading(onLoadingEnded, reset);
            }

        }
        ;
        // Posts the call to the UI thread with no delay, so callers may invoke the loading methods
        // from any thread.
        UiThreadExecutor.runTask("", runnable, 0L);
    }

    @Override
    public void hideXLoading() {
        Runnable runnable = new Runnable() {


            @Override
            public void run() {
                EmptyFragment_.super.hideXLoading();
            }

        }
        ;
        UiThreadExecutor.runTask("", runnable, 0L);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback onLoadingEnded) {
        Runnable runnable = new Runnable() {


            @Override
            public void run() {
                EmptyFragment_.super.hideXLoading(onLoadingEnded);
            }

        }
        ;
        UiThreadExecutor.runTask("", runnable, 0L);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback onLoadingEnded, final boolean reset) {
        Runnable runnable = new Runnable() {


            @Override
            public void run() {
                EmptyFragment_.super.hideXLoading(onLoadingEnded, reset);
            }

        }
        ;
        UiThreadExecutor.runTask("", runnable, 0L);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared notifier is swapped in for the duration of init_ and super.onCreate so the
        // registration in init_ lands on this fragment's own notifier; the previous one is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout returned by the superclass wins; fragment_empty is inflated only when it
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_empty, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view reference so lookups after the view is destroyed return null instead of
        // stale views.
        contentView_ = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // setupBase runs before init, so init can rely on the base setup.
        setupBase();
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the subclass has finished its own view setup, so
        // setupBase and init run against a created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends Object> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void showFullScreenLoading(final int fadeout, final float targetAlpha) {
        Runnable runnable = new Runnable() {


            @Override
            public void run() {
                EmptyFragment_.super.showFullScreenLoading(fadeout, targetAlpha);
            }

        }
        ;
        UiThreadExecutor.runTask("", runnable, 0L);
    }

    @Override
    public void showXLoading(final int fadeOutDuration) {
        Runnable runnable = new Runnable() {


            @Override
            public void run() {
                EmptyFragment_.super.showXLoading(fadeOutDuration);
            }

        }
        ;
        UiThreadExecutor.runTask("", runnable, 0L);
    }

    @Override
    public void showXLoading(final int fadeOutDuration, final float targetAlpha) {
        Runnable runnable = new Runnable() {


            @Override
            public void run() {
                EmptyFragment_.super.showXLoading(fadeOutDuration, targetAlpha);
            }

        }
        ;
        UiThreadExecutor.runTask("", runnable, 0L);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, EmptyFragment>
    {


        @Override
        public EmptyFragment build() {
            // Arguments set on the builder are attached before the fragment is returned.
            EmptyFragment_ fragment_ = new EmptyFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
