/*
 * Extends ContactsActivity to inject its collaborators, intent extras, saved state and views, and
 * to move a set of inherited methods onto the main thread or a background executor. onCreate swaps
 * in this instance's OnViewChangedNotifier, runs init_ to fetch singleton helpers, read extras and
 * restore saved fields, then calls the parent onCreate and sets the layout. Setting the content
 * view fires onViewChanged, which binds the views and the title bar fragment before calling
 * setupBase and init. IntentBuilder_ writes the launch extras under the same keys that
 * injectExtras_ reads back.
 */
package com.application.xeropan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.net.ClassRoomChatWebServerService_;
import com.application.xeropan.classroom.net.ClassRoomWebServerService_;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.fragments.TitleBar;
import com.application.xeropan.models.dto.ContactsDTO;
import com.application.xeropan.models.dto.FollowDTO;
import com.application.xeropan.models.dto.FriendListDTO;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.dto.OptionsDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.models.dto.UploadedContactsDTO;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.profile.view.ProfileViewPager;
import com.application.xeropan.utils.ErrorDialogHelper_;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.ButtonView;
import com.application.xeropan.views.PulseLoadingView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jdeferred.Deferred;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import retrofit.Callback;
import retrofit.RetrofitError;

public final class ContactsActivity_ extends ContactsActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys read by injectExtras_; IntentBuilder_ writes literal strings equal to these, so
     * renaming a key means changing both places.
     */
    public final static String CHAT_PUSH_ID_EXTRA = "chat_push_id_key";
    public final static String NOTCH_HEIGHT_EXTRA = "notchHeight";
    public final static String NOTIFICATION_ID_FROM_PUSH_EXTRA = "notificationIdFromPush";
    public final static String PUSH_NOTIFICATION_ID_EXTRA = "notification_id_key";
    /**
     * Collects the listener registered in init_ and is fired by every setContentView override,
     * which is what triggers onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by their class; backs getBean and putBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    private Fragment findSupportFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    /**
     * Runs before super.onCreate, so the parent already sees the helper fields, the extras and any
     * restored state. Extras and saved state set different fields, so the order of the last two
     * calls does not change any value.
     */
    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just replaced with
        // onViewChangedNotifier_, so this activity's own notifier receives the listener.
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
        resourceManager = ResourceManager_.getInstance_(this);
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    /**
     * Only keys present in the extras overwrite their fields; missing keys leave the current
     * value. For example, an intent carrying only notchHeight=24 sets notchHeight to 24 and leaves
     * the three id fields unchanged, also when called again from setIntent.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * Null on a fresh start, so nothing is restored. Keys must match onSaveInstanceState; a
     * missing key yields the Bundle defaults false, null and 0.
     */
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        cameraLaunched = savedInstanceState.getBoolean("cameraLaunched");
        currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
        selectedPagePosition = savedInstanceState.getInt("selectedPagePosition");
    }

    /**
     * Posts the parent implementation to the main thread through UiThreadExecutor with an empty id
     * and zero delay; the other runTask wrappers below follow the same pattern.
     */
    public void checkNotifications() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ContactsActivity_.super.checkNotifications();
            }

        }
        , 0);
    }

    /**
     * Returns at once and runs the parent method on the BackgroundExecutor. Any Throwable is
     * handed to the default uncaught exception handler instead of being dropped on the worker
     * thread; the other BackgroundExecutor wrappers below do the same.
     */
    public void endTutorial(final Callback<ProfileDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    ContactsActivity_.super.endTutorial(callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * The caller cannot use this method's return to know the fetch is done; the result comes only
     * through the deferred passed to the parent method.
     */
    protected void executeFetchFriendProfile(final Deferred<ProfileDTO, RetrofitError, Object> deferred, final int userId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    ContactsActivity_.super.executeFetchFriendProfile(deferred, userId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    protected void executeFollowServiceCall(final Deferred<FollowDTO, RetrofitError, Object> deferred, final int userId, final boolean isFollowed) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    ContactsActivity_.super.executeFollowServiceCall(deferred, userId, isFollowed);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    protected void executeGetFriendList(final Deferred<FriendListDTO, RetrofitError, Object> deferred, final FriendListDTO.ListType listType) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    ContactsActivity_.super.executeGetFriendList(deferred, listType);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * The contacts object and both invite flags are captured as they are at call time and passed
     * to the parent method on the worker thread.
     */
    protected void executeSendContactsToServer(final Deferred<UploadedContactsDTO, RetrofitError, Object> deferred, final ContactsDTO contacts, final boolean invite, final boolean inviteAll) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    ContactsActivity_.super.executeSendContactsToServer(deferred, contacts, invite, inviteAll);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public void fetchPushMessages(final ArrayList<Integer> pushMessages) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    ContactsActivity_.super.fetchPushMessages(pushMessages);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Unchecked cast: returns null for a class never stored, and a bean stored under a mismatched
     * type fails only where the caller assigns the result.
     */
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public void hideFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ContactsActivity_.super.hideFullScreenLoading();
            }

        }
        , 0);
    }

    /**
     * Both arguments are captured and handed to the parent method once the posted task runs on the
     * main thread.
     */
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean stopIdleAnimation) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ContactsActivity_.super.hideFullScreenLoading(doneCallback, stopIdleAnimation);
            }

        }
        , 0);
    }

    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean stopIdleAnimation) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ContactsActivity_.super.hideXLoading(doneCallback, stopIdleAnimation);
            }

        }
        , 0);
    }

    /**
     * Lets onViewChanged look up views through the HasViews interface; the return type is inferred
     * from the caller's assignment.
     */
    public<T extends View >T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Order matters: the notifier swap must surround init_ so the listener goes to this activity's
     * notifier.
     */
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so later registrations elsewhere do not land on this
        // activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Runs after the parent onCreate, so the view binding, setupBase and init triggered here
        // see a fully created parent.
        setContentView(R.layout.activity_contacts);
    }

    /**
     * The parent saves its own state first; the three keys must match those read in
     * restoreSavedInstanceState_.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("cameraLaunched", cameraLaunched);
        outState.putString("currentPhotoPath", currentPhotoPath);
        outState.putInt("selectedPagePosition", selectedPagePosition);
    }

    /**
     * Each cast throws ClassCastException if the layout's view type differs. setupBase runs before
     * init, so init can rely on whatever setupBase prepares.
     */
    public void onViewChanged(HasViews hasViews) {
        contactsActivityRoot = ((ConstraintLayout) hasViews.internalFindViewById(R.id.contactsActivityRoot));
        smartTabLayout = ((SmartTabLayout) hasViews.internalFindViewById(R.id.smartTabLayout));
        inviteViewPager = ((ProfileViewPager) hasViews.internalFindViewById(R.id.inviteViewPager));
        smartTabClickTrap = ((FrameLayout) hasViews.internalFindViewById(R.id.smartTabClickTrap));
        inviteMainButton = ((ButtonView) hasViews.internalFindViewById(R.id.inviteMainButton));
        // Looked up through the support fragment manager; yields null if no fragment with that id
        // is attached.
        titleBar = ((TitleBar) findSupportFragmentById(R.id.titleBar));
        setupBase();
        init();
    }

    /**
     * A second put for the same class replaces the earlier bean.
     */
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    protected void restartApp(final String languageCode) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ContactsActivity_.super.restartApp(languageCode);
            }

        }
        , 0);
    }

    /**
     * Every setContentView overload notifies, so calling any of them again re-binds the views and
     * reruns setupBase and init.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Re-reads extras so values carried by the new intent replace the stored ones; keys absent
     * from the new intent keep their old values.
     */
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        injectExtras_();
    }

    /**
     * The int and String overloads of setOption run the same way, differing only in the value type
     * passed through.
     */
    public void setOption(final String key, final int value, final Callback<OptionsDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    ContactsActivity_.super.setOption(key, value, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public void setOption(final String key, final String value, final Callback<OptionsDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    ContactsActivity_.super.setOption(key, value, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Like the other main-thread wrappers, callers on any thread reach the parent method only
     * after the posted task runs.
     */
    public void showDktRedirectScreen() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ContactsActivity_.super.showDktRedirectScreen();
            }

        }
        , 0);
    }

    public void showFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ContactsActivity_.super.showFullScreenLoading();
            }

        }
        , 0);
    }

    public void showFullScreenLoading(final int startDelay, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ContactsActivity_.super.showFullScreenLoading(startDelay, alpha);
            }

        }
        , 0);
    }

    /**
     * The notification reference is captured and passed unchanged to the parent when the task
     * runs.
     */
    public void showNotification(final NotificationDTO notification) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ContactsActivity_.super.showNotification(notification);
            }

        }
        , 0);
    }

    public void showPushes() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ContactsActivity_.super.showPushes();
            }

        }
        , 0);
    }

    /**
     * Builds the launch intent for this activity and records which fragment, if any, should start
     * it so results return to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ContactsActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ContactsActivity_.class);
        }

        /**
         * Uses the fragment's activity as context, so the fragment must be attached when the
         * builder is made.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ContactsActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ContactsActivity_.class);
            fragment_ = fragment;
        }

        /**
         * Each setter writes under the literal key equal to the matching constant above and
         * returns the builder for chaining.
         */
        public ContactsActivity_.IntentBuilder_ chatPushId(int chatPushId) {
            return super.extra("chat_push_id_key", chatPushId);
        }

        public ContactsActivity_.IntentBuilder_ notchHeight(int notchHeight) {
            return super.extra("notchHeight", notchHeight);
        }

        public ContactsActivity_.IntentBuilder_ notificationIdFromPush(int notificationIdFromPush) {
            return super.extra("notificationIdFromPush", notificationIdFromPush);
        }

        public ContactsActivity_.IntentBuilder_ pushNotificationId(int pushNotificationId) {
            return super.extra("notification_id_key", pushNotificationId);
        }

        /**
         * Tries the support fragment first, then the platform fragment, then an Activity context.
         * A plain Context falls back to startActivity, which ignores requestCode, so no result is
         * delivered. The support fragment path does not pass lastOptions.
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
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The starter is bound to the builder's context regardless of which path launched the
            // intent.
            return new PostActivityStarter(context);
        }

    }

}
