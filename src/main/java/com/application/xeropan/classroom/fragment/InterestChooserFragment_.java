/*
 * Wraps InterestChooserFragment to inject its collaborators and the skipTutorial argument, bind
 * its views, and move many of its methods onto background or main threads. onCreate installs this
 * fragment's notifier. init_ then registers the fragment as a view listener, reads the arguments
 * and fetches manager singletons before the superclass onCreate runs. After the view exists,
 * onViewCreated fires the notifier, so onViewChanged looks up every view field and then calls
 * initBase and initScreen. The builder creates this subclass with its argument bundle, so all of
 * this wiring takes place.
 */
package com.application.xeropan.classroom.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.dkt.DktRedirectManager_;
import com.application.xeropan.models.dto.ExpressionLearnerDTO;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.shop.logic.SalesFlowManager_;
import com.application.xeropan.utils.GoogleApiManager_;
import com.application.xeropan.utils.GoogleContactsManager_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.UxMainButtonView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InterestChooserFragment_ extends InterestChooserFragment implements HasViews, OnViewChangedListener, BeanHolder {

    /**
     * Bundle key written by FragmentBuilder_.skipTutorial and read by injectFragmentArguments_;
     * both sides must use this same constant.
     */
    public static final String SKIP_TUTORIAL_ARG = "skipTutorial";
    /**
     * Root view searched by internalFindViewById; it is null before onCreateView and after
     * onDestroyView.
     */
    private View contentView_;
    /**
     * Holds the listeners registered during init_; notifyViewChanged on it drives onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by their class, so each class holds one instance and putBean with an existing
     * class replaces the earlier bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * registerOnViewChangedListener adds this fragment to whichever notifier is currently
     * installed, which onCreate has just set to onViewChangedNotifier_. Arguments are injected
     * before the managers are fetched; DktRedirectManager_ also receives this fragment.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        app = XeropanApplication_.getInstance();
        googleApiManager = GoogleApiManager_.getInstance_(getActivity());
        googleContactsManager = GoogleContactsManager_.getInstance_(getActivity());
        webServerService = WebServerService_.getInstance_(getActivity());
        userActionManager = UserActionManager_.getInstance_(getActivity());
        dktRedirectManager = DktRedirectManager_.getInstance_(getActivity(), this);
        salesFlowManager = SalesFlowManager_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier and keeps the previous one, so any registration made
        // during init_ and super.onCreate lands here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Runs after init_, so the superclass already sees skipTutorial and every manager field
        // set.
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so that later registrations elsewhere do not attach to
        // this fragment.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets the superclass supply its own view first; the layout below is inflated only when it
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment machinery adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_interest_chooser, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the superclass callback, which leads to onViewChanged binding views against
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Returns null when no content view exists. The cast is unchecked, so asking for the wrong
     * view type fails with a ClassCastException where the result is assigned.
     */
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping every view reference lets the destroyed hierarchy be released while the
        // fragment instance lives on; onViewChanged reassigns them when a new view is created.
        contentView_ = null;
        interestChooserContainer = null;
        bottomInterestChooser = null;
        topInterestChooser = null;
        middleInterestChooser = null;
        continueButton = null;
        skipButton = null;
        interestsLoading = null;
        interestScrollContainer = null;
        shadowContainer = null;
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments, or without the key, skipTutorial keeps whatever value the field
        // already holds.
        if (args_!= null) {
            if (args_.containsKey(SKIP_TUTORIAL_ARG)) {
                skipTutorial = args_.getBoolean(SKIP_TUTORIAL_ARG);
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is absent from the current view.
        interestChooserContainer = hasViews.internalFindViewById(R.id.interestChooserContainer);
        bottomInterestChooser = hasViews.internalFindViewById(R.id.bottomInterestChooser);
        topInterestChooser = hasViews.internalFindViewById(R.id.topInterestChooser);
        middleInterestChooser = hasViews.internalFindViewById(R.id.middleInterestChooser);
        continueButton = hasViews.internalFindViewById(R.id.continueButton);
        skipButton = hasViews.internalFindViewById(R.id.skipButton);
        interestsLoading = hasViews.internalFindViewById(R.id.interestsLoading);
        interestScrollContainer = hasViews.internalFindViewById(R.id.interestScrollContainer);
        shadowContainer = hasViews.internalFindViewById(R.id.shadowContainer);
        // initBase and initScreen run only after all nine view fields are assigned, in this order.
        initBase();
        initScreen();
    }

    @SuppressWarnings("unchecked")
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        // Returns null for a class that was never put.
        return (T) beans_.get(clazz);
    }

    @Override
    void callClassroomJoin() {
        // Runs the superclass join on a background task with no delay and returns at once. Any
        // Throwable is handed to the default uncaught exception handler instead of being lost on
        // the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    InterestChooserFragment_.super.callClassroomJoin();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void getProfile(final Student student) {
        // Same background pattern as callClassroomJoin; the student is captured as a final local
        // for the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    InterestChooserFragment_.super.getProfile(student);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void startConnect() {
        // Connection work is started off the calling thread; the caller gets no result and cannot
        // wait for it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    InterestChooserFragment_.super.startConnect();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void sendInterests() {
        // Submitting interests happens on a background task, so UI follow-up must come through the
        // main-thread methods below.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    InterestChooserFragment_.super.sendInterests();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void onInterestChoosingEnded() {
        // Posted to the main thread's queue with no delay, so it runs after the caller returns.
        // Unlike the background tasks, an exception here is not caught and surfaces on the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InterestChooserFragment_.super.onInterestChoosingEnded();
            }

        }, 0);
    }

    @Override
    void notifyUi(final ExpressionLearnerDTO expressionLearnerDTO) {
        // Lets a background task hand a result to the UI safely; the DTO is captured when posted.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InterestChooserFragment_.super.notifyUi(expressionLearnerDTO);
            }

        }, 0);
    }

    @Override
    public void startFetchOnUI() {
        // Despite its name, it only posts the superclass call to the main thread; the fetch itself
        // is in fetchData.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InterestChooserFragment_.super.startFetchOnUI();
            }

        }, 0);
    }

    @Override
    protected void logInWithFacebook() {
        // Facebook login runs on a background task, so errors reach the default uncaught exception
        // handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    InterestChooserFragment_.super.logInWithFacebook();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void requestIdpAccessTokenChange(final Intent data) {
        // The Intent is captured and used later on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    InterestChooserFragment_.super.requestIdpAccessTokenChange(data);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void notifyLoggedIn(final UserDTO userDTO) {
        // Main-thread delivery of the logged-in user after background login work.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InterestChooserFragment_.super.notifyLoggedIn(userDTO);
            }

        }, 0);
    }

    @Override
    public void notifyLoggedInAndRestartApp(final UserDTO userDTO) {
        // Same main-thread posting as notifyLoggedIn, for the variant that restarts the app.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InterestChooserFragment_.super.notifyLoggedInAndRestartApp(userDTO);
            }

        }, 0);
    }

    @Override
    void getStudent(final UserDTO userDTO) {
        // Student lookup for the given user runs on a background task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    InterestChooserFragment_.super.getStudent(userDTO);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void startJoinRequest(final ClassRoomDTO classRoomDTO, final UserDTO userDTO) {
        // Both DTOs are captured as final locals and passed to the superclass join request on a
        // worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    InterestChooserFragment_.super.startJoinRequest(classRoomDTO, userDTO);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void setSelected(final String interestName) {
        // Selection state changes touch views, so they are posted to the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InterestChooserFragment_.super.setSelected(interestName);
            }

        }, 0);
    }

    @Override
    public void setProgressbarVisibility(final int visibility) {
        // The visibility int is passed through unchanged to the superclass on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InterestChooserFragment_.super.setProgressbarVisibility(visibility);
            }

        }, 0);
    }

    @Override
    protected void onJoinFailed() {
        // Failure handling for the join flow runs on the main thread, whatever thread reports it.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InterestChooserFragment_.super.onJoinFailed();
            }

        }, 0);
    }

    @Override
    protected void handleIdpAuthError() {
        // Parameterless overload; it is posted separately from the Integer overload below.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InterestChooserFragment_.super.handleIdpAuthError();
            }

        }, 0);
    }

    @Override
    protected void handleIdpAuthError(final Integer id) {
        // Integer overload; the id is boxed and may be null as the superclass allows.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InterestChooserFragment_.super.handleIdpAuthError(id);
            }

        }, 0);
    }

    @Override
    protected void registerFCM() {
        // FCM registration runs on a background task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    InterestChooserFragment_.super.registerFCM();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void setLoginSettings(final UserDTO userDTO) {
        // Login settings for the user are applied on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InterestChooserFragment_.super.setLoginSettings(userDTO);
            }

        }, 0);
    }

    @Override
    public void idpAuthentication(final String accessToken) {
        // The access token is captured and used for authentication on a worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    InterestChooserFragment_.super.idpAuthentication(accessToken);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void updateInterestChooserHasShown() {
        // Persisting that the chooser was shown happens on a background task, without blocking the
        // caller.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    InterestChooserFragment_.super.updateInterestChooserHasShown();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void handleLinkCredentialError(final String error) {
        // The error string is shown or handled on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InterestChooserFragment_.super.handleLinkCredentialError(error);
            }

        }, 0);
    }

    @Override
    void fetchData() {
        // Data fetching runs on a background task; startFetchOnUI is the main-thread counterpart.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    InterestChooserFragment_.super.fetchData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builds the fragment with its argument bundle; typed against the superclass, but build always
     * returns this subclass.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, InterestChooserFragment> {


        @Override
        public InterestChooserFragment build() {
            // Instantiating this subclass rather than the base class is what makes the injection
            // and threading above take effect.
            InterestChooserFragment_ fragment_ = new InterestChooserFragment_();
            // Arguments must be set before the fragment is attached, since
            // injectFragmentArguments_ reads them in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ skipTutorial(boolean skipTutorial) {
            // Stored under the same key that injectFragmentArguments_ looks up; returns the
            // builder for chaining.
            args.putBoolean(SKIP_TUTORIAL_ARG, skipTutorial);
            return this;
        }

    }

}
