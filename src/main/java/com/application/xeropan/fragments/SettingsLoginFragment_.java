/*
 * Subclass of SettingsLoginFragment that supplies its collaborators, binds its views and moves
 * selected parent methods onto the right thread. onCreate makes this fragment's notifier current,
 * runs init_ to read the skipTutorial argument and fetch the shared managers, calls the parent's
 * onCreate and then restores the earlier notifier. onCreateView keeps the root view, and
 * onViewCreated triggers onViewChanged, which looks up each widget by id and then calls initBase
 * and init; onDestroyView clears those references again. Network and login work such as
 * getStudent, idpAuthentication and startConnect is handed to BackgroundExecutor, while screen
 * updates such as notifyLoggedIn and setLoginSettings are handed to UiThreadExecutor.
 */
package com.application.xeropan.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.dkt.AuthProviderManager_;
import com.application.xeropan.dkt.DktRedirectManager_;
import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.net.AnalyticsManager_;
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

public final class SettingsLoginFragment_ extends SettingsLoginFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Bundle key read by injectFragmentArguments_; the builder's skipTutorial method writes the
     * same literal string, so the two must stay equal.
     */
    public static final String SKIP_TUTORIAL_ARG = "skipTutorial";
    /**
     * Root view from onCreateView that internalFindViewById searches; it is null before
     * onCreateView and after onDestroyView.
     */
    private View contentView_;
    /**
     * Notifier owned by this instance; it is current only while onCreate runs, so the
     * registerOnViewChangedListener call in init_ attaches this fragment to it and to no other.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-to-object map behind getBean and putBean; nothing in this class fills it, so getBean
     * returns null for a class until putBean has stored one.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Runs from onCreate before the parent's onCreate, so every injected field is already set when
     * parent code first uses it.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        app = XeropanApplication_.getInstance();
        googleApiManager = GoogleApiManager_.getInstance_(getActivity());
        googleContactsManager = GoogleContactsManager_.getInstance_(getActivity());
        webServerService = WebServerService_.getInstance_(getActivity());
        userActionManager = UserActionManager_.getInstance_(getActivity());
        // Unlike the other managers, this one also receives the fragment itself.
        dktRedirectManager = DktRedirectManager_.getInstance_(getActivity(), this);
        authProviderManager = AuthProviderManager_.getInstance_(getActivity());
        sessionManager = SessionManager_.getInstance_(getActivity());
        analyticsManager = AnalyticsManager_.getInstance_(getActivity());
        salesFlowManager = SalesFlowManager_.getInstance_(getActivity());
    }

    /**
     * skipTutorial is overwritten only when the key is present; with no arguments or no key the
     * field keeps the value it already had.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(SKIP_TUTORIAL_ARG)) {
                skipTutorial = args_.getBoolean(SKIP_TUTORIAL_ARG);
            }
        }
    }

    /**
     * Hands the parent's method to UiThreadExecutor with zero delay so it runs on the main thread;
     * the caller does not wait for it.
     */
    void doAfterSuccessfulLogin() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SettingsLoginFragment_.super.doAfterSuccessfulLogin();
            }
        }, 0L);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    /**
     * Runs the parent's method on a BackgroundExecutor thread; any Throwable is passed to the
     * default uncaught exception handler instead of staying inside the executor task.
     */
    void getStudent(final int studentId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute() {
                try {
                    SettingsLoginFragment_.super.getStudent(studentId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Error handling touches the screen, so the parent's method is handed to the main thread.
     */
    protected void handleIdpAuthError() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SettingsLoginFragment_.super.handleIdpAuthError();
            }
        }, 0L);
    }

    /**
     * Same as the no-argument overload, passing the message value through to the parent unchanged.
     */
    protected void handleIdpAuthError(final Integer idpAuthErrorMessage) {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run() {
                SettingsLoginFragment_.super.handleIdpAuthError(idpAuthErrorMessage);
            }
        }, 0L);
    }

    /**
     * The parent's handler runs on the main thread with the given message.
     */
    public void handleLinkCredentialError(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SettingsLoginFragment_.super.handleLinkCredentialError(message);
            }
        }, 0L);
    }

    /**
     * The token is handed to the parent on a background thread; failures go to the default
     * uncaught exception handler.
     */
    public void idpAuthentication(final String accessToken) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute() {
                try {
                    SettingsLoginFragment_.super.idpAuthentication(accessToken);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Returns null when there is no content view. The cast is unchecked, so a widget of the wrong
     * type fails at the caller's cast in onViewChanged.
     */
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    /**
     * Facebook login runs off the main thread, with failures reported the same way as in
     * getStudent.
     */
    protected void logInWithFacebook() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute() {
                try {
                    SettingsLoginFragment_.super.logInWithFacebook();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Runs the parent's handling of the logged-in user on the main thread.
     */
    public void notifyLoggedIn(final UserDTO user) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SettingsLoginFragment_.super.notifyLoggedIn(user);
            }
        }, 0L);
    }

    /**
     * Same main-thread handoff as notifyLoggedIn, for the variant that restarts the app.
     */
    public void notifyLoggedInAndRestartApp(final UserDTO user) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SettingsLoginFragment_.super.notifyLoggedInAndRestartApp(user);
            }
        }, 0L);
    }

    /**
     * The order matters: the notifier swap must come before init_ so registration reaches this
     * instance's notifier, and restoring it afterwards keeps listeners registered later from
     * attaching here.
     */
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * If the parent supplies no view, fragment_settings_login is inflated without attaching it to
     * the container, leaving the fragment system to add it.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_settings_login, container, false);
        }
        return contentView_;
    }

    /**
     * Runs after the parent's teardown and drops every widget reference so the fragment keeps
     * nothing from the destroyed hierarchy; onViewChanged fills them again for a new view.
     */
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        proStatusLabel = null;
        subscriptionPlanLabel = null;
        renewalLabel = null;
        extraDayForInvitationLabel = null;
        uxFacebookLoginButton = null;
        uxGoogleLoginButton = null;
        uxDktLoginButton = null;
        renewSubscriptionButton = null;
        closeButton = null;
        footerText = null;
        buttonContainer = null;
        contentRoot = null;
        descriptionLabel = null;
        headerText = null;
    }

    /**
     * Reached through the notifier from onViewCreated. A lookup yields null if the id is absent
     * from the layout, and initBase then init run only after all fields are assigned, so both can
     * use the widgets.
     */
    public void onViewChanged(HasViews hasViews) {
        proStatusLabel = ((TextView) hasViews.internalFindViewById(R.id.proStatusLabel));
        subscriptionPlanLabel = ((TextView) hasViews.internalFindViewById(R.id.subscriptionPlanLabel));
        renewalLabel = ((TextView) hasViews.internalFindViewById(R.id.renewalLabel));
        extraDayForInvitationLabel = ((TextView) hasViews.internalFindViewById(R.id.extraDayForInvitationLabel));
        uxFacebookLoginButton = ((UxMainButtonView) hasViews.internalFindViewById(R.id.uxFacebookLoginButton));
        uxGoogleLoginButton = ((UxMainButtonView) hasViews.internalFindViewById(R.id.uxGoogleLoginButton));
        uxDktLoginButton = ((UxMainButtonView) hasViews.internalFindViewById(R.id.uxDktLoginButton));
        renewSubscriptionButton = ((UxMainButtonView) hasViews.internalFindViewById(R.id.renewSubscriptionButton));
        closeButton = ((ImageView) hasViews.internalFindViewById(R.id.closeButton));
        footerText = ((TextView) hasViews.internalFindViewById(R.id.footerText));
        buttonContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.buttonContainer));
        contentRoot = ((ConstraintLayout) hasViews.internalFindViewById(R.id.contentRoot));
        descriptionLabel = ((TextView) hasViews.internalFindViewById(R.id.descriptionLabel));
        headerText = ((TextView) hasViews.internalFindViewById(R.id.headerText));
        initBase();
        init();
    }

    /**
     * The parent's onViewCreated runs first, then view binding and the init calls follow.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Storing a second object for the same class replaces the first.
     */
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * FCM registration runs on a background thread; failures go to the default uncaught exception
     * handler.
     */
    protected void registerFCM() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute() {
                try {
                    SettingsLoginFragment_.super.registerFCM();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The result intent is handed to the parent's token-change logic on a background thread.
     */
    public void requestIdpAccessTokenChange(final Intent data) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute() {
                try {
                    SettingsLoginFragment_.super.requestIdpAccessTokenChange(data);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Applies the user's login settings to the screen on the main thread.
     */
    public void setLoginSettings(final UserDTO user) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SettingsLoginFragment_.super.setLoginSettings(user);
            }
        }, 0L);
    }

    /**
     * Connecting runs on a background thread, with failures reported as in the other background
     * methods.
     */
    public void startConnect() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute() {
                try {
                    SettingsLoginFragment_.super.startConnect();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builder whose build always creates SettingsLoginFragment_ and attaches the argument bundle
     * collected by the builder methods.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SettingsLoginFragment> {


        public SettingsLoginFragment build() {
            SettingsLoginFragment_ fragment_ = new SettingsLoginFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the flag that injectFragmentArguments_ later copies into skipTutorial; returns
         * this builder for chaining.
         */
        public FragmentBuilder_ skipTutorial(boolean skipTutorial) {
            args.putBoolean("skipTutorial", skipTutorial);
            return this;
        }
    }
}
