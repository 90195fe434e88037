/*
 * Extends ClassRoomOnboardingActivity with AndroidAnnotations wiring. It injects shared services
 * and intent extras before the parent's onCreate, binds views once the layout is set, saves and
 * restores the camera state, and moves some parent methods onto the main thread or a background
 * executor. onCreate installs this activity's OnViewChangedNotifier so that init_ registers with
 * it. setContentView then fires onViewChanged, which binds views, wires the back button and calls
 * setupBase and init. IntentBuilder_ writes the same extra keys that injectExtras_ reads.
 */
package com.application.xeropan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.classroom.net.ClassRoomChatWebServerService_;
import com.application.xeropan.classroom.net.ClassRoomWebServerService_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.dto.OptionsDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.utils.ErrorDialogHelper_;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.PulseLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import retrofit.Callback;

/**
 * Subclass that wires views, injected singletons, intent extras and threading onto
 * ClassRoomOnboardingActivity; it is the class that must be started, so intents should be built
 * through intent() rather than targeting the parent directly.
 */
public final class ClassRoomOnboardingActivity_
    extends ClassRoomOnboardingActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys. Each one must equal the string that the matching IntentBuilder_ method writes,
     * or injectExtras_ never finds the value.
     */
    public final static String STUDENT_EXTRA = "student";
    public final static String CLASS_ROOM_EXTRA = "classRoom";
    public final static String IS_NAME_CHOOSER_AND_LOGIN_NEEDED_EXTRA = "isNameChooserAndLoginNeeded";
    public final static String SHOW_CLASSROOM_IMMEDIATELY_EXTRA = "showClassroomImmediately";
    public final static String NOTCH_HEIGHT_EXTRA = "notchHeight";
    public final static String NOTIFICATION_ID_FROM_PUSH_EXTRA = "notificationIdFromPush";
    /**
     * The key string differs from the field name pushNotificationId, so code outside the builder
     * must use this constant and not the field name.
     */
    public final static String PUSH_NOTIFICATION_ID_EXTRA = "notification_id_key";
    public final static String CHAT_PUSH_ID_EXTRA = "chat_push_id_key";
    /**
     * Receives the registrations made while onCreate has it installed, and every setContentView
     * overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds objects keyed by class for getBean and putBean. There is one entry per class, and a
     * later put replaces the earlier one.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current; onCreate installs onViewChangedNotifier_
        // just before this runs.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The services come from their shared instances and are set before the parent's onCreate
        // can use them.
        app = XeropanApplication_.getInstance();
        notificationHelper = NotificationHelper_.getInstance_(this);
        userActionManager = UserActionManager_.getInstance_(this);
        audioManager = XAudioManager_.getInstance_(this);
        webServerService = WebServerService_.getInstance_(this);
        classRoomWebServerService = ClassRoomWebServerService_.getInstance_(this);
        classRoomChatService = ClassRoomChatWebServerService_.getInstance_(this);
        errorDialogHelper = ErrorDialogHelper_.getInstance_(this, null);
        sessionManager = SessionManager_.getInstance_(this);
        // Extras are read after the services and before the parent's onCreate, so the parent sees
        // the intent values in its fields from the start.
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each field is assigned only when its key is present, so a missing extra leaves the
            // field's current value. A serializable stored under a key with the wrong type fails
            // in the cast.
            if (extras_.containsKey(STUDENT_EXTRA)) {
                student = ((Student) extras_.getSerializable(STUDENT_EXTRA));
            }
            if (extras_.containsKey(CLASS_ROOM_EXTRA)) {
                classRoom = ((ClassRoomDTO) extras_.getSerializable(CLASS_ROOM_EXTRA));
            }
            if (extras_.containsKey(IS_NAME_CHOOSER_AND_LOGIN_NEEDED_EXTRA)) {
                isNameChooserAndLoginNeeded = extras_.getBoolean(IS_NAME_CHOOSER_AND_LOGIN_NEEDED_EXTRA);
            }
            if (extras_.containsKey(SHOW_CLASSROOM_IMMEDIATELY_EXTRA)) {
                showClassroomImmediately = extras_.getBoolean(SHOW_CLASSROOM_IMMEDIATELY_EXTRA);
            }
            if (extras_.containsKey(NOTIFICATION_ID_FROM_PUSH_EXTRA)) {
                notificationIdFromPush = extras_.getInt(NOTIFICATION_ID_FROM_PUSH_EXTRA);
            }
            if (extras_.containsKey(NOTCH_HEIGHT_EXTRA)) {
                notchHeight = extras_.getInt(NOTCH_HEIGHT_EXTRA);
            }
            if (extras_.containsKey(PUSH_NOTIFICATION_ID_EXTRA)) {
                pushNotificationId = extras_.getInt(PUSH_NOTIFICATION_ID_EXTRA);
            }
            if (extras_.containsKey(CHAT_PUSH_ID_EXTRA)) {
                chatPushId = extras_.getInt(CHAT_PUSH_ID_EXTRA);
            }
        }
    }

    public static ClassRoomOnboardingActivity_.IntentBuilder_ intent(Context context) {
        return new ClassRoomOnboardingActivity_.IntentBuilder_(context);
    }

    public static ClassRoomOnboardingActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ClassRoomOnboardingActivity_.IntentBuilder_(supportFragment);
    }

    public static ClassRoomOnboardingActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClassRoomOnboardingActivity_.IntentBuilder_(fragment);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // Null on a first launch, so the fields keep their defaults. After the activity is
        // recreated, they take the values saved in onSaveInstanceState.
        if (savedInstanceState == null) {
            return ;
        }
        // These keys must match the ones written in onSaveInstanceState. A missing boolean reads
        // as false and a missing string as null.
        cameraLaunched = ((boolean) savedInstanceState.getBoolean("cameraLaunched"));
        currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
    }

    @Override
    public void checkNotifications() {
        // The parent's method is posted to the main thread through UiThreadExecutor. This call
        // returns before it runs and can be made from any thread. The other main-thread overrides
        // below follow the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClassRoomOnboardingActivity_.super.checkNotifications();
            }
        }, 0);
    }

    @Override
    public void endTutorial(Callback<ProfileDTO> callback) {
        // Runs the parent's method on BackgroundExecutor, so the call returns before the work
        // starts. Any Throwable goes to the default uncaught exception handler, so a crash is
        // still reported and not lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    com.application.xeropan.ClassRoomOnboardingActivity_.super.endTutorial(callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void fetchPushMessages(ArrayList<Integer> fallbackNotifications) {
        // Uses the same background handoff as endTutorial and passes the list on as it was given.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    com.application.xeropan.ClassRoomOnboardingActivity_.super.fetchPushMessages(fallbackNotifications);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Unchecked cast. Returns null when no bean was stored for the class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public void hideFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClassRoomOnboardingActivity_.super.hideFullScreenLoading();
            }
        }, 0);
    }

    @Override
    public void hideFullScreenLoading(PulseLoadingView.DoneCallback callback, boolean delayed) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClassRoomOnboardingActivity_.super.hideFullScreenLoading(callback, delayed);
            }
        }, 0);
    }

    @Override
    public void hideXLoading(PulseLoadingView.DoneCallback callback, boolean delayed) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClassRoomOnboardingActivity_.super.hideXLoading(callback, delayed);
            }
        }, 0);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View >T internalFindViewById(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result.
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier while init_ and super.onCreate run, then puts the
        // previous notifier back, so registrations made in that window land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The parent's onCreate runs after the services and extras are injected but before any
        // view is bound, so the view fields are still null at that point.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here, after the parent's onCreate, fires onViewChanged and with it
        // the binding, setupBase and init.
        setContentView(R.layout.activity_classroom_onboarding);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The parent's state is saved first. The two keys written here are read back by
        // restoreSavedInstanceState_.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("cameraLaunched", cameraLaunched);
        savedInstanceState.putString("currentPhotoPath", currentPhotoPath);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for ids that are not in the layout, so any of these fields can
        // be null if the layout changes.
        firstFragmentContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.firstFragmentContainer));
        secondFragmentContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.secondFragmentContainer));
        backArrow = ((ImageView) hasViews.internalFindViewById(R.id.backArrow));
        backButtonContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.backButtonContainer));
        // Only the click wiring is guarded; a missing container leaves the back button without a
        // listener instead of crashing.
        if (backButtonContainer!= null) {
            backButtonContainer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClassRoomOnboardingActivity_.this.backButtonIsClicked();
                }

            }
            );
        }
        // setupBase and then init run after every view is bound. Any later setContentView call
        // repeats the binding and both calls.
        setupBase();
        init();
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    protected void restartApp(final String languageCode) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClassRoomOnboardingActivity_.super.restartApp(languageCode);
            }
        }, 0);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the parent has set the content, so onViewChanged always
        // finds the new views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The new intent's extras are injected at once. Keys that the new intent lacks keep the
        // values from the previous intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void setOption(String optionName, int optionValue, Callback<OptionsDTO> callback) {
        // The int and String overloads use the same background handoff and differ only in the type
        // of the option value.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    com.application.xeropan.ClassRoomOnboardingActivity_.super.setOption(optionName, optionValue, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void setOption(String optionName, String optionValue, Callback<OptionsDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    com.application.xeropan.ClassRoomOnboardingActivity_.super.setOption(optionName, optionValue, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void showDktRedirectScreen() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClassRoomOnboardingActivity_.super.showDktRedirectScreen();
            }
        }, 0);
    }

    @Override
    public void showFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClassRoomOnboardingActivity_.super.showFullScreenLoading();
            }
        }, 0);
    }

    @Override
    public void showFullScreenLoading(int resID, float v) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClassRoomOnboardingActivity_.super.showFullScreenLoading(resID, v);
            }
        }, 0);
    }

    @Override
    public void showNotification(NotificationDTO pushNotifications) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClassRoomOnboardingActivity_.super.showNotification(pushNotifications);
            }
        }, 0);
    }

    @Override
    public void showPushes() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClassRoomOnboardingActivity_.super.showPushes();
            }
        }, 0);
    }

    @Override
    public void startJoinRequest(String token, UserDTO user, Callback<Student> callback) {
        // The join request runs on the background executor. The method returns void, so a Student
        // result can only come back through the callback.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    com.application.xeropan.ClassRoomOnboardingActivity_.super.startJoinRequest(token, user, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Fluent builder for intents that target this class. Each setter stores one extra under the
     * key that injectExtras_ reads, and startForResult chooses the starter that fits the context
     * or fragment the builder was made from.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClassRoomOnboardingActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, by the matching constructor. When both are null, the plain
         * context is used.
         */
        private Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ClassRoomOnboardingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment must be attached when
            // the builder is made, or its activity is null.
            super(fragment.getActivity(), ClassRoomOnboardingActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ClassRoomOnboardingActivity_.class);
            fragment_ = fragment;
        }

        public ClassRoomOnboardingActivity_.IntentBuilder_ student(Student student) {
            return super.extra("student", student);
        }

        public ClassRoomOnboardingActivity_.IntentBuilder_ classRoom(ClassRoomDTO classRoom) {
            return super.extra("classRoom", classRoom);
        }

        public ClassRoomOnboardingActivity_.IntentBuilder_ isNameChooserAndLoginNeeded(boolean isNameChooserAndLoginNeeded) {
            return super.extra("isNameChooserAndLoginNeeded", isNameChooserAndLoginNeeded);
        }

        public ClassRoomOnboardingActivity_.IntentBuilder_ showClassroomImmediately(boolean showClassroomImmediately) {
            return super.extra("showClassroomImmediately", showClassroomImmediately);
        }

        public ClassRoomOnboardingActivity_.IntentBuilder_ notchHeight(int notchHeight) {
            return super.extra("notchHeight", notchHeight);
        }

        public ClassRoomOnboardingActivity_.IntentBuilder_ notificationIdFromPush(int notificationIdFromPush) {
            return super.extra("notificationIdFromPush", notificationIdFromPush);
        }

        public ClassRoomOnboardingActivity_.IntentBuilder_ pushNotificationId(int pushNotificationId) {
            // Written under notification_id_key, not under the method's name.
            return super.extra("notification_id_key", pushNotificationId);
        }

        public ClassRoomOnboardingActivity_.IntentBuilder_ chatPushId(int chatPushId) {
            return super.extra("chat_push_id_key", chatPushId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starting through a fragment sends the result to that fragment's onActivityResult.
            // The checks go in order: support fragment, framework fragment, activity, then any
            // other context.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else
            if ((context instanceof Activity)) {
                androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                // A context that is not an activity cannot receive a result, so the request code
                // is not used on this path.
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

    }

}
