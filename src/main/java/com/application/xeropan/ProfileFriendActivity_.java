/*
 * Extends ProfileFriendActivity to supply its services, launch extras and saved state, and to move
 * some of its methods onto a background or main thread. onCreate swaps in this activity's
 * view-change notifier and runs init_, which assigns the services, reads intent extras and
 * restores saved fields, all before the superclass onCreate runs. The later setContentView call
 * fires onViewChanged, which binds fContainer and then calls setupBase and init, so those run only
 * after services and extras are in place. IntentBuilder_ writes extras under the same keys
 * injectExtras_ reads, and the overridden methods at the end hand their superclass call to
 * BackgroundExecutor or UiThreadExecutor.
 */
package com.application.xeropan;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.application.xeropan.android.XeropanApplication_;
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

public final class ProfileFriendActivity_
        extends ProfileFriendActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Extra keys shared by injectExtras_ and IntentBuilder_; changing one string breaks the link
     * between the sender and the reader of that extra.
     */
    public final static String CHAT_PUSH_ID_EXTRA = "chat_push_id_key";
    public final static String NOTCH_HEIGHT_EXTRA = "notchHeight";
    public final static String NOTIFICATION_ID_FROM_PUSH_EXTRA = "notificationIdFromPush";
    public final static String OPEN_FROM_EXTRA = "openFrom";
    public final static String POSITION_EXTRA = "position";
    public final static String PUSH_NOTIFICATION_ID_EXTRA = "notification_id_key";
    public final static String USER_DTO_EXTRA = "userDTO";
    /**
     * Notifier that calls onViewChanged on this activity each time a setContentView overload runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Map behind putBean and getBean, keyed by class, so a second putBean for the same class
     * replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one while init_ runs, so the listener
        // registered there attaches to it; the previous notifier comes back right after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the superclass already sees injected services, extras and
        // restored state.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set last, after the notifier swap is undone; the override below notifies onViewChanged,
        // which is where the views are bound and init runs.
        setContentView(R.layout.activity_fragment_container_no_titlebar);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whatever notifier replaceNotifier installed in onCreate, which is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = XeropanApplication_.getInstance();
        notificationHelper = NotificationHelper_.getInstance_(this);
        userActionManager = UserActionManager_.getInstance_(this);
        audioManager = XAudioManager_.getInstance_(this);
        webServerService = WebServerService_.getInstance_(this);
        classRoomWebServerService = ClassRoomWebServerService_.getInstance_(this);
        classRoomChatService = ClassRoomChatWebServerService_.getInstance_(this);
        errorDialogHelper = ErrorDialogHelper_.getInstance_(this, null);
        sessionManager = SessionManager_.getInstance_(this);
        // Extras are read before saved state is restored; the two touch different fields, so this
        // order does not decide which value wins.
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    /**
     * Copies each extra into its field only when the key is present, so an absent key leaves the
     * field as it was, and a null extras bundle changes nothing. Also called from setIntent, so a
     * new intent that carries only position updates position and keeps the earlier userDTO.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(NOTIFICATION_ID_FROM_PUSH_EXTRA)) {
                this.notificationIdFromPush = extras_.getInt(NOTIFICATION_ID_FROM_PUSH_EXTRA);
            }
            if (extras_.containsKey(NOTCH_HEIGHT_EXTRA)) {
                this.notchHeight = extras_.getInt(NOTCH_HEIGHT_EXTRA);
            }
            if (extras_.containsKey(PUSH_NOTIFICATION_ID_EXTRA)) {
                this.pushNotificationId = extras_.getInt(PUSH_NOTIFICATION_ID_EXTRA);
            }
            if (extras_.containsKey(CHAT_PUSH_ID_EXTRA)) {
                this.chatPushId = extras_.getInt(CHAT_PUSH_ID_EXTRA);
            }
            if (extras_.containsKey(USER_DTO_EXTRA)) {
                // The cast throws ClassCastException if another Serializable type was stored under
                // this key.
                this.userDTO = ((UserDTO) extras_.getSerializable(USER_DTO_EXTRA));
            }
            if (extras_.containsKey(POSITION_EXTRA)) {
                this.position = extras_.getInt(POSITION_EXTRA);
            }
            if (extras_.containsKey(OPEN_FROM_EXTRA)) {
                // OpenFrom is read the same way, as a Serializable, matching how the builder
                // stores it.
                this.openFrom = ((OpenFrom) extras_.getSerializable(OPEN_FROM_EXTRA));
            }
        }
    }

    /**
     * Re-reads extras when the activity's intent is replaced; since injectExtras_ only assigns
     * present keys, older values persist for keys the new intent lacks.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Must match a view in the layout set in onCreate; a missing id gives null here before
        // setupBase and init run.
        fContainer = (FrameLayout) hasViews.internalFindViewById(R.id.fContainer);
        setupBase();
        init();
    }

    /**
     * Each setContentView overload notifies after the content is set, so every later call binds
     * fContainer again and reruns setupBase and init.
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

    /**
     * Saves only cameraLaunched and currentPhotoPath besides the superclass state; the same keys
     * are read back in restoreSavedInstanceState_.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("cameraLaunched", cameraLaunched);
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    /**
     * Entry points for building a launch intent; the fragment variants let startForResult route
     * the result to that fragment.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * Unchecked cast to whatever view type the caller expects; a wrong type fails only when the
     * result is used.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Returns null when no bean was stored for the class.
     */
    @Override
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    /**
     * Runs inside init_, so on recreation both fields hold their saved values before
     * super.onCreate.
     */
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // Null on a first launch, leaving both fields at their initial values.
        if (savedInstanceState == null) {
            return;
        }
        this.cameraLaunched = savedInstanceState.getBoolean("cameraLaunched");
        this.currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
    }

    /**
     * Fluent builder whose setters put extras under the keys injectExtras_ reads, so a field set
     * here arrives in the started activity.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<ProfileFriendActivity_.IntentBuilder_> {

        /**
         * At most one of these is set, by the fragment constructors; startForResult checks them to
         * pick who receives the result.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ProfileFriendActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context comes from the fragment's activity, so the fragment should be attached
            // when the builder is made.
            super(fragment.getActivity(), ProfileFriendActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ProfileFriendActivity_.class);
            fragmentSupport_ = fragment;
        }

        public ProfileFriendActivity_.IntentBuilder_ notificationIdFromPush(int notificationIdFromPush) {
            return super.extra(NOTIFICATION_ID_FROM_PUSH_EXTRA, notificationIdFromPush);
        }

        public ProfileFriendActivity_.IntentBuilder_ notchHeight(int notchHeight) {
            // Uses the literal string, which equals NOTCH_HEIGHT_EXTRA.
            return super.extra("notchHeight", notchHeight);
        }

        public ProfileFriendActivity_.IntentBuilder_ pushNotificationId(int pushNotificationId) {
            return super.extra(PUSH_NOTIFICATION_ID_EXTRA, pushNotificationId);
        }

        public ProfileFriendActivity_.IntentBuilder_ chatPushId(int chatPushId) {
            return super.extra(CHAT_PUSH_ID_EXTRA, chatPushId);
        }

        public ProfileFriendActivity_.IntentBuilder_ userDTO(UserDTO userDTO) {
            return super.extra(USER_DTO_EXTRA, userDTO);
        }

        public ProfileFriendActivity_.IntentBuilder_ position(int position) {
            return super.extra(POSITION_EXTRA, position);
        }

        public ProfileFriendActivity_.IntentBuilder_ openFrom(OpenFrom openFrom) {
            return super.extra(OPEN_FROM_EXTRA, openFrom);
        }

        /**
         * Picks a launcher in order: androidx fragment, then platform fragment, then an Activity
         * context, else a plain startActivity. Only that last path sends no request code, so no
         * result comes back; the androidx fragment path also does not pass lastOptions.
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
                        androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the builder's context, so it can act on the activity
            // after launch.
            return new PostActivityStarter(context);
        }

    }

    /**
     * Runs the superclass endTutorial on a background thread and returns right away; results come
     * only through the callback.
     */
    @Override
    public void endTutorial(final Callback<ProfileDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ProfileFriendActivity_.super.endTutorial(callback);
                } catch (Throwable e) {
                    // Passes any throwable to the default uncaught handler so the failure is
                    // reported rather than lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Fetching the given notification ids happens off the calling thread, like endTutorial.
     */
    @Override
    public void fetchPushMessages(final ArrayList<Integer> notificationIds) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ProfileFriendActivity_.super.fetchPushMessages(notificationIds);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Loading overlay changes touch views, so the superclass call is queued on the main thread;
     * callers on any thread can use it, but it returns before the overlay is hidden.
     */
    @Override
    public void hideFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ProfileFriendActivity_.super.hideFullScreenLoading();
            }

        }, 0L);
    }

    /**
     * Both arguments are final so the queued task can capture them; callback and callbackOnEnd
     * pass through unchanged.
     */
    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback callback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ProfileFriendActivity_.super.hideFullScreenLoading(callback, callbackOnEnd);
            }

        }, 0L);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback callback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ProfileFriendActivity_.super.hideXLoading(callback, callbackOnEnd);
            }

        }, 0L);
    }

    /**
     * The restart is queued to the main thread with the given language code.
     */
    @Override
    protected void restartApp(final String languageCode) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ProfileFriendActivity_.super.restartApp(languageCode);
            }

        }, 0L);
    }

    /**
     * Both setOption overloads run the superclass call in the background and report through the
     * callback; the int and String versions differ only in the value type.
     */
    @Override
    public void setOption(final String key, final int value, final Callback<OptionsDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ProfileFriendActivity_.super.setOption(key, value, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void setOption(final String key, final String value, final Callback<OptionsDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ProfileFriendActivity_.super.setOption(key, value, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Screen changes are queued on the main thread, as are the notification methods below.
     */
    @Override
    public void showDktRedirectScreen() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ProfileFriendActivity_.super.showDktRedirectScreen();
            }

        }, 0L);
    }

    @Override
    public void showFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ProfileFriendActivity_.super.showFullScreenLoading();
            }

        }, 0L);
    }

    @Override
    public void showFullScreenLoading(final int fadeIn, final float blurLevel) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ProfileFriendActivity_.super.showFullScreenLoading(fadeIn, blurLevel);
            }

        }, 0L);
    }

    /**
     * The notification object is captured as passed; changes made to it before the task runs are
     * seen by the superclass call.
     */
    @Override
    public void showNotification(final NotificationDTO pushNotification) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ProfileFriendActivity_.super.showNotification(pushNotification);
            }

        }, 0L);
    }

    @Override
    public void showPushes() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ProfileFriendActivity_.super.showPushes();
            }

        }, 0L);
    }

    /**
     * Queued like the other UI calls, so the notification check runs after the current main-thread
     * work finishes.
     */
    @Override
    public void checkNotifications() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ProfileFriendActivity_.super.checkNotifications();
            }

        }, 0L);
    }

}
