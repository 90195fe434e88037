/*
 * Hosts the island login recommendation screen by extending IslandLoginRecommendationFragment with
 * dependency setup, view binding and thread dispatch. onCreate makes this class's notifier
 * current, then runs init_, which registers this fragment as a view listener, reads the
 * skipTutorial argument and fills the manager and service fields before the parent's onCreate
 * runs. onCreateView keeps the root view. onViewCreated then fires the notifier, so onViewChanged
 * binds the view fields, wires the close click and calls initBase and init. Most overridden login
 * callbacks hand the parent's method either to the main thread or to a background executor.
 */
package com.application.xeropan.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.dkt.DktRedirectManager_;
import com.application.xeropan.dkt.SessionManager_;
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

public final class IslandLoginRecommendationFragment_
    extends com.application.xeropan.fragments.IslandLoginRecommendationFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects listeners registered while this notifier is current during onCreate, and calls them
     * when onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by their class; a second put for the same class replaces the first one.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Set in onCreateView and cleared in onDestroyView; view lookups rely on it being non-null.
     */
    private View contentView_;
    public final static String SKIP_TUTORIAL_ARG = "skipTutorial";

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lookups before onCreateView or after onDestroyView return null instead of throwing, so
        // any field bound then would be null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends Object> T getBean(Class<T> beanType) {
        // Unchecked cast that is sound only because putBean stores each bean under its own class;
        // an unknown type yields null.
        return ((T) beans_.get(beanType));
    }

    public static IslandLoginRecommendationFragment_.FragmentBuilder_ builder() {
        return new IslandLoginRecommendationFragment_.FragmentBuilder_();
    }

    @Override
    public<T extends Object> void putBean(Class<T> beanType, T bean) {
        beans_.put(beanType, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registerOnViewChangedListener call in init_
        // attaches to it; the previous notifier is restored after super.onCreate so later
        // registrations go back to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the argument and every manager field are already set when
        // the parent's onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        app = XeropanApplication_.getInstance();
        // The fragment is attached by onCreate, so getActivity supplies a context for each manager
        // lookup here.
        googleApiManager = GoogleApiManager_.getInstance_(getActivity());
        googleContactsManager = GoogleContactsManager_.getInstance_(getActivity());
        webServerService = WebServerService_.getInstance_(getActivity());
        userActionManager = UserActionManager_.getInstance_(getActivity());
        // Unlike the other managers, this one also receives the fragment itself.
        dktRedirectManager = DktRedirectManager_.getInstance_(getActivity(), this);
        sessionManager = SessionManager_.getInstance_(getActivity());
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The packaged layout is inflated only when the parent's onCreateView returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_island_login_recommendation, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference so a destroyed view hierarchy is not held while the fragment
        // instance lives on, for example on the back stack.
        contentView_ = null;
        loginRoot = null;
        uxFacebookLoginButton = null;
        uxGoogleLoginButton = null;
        uxDktLoginButton = null;
        footerText = null;
        contentRoot = null;
        description = null;
        bottomSpace = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the id is missing from the layout; a view of a different
        // type makes the cast throw ClassCastException.
        loginRoot = ((ConstraintLayout) hasViews.internalFindViewById(R.id.loginRoot));
        uxFacebookLoginButton = ((UxMainButtonView) hasViews.internalFindViewById(R.id.uxFacebookLoginButton));
        uxGoogleLoginButton = ((UxMainButtonView) hasViews.internalFindViewById(R.id.uxGoogleLoginButton));
        uxDktLoginButton = ((UxMainButtonView) hasViews.internalFindViewById(R.id.uxDktLoginButton));
        footerText = ((TextView) hasViews.internalFindViewById(R.id.footerText));
        contentRoot = ((ConstraintLayout) hasViews.internalFindViewById(R.id.contentRoot));
        description = ((TextView) hasViews.internalFindViewById(R.id.description));
        bottomSpace = ((Space) hasViews.internalFindViewById(R.id.bottomSpace));
        {
            View view_closeIconContainer = hasViews.internalFindViewById(R.id.closeIconContainer);
            // The close listener is attached only when the container exists in the inflated
            // layout.
            if (view_closeIconContainer!= null) {
                view_closeIconContainer.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        IslandLoginRecommendationFragment_.this.onCloseClick();
                    }

                });
            }
        }
        // Runs after every view field is assigned; calling these earlier would let them see null
        // views.
        initBase();
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires the notifier with this fragment as the view source, which triggers onViewChanged
        // once contentView_ is set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // If the key is absent, the field keeps its default value.
            if (args.containsKey("skipTutorial")) {
                skipTutorial = args.getBoolean("skipTutorial");
            }
        }
    }

    @Override
    void doAfterSuccessfulLogin(final UserDTO user) {
        // Hands the parent's method to the main thread with no delay, so callers on background
        // threads such as getStudent can trigger UI work.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IslandLoginRecommendationFragment_.super.doAfterSuccessfulLogin(user);
            }

        }, 0);
    }

    @Override
    void getStudent(final UserDTO user) {
        // Runs the parent's method on a background executor, and the caller does not wait for its
        // result.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    IslandLoginRecommendationFragment_.super.getStudent(user);
                } catch (Throwable e) {
                    // Throwables from the background task go to the default uncaught exception
                    // handler so they surface like a crash on that thread instead of being lost
                    // inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void registerFCM() {
        // Runs the parent's registration on a background executor, leaving the calling thread
        // free.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    IslandLoginRecommendationFragment_.super.registerFCM();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void handleIdpAuthError(final Integer errorCode) {
        // Both handleIdpAuthError overloads forward to the parent on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IslandLoginRecommendationFragment_.super.handleIdpAuthError(errorCode);
            }

        }, 0);
    }

    @Override
    protected void handleIdpAuthError() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IslandLoginRecommendationFragment_.super.handleIdpAuthError();
            }

        }, 0);
    }

    @Override
    protected void logInWithFacebook() {
        // Runs the parent's method on a background executor; failures are forwarded the same way
        // as in getStudent.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    IslandLoginRecommendationFragment_.super.logInWithFacebook();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void handleLinkCredentialError(final String errorMessage) {
        // The error message is captured as a final value and shown by the parent on the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IslandLoginRecommendationFragment_.super.handleLinkCredentialError(errorMessage);
            }

        }, 0);
    }

    @Override
    public void requestIdpAccessTokenChange(final Intent data) {
        // The Intent is captured as a final value and handed to the parent on a background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    IslandLoginRecommendationFragment_.super.requestIdpAccessTokenChange(data);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void notifyLoggedIn(final UserDTO user) {
        // notifyLoggedIn, setLoginSettings and notifyLoggedInAndRestartApp all reach the parent
        // only on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IslandLoginRecommendationFragment_.super.notifyLoggedIn(user);
            }

        }, 0);
    }

    @Override
    public void setLoginSettings(final UserDTO user) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IslandLoginRecommendationFragment_.super.setLoginSettings(user);
            }

        }, 0);
    }

    @Override
    public void notifyLoggedInAndRestartApp(final UserDTO user) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IslandLoginRecommendationFragment_.super.notifyLoggedInAndRestartApp(user);
            }

        }, 0);
    }

    @Override
    public void startConnect() {
        // startConnect and idpAuthentication both run the parent's method on a background
        // executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    IslandLoginRecommendationFragment_.super.startConnect();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void idpAuthentication(final String accessToken) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    IslandLoginRecommendationFragment_.super.idpAuthentication(accessToken);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * build creates this subclass rather than the parent, so dependency setup and view binding run
     * for fragments made through the builder.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<IslandLoginRecommendationFragment_.FragmentBuilder_, IslandLoginRecommendationFragment>
    {


        @Override
        public IslandLoginRecommendationFragment build() {
            IslandLoginRecommendationFragment_ fragment_ = new IslandLoginRecommendationFragment_();
            // Attaches the builder's argument bundle, which injectFragmentArguments_ reads back in
            // onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public IslandLoginRecommendationFragment_.FragmentBuilder_ skipTutorial(boolean skipTutorial) {
            // Stores the flag under the same key that injectFragmentArguments_ looks up.
            args.putBoolean(SKIP_TUTORIAL_ARG, skipTutorial);
            return this;
        }

    }

}
