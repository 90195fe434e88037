/*
 * Subclass of ClassroomJoinDialogActivity that sets up its collaborators, intent extras, saved
 * state and views, and moves selected superclass methods onto the main thread or a background
 * executor. onCreate installs this instance's OnViewChangedNotifier, runs init_ for singleton
 * lookups, extras and restored state, calls the superclass onCreate, puts the previous notifier
 * back, and then sets the layout. Each setContentView override fires onViewChanged, which binds
 * the view fields and calls setupBase and then init. IntentBuilder_ builds the launching Intent
 * with four int extras under the key constants declared here, and starts it from a support
 * fragment, platform fragment, activity or plain context.
 */
package com.application.xeropan.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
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
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.shop.logic.SalesFlowManager_;
import com.application.xeropan.utils.ErrorDialogHelper_;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.PulseLoadingView;
import com.application.xeropan.views.UxMainButtonView;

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

public final class ClassroomJoinDialogActivity_
    extends ClassroomJoinDialogActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These four keys are used both by injectExtras_ to read values and by the IntentBuilder_
     * setters to write them, so a value only arrives when both sides use the same constant.
     */
    public static final String NOTIFICATION_ID_FROM_PUSH_EXTRA = "notificationIdFromPush";
    public static final String NOTCH_HEIGHT_EXTRA = "notchHeight";
    public static final String PUSH_NOTIFICATION_ID_EXTRA = "notification_id_key";
    public static final String CHAT_PUSH_ID_EXTRA = "chat_push_id_key";
    /**
     * Owned by this instance. While onCreate has it installed, init_ registers this activity on
     * it, and each setContentView override notifies it so that onViewChanged runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean. Because it is keyed by class, a second putBean for the same class
     * replaces the first, and getBean returns null for a class that was never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * Called from onCreate before super.onCreate, so the superclass already sees the injected
     * services, extras and restored fields. registerOnViewChangedListener attaches to whichever
     * notifier is current, and onCreate has just made that onViewChangedNotifier_.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = XeropanApplication_.getInstance();
        this.notificationHelper = NotificationHelper_.getInstance_(this);
        this.userActionManager = UserActionManager_.getInstance_(this);
        this.audioManager = XAudioManager_.getInstance_(this);
        this.webServerService = WebServerService_.getInstance_(this);
        this.classRoomWebServerService = ClassRoomWebServerService_.getInstance_(this);
        this.classRoomChatService = ClassRoomChatWebServerService_.getInstance_(this);
        // Unlike the other lookups, this one passes null as a second argument alongside the
        // context.
        this.errorDialogHelper = ErrorDialogHelper_.getInstance_(this, null);
        this.sessionManager = SessionManager_.getInstance_(this);
        this.salesFlowManager = SalesFlowManager_.getInstance_(this);
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    /**
     * Only keys that are present overwrite their field. A missing key leaves the field unchanged:
     * its initial value on first creation, or its earlier value when called again from setIntent.
     * A null extras bundle changes nothing.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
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

    /**
     * The three factories differ only in what the builder later starts the activity from. Each
     * returns a new builder whose extras are set through the chained setters at the bottom.
     */
    public static ClassroomJoinDialogActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClassroomJoinDialogActivity_.IntentBuilder_(fragment);
    }

    public static ClassroomJoinDialogActivity_.IntentBuilder_ intent(Context context) {
        return new ClassroomJoinDialogActivity_.IntentBuilder_(context);
    }

    public static ClassroomJoinDialogActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClassroomJoinDialogActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * A null bundle means there is no earlier state, so both fields keep their initial values. The
     * keys must match onSaveInstanceState. A missing key yields false for cameraLaunched and null
     * for currentPhotoPath.
     */
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        cameraLaunched = ((boolean) savedInstanceState.getBoolean("cameraLaunched"));
        currentPhotoPath = ((String) savedInstanceState.getString("currentPhotoPath"));
    }

    /**
     * The superclass body runs on the main thread through UiThreadExecutor with an empty id and
     * zero delay. The other UiThreadExecutor overrides below follow the same pattern.
     */
    @Override
    public void checkNotifications() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClassroomJoinDialogActivity_ .super.checkNotifications();
            }
        }
        , 0);
    }

    @Override
    public void endTutorial(final Callback<ProfileDTO> callback) {
        // The superclass call runs on BackgroundExecutor with an empty id, zero delay and an empty
        // serial. Any Throwable goes to the default uncaught-exception handler rather than to the
        // caller, who has already returned. The other background overrides use the same wrapping.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ClassroomJoinDialogActivity_ .super.endTutorial(callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void fetchPushMessages(final ArrayList<Integer> queue) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ClassroomJoinDialogActivity_ .super.fetchPushMessages(queue);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Unchecked cast of whatever putBean stored. It is null when nothing was stored for that
     * class.
     */
    @Override
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public void getProfile(final Student student, final boolean startOnboarding) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ClassroomJoinDialogActivity_ .super.getProfile(student, startOnboarding);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void hideFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClassroomJoinDialogActivity_ .super.hideFullScreenLoading();
            }
        }
        , 0);
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView .DoneCallback callback, final boolean success) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClassroomJoinDialogActivity_ .super.hideFullScreenLoading(callback, success);
            }
        }
        , 0);
    }

    @Override
    public void hideXLoading(final PulseLoadingView .DoneCallback callback, final boolean success) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClassroomJoinDialogActivity_ .super.hideXLoading(callback, success);
            }
        }
        , 0);
    }

    /**
     * The cast is unchecked. If a caller assigns the result to the wrong view type, a
     * ClassCastException is thrown at that assignment, and an id missing from the current layout
     * gives null.
     */
    @Override
    public<T extends View >T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier has to be installed before init_ so that registerOnViewChangedListener
        // attaches to this instance's notifier. It is restored after super.onCreate so other
        // objects created later are not registered here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the superclass onCreate. Through the override below, it triggers
        // onViewChanged, so the view fields are bound and init runs only once creation has
        // finished.
        setContentView(R.layout.activity_classroom_join);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The superclass saves its own state first. The two added keys are the ones
        // restoreSavedInstanceState_ reads back after recreation, for example after returning from
        // the camera.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("cameraLaunched", cameraLaunched);
        savedInstanceState.putString("currentPhotoPath", currentPhotoPath);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Eight view fields are bound from the current layout. setupBase and init run only after
        // all of them are assigned, so both can use them, though a field is null if its id is
        // absent from the layout.
        checkBoxContainer = hasViews.internalFindViewById(R.id.checkBoxContainer);
        nextButton = hasViews.internalFindViewById(R.id.nextButton);
        title = hasViews.internalFindViewById(R.id.title);
        dialogCloseButton = hasViews.internalFindViewById(R.id.dialogCloseButton);
        upperCustomViewContainer = hasViews.internalFindViewById(R.id.upperCustomViewContainer);
        contentContainer = hasViews.internalFindViewById(R.id.contentContainer);
        uxDialogRoot = hasViews.internalFindViewById(R.id.uxDialogRoot);
        message = hasViews.internalFindViewById(R.id.message);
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
                ClassroomJoinDialogActivity_ .super.restartApp(languageCode);
            }
        }
        , 0);
    }

    /**
     * Every setContentView variant notifies, so each call rebinds the fields and runs setupBase
     * and init again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // onCreate does not run again for a new intent, so extras are read here. Only the keys
        // present in the new intent overwrite their fields.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void setOption(final String key, final int value, final Callback<OptionsDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ClassroomJoinDialogActivity_ .super.setOption(key, value, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void setOption(final String key, final String value, final Callback<OptionsDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ClassroomJoinDialogActivity_ .super.setOption(key, value, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void showDktRedirectScreen() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClassroomJoinDialogActivity_ .super.showDktRedirectScreen();
            }
        }
        , 0);
    }

    @Override
    public void showFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClassroomJoinDialogActivity_ .super.showFullScreenLoading();
            }
        }
        , 0);
    }

    @Override
    public void showFullScreenLoading(final int duration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClassroomJoinDialogActivity_ .super.showFullScreenLoading(duration, alpha);
            }
        }
        , 0);
    }

    @Override
    public void showNotification(final NotificationDTO notification) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClassroomJoinDialogActivity_ .super.showNotification(notification);
            }
        }
        , 0);
    }

    @Override
    public void showPushes() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClassroomJoinDialogActivity_ .super.showPushes();
            }
        }
        , 0);
    }

    @Override
    void startJoinRequest(final ClassRoomDTO classRoomDTO, final boolean startOnboarding) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ClassroomJoinDialogActivity_ .super.startJoinRequest(classRoomDTO, startOnboarding);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Collects the Intent and launch options inherited from ActivityIntentBuilder. It remembers
     * which kind of fragment built it, if any, so that startForResult can deliver the result to
     * that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClassroomJoinDialogActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClassroomJoinDialogActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the builder's context, and the fragment is
            // kept so results go back to it.
            super(fragment.getActivity(), ClassroomJoinDialogActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClassroomJoinDialogActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the launcher by priority: support fragment, then platform fragment, then an
         * Activity context, then any other context. On that last path startActivity is used, so
         * the requestCode is dropped and no result returns. For example, a builder made from an
         * Application context with requestCode 5 simply starts the activity.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned on every path and wraps the builder's context.
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores an int under the matching key constant and returns the builder for
         * chaining. For example, intent(context).notchHeight(24) puts 24 under NOTCH_HEIGHT_EXTRA,
         * and injectExtras_ reads it back into notchHeight.
         */
        public ClassroomJoinDialogActivity_ .IntentBuilder_ chatPushId(int chatPushId) {
            return super.extra(CHAT_PUSH_ID_EXTRA, chatPushId);
        }

        public ClassroomJoinDialogActivity_ .IntentBuilder_ notchHeight(int notchHeight) {
            return super.extra(NOTCH_HEIGHT_EXTRA, notchHeight);
        }

        public ClassroomJoinDialogActivity_ .IntentBuilder_ notificationIdFromPush(int notificationIdFromPush) {
            return super.extra(NOTIFICATION_ID_FROM_PUSH_EXTRA, notificationIdFromPush);
        }

        public ClassroomJoinDialogActivity_ .IntentBuilder_ pushNotificationId(int pushNotificationId) {
            return super.extra(PUSH_NOTIFICATION_ID_EXTRA, pushNotificationId);
        }

    }

}
