/*
 * Adds the behaviour that `ContactLoginFragment`'s annotations ask for. `onCreate` injects
 * app-wide singletons and the fragment arguments. After the view exists, it looks up `loginText`
 * and `loginButton` and then runs `initBase` and `init`. Methods marked for the UI thread are
 * re-posted through `UiThreadExecutor`, and background ones run on `BackgroundExecutor`, each by
 * calling the superclass body. `FragmentBuilder_` creates instances and fills the argument bundle
 * under the two key constants. Injection and thread dispatch take effect only on instances of this
 * subclass.
 */
package com.application.xeropan.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.dkt.DktRedirectManager_;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.net.AnalyticsManager_;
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

public final class ContactLoginFragment_
        extends ContactLoginFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Argument-bundle keys shared by `FragmentBuilder_`, which writes them, and
     * `injectFragmentArguments_`, which reads them back.
     */
    public static final String SKIP_TUTORIAL_ARG = "skipTutorial";
    public static final String MODE_ARG = "mode";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans are stored keyed by their class through `putBean`; `getBean` casts without a check and
     * returns null for a class never stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public ContactLoginFragment_() {
    }

    final public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Called from `onCreate` while this fragment's notifier is active, so the listener
     * registration on the first line attaches to it. Arguments are read before the beans are
     * fetched.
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
        analyticsManager = AnalyticsManager_.getInstance_(getActivity());
    }

    private void injectFragmentArguments_() {
        Bundle arguments = getArguments();
        // Missing arguments, or a missing key, leave the field defaults in place, such as `mode` =
        // FACEBOOK.
        if (arguments != null) {
            if (arguments.containsKey(SKIP_TUTORIAL_ARG)) {
                skipTutorial = arguments.getBoolean(SKIP_TUTORIAL_ARG);
            }
            if (arguments.containsKey(MODE_ARG)) {
                mode = (ContactLoginFragment.Mode) arguments.getSerializable(MODE_ARG);
            }
        }
    }

    void doAfterSuccessfulLogin() {
        // Queues the superclass body on the main thread, because it is reached from Retrofit
        // callbacks and the background `getStudent`.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ContactLoginFragment_.super.doAfterSuccessfulLogin();
            }
        }, 0L);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    void getStudent(final int userId) {
        // The superclass body runs on the background executor. Any `Throwable` goes to the default
        // uncaught-exception handler, so it is reported instead of lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ContactLoginFragment_.super.getStudent(userId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    protected void handleIdpAuthError() {
        // Both `handleIdpAuthError` overloads move the superclass handling onto the main thread
        // with no delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ContactLoginFragment_.super.handleIdpAuthError();
            }
        }, 0);
    }

    protected void handleIdpAuthError(final Integer statusCode) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ContactLoginFragment_.super.handleIdpAuthError(statusCode);
            }
        }, 0);
    }

    @Override
    public void handleLinkCredentialError(final String error) {
        // Keeps the button reset on the main thread whatever thread reports the credential error.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ContactLoginFragment_.super.handleLinkCredentialError(error);
            }
        }, 0L);
    }

    public void idpAuthentication(final String accessToken) {
        // Token exchange work runs off the main thread; failures are sent to the default
        // uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ContactLoginFragment_.super.idpAuthentication(accessToken);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null before `onCreateView` has run or after `onDestroyView`, because the root
        // view is only held in between.
        View view = contentView_;
        if (view == null) {
            return null;
        } else {
            return (T) view.findViewById(id);
        }
    }

    protected void logInWithFacebook() {
        // Runs the superclass Facebook login in the background; `facebookLogin` has already shown
        // the loading overlay on the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ContactLoginFragment_.super.logInWithFacebook();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public void notifyLoggedIn(final UserDTO user) {
        // Results may arrive from background work, so the login handling and its dialogs are
        // always posted to the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ContactLoginFragment_.super.notifyLoggedIn(user);
            }
        }, 0);
    }

    public void notifyLoggedInAndRestartApp(final UserDTO user) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ContactLoginFragment_.super.notifyLoggedInAndRestartApp(user);
            }
        }, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier for the duration of `init_` and the superclass
        // `onCreate`, then restores the previous one so other components' registrations are
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the superclass view if it supplies one, and otherwise inflates the layout named in
        // the annotation.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_contact_invite, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Nulling the view fields here is what the null checks in `clear`, `resetButton` and
        // `handleLinkCredentialError` guard against.
        super.onDestroyView();
        contentView_ = null;
        loginText = null;
        loginButton = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The views are bound before `initBase` and `init`, because `init` calls `bind`, which
        // uses both views directly.
        loginText = (TextView) hasViews.internalFindViewById(R.id.loginText);
        loginButton = (UxMainButtonView) hasViews.internalFindViewById(R.id.loginButton);
        initBase();
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires `onViewChanged` once the view hierarchy exists, so the lookups above find their
        // ids.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    protected void registerFCM() {
        // FCM registration runs on the background executor, with the same forwarding of
        // throwables.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ContactLoginFragment_.super.registerFCM();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public void requestIdpAccessTokenChange(final Intent data) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ContactLoginFragment_.super.requestIdpAccessTokenChange(data);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    protected void resetButton() {
        // Lets background callbacks and delayed tasks reset the button; the superclass body runs
        // on the main thread and skips a destroyed view.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ContactLoginFragment_.super.resetButton();
            }
        }, 0);
    }

    public void setLoginSettings(final UserDTO user) {
        // Login settings are applied on the main thread, because `notifyLoggedIn` calls this
        // during login handling.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ContactLoginFragment_.super.setLoginSettings(user);
            }
        }, 0);
    }

    public void startConnect() {
        // The connection start runs in the background; any failure goes to the default
        // uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ContactLoginFragment_.super.startConnect();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ContactLoginFragment> {

        @Override
        public ContactLoginFragment build() {
            // Always creates this subclass, so the injection and thread dispatch above apply, and
            // attaches the arguments collected by the setters below.
            ContactLoginFragment_ fragment_ = new ContactLoginFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mode(ContactLoginFragment.Mode mode) {
            // Stored as a `Serializable` under "mode" and read back in `injectFragmentArguments_`
            // with a cast to `Mode`.
            args.putSerializable(MODE_ARG, mode);
            return this;
        }

        public FragmentBuilder_ skipTutorial(boolean skipTutorial) {
            args.putBoolean(SKIP_TUTORIAL_ARG, skipTutorial);
            return this;
        }

    }
}
