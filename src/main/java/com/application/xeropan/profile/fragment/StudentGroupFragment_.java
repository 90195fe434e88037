/*
 * Runtime subclass of the student group fragment. onCreate reads the four boolean arguments from
 * the bundle and fills the service fields. onCreateView inflates fragment_study_group when the
 * base returns no view, and onViewCreated then triggers onViewChanged, which finds root and
 * profileFriendsView before running setupBase and the base init. The builder writes the same
 * bundle keys that injectFragmentArguments_ reads. The loading methods and bindFragment are
 * overridden so the base version is queued on the main thread, while bindFragmentForEvaluation is
 * not overridden and runs on the caller's thread.
 */
package com.application.xeropan.profile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.profile.view.ProfileFriendsView;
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

public final class StudentGroupFragment_
        extends StudentGroupFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Bundle keys shared by the builder setters and the argument reader. Their text matches the
     * names of the fields they fill.
     */
    public static final String HIDE_ANSWERS_ARG = "hideAnswers";
    public static final String HIDE_STARS_ARG = "hideStars";
    public static final String IS_ON_PROFILE_ARG = "isOnProfile";
    public static final String OPENED_FROM_LESSON_DETAILS_ARG = "openedFromLessonDetails";

    /**
     * Receives this fragment as listener only because onCreate makes it the current notifier while
     * init_ runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    /**
     * Beans keyed by class; putBean overwrites an earlier entry and getBean returns null for an
     * unknown class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous current notifier is restored after super.onCreate, so the registration in
        // init_ reaches only this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected before super.onCreate, so the flags already hold their bundle
        // values when the base onCreate runs.
        injectFragmentArguments_();
        this.app = XeropanApplication_.getInstance();
        notificationHelper = NotificationHelper_.getInstance_(getActivity());
        userActionManager = UserActionManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
        webServerService = WebServerService_.getInstance_(getActivity());
        // The base class's own service field is filled here from the same singleton accessor as
        // webServerService.
        this.service = WebServerService_.getInstance_(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only when the base returned no view, and it is not attached,
        // because the fragment manager adds it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(com.application.xeropan.R.layout.fragment_study_group, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping root and profileFriendsView makes the base class's null checks skip all view
        // work until the views are found again.
        super.onDestroyView();
        contentView_ = null;
        this.root = null;
        this.profileFriendsView = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null. init then runs after setupBase and
        // may replay a friend list stored before the views existed.
        root = (RelativeLayout) hasViews.internalFindViewById(R.id.root);
        profileFriendsView = (ProfileFriendsView) hasViews.internalFindViewById(R.id.profileFriendsView);
        setupBase();
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Delivers onViewChanged to this fragment once the base onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T resolvedBean) {
        beans_.put(beanClass, resolvedBean);
    }

    private void injectFragmentArguments_() {
        // Without a bundle, or when a key is absent, the field keeps its declared default, which
        // is false for all four flags.
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey("hideStars")) {
                hideStars = args_.getBoolean("hideStars");
            }
            if (args_.containsKey("hideAnswers")) {
                hideAnswers = args_.getBoolean("hideAnswers");
            }
            if (args_.containsKey("openedFromLessonDetails")) {
                openedFromLessonDetails = args_.getBoolean("openedFromLessonDetails");
            }
            if (args_.containsKey("isOnProfile")) {
                isOnProfile = args_.getBoolean("isOnProfile");
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, StudentGroupFragment> {

        @Override
        public StudentGroupFragment build() {
            // Creates this subclass, so the argument injection in onCreate runs, and attaches the
            // builder's bundle.
            StudentGroupFragment_ fragment_ = new StudentGroupFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ hideStars(boolean hideStars) {
            // Each setter stores one boolean under its key and returns the builder so calls can be
            // chained. For example, builder().hideStars(true).isOnProfile(true).build() gives a
            // fragment in which hideStars and isOnProfile become true in onCreate while the other
            // two flags stay false.
            args.putBoolean("hideStars", hideStars);
            return this;
        }

        public FragmentBuilder_ hideAnswers(boolean hideAnswers) {
            args.putBoolean(HIDE_ANSWERS_ARG, hideAnswers);
            return this;
        }

        public FragmentBuilder_ openedFromLessonDetails(boolean openedFromLessonDetails) {
            args.putBoolean(OPENED_FROM_LESSON_DETAILS_ARG, openedFromLessonDetails);
            return this;
        }

        public FragmentBuilder_ isOnProfile(boolean isOnProfile) {
            args.putBoolean(IS_ON_PROFILE_ARG, isOnProfile);
            return this;
        }
    }

    @Override
    public void showFullScreenLoading(final int animSpeed, final float bgAlpha) {
        // Queued on the main thread with no delay, so the base method runs after this call
        // returns, even when the caller is already on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StudentGroupFragment_.super.showFullScreenLoading(animSpeed, bgAlpha);
            }
        }, 0L);
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback onDoneCallback, final boolean animate) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StudentGroupFragment_.super.hideFullScreenLoading(onDoneCallback, animate);
            }
        }, 0L);
    }

    @Override
    public void showXLoading(final int animSpeed, final float bgAlpha) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StudentGroupFragment_.super.showXLoading(animSpeed, bgAlpha);
            }
        }, 0L);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback onDoneCallback, final boolean animate) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StudentGroupFragment_.super.hideXLoading(onDoneCallback, animate);
            }
        }, 0L);
    }

    /**
     * The base bindFragment runs later on the main thread, so profile, hideStars and hideAnswers
     * are not yet updated when this returns. A bindFragmentForEvaluation call made right
     * afterwards on the main thread therefore runs before it.
     */
    @Override
    public void bindFragment(final ProfileDTO data, final boolean hideStars, final boolean hideAnswers) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StudentGroupFragment_.super.bindFragment(data, hideStars, hideAnswers);
            }
        }, 0L);
    }

    @Override
    public void showXLoading(final int animSpeed) {
        // The remaining loading overloads are queued the same way, with each call's arguments
        // captured in final parameters for the runnable.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StudentGroupFragment_.super.showXLoading(animSpeed);
            }
        }, 0L);
    }

    @Override
    public void hideXLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StudentGroupFragment_.super.hideXLoading();
            }
        }, 0L);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback onDoneCallback) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StudentGroupFragment_.super.hideXLoading(onDoneCallback);
            }
        }, 0L);
    }
}
