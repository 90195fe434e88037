/*
 * Extends AuthFragment with runtime wiring: it reads fragment arguments into fields, fills
 * collaborator fields from singleton accessors, binds view fields once the view exists, and moves
 * selected AuthFragment methods onto a background thread or the main thread. onCreate registers
 * this fragment with its own OnViewChangedNotifier. Later, onViewCreated fires that notifier, so
 * onViewChanged looks up every view field and then calls initBase() and init(). View fields are
 * therefore null before onViewCreated and again after onDestroyView. FragmentBuilder_ writes the
 * argument keys that injectFragmentArguments_ reads back.
 */
package com.application.xeropan.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.dkt.AuthProviderManager_;
import com.application.xeropan.dkt.DktRedirectManager_;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.net.WebServerService_;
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

public final class AuthFragment_
    extends AuthFragment
    implements HasViews, OnViewChangedListener, BeanHolder
{

    /**
     * Bundle keys shared by FragmentBuilder_, which writes them, and injectFragmentArguments_,
     * which reads them, so both sides must use the same constant.
     */
    public final static String SKIP_TUTORIAL_ARG = "skipTutorial";
    public final static String OPENED_BY_DEFAULT_ARG = "openedByDefault";
    public final static String SHOW_BORDER_ARG = "showBorder";
    public final static String CLOSE_BY_LOGIN_ATTEMPT_ARG = "closeByLoginAttempt";
    public final static String PADDING_BOTTOM_ARG = "paddingBottom";
    public final static String WITH_DIVIDER_ARG = "withDivider";
    /**
     * Root view returned by onCreateView; internalFindViewById searches only inside it, so lookups
     * return null while it is null.
     */
    private View contentView_;
    /**
     * Notifier owned by this instance. onCreate installs it as the current one so that the
     * registration in init_ lands here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-class bean store for BeanHolder: one instance per Class key, and a later putBean
     * replaces the earlier one.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Unchecked cast: returns null when nothing was stored for the class, and relies on
        // putBean having stored a matching type.
        return((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps a static current notifier. init_ must run while ours is current so
        // registerOnViewChangedListener attaches to it, and the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so argument and collaborator fields are set before
        // AuthFragment.onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    private void init_(Bundle savedInstanceState) {
        // Registration alone binds nothing; binding happens when onViewCreated fires the notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Collaborators come from getInstance_ accessors keyed on the hosting activity;
        // DktRedirectManager_ additionally receives this fragment itself.
        app = XeropanApplication_.getInstance();
        googleApiManager = GoogleApiManager_.getInstance_(getActivity());
        googleContactsManager = GoogleContactsManager_.getInstance_(getActivity());
        webServerService = WebServerService_.getInstance_(getActivity());
        userActionManager = UserActionManager_.getInstance_(getActivity());
        dktRedirectManager = DktRedirectManager_.getInstance_(getActivity(), this);
        authProviderManager = AuthProviderManager_.getInstance_(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from AuthFragment takes precedence, and only a null result falls back to
        // inflating fragment_auth.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_auth, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment, which binds the view fields and runs initBase()
        // and init(), so code reading those fields must wait until this point.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every view reference lets the destroyed hierarchy be collected while the
        // fragment instance lives on, for example on the back stack. The fields stay null until
        // the next onViewCreated rebinds them.
        contentView_ = null;
        profileLoginRoot = null;
        uxFacebookLoginButton = null;
        uxGoogleLoginButton = null;
        uxDktLoginButton = null;
        footerText = null;
        contentRoot = null;
        descriptionLabel = null;
        closeButton = null;
        buttonContainer = null;
        headerText = null;
        bottomPaddingView = null;
        divider = null;
    }

    @Override
    public<T extends View >T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView. Otherwise the cast is
        // unchecked, so a field type that disagrees with the layout fails with ClassCastException
        // at the assignment.
        return((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup yields null if its id is absent from the inflated layout.
        profileLoginRoot = hasViews.internalFindViewById(R.id.profileLoginRoot);
        uxFacebookLoginButton = hasViews.internalFindViewById(R.id.uxFacebookLoginButton);
        uxGoogleLoginButton = hasViews.internalFindViewById(R.id.uxGoogleLoginButton);
        uxDktLoginButton = hasViews.internalFindViewById(R.id.uxDktLoginButton);
        footerText = hasViews.internalFindViewById(R.id.footerText);
        contentRoot = hasViews.internalFindViewById(R.id.contentRoot);
        descriptionLabel = hasViews.internalFindViewById(R.id.descriptionLabel);
        closeButton = hasViews.internalFindViewById(R.id.closeButton);
        buttonContainer = hasViews.internalFindViewById(R.id.buttonContainer);
        headerText = hasViews.internalFindViewById(R.id.headerText);
        bottomPaddingView = hasViews.internalFindViewById(R.id.bottomPaddingView);
        divider = hasViews.internalFindViewById(R.id.divider);
        // initBase() and then init() run only after every field above has been assigned.
        initBase();
        init();
    }

    private void injectFragmentArguments_() {
        // Without arguments, every field keeps the value AuthFragment gave it.
        Bundle args = getArguments();
        if (args!= null) {
            // The containsKey guards keep defaults for keys the builder never set. For example,
            // setting only paddingBottom(16) makes paddingBottom 16 and leaves skipTutorial at its
            // default.
            if (args.containsKey(SKIP_TUTORIAL_ARG)) {
                skipTutorial = args.getBoolean(SKIP_TUTORIAL_ARG);
            }
            if (args.containsKey(OPENED_BY_DEFAULT_ARG)) {
                openedByDefault = args.getBoolean(OPENED_BY_DEFAULT_ARG);
            }
            if (args.containsKey(SHOW_BORDER_ARG)) {
                showBorder = args.getBoolean(SHOW_BORDER_ARG);
            }
            if (args.containsKey(CLOSE_BY_LOGIN_ATTEMPT_ARG)) {
                closeByLoginAttempt = args.getBoolean(CLOSE_BY_LOGIN_ATTEMPT_ARG);
            }
            if (args.containsKey(PADDING_BOTTOM_ARG)) {
                paddingBottom = args.getInt(PADDING_BOTTOM_ARG);
            }
            if (args.containsKey(WITH_DIVIDER_ARG)) {
                withDivider = args.getBoolean(WITH_DIVIDER_ARG);
            }
        }
    }

    @Override
    void getStudent(final UserDTO user) {
        // Runs AuthFragment.getStudent on a background thread and returns at once, so the caller
        // cannot assume the work is done when this returns.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AuthFragment_.super.getStudent(user);
                } catch (Throwable e) {
                    // Exceptions are handed to the default uncaught-exception handler, so
                    // background failures are reported rather than lost inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void handleIdpAuthError() {
        // Queues the base handling onto the main thread with no delay, so it can be invoked from
        // the background tasks in this class and still run on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AuthFragment_.super.handleIdpAuthError();
            }

        }
        , 0);
    }

    @Override
    protected void handleIdpAuthError(final Integer code) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AuthFragment_.super.handleIdpAuthError(code);
            }

        }
        , 0);
    }

    @Override
    public void handleLinkCredentialError(final String errorMessage) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AuthFragment_.super.handleLinkCredentialError(errorMessage);
            }

        }
        , 0);
    }

    @Override
    public void idpAuthentication(final String accessToken) {
        // Same background pattern as getStudent; accessToken is captured as a final for the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AuthFragment_.super.idpAuthentication(accessToken);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void logInWithFacebook() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AuthFragment_.super.logInWithFacebook();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void notifyLoggedIn(final UserDTO user) {
        // Main-thread hop, so background tasks such as idpAuthentication can report a logged-in
        // user.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AuthFragment_.super.notifyLoggedIn(user);
            }

        }
        , 0);
    }

    @Override
    public void notifyLoggedInAndRestartApp(final UserDTO user) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AuthFragment_.super.notifyLoggedInAndRestartApp(user);
            }

        }
        , 0);
    }

    @Override
    protected void registerFCM() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AuthFragment_.super.registerFCM();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestIdpAccessTokenChange(final Intent data) {
        // The Intent is processed on a background thread; the caller regains control before the
        // token change finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AuthFragment_.super.requestIdpAccessTokenChange(data);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void setLoginSettings(final UserDTO user) {
        // Login settings are applied on the main thread regardless of the calling thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AuthFragment_.super.setLoginSettings(user);
            }

        }
        , 0);
    }

    @Override
    public void startConnect() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AuthFragment_.super.startConnect();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Fluent builder in which each setter writes one key into args and returns the builder. For
     * example, builder().skipTutorial(true).withDivider(false).build() stores two keys, and
     * onCreate then sets skipTutorial to true and withDivider to false.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AuthFragment>
    {


        @Override
        public AuthFragment build() {
            AuthFragment_ fragment_ = new AuthFragment_();
            // Arguments attached here are preserved by the framework, so they are injected again
            // when the fragment is recreated from saved state.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ skipTutorial(boolean skipTutorial) {
            args.putBoolean(SKIP_TUTORIAL_ARG, skipTutorial);
            return this;
        }

        public FragmentBuilder_ openedByDefault(boolean openedByDefault) {
            args.putBoolean(OPENED_BY_DEFAULT_ARG, openedByDefault);
            return this;
        }

        public FragmentBuilder_ showBorder(boolean showBorder) {
            args.putBoolean(SHOW_BORDER_ARG, showBorder);
            return this;
        }

        public FragmentBuilder_ closeByLoginAttempt(boolean closeByLoginAttempt) {
            args.putBoolean(CLOSE_BY_LOGIN_ATTEMPT_ARG, closeByLoginAttempt);
            return this;
        }

        public FragmentBuilder_ paddingBottom(int paddingBottom) {
            args.putInt(PADDING_BOTTOM_ARG, paddingBottom);
            return this;
        }

        public FragmentBuilder_ withDivider(boolean withDivider) {
            args.putBoolean(WITH_DIVIDER_ARG, withDivider);
            return this;
        }

    }

}
