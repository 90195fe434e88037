/*
 * Extends UXProfileResultFragment to fill in its arguments, app, services and views, and to send
 * bind, readPickedImage and uploadProfileImage to the right threads. onCreate reads the arguments
 * and injects the app and services. onViewCreated triggers onViewChanged, which looks up the
 * views, wires the picture click, and calls setupBase and then init. onDestroyView nulls every
 * view field, and the null checks in bind and the shimmer methods depend on that. The nested
 * FragmentBuilder_ puts the two flags into the argument bundle that injectFragmentArguments_ reads
 * back.
 */
package com.application.xeropan.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.models.ProfileFragmentVM;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.ProgressChangeView;
import com.application.xeropan.views.UxProfileImage;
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

/**
 * Subclass of UXProfileResultFragment that supplies argument and bean injection, view binding,
 * click wiring and thread dispatch. Create it through builder().
 */
public final class UXProfileResultFragment_ extends UXProfileResultFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * These Bundle keys are shared by the builder and by injectFragmentArguments_, so both sides
     * always use the same strings.
     */
    public final static String IS_FRIEND_PROFILE_ARG = "isFriendProfile";
    public final static String FOR_LESSON_RESULT_ARG = "forLessonResult";
    /**
     * Holds the listeners registered during init_. beans_ maps a class to an instance for getBean
     * and putBean.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * The fragment's root view, which internalFindViewById searches. It is null outside the span
     * from onCreateView to onDestroyView.
     */
    private View contentView_;

    public UXProfileResultFragment_() {
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Runs before super.onCreate, so the flags and services are already set when the base class's
     * onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        this.app = XeropanApplication_.getInstance();
        notificationHelper = NotificationHelper_.getInstance_(getActivity());
        userActionManager = UserActionManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
        webServerService = WebServerService_.getInstance_(getActivity());
    }

    /**
     * A key missing from the bundle leaves its field unchanged. With no arguments at all, both
     * flags stay false and the picture can be edited.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(IS_FRIEND_PROFILE_ARG)) {
                isFriendProfile = args.getBoolean(IS_FRIEND_PROFILE_ARG);
            }
            if (args.containsKey(FOR_LESSON_RESULT_ARG)) {
                forLessonResult = args.getBoolean(FOR_LESSON_RESULT_ARG);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in only around init_, so the listener registration
        // lands here. The previous notifier is restored afterwards so other components keep
        // theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class's view is used if it returns one. Otherwise the layout is inflated
        // without being attached, because the fragment manager adds the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_ux_profile_result, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notification runs after super, once the view is in place, so the lookups in
        // onViewChanged find the children.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        // super runs first, so the base class's cleanup, such as closing the popup, happens while
        // the views are still referenced. The fields are nulled afterwards.
        super.onDestroyView();
        contentView_ = null;
        root = null;
        shimmerLayout = null;
        profileImage = null;
        userName = null;
        infoIcon = null;
        progressChangeView = null;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when there is no view, so a lookup after destroy yields null rather than
        // failing.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the view type in the layout. A mismatch throws ClassCastException
        // at bind time.
        root = (LinearLayout) hasViews.internalFindViewById(R.id.root);
        shimmerLayout = (ShimmerFrameLayout) hasViews.internalFindViewById(R.id.shimmerLayout);
        profileImage = (UxProfileImage) hasViews.internalFindViewById(R.id.profileImage);
        userName = (TextView) hasViews.internalFindViewById(R.id.userName);
        infoIcon = (ImageView) hasViews.internalFindViewById(R.id.infoIcon);
        progressChangeView = (ProgressChangeView) hasViews.internalFindViewById(R.id.progressChangeView);
        // The click is wired only if the picture view exists in the layout.
        if (profileImage != null) {
            profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UXProfileResultFragment_.this.onProfileImageClick();
                }
            });
        }
        // setupBase runs before init, so the base setup is complete before any stored view model
        // is bound again.
        setupBase();
        init();
    }

    @Override
    public void bind(final ProfileFragmentVM profileFragmentVM, final boolean isHintMessage, final boolean isRefresh) {
        // The call is queued on the main thread with no delay, so bind can be called from the
        // upload's callback or any other thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UXProfileResultFragment_.super.bind(profileFragmentVM, isHintMessage, isRefresh);
            }
        }, 0L);
    }

    @Override
    void readPickedImage(final Uri uri) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // readPickedImage catches Exception itself, so only Errors reach this point.
                    // They go to the default uncaught handler instead of vanishing in the
                    // executor.
                    UXProfileResultFragment_.super.readPickedImage(uri);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void uploadProfileImage(final String image) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The retry in the upload's failure handler calls uploadProfileImage, so it
                    // too passes through this override and runs off the main thread.
                    UXProfileResultFragment_.super.uploadProfileImage(image);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // The cast is unchecked. The result is null for a class that was never put.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, UXProfileResultFragment> {

        @Override
        public UXProfileResultFragment build() {
            // The builder always creates the subclass, so injection and view binding happen. The
            // arguments are set before the fragment is attached.
            UXProfileResultFragment_ fragment_ = new UXProfileResultFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * A flag the caller never sets is absent from the bundle and stays false on the fragment.
         */
        public FragmentBuilder_ isFriendProfile(boolean isFriendProfile) {
            args.putBoolean(IS_FRIEND_PROFILE_ARG, isFriendProfile);
            return this;
        }

        public FragmentBuilder_ forLessonResult(boolean forLessonResult) {
            args.putBoolean(FOR_LESSON_RESULT_ARG, forLessonResult);
            return this;
        }
    }
}
