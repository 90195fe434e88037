/*
 * Subclass of NewestProfileResultFragment that supplies its dependencies, finds its views and runs
 * the annotated methods on the right thread. onCreate fetches the application and service
 * instances and registers this fragment as a view-change listener. onCreateView inflates the
 * layout, and onViewCreated fires onViewChanged, which assigns every view field and then calls
 * setupBase and init. UI methods are re-posted to the main thread through UiThreadExecutor,
 * setOptionInMarketingTrue runs on BackgroundExecutor, and onDestroyView clears the view fields
 * again. Instances come from builder(), which attaches the arguments.
 */
package com.application.xeropan.fragments.evaluation.viewFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.models.ProfileFragmentVM;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.profile.view.SharedUserCircularImage;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.NewProgressChangeView;
import com.application.xeropan.views.PulseLoadingView;

import java.util.HashMap;
import java.util.Map;

import me.grantland.widget.AutofitTextView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewestProfileResultFragment_ extends NewestProfileResultFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this fragment. onCreate makes it current so the registration in init_
     * attaches to it, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean storage for putBean and getBean, keyed by class. A later put for the same class
     * replaces the earlier bean, and an unknown class returns null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Root view of this fragment, set in onCreateView and cleared in onDestroyView;
     * internalFindViewById searches under it.
     */
    private View contentView_;

    @Override
    public void bind(final ProfileFragmentVM profileFragmentVM, final boolean isHintMessage) {
        // Runs the base bind on the main thread through UiThreadExecutor with no delay, so callers
        // on any thread can bind. Each override of this shape below does the same for its base
        // method.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewestProfileResultFragment_.super.bind(profileFragmentVM, isHintMessage);
            }
        }, 0);
    }

    @Override
    public <T> T getBean(Class<T> _class) {
        // Unchecked cast: whatever bean is stored for that class is returned as T.
        return (T) beans_.get(_class);
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewestProfileResultFragment_.super.hideFullScreenLoading(doneCallback, callbackOnEnd);
            }
        }, 0);
    }

    @Override
    public void hideXLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewestProfileResultFragment_.super.hideXLoading();
            }
        }, 0);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewestProfileResultFragment_.super.hideXLoading(doneCallback);
            }
        }, 0);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewestProfileResultFragment_.super.hideXLoading(doneCallback, callbackOnEnd);
            }
        }, 0);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after it is destroyed, instead of throwing.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier for the duration of init_ and the base onCreate. It
        // then restores the previous one so other components keep their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses a view the base class created, if any; otherwise it inflates the fragment layout
        // without attaching it, since the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_newest_profile_result, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference so the destroyed view hierarchy is not held while the
        // fragment instance lives on.
        contentView_ = null;
        root = null;
        userName = null;
        progressBarContainer = null;
        progressChangeView = null;
        sharedUserImage = null;
        infoContainer = null;
        footer = null;
        level = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All view fields are assigned before setupBase and init run, since init and the bind it
        // may replay write data into these views.
        root = (RelativeLayout) hasViews.internalFindViewById(R.id.root);
        userName = (TextView) hasViews.internalFindViewById(R.id.userName);
        progressBarContainer = (LinearLayout) hasViews.internalFindViewById(R.id.progressBarContainer);
        progressChangeView = (NewProgressChangeView) hasViews.internalFindViewById(R.id.progressChangeView);
        sharedUserImage = (SharedUserCircularImage) hasViews.internalFindViewById(R.id.sharedUserImage);
        infoContainer = (LinearLayout) hasViews.internalFindViewById(R.id.infoContainer);
        footer = (LinearLayout) hasViews.internalFindViewById(R.id.footer);
        level = (AutofitTextView) hasViews.internalFindViewById(R.id.level);
        setupBase();
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the view source, after the base
        // onViewCreated has run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> void putBean(Class<T> _class, T bean) {
        beans_.put(_class, bean);
    }

    @Override
    public void setOptionInMarketingTrue() {
        // Runs the base method on a background executor. Any throwable is passed to the default
        // uncaught exception handler rather than lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NewestProfileResultFragment_.super.setOptionInMarketingTrue();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void showFullScreenLoading(final int durationMillis, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewestProfileResultFragment_.super.showFullScreenLoading(durationMillis, alpha);
            }
        }, 0);
    }

    @Override
    public void showXLoading(final int durationMillis) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewestProfileResultFragment_.super.showXLoading(durationMillis);
            }
        }, 0);
    }

    @Override
    public void showXLoading(final int durationMillis, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewestProfileResultFragment_.super.showXLoading(durationMillis, alpha);
            }
        }, 0);
    }

    @Override
    protected void sizeViewToScreen() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewestProfileResultFragment_.super.sizeViewToScreen();
            }
        }, 0);
    }

    private void init_(Bundle savedInstanceState) {
        // The registration goes to the notifier made current in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fields declared in the base classes receive the application instance and helpers
        // obtained with the host activity, before the base onCreate runs.
        app = XeropanApplication_.getInstance();
        notificationHelper = NotificationHelper_.getInstance_(getActivity());
        userActionManager = UserActionManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
        webServerService = WebServerService_.getInstance_(getActivity());
    }

    /**
     * Entry point for creating this fragment with arguments.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, NewestProfileResultFragment> {

        @Override
        public NewestProfileResultFragment build() {
            // Builds the subclass rather than the base class, so view lookup, injection and thread
            // routing are in place. The builder's collected args become the fragment arguments.
            NewestProfileResultFragment_ fragment_ = new NewestProfileResultFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
