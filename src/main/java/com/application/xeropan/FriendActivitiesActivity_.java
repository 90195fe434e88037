/*
 * Wires dependencies, intent extras, saved state and views into FriendActivitiesActivity, and
 * moves selected inherited methods onto the main thread or a background executor. onCreate first
 * fills the singleton helpers, the extras and the restored fields, and only then runs the parent's
 * onCreate. Setting the layout afterwards notifies onViewChanged, which binds the notifications
 * container and title bar and then calls setupBase and init. Loading overlays, notifications and
 * restartApp are queued to the UI thread, while setOption, endTutorial and fetchPushMessages run
 * on BackgroundExecutor. The nested IntentBuilder_ writes the same extra keys that injectExtras_
 * reads back.
 */
package com.application.xeropan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.net.ClassRoomChatWebServerService_;
import com.application.xeropan.classroom.net.ClassRoomWebServerService_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.fragments.TitleBar;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.dto.OptionsDTO;
import com.application.xeropan.models.dto.ProfileDTO;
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

public final class FriendActivitiesActivity_
    extends FriendActivitiesActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Each key is written by an IntentBuilder_ setter and read by injectExtras_, so renaming one
     * string changes both sides together.
     */
    public final static String NOTCH_HEIGHT_EXTRA = "notchHeight";
    public final static String NOTIFICATION_ID_FROM_PUSH_EXTRA = "notificationIdFromPush";
    public final static String PUSH_NOTIFICATION_ID_EXTRA = "notification_id_key";
    public final static String CHAT_PUSH_ID_EXTRA = "chat_push_id_key";
    /**
     * Per-instance notifier fired by every setContentView overload; this activity registers itself
     * on it during init_, which is what makes onViewChanged run.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, keyed by exact class, so at most one bean is held per class and a
     * later put replaces the earlier one.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    private Fragment findSupportFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    /**
     * Must run before super.onCreate so the parent already sees the helpers, the extras and the
     * restored camera fields. Extras are injected before saved state is restored; the two touch
     * disjoint fields, so neither overwrites the other.
     */
    private void init_(Bundle savedInstanceState) {
        // Registers with whatever notifier is current; onCreate has just swapped in
        // onViewChangedNotifier_, so the listener lands on this instance's notifier.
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
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    /**
     * Only keys actually present overwrite their field; an absent key leaves the previous value.
     * So a later setIntent carrying only chatPushId keeps the earlier notchHeight. Values are read
     * with getInt, so each extra must be stored as an int.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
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
     * Entry points for building a launch intent from a platform fragment, a context or a support
     * fragment; each returns a fresh builder.
     */
    public static FriendActivitiesActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new FriendActivitiesActivity_ .IntentBuilder_(fragment);
    }

    public static FriendActivitiesActivity_ .IntentBuilder_ intent(Context context) {
        return new FriendActivitiesActivity_ .IntentBuilder_(context);
    }

    public static FriendActivitiesActivity_ .IntentBuilder_ intent(Fragment fragmentSupport) {
        return new FriendActivitiesActivity_ .IntentBuilder_(fragmentSupport);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On a first launch there is no saved bundle, so cameraLaunched and currentPhotoPath keep
        // their initial values.
        if (savedInstanceState == null) {
            return ;
        }
        // These keys must match the ones written in onSaveInstanceState, or the camera state is
        // lost across recreation.
        cameraLaunched = savedInstanceState.getBoolean("cameraLaunched");
        currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
    }

    @Override
    public void checkNotifications() {
        // Queued to the main thread with no delay, so the caller returns before the parent's
        // checkNotifications runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FriendActivitiesActivity_ .super.checkNotifications();
            }

        }
        , 0);
    }

    @Override
    public void endTutorial(final Callback<ProfileDTO> callback) {
        // Runs the parent's endTutorial off the calling thread; the callback is handed through
        // unchanged.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FriendActivitiesActivity_ .super.endTutorial(callback);
                } catch (Throwable e) {
                    // Any throwable is passed to the thread's default uncaught-exception handler,
                    // so it surfaces there instead of staying inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void fetchPushMessages(final ArrayList<Integer> pushIds) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FriendActivitiesActivity_ .super.fetchPushMessages(pushIds);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Returns null for a class that was never put; the cast is unchecked, so a wrong stored
        // type fails only where the caller uses the result.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public void hideFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FriendActivitiesActivity_ .super.hideFullScreenLoading();
            }

        }
        , 0);
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback callback, final boolean success) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FriendActivitiesActivity_ .super.hideFullScreenLoading(callback, success);
            }

        }
        , 0);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback callback, final boolean success) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FriendActivitiesActivity_ .super.hideXLoading(callback, success);
            }

        }
        , 0);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View >T internalFindViewById(int id) {
        // Lets the view-change notifier look up views by id; the cast is unchecked, so a
        // mismatched type fails at the caller's assignment.
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one while init_ registers listeners, keeping
        // the previous notifier for restoration.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back so later registrations elsewhere do not attach to this
        // activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Setting the layout fires onViewChangedNotifier_, which calls onViewChanged; views and
        // init are therefore ready only after this line.
        setContentView(R.layout.activity_friends_activities);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stored after the parent's state, under the same keys restoreSavedInstanceState_ reads.
        savedInstanceState.putBoolean("cameraLaunched", cameraLaunched);
        savedInstanceState.putString("currentPhotoPath", currentPhotoPath);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds fields from the freshly set layout; the title bar is a support fragment found by
        // its container id.
        notificationsContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.notificationsContainer));
        titleBar = ((TitleBar) findSupportFragmentById(R.id.titleBar));
        // setupBase runs before init, so init can rely on the base setup and the bound views.
        setupBase();
        init();
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    protected void restartApp(final String loadedLanguage) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FriendActivitiesActivity_ .super.restartApp(loadedLanguage);
            }

        }
        , 0);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so onViewChanged (and with it setupBase and
        // init) runs again on each later layout change.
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
        super.setIntent(newIntent);
        // Re-reads extras whenever the intent is replaced, so values from a newer intent override
        // the fields.
        injectExtras_();
    }

    @Override
    public void setOption(final String optionKey, final int optionValue, final Callback<OptionsDTO> callback) {
        // Same background handling as the String-valued overload below; the two differ only in the
        // option value's type.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FriendActivitiesActivity_ .super.setOption(optionKey, optionValue, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void setOption(final String optionKey, final String optionValue, final Callback<OptionsDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FriendActivitiesActivity_ .super.setOption(optionKey, optionValue, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void showDktRedirectScreen() {
        // Like the other UI-thread wrappers, the parent method runs later on the main thread, not
        // inside this call.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FriendActivitiesActivity_ .super.showDktRedirectScreen();
            }

        }
        , 0);
    }

    @Override
    public void showFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FriendActivitiesActivity_ .super.showFullScreenLoading();
            }

        }
        , 0);
    }

    @Override
    public void showFullScreenLoading(final int fadeInTime, final float destAlpha) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FriendActivitiesActivity_ .super.showFullScreenLoading(fadeInTime, destAlpha);
            }

        }
        , 0);
    }

    @Override
    public void showNotification(final NotificationDTO notificationDTO) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FriendActivitiesActivity_ .super.showNotification(notificationDTO);
            }

        }
        , 0);
    }

    @Override
    public void showPushes() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FriendActivitiesActivity_ .super.showPushes();
            }

        }
        , 0);
    }

    /**
     * Fluent builder for the launch intent; it remembers which kind of fragment created it so a
     * result goes back to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<FriendActivitiesActivity_ .IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FriendActivitiesActivity_ .class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Uses the fragment's host activity as the context and keeps the fragment for
            // startForResult.
            super(fragment.getActivity(), FriendActivitiesActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FriendActivitiesActivity_ .class);
            fragmentSupport_ = fragment;
        }

        /**
         * For example intent(context).notchHeight(24) stores 24 under the notchHeight key, which
         * injectExtras_ later reads into the notchHeight field.
         */
        public FriendActivitiesActivity_ .IntentBuilder_ notchHeight(int notchHeight) {
            return super.extra(NOTCH_HEIGHT_EXTRA, notchHeight);
        }

        public FriendActivitiesActivity_ .IntentBuilder_ notificationIdFromPush(int notificationIdFromPush) {
            return super.extra(NOTIFICATION_ID_FROM_PUSH_EXTRA, notificationIdFromPush);
        }

        public FriendActivitiesActivity_ .IntentBuilder_ pushNotificationId(int notificationId) {
            return super.extra(PUSH_NOTIFICATION_ID_EXTRA, notificationId);
        }

        public FriendActivitiesActivity_ .IntentBuilder_ chatPushId(int chatPushId) {
            return super.extra(CHAT_PUSH_ID_EXTRA, chatPushId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment, then platform fragment, then an Activity context;
            // the first one set receives the result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A plain context has no result channel, so the request code is dropped
                        // and the intent is just started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned for follow-up calls, bound to the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
