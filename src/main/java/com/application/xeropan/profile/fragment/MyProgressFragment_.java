/*
 * Sets up the progress fragment at runtime through AndroidAnnotations. onCreate fills the service
 * fields from their singletons and registers this fragment for view callbacks. onCreateView
 * inflates fragment_myprogress when the base returns no view, and onViewCreated then triggers
 * onViewChanged, which looks up every child view before running setupBase and init. The loading
 * methods and bind are overridden so the base version is queued on the main thread, and
 * getCertInfo is moved onto a background executor. onDestroyView drops every view reference, so
 * lookups yield null until the next view hierarchy is built.
 */
package com.application.xeropan.profile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.profile.view.MyResultsView;
import com.application.xeropan.shop.logic.SalesFlowManager_;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.PulseLoadingView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyProgressFragment_
        extends MyProgressFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier. It receives this fragment as its only listener because onCreate makes
     * it the current notifier while init_ runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Root of the current view hierarchy. It is null before onCreateView and again after
     * onDestroyView, and internalFindViewById relies on that.
     */
    private View contentView_;

    /**
     * Beans resolved for this fragment, keyed by class. A second putBean for the same class
     * replaces the first entry.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // A lookup made before the view exists or after it is destroyed returns null instead of
        // throwing, so the casts in onViewChanged then simply store null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so that the registration inside init_ lands on
        // it. The previous notifier is put back after super.onCreate, leaving the global current
        // notifier as it was found. init_ must run between the two swaps, or the listener would be
        // registered on the wrong notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.app = XeropanApplication_.getInstance();
        this.app = XeropanApplication_.getInstance();
        // Each service is taken from its singleton accessor with the host activity as context.
        // This happens before super.onCreate, so the fields are already set when the base onCreate
        // runs.
        notificationHelper = NotificationHelper_.getInstance_(getActivity());
        userActionManager = UserActionManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
        webServerService = WebServerService_.getInstance_(getActivity());
        salesFlowManager = SalesFlowManager_.getInstance_(getActivity());
        this.webServerService = WebServerService_.getInstance_(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class gets the first chance to supply a view. fragment_myprogress is inflated
        // only when the base returns null, and it is inflated with attachToRoot false because the
        // fragment manager adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(com.application.xeropan.R.layout.fragment_myprogress, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Every view field is cleared after the base teardown so the fragment keeps no references
        // into a destroyed hierarchy. The next onViewChanged fills them again.
        super.onDestroyView();
        contentView_ = null;
        this.root = null;
        this.myResultContainer = null;
        this.profileContainer = null;
        this.myResultView = null;
        this.skillLevelsContainer = null;
        this.barChartContainer = null;
        this.myCertContainer = null;
        this.appLanguageContainer = null;
        this.currentLevelContainer = null;
        this.friendProfileSeparator = null;
        this.profileFriendGap = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs once for each new view hierarchy, called from onViewCreated through the notifier.
        // Each id is searched in contentView_, and an id missing from the layout leaves its field
        // null. The two fields without a cast take whatever View type the layout declares.
        root = (LinearLayout) hasViews.internalFindViewById(R.id.root);
        myResultContainer = (FrameLayout) hasViews.internalFindViewById(R.id.myResultContainer);
        profileContainer = (FrameLayout) hasViews.internalFindViewById(R.id.profileContainer);
        myResultView = (MyResultsView) hasViews.internalFindViewById(R.id.myResultView);
        skillLevelsContainer = (FrameLayout) hasViews.internalFindViewById(R.id.skillLevelsContainer);
        barChartContainer = (FrameLayout) hasViews.internalFindViewById(R.id.barChartContainer);
        myCertContainer = (FrameLayout) hasViews.internalFindViewById(R.id.myCertContainer);
        appLanguageContainer = (FrameLayout) hasViews.internalFindViewById(R.id.appLanguageContainer);
        currentLevelContainer = (FrameLayout) hasViews.internalFindViewById(R.id.currentLevelContainer);
        friendProfileSeparator = hasViews.internalFindViewById(R.id.friendProfileSeparator);
        profileFriendGap = hasViews.internalFindViewById(R.id.profileFriendGap);
        // setupBase and then init run only after all view fields are assigned, so both can use the
        // views.
        setupBase();
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on the registered listener, which is this fragment, after the base
        // onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment: chain any argument setters, then call build.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never stored.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T resolvedBean) {
        beans_.put(beanClass, resolvedBean);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, MyProgressFragment> {

        @Override
        public MyProgressFragment build() {
            // Creates this subclass rather than the base class, so the injection and view
            // callbacks above take effect. The builder's argument bundle is attached before the
            // fragment is returned.
            MyProgressFragment_ fragment_ = new MyProgressFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    public void showFullScreenLoading(final int animSpeed, final float bgAlpha) {
        // Queued on the main thread's handler with an empty id and no delay. The base method
        // therefore runs on the UI thread after this call returns, even when the caller is already
        // on the main thread. The overrides below follow the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyProgressFragment_.super.showFullScreenLoading(animSpeed, bgAlpha);
            }
        }, 0L);
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback onDoneCallback, final boolean animate) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyProgressFragment_.super.hideFullScreenLoading(onDoneCallback, animate);
            }
        }, 0L);
    }

    @Override
    public void showXLoading(final int animSpeed, final float bgAlpha) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyProgressFragment_.super.showXLoading(animSpeed, bgAlpha);
            }
        }, 0L);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback onDoneCallback, final boolean animate) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyProgressFragment_.super.hideXLoading(onDoneCallback, animate);
            }
        }, 0L);
    }

    /**
     * The base bind is not run inline, so a caller cannot assume the profile is already displayed
     * when bind returns.
     */
    @Override
    public void bind(final ProfileDTO data) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyProgressFragment_.super.bind(data);
            }
        }, 0L);
    }

    @Override
    public void showXLoading(final int animSpeed) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyProgressFragment_.super.showXLoading(animSpeed);
            }
        }, 0L);
    }

    @Override
    public void hideXLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyProgressFragment_.super.hideXLoading();
            }
        }, 0L);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback onDoneCallback) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyProgressFragment_.super.hideXLoading(onDoneCallback);
            }
        }, 0L);
    }

    @Override
    public void getCertInfo() {
        // The base getCertInfo runs on a background thread with no delay, an empty id and an empty
        // serial, so it is not queued behind serial tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MyProgressFragment_.super.getCertInfo();
                } catch (Throwable e) {
                    // Any throwable from the base method goes to the default uncaught-exception
                    // handler together with the worker thread, so it is reported like an uncaught
                    // crash instead of vanishing inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
