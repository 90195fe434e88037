/*
 * Subclass of SocialLoginFragment that injects the fragment's services, arguments and views, and
 * runs chosen parent methods on a fixed thread. onCreate sets the skipTutorial argument and the
 * singleton managers before the parent's onCreate runs. Once the view exists, onViewChanged binds
 * four widgets and then calls initBase and init. Network-style methods run the parent's body as a
 * BackgroundExecutor task, and UI-facing methods post the parent's body to the main thread. The
 * nested builder creates instances that already carry their arguments.
 */
package com.application.xeropan.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.dkt.DktRedirectManager_;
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

/**
 * BeanHolder gives each instance its own bean map, HasViews sends view lookups through
 * contentView_, and OnViewChangedListener receives the call that binds the views.
 */
public final class SocialLoginFragment_ extends SocialLoginFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Argument key written by the builder's skipTutorial setter and read back in
     * injectFragmentArguments_.
     */
    public static final String SKIP_TUTORIAL_ARG = "skipTutorial";
    /**
     * Root view from onCreateView. It is null before that call and after onDestroyView, and
     * internalFindViewById relies on this.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SocialLoginFragment_() {
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A view returned by the parent is used as is. Only a null result leads to inflating
        // fragment_social_login, with attachToRoot false because the framework attaches the view
        // to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_social_login, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on the listeners registered with this notifier, including this
        // fragment, so the view fields are bound only from this point on.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current static one, so that registration inside init_
        // goes to it. The previous notifier is restored afterwards, so init_ must stay between the
        // two replaceNotifier calls.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the parent's onCreate already sees the injected services
        // and skipTutorial.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the current notifier, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        app = XeropanApplication_.getInstance();
        googleApiManager = GoogleApiManager_.getInstance_(getActivity());
        googleContactsManager = GoogleContactsManager_.getInstance_(getActivity());
        webServerService = WebServerService_.getInstance_(getActivity());
        userActionManager = UserActionManager_.getInstance_(getActivity());
        // Unlike the other managers, this one also receives the fragment itself.
        dktRedirectManager = DktRedirectManager_.getInstance_(getActivity(), this);
        salesFlowManager = SalesFlowManager_.getInstance_(getActivity());
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // The containsKey check keeps the field's own default when the key is missing, because
            // getBoolean would otherwise force it to false.
            if (args_.containsKey(SKIP_TUTORIAL_ARG)) {
                skipTutorial = args_.getBoolean(SKIP_TUTORIAL_ARG);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references to the destroyed view tree. Lookups then return null until onCreateView
        // runs again.
        contentView_ = null;
        textSwitcher = null;
        uxFacebookLoginButton = null;
        uxGoogleLoginButton = null;
        startButtonContainer = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup gives null if the layout has no such id, and each cast assumes the layout
        // uses the widget type written here.
        textSwitcher = (TextSwitcher) hasViews.internalFindViewById(R.id.textSwitcher);
        uxFacebookLoginButton = (UxMainButtonView) hasViews.internalFindViewById(R.id.uxFacebookLoginButton);
        uxGoogleLoginButton = (UxMainButtonView) hasViews.internalFindViewById(R.id.uxGoogleLoginButton);
        startButtonContainer = (PercentRelativeLayout) hasViews.internalFindViewById(R.id.startButtonContainer);
        // initBase runs before init, and both run only after all four fields are assigned.
        initBase();
        init();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // A lookup with no content view returns null instead of throwing.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    void callClassroomJoin() {
        // Returns at once, and the parent's body runs later on a background thread with no delay.
        // Any throwable goes to the default uncaught-exception handler, so it is not lost inside
        // the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SocialLoginFragment_.super.callClassroomJoin();
                } catch (Throwable e) {
                    // Hands the failure to the process-wide handler, so an error on this
                    // background thread is reported like one thrown outside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void doAfterSuccessfulLoginWithProvider(final boolean hasToJoinToClass) {
        // Posts the parent's body to the main thread with no delay. The caller does not wait, so
        // code on a background thread can reach UI work through this method.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SocialLoginFragment_.super.doAfterSuccessfulLoginWithProvider(hasToJoinToClass);
            }
        }, 0);
    }

    @Override
    public void getProfile(final Student student, final ClassRoomDTO classRoom) {
        // Same background dispatch as callClassroomJoin: the student and classroom are captured as
        // final arguments and passed on unchanged.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SocialLoginFragment_.super.getProfile(student, classRoom);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getStudent(final UserDTO classmate) {
        // Runs the classmate lookup off the main thread, so the caller gets no result back from
        // this call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SocialLoginFragment_.super.getStudent(classmate);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void handleIdpAuthError() {
        // Both handleIdpAuthError overloads go to the main thread, and the Integer errorType is
        // passed through unchanged, including when it is null.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SocialLoginFragment_.super.handleIdpAuthError();
            }
        }, 0);
    }

    @Override
    protected void handleIdpAuthError(final Integer errorType) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SocialLoginFragment_.super.handleIdpAuthError(errorType);
            }
        }, 0);
    }

    @Override
    public void handleLinkCredentialError(final String errorTextResourceName) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SocialLoginFragment_.super.handleLinkCredentialError(errorTextResourceName);
            }
        }, 0);
    }

    @Override
    void hideLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SocialLoginFragment_.super.hideLoading();
            }
        }, 0);
    }

    @Override
    public void idpAuthentication(final String token) {
        // The token is captured and passed to the parent on a background thread, so the call
        // returns before authentication finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SocialLoginFragment_.super.idpAuthentication(token);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void logInWithFacebook() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SocialLoginFragment_.super.logInWithFacebook();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void notifyLoggedIn(final UserDTO response) {
        // Both login notifications post to the main thread, so they can be called from background
        // tasks such as those above.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SocialLoginFragment_.super.notifyLoggedIn(response);
            }
        }, 0);
    }

    @Override
    public void notifyLoggedInAndRestartApp(final UserDTO response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SocialLoginFragment_.super.notifyLoggedInAndRestartApp(response);
            }
        }, 0);
    }

    @Override
    protected void registerFCM() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SocialLoginFragment_.super.registerFCM();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestIdpAccessTokenChange(final Intent data) {
        // The Intent is passed by reference to the background task, not copied.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SocialLoginFragment_.super.requestIdpAccessTokenChange(data);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setLoginSettings(final UserDTO loginResponse) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SocialLoginFragment_.super.setLoginSettings(loginResponse);
            }
        }, 0);
    }

    @Override
    public void startConnect() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SocialLoginFragment_.super.startConnect();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Entry point for new instances with arguments. The builder always creates this subclass, even
     * though build() is typed as the parent.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SocialLoginFragment> {

        @Override
        public SocialLoginFragment build() {
            SocialLoginFragment_ fragment_ = new SocialLoginFragment_();
            // Arguments are attached before the fragment is returned, so injectFragmentArguments_
            // finds them in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the flag under the same key that injectFragmentArguments_ reads. Example:
         * builder().skipTutorial(true).build() gives a fragment whose skipTutorial is true after
         * onCreate.
         */
        public FragmentBuilder_ skipTutorial(boolean skipTutorial) {
            args.putBoolean(SKIP_TUTORIAL_ARG, skipTutorial);
            return this;
        }
    }

    /**
     * Bean store for this instance, keyed by class. getBean returns null for a class that was
     * never put, and putBean replaces an earlier bean of the same class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T t) {
        beans_.put(clazz, t);
    }
}
