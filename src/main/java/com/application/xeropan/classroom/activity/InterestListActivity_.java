/*
 * Subclass of InterestListActivity that carries out the annotation-declared behaviour at runtime.
 * In onCreate it injects the app, service beans and intent extras and restores saved state, then
 * calls setContentView. That call binds the annotated views, then runs setupBase and init. Methods
 * marked @Background or @UiThread in the parent, or in XActivity, are overridden here. Each
 * override re-posts the parent body to a background executor or to the main thread. Because calls
 * made inside the parent, such as init calling fetchData or a retry calling sendInterests,
 * dispatch virtually to these overrides, they keep their threading. IntentBuilder_ builds the
 * launching intent under the same extra keys that injectExtras_ reads.
 */
package com.application.xeropan.classroom.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.net.ClassRoomChatWebServerService_;
import com.application.xeropan.classroom.net.ClassRoomWebServerService_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.models.dto.ExpressionLearnerDTO;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.dto.OptionsDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.net.WebServerService_;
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

public final class InterestListActivity_
    extends InterestListActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by IntentBuilder_ and injectExtras_. Only CLASS_ROOM_EXTRA fills a field
     * declared in InterestListActivity; the others fill inherited fields.
     */
    public final static String CLASS_ROOM_EXTRA = "classRoom";
    public final static String CHAT_PUSH_ID_EXTRA = "chat_push_id_key";
    public final static String PUSH_NOTIFICATION_ID_EXTRA = "notification_id_key";
    public final static String NOTCH_HEIGHT_EXTRA = "notchHeight";
    public final static String NOTIFICATION_ID_FROM_PUSH_EXTRA = "notificationIdFromPush";
    /**
     * Per-instance notifier. onCreate installs it as the current one, so the listener registered
     * in init_ is attached to this activity's own notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs putBean and getBean, keyed by class. getBean returns null for a class that was never
     * put, and its cast is unchecked.
     */
    private final Map<Class<?> , Object> beans_ = (new HashMap());

    public InterestListActivity_() {

    }

    /**
     * Must run before super.onCreate, so the services, app and extras are already assigned when
     * the base class's onCreate uses them.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = XeropanApplication_.getInstance();
        notificationHelper = (NotificationHelper_.getInstance_(this));
        userActionManager = (UserActionManager_.getInstance_(this));
        audioManager = (XAudioManager_.getInstance_(this));
        webServerService = (WebServerService_.getInstance_(this));
        classRoomWebServerService = (ClassRoomWebServerService_.getInstance_(this));
        classRoomChatService = (ClassRoomChatWebServerService_.getInstance_(this));
        errorDialogHelper = (ErrorDialogHelper_.getInstance_(this, null));
        sessionManager = (SessionManager_.getInstance_(this));
        webServerService = (WebServerService_.getInstance_(this));
        classRoomWebServerService = (ClassRoomWebServerService_.getInstance_(this));
        // Extras are injected first, and then the saved state is restored. The two touch different
        // fields, so the order does not change any value.
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    /**
     * Only keys present in the bundle overwrite fields, so an absent key leaves the field's
     * current value. A missing bundle changes nothing.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(NOTIFICATION_ID_FROM_PUSH_EXTRA)) {
                notificationIdFromPush = ((int) extras_.getInt(NOTIFICATION_ID_FROM_PUSH_EXTRA));
            }
            if (extras_.containsKey(NOTCH_HEIGHT_EXTRA)) {
                notchHeight = ((int) extras_.getInt(NOTCH_HEIGHT_EXTRA));
            }
            if (extras_.containsKey(PUSH_NOTIFICATION_ID_EXTRA)) {
                pushNotificationId = ((int) extras_.getInt(PUSH_NOTIFICATION_ID_EXTRA));
            }
            if (extras_.containsKey(CHAT_PUSH_ID_EXTRA)) {
                chatPushId = ((int) extras_.getInt(CHAT_PUSH_ID_EXTRA));
            }
            if (extras_.containsKey(CLASS_ROOM_EXTRA)) {
                // ClassRoomDTO is carried as a Serializable extra, matching
                // IntentBuilder_.classRoom.
                classRoom = ((ClassRoomDTO) extras_.getSerializable(CLASS_ROOM_EXTRA));
            }
        }
    }

    /**
     * Three entry points, one for each launch source. startForResult uses that source to decide
     * who starts the activity.
     */
    public static InterestListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return (new InterestListActivity_.IntentBuilder_(fragment));
    }

    public static InterestListActivity_.IntentBuilder_ intent(Context context) {
        return (new InterestListActivity_.IntentBuilder_(context));
    }

    public static InterestListActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return (new InterestListActivity_.IntentBuilder_(supportFragment));
    }

    /**
     * The bundle is null on a first launch, so nothing is restored. The keys match those written
     * in onSaveInstanceState.
     */
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        cameraLaunched = savedInstanceState.getBoolean("cameraLaunched");
        currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
    }

    @Override
    public void checkNotifications() {
        // Pattern for every main-thread wrapper below: the parent body is wrapped in a Runnable
        // and posted to the UI thread with no delay. The qualified super call runs the parent's
        // code and avoids re-entering this override.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InterestListActivity_.super.checkNotifications();
            }

        }
        , 0L);
    }

    @Override
    public void endTutorial(final Callback<ProfileDTO> callback) {
        // Pattern for every background wrapper below: the parent body runs on BackgroundExecutor
        // with no delay. Any Throwable is handed to the thread's default uncaught-exception
        // handler, so a crash in the task reaches that handler instead of ending inside the
        // executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    InterestListActivity_.super.endTutorial(callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void fetchData() {
        // Moves the category fetch off the main thread. The retry in the parent's failure handler
        // calls fetchData, which also lands here.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    InterestListActivity_.super.fetchData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void fetchPushMessages(final ArrayList<Integer> pushMessages) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    InterestListActivity_.super.fetchPushMessages(pushMessages);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * The map stores Object, so the result is cast to T without a check.
     */
    @Override
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public void hideFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InterestListActivity_.super.hideFullScreenLoading();
            }

        }
        , 0L);
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InterestListActivity_.super.hideFullScreenLoading(doneCallback, callbackOnEnd);
            }

        }
        , 0L);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InterestListActivity_.super.hideXLoading(doneCallback, callbackOnEnd);
            }

        }
        , 0L);
    }

    @Override
    public<T extends View>T internalFindViewById(int id) {
        // Lets onViewChanged look up views through the HasViews interface.
        return findViewById(id);
    }

    @Override
    void notifyUi(final ExpressionLearnerDTO response) {
        // Posts the category list onto the main thread before the parent touches the adapter and
        // the progress bar.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InterestListActivity_.super.notifyUi(response);
            }

        }
        , 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, then the previous one
        // is put back. Registrations made in that window go to this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate. Through the overridden setContentView it fires onViewChanged,
        // which binds views and runs init.
        setContentView(R.layout.activity_interest_list);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Writes the two inherited fields under the keys that restoreSavedInstanceState_ reads
        // back.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("cameraLaunched", cameraLaunched);
        savedInstanceState.putString("currentPhotoPath", currentPhotoPath);
    }

    /**
     * Binds the three annotated views by id, then runs setup. It runs once for every
     * setContentView call, so each call re-runs init and starts another fetch.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        saveButton = ((UxMainButtonView) hasViews.internalFindViewById(R.id.saveButton));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        // setupBase runs before the parent's @AfterViews init, so base setup is done by the time
        // the grid and the fetch start.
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
                InterestListActivity_.super.restartApp(languageCode);
            }

        }
        , 0L);
    }

    @Override
    void sendInterests() {
        // Keeps the save request off the main thread whether it comes from onSaveClicked or from a
        // retry callback.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    InterestListActivity_.super.sendInterests();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies after the layout is set, so views can be found when
        // onViewChanged runs.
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

    /**
     * A replacing intent is re-read. Keys missing from the new intent keep their previous values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void setOption(final String option, final int value, final Callback<OptionsDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    InterestListActivity_.super.setOption(option, value, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void setOption(final String option, final String value, final Callback<OptionsDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    InterestListActivity_.super.setOption(option, value, callback);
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
                InterestListActivity_.super.showDktRedirectScreen();
            }

        }
        , 0L);
    }

    @Override
    public void showFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InterestListActivity_.super.showFullScreenLoading();
            }

        }
        , 0L);
    }

    @Override
    public void showFullScreenLoading(final int fadeInDuration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InterestListActivity_.super.showFullScreenLoading(fadeInDuration, alpha);
            }

        }
        , 0L);
    }

    @Override
    public void showNotification(final NotificationDTO notification) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InterestListActivity_.super.showNotification(notification);
            }

        }
        , 0L);
    }

    @Override
    public void showPushes() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InterestListActivity_.super.showPushes();
            }

        }
        , 0L);
    }

    /**
     * Fluent intent builder whose setters put each value under the matching extra key. The
     * fragment that was passed decides how startForResult launches.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<InterestListActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        /**
         * Uses the fragment's activity as the context, so the fragment must already be attached.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), InterestListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(Context context) {
            super(context, InterestListActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), InterestListActivity_.class);
            fragmentSupport_ = fragment;
        }

        public InterestListActivity_.IntentBuilder_ chatPushId(int chatPushId) {
            return super.extra(CHAT_PUSH_ID_EXTRA, chatPushId);
        }

        public InterestListActivity_.IntentBuilder_ classRoom(ClassRoomDTO classRoom) {
            return super.extra(CLASS_ROOM_EXTRA, classRoom);
        }

        public InterestListActivity_.IntentBuilder_ notchHeight(int notchHeight) {
            return super.extra(NOTCH_HEIGHT_EXTRA, notchHeight);
        }

        public InterestListActivity_.IntentBuilder_ notificationIdFromPush(int notificationIdFromPush) {
            return super.extra(NOTIFICATION_ID_FROM_PUSH_EXTRA, notificationIdFromPush);
        }

        public InterestListActivity_.IntentBuilder_ pushNotificationId(int pushNotificationId) {
            return super.extra(PUSH_NOTIFICATION_ID_EXTRA, pushNotificationId);
        }

        /**
         * The first launcher available wins: support fragment, platform fragment, Activity
         * context, then any other context. The support-fragment path passes no launch options.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so it starts
                        // the activity normally and requestCode is not used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
