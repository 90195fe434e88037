/*
 * Fills in what UxFriendsFragment's annotations declare: injected singletons and fragment
 * arguments, view lookup, and thread switching. onCreate runs init_ with this fragment's
 * OnViewChangedNotifier installed, so once onViewCreated fires, onViewChanged binds the two views
 * and then calls setupBase and init. getInAppNotifications and loadMoreNotifications run their
 * base bodies on BackgroundExecutor, while initInAppNotifications, refreshNotifications and the
 * loading show and hide methods are posted through UiThreadExecutor. FragmentBuilder_ creates
 * instances with an argument bundle that injectFragmentArguments_ reads back.
 */
package com.application.xeropan.profile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.models.dto.InAppNotificationsWrapperDTO;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.PulseLoadingView;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UxFriendsFragment_
    extends UxFriendsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by FragmentBuilder_ and injectFragmentArguments_.
     */
    public final static String FROM_FRIENDS_ACTIVITIES_ACTIVITY_ARG = "fromFriendsActivitiesActivity";
    public final static String HAS_HEADER_ARG = "hasHeader";
    /**
     * Root view returned by onCreateView; null before that and after onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans stored by class through putBean and getBean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Registers for view callbacks, reads the arguments, then sets app, the helpers and
     * webServerService from their shared instances; these must be set before init or bindFragment
     * use them.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        app = XeropanApplication_.getInstance();
        notificationHelper = NotificationHelper_.getInstance_(getActivity());
        userActionManager = UserActionManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
        webServerService = WebServerService_.getInstance_(getActivity());
        webServerService = WebServerService_.getInstance_(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_ux_friends, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds views and calls init, after the base onViewCreated
        // has run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier around init_ makes its registration land on this fragment's
        // notifier, and restoring the previous one leaves other components unaffected. init_ runs
        // before super.onCreate, so the injected fields are set by the time the base onCreate
        // runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public void getInAppNotifications(final int page, final boolean forRefresh) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    UxFriendsFragment_.super.getInAppNotifications(page, forRefresh);
                } catch (final Throwable e) {
                    {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            }
        });
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UxFriendsFragment_.super.hideFullScreenLoading(doneCallback, callbackOnEnd);
            }
        }, 0);
    }

    @Override
    public void hideXLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UxFriendsFragment_.super.hideXLoading();
            }
        }, 0);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UxFriendsFragment_.super.hideXLoading(doneCallback);
            }
        }, 0);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UxFriendsFragment_.super.hideXLoading(doneCallback, callbackOnEnd);
            }
        }, 0);
    }

    @Override
    protected void initInAppNotifications(final InAppNotificationsWrapperDTO inAppNotificationsWrapperDTOS, final boolean forRefresh) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UxFriendsFragment_.super.initInAppNotifications(inAppNotificationsWrapperDTOS, forRefresh);
            }
        }, 0);
    }

    @Override
    public void loadMoreNotifications() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    UxFriendsFragment_.super.loadMoreNotifications();
                } catch (final Throwable e) {
                    {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            }
        });
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        T t_ = ((T) beans_.get(beanClass));
        return t_;
    }

    @Override
    public void refreshNotifications() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UxFriendsFragment_.super.refreshNotifications();
            }
        }, 0);
    }

    @Override
    public void showFullScreenLoading(final int fadeInDuration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UxFriendsFragment_.super.showFullScreenLoading(fadeInDuration, alpha);
            }
        }, 0);
    }

    @Override
    public void showXLoading(final int fadeInDuration) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UxFriendsFragment_.super.showXLoading(fadeInDuration);
            }
        }, 0);
    }

    @Override
    public void showXLoading(final int fadeInDuration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UxFriendsFragment_.super.showXLoading(fadeInDuration, alpha);
            }
        }, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        recyclerViewShimmerLayout = null;
        friendRecyclerView = null;
    }

    /**
     * Only keys present in the bundle overwrite fields, so without them hasHeader stays true and
     * fromFriendsActivitiesActivity stays false.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(FROM_FRIENDS_ACTIVITIES_ACTIVITY_ARG)) {
                fromFriendsActivitiesActivity = args_.getBoolean(FROM_FRIENDS_ACTIVITIES_ACTIVITY_ARG);
            }
            if (args_.containsKey(HAS_HEADER_ARG)) {
                hasHeader = args_.getBoolean(HAS_HEADER_ARG);
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerViewShimmerLayout = ((ShimmerFrameLayout) hasViews.internalFindViewById(R.id.recyclerViewShimmerLayout));
        friendRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.friendRecyclerView));
        setupBase();
        init();
    }

    /**
     * Builds UxFriendsFragment_ instances; each setter stores one argument under the key that
     * injectFragmentArguments_ reads.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<UxFriendsFragment_.FragmentBuilder_, UxFriendsFragment>
    {


        @Override
        public UxFriendsFragment build() {
            UxFriendsFragment_ fragment_ = new UxFriendsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public UxFriendsFragment_.FragmentBuilder_ fromFriendsActivitiesActivity(boolean fromFriendsActivitiesActivity) {
            args.putBoolean(FROM_FRIENDS_ACTIVITIES_ACTIVITY_ARG, fromFriendsActivitiesActivity);
            return this;
        }

        public UxFriendsFragment_.FragmentBuilder_ hasHeader(boolean hasHeader) {
            args.putBoolean(HAS_HEADER_ARG, hasHeader);
            return this;
        }

    }

}
