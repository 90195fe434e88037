/*
 * Extends ClassRoomNameChooserFragment with AndroidAnnotations plumbing: it reads the classroom
 * and skipTutorial arguments, fills the parent's service and manager fields, binds layout views
 * and then calls the parent's initBase and init. onCreate injects before the parent's onCreate
 * runs, and onViewCreated, which needs the content view stored by onCreateView, triggers view
 * binding through the notifier. Network and login work overridden here is handed to
 * BackgroundExecutor, while UI callbacks such as error handling and login notification are posted
 * to the main thread through UiThreadExecutor, each delegating to the parent's own implementation.
 * FragmentBuilder_ packs the same argument keys into a Bundle.
 */
package com.application.xeropan.classroom.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.classroom.net.ClassRoomWebServerService_;
import com.application.xeropan.classroom.view.OutlinedInput;
import com.application.xeropan.dkt.DktRedirectManager_;
import com.application.xeropan.fragments.AuthBottomSheet;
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

public final class ClassRoomNameChooserFragment_ extends ClassRoomNameChooserFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by FragmentBuilder_ when writing arguments and by
     * injectFragmentArguments_ when reading them; renaming one side alone makes the argument
     * silently ignored.
     */
    public static final String CLASSROOM_ARG = "classroom";
    public static final String SKIP_TUTORIAL_ARG = "skipTutorial";
    /**
     * Root view returned by onCreateView; internalFindViewById searches inside it, and it is
     * cleared in onDestroyView so lookups then yield null.
     */
    private View contentView_;
    /**
     * Per-instance notifier: listeners registered while it is the current one are called back from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Storage behind getBean and putBean, keyed by class; one value per class, and a second put
     * replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public ClassRoomNameChooserFragment_() {
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Runs during onCreate while onViewChangedNotifier_ is current, so the registration below ties
     * onViewChanged to this fragment's own notifier. Arguments are injected first, then each
     * collaborator is fetched from its getInstance_ factory with the hosting activity as context,
     * so getActivity() must already return the attached activity here.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        app = XeropanApplication_.getInstance();
        googleApiManager = GoogleApiManager_.getInstance_(getActivity());
        googleContactsManager = GoogleContactsManager_.getInstance_(getActivity());
        webServerService = WebServerService_.getInstance_(getActivity());
        userActionManager = UserActionManager_.getInstance_(getActivity());
        // Unlike the other managers, the DKT redirect manager also receives the fragment itself.
        dktRedirectManager = DktRedirectManager_.getInstance_(getActivity(), this);
        salesFlowManager = SalesFlowManager_.getInstance_(getActivity());
        classRoomWebServerService = ClassRoomWebServerService_.getInstance_(getActivity());
    }

    /**
     * A missing Bundle or a missing key leaves the field at its existing value, so a fragment
     * created without the builder keeps the parent's defaults. The classroom comes back through
     * Java serialization and is cast to ClassRoomDTO.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(SKIP_TUTORIAL_ARG)) {
                skipTutorial = args_.getBoolean(SKIP_TUTORIAL_ARG);
            }
            if (args_.containsKey(CLASSROOM_ARG)) {
                classroom = ((ClassRoomDTO) args_.getSerializable(CLASSROOM_ARG));
            }
        }
    }

    /**
     * Returns immediately; the parent's join logic runs on a background thread, and any Throwable
     * it throws is passed to the process-wide default uncaught-exception handler rather than being
     * lost in the executor. The other BackgroundExecutor overrides below follow the same pattern.
     */
    @Override
    void callClassroomJoin() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ClassRoomNameChooserFragment_.super.callClassroomJoin();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Returns null when no value was stored for the class; putBean's signature keeps each stored
     * value of its key's type.
     */
    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    protected void getProfile(final Student student) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ClassRoomNameChooserFragment_.super.getProfile(student);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void getStudent(final UserDTO userDTO) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ClassRoomNameChooserFragment_.super.getStudent(userDTO);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Posts the parent's handler to the main thread with no delay, so it may be called from a
     * background login task; the call returns before the handler runs. The other UiThreadExecutor
     * overrides below work the same way.
     */
    @Override
    protected void handleIdpAuthError() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClassRoomNameChooserFragment_.super.handleIdpAuthError();
            }

        }, 0L);
    }

    @Override
    protected void handleIdpAuthError(final Integer errorCode) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClassRoomNameChooserFragment_.super.handleIdpAuthError(errorCode);
            }

        }, 0L);
    }

    @Override
    public void handleLinkCredentialError(final String errorMessage) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClassRoomNameChooserFragment_.super.handleLinkCredentialError(errorMessage);
            }

        }, 0L);
    }

    @Override
    public void idpAuthentication(final String token) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ClassRoomNameChooserFragment_.super.idpAuthentication(token);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Called by onViewChanged through HasViews; before onCreateView or after onDestroyView it
     * returns null rather than throwing.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    protected void logInWithFacebook() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ClassRoomNameChooserFragment_.super.logInWithFacebook();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void notifyLoggedIn(final UserDTO userDTO) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClassRoomNameChooserFragment_.super.notifyLoggedIn(userDTO);
            }

        }, 0L);
    }

    @Override
    public void notifyLoggedInAndRestartApp(final UserDTO userDTO) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClassRoomNameChooserFragment_.super.notifyLoggedInAndRestartApp(userDTO);
            }

        }, 0L);
    }

    /**
     * The static current notifier is swapped for this fragment's own just for init_ and the
     * parent's onCreate, then restored, so only listeners registered during this window attach
     * here. Injection precedes super.onCreate so the parent already sees arguments and services.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The parent's view wins if it returns one; otherwise the classroom name chooser layout is
     * inflated, unattached, against the container. Either way the result is kept in contentView_
     * for later lookups.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_classroom_name_chooser, container, false);
        }
        return contentView_;
    }

    /**
     * Drops every bound view reference after the parent's teardown so the fragment does not hold
     * on to a destroyed view hierarchy while it stays alive, for example on the back stack;
     * onViewChanged rebinds them when a new view is created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        loginButton = null;
        continueButton = null;
        nameInput = null;
        authDialog = null;
        statusBarBackground = null;
        bottomSheetBackground = null;
        uxFacebookLoginButton = null;
        uxGoogleLoginButton = null;
        uxDktLoginButton = null;
    }

    @Override
    protected void onJoinFailed() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClassRoomNameChooserFragment_.super.onJoinFailed();
            }

        }, 0L);
    }

    /**
     * Binds each view by id from contentView_; an id absent from the layout leaves its field null.
     * initBase runs before init, and both run only after every field here is bound.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        loginButton = ((TextView) hasViews.internalFindViewById(R.id.loginButton));
        continueButton = ((UxMainButtonView) hasViews.internalFindViewById(R.id.continueButton));
        nameInput = ((OutlinedInput) hasViews.internalFindViewById(R.id.nameInput));
        authDialog = ((AuthBottomSheet) hasViews.internalFindViewById(R.id.authDialog));
        statusBarBackground = hasViews.internalFindViewById(R.id.statusBarBackground);
        bottomSheetBackground = hasViews.internalFindViewById(R.id.bottomSheetBackground);
        uxFacebookLoginButton = ((UxMainButtonView) hasViews.internalFindViewById(R.id.uxFacebookLoginButton));
        uxGoogleLoginButton = ((UxMainButtonView) hasViews.internalFindViewById(R.id.uxGoogleLoginButton));
        uxDktLoginButton = ((UxMainButtonView) hasViews.internalFindViewById(R.id.uxDktLoginButton));
        {
            initBase();
        }
        init();
    }

    /**
     * Runs after onCreateView has stored contentView_; the notification calls onViewChanged with
     * this fragment as the view source.
     */
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    protected void registerFCM() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ClassRoomNameChooserFragment_.super.registerFCM();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void requestIdpAccessTokenChange(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ClassRoomNameChooserFragment_.super.requestIdpAccessTokenChange(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void resetButtons() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClassRoomNameChooserFragment_.super.resetButtons();
            }

        }, 0L);
    }

    @Override
    public void setLoginSettings(final UserDTO userDTO) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClassRoomNameChooserFragment_.super.setLoginSettings(userDTO);
            }

        }, 0L);
    }

    @Override
    public void startConnect() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ClassRoomNameChooserFragment_.super.startConnect();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void startJoinRequest(final ClassRoomDTO classRoomDTO, final UserDTO userDTO) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ClassRoomNameChooserFragment_.super.startJoinRequest(classRoomDTO, userDTO);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Typical use: builder().classroom(dto).skipTutorial(true).build() yields a
     * ClassRoomNameChooserFragment_ whose arguments hold both keys, which injectFragmentArguments_
     * later copies into classroom and skipTutorial.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ClassRoomNameChooserFragment>
    {


        @Override
        public ClassRoomNameChooserFragment build() {
            // Builds this subclass, not the plain parent, so the injection and threading behaviour
            // above applies.
            ClassRoomNameChooserFragment_ fragment_ = new ClassRoomNameChooserFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ classroom(ClassRoomDTO classroom) {
            // Stored through putSerializable, so ClassRoomDTO must stay serializable for the
            // argument to survive.
            args.putSerializable(CLASSROOM_ARG, classroom);
            return this;
        }

        public FragmentBuilder_ skipTutorial(boolean skipTutorial) {
            args.putBoolean(SKIP_TUTORIAL_ARG, skipTutorial);
            return this;
        }

    }

}
