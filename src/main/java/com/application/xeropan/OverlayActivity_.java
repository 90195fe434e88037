/*
 * Subclass of OverlayActivity that wires up the overlay screen through the AndroidAnnotations
 * runtime. Before the parent's onCreate runs, it fills the service and helper fields from their
 * getInstance factories, copies intent extras into fields and restores two saved values. Once the
 * layout is set, it looks up the views, attaches close-on-tap listeners, and calls setupBase and
 * then initUi. Several parent methods are overridden so their work is queued on the main thread or
 * run on BackgroundExecutor. The nested IntentBuilder_ writes extras under the same key constants
 * that injectExtras_ reads.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.net.ClassRoomChatWebServerService_;
import com.application.xeropan.classroom.net.ClassRoomWebServerService_;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.dkt.SessionManager_;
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

public final class OverlayActivity_ extends OverlayActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Keys shared by IntentBuilder_, which writes the extras, and injectExtras_, which reads them.
     * Changing a string updates both sides together, but an intent already built with the old key
     * would no longer be read.
     */
    public final static String NOTIFICATION_ID_FROM_PUSH_EXTRA = "notificationIdFromPush";
    public final static String NOTCH_HEIGHT_EXTRA = "notchHeight";
    public final static String PUSH_NOTIFICATION_ID_EXTRA = "notification_id_key";
    public final static String CHAT_PUSH_ID_EXTRA = "chat_push_id_key";
    public final static String MODE_EXTRA = "mode";
    public final static String MESSAGE_EXTRA = "message";
    public final static String EXTRA_MESSAGE_EXTRA = "extraMessage";
    public final static String MESSAGE_CODE_EXTRA = "messageCode";
    public final static String LEVEL_EXTRA = "level";
    /**
     * Notifier owned by this activity. onCreate makes it the current notifier while init_ runs, so
     * the listener registration lands here, and every setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Storage behind getBean and putBean, keyed by class. Putting a second bean of the same class
     * replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * Runs before super.onCreate, so every injected field and extra is set by the time the
     * parent's onCreate executes. Saved state is applied last, after extras.
     */
    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just swapped to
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
        resourceManager = ResourceManager_.getInstance_(this);
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    /**
     * Copies an extra into its field only when its key is present, so a missing key leaves the
     * field at its current value rather than resetting it. This matters because setIntent calls
     * this again with a new intent. A null extras bundle changes nothing.
     */
    private void injectExtras_() {
        final Bundle extras_ = this.getIntent().getExtras();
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
            if (extras_.containsKey(MODE_EXTRA)) {
                // The cast expects a Mode under this key; a different serializable type throws
                // ClassCastException, and a key mapped to null yields null.
                mode = ((Mode) extras_.getSerializable(MODE_EXTRA));
            }
            if (extras_.containsKey(MESSAGE_EXTRA)) {
                message = ((String) extras_.getString(MESSAGE_EXTRA));
            }
            if (extras_.containsKey(EXTRA_MESSAGE_EXTRA)) {
                extraMessage = ((String) extras_.getString(EXTRA_MESSAGE_EXTRA));
            }
            if (extras_.containsKey(MESSAGE_CODE_EXTRA)) {
                messageCode = ((int) extras_.getInt(MESSAGE_CODE_EXTRA));
            }
            if (extras_.containsKey(LEVEL_EXTRA)) {
                level = ((int) extras_.getInt(LEVEL_EXTRA));
            }
        }
    }

    /**
     * Entry points for building a launch intent. The fragment variants remember the fragment so
     * that startForResult can route the result back to it.
     */
    public static OverlayActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new OverlayActivity_.IntentBuilder_(fragment);
    }

    public static OverlayActivity_.IntentBuilder_ intent(android.content.Context context) {
        return new OverlayActivity_.IntentBuilder_(context);
    }

    public static OverlayActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new OverlayActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the listener registered in init_ attaches to it,
        // then restores the previous notifier after super.onCreate. View fields stay null until
        // the setContentView call below triggers onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here, after the parent's onCreate, fires onViewChanged through the overridden
        // setContentView.
        setContentView(R.layout.activity_overlay);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A null bundle means a fresh start, so cameraLaunched and currentPhotoPath keep their
        // current values.
        if (savedInstanceState == null) {
            return;
        }
        // These keys must match the ones written in onSaveInstanceState. getBoolean gives false
        // and getString gives null when a key is absent.
        cameraLaunched = savedInstanceState.getBoolean("cameraLaunched");
        currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies listeners only after the view is set, so
        // onViewChanged runs on every content change, not just the first.
        super.setContentView(layoutResID);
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
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // super runs first so the parent's state is saved too. The two fields are read back by
        // restoreSavedInstanceState_, which runs before the parent's onCreate.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("cameraLaunched", cameraLaunched);
        savedInstanceState.putString("currentPhotoPath", currentPhotoPath);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: T is decided by the caller's target type, so a view of the wrong class
        // fails with ClassCastException at the assignment.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the current layout leaves its field null, which is why listeners
        // below are attached only after null checks.
        hint = hasViews.internalFindViewById(R.id.hint);
        videoHint = hasViews.internalFindViewById(R.id.videoHint);
        youtube = hasViews.internalFindViewById(R.id.youtube);
        imageHintContainer = hasViews.internalFindViewById(R.id.imageHintContainer);
        videoContainer = hasViews.internalFindViewById(R.id.videoContainer);
        simpleTextContainer = hasViews.internalFindViewById(R.id.simpleTextContainer);
        root = hasViews.internalFindViewById(R.id.root);
        // Taps on root, hint and imageHintContainer all call exit; the video views and the text
        // container get no listener here.
        if (root!= null) {
            root.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OverlayActivity_.this.exit();
                }

            }
            );
        }
        if (hint!= null) {
            hint.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OverlayActivity_.this.exit();
                }

            }
            );
        }
        if (imageHintContainer!= null) {
            imageHintContainer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OverlayActivity_.this.exit();
                }

            }
            );
        }
        // setupBase and then initUi run only after every view field is assigned, and they run
        // again whenever the content view is replaced.
        setupBase();
        initUi();
    }

    @Override
    public void showDktRedirectScreen() {
        // Queues the parent's implementation on the main thread with no delay and an empty id, so
        // this call returns before the parent method runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OverlayActivity_.super.showDktRedirectScreen();
            }

        }
        , 0);
    }

    @Override
    public void endTutorial(final Callback<ProfileDTO> callback) {
        // Runs the parent's endTutorial on a BackgroundExecutor thread. The empty id and empty
        // serial leave the task unnamed and not chained behind other tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OverlayActivity_.super.endTutorial(callback);
                } catch (Throwable e) {
                    // Passes any throwable to the default uncaught exception handler so it is not
                    // lost inside the executor. This wrapper does not report the error to the
                    // callback.
                    Thread . getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void hideFullScreenLoading() {
        // Same main-thread queuing as showDktRedirectScreen, so the loading view is not yet hidden
        // when this returns.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OverlayActivity_.super.hideFullScreenLoading();
            }

        }
        , 0);
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback callback, final boolean exitPopup) {
        // The arguments are captured as finals and handed unchanged to the parent once the task
        // runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OverlayActivity_.super.hideFullScreenLoading(callback, exitPopup);
            }

        }
        , 0);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback callback, final boolean exitPopup) {
        // Same queuing as hideFullScreenLoading; the callback and exitPopup reach the parent's
        // hideXLoading unchanged.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OverlayActivity_.super.hideXLoading(callback, exitPopup);
            }

        }
        , 0);
    }

    @Override
    protected void restartApp(final String languageCode) {
        // The language code is captured and the parent's restartApp runs later on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OverlayActivity_.super.restartApp(languageCode);
            }

        }
        , 0);
    }

    @Override
    public void showFullScreenLoading(final int duration, final float repeat) {
        // duration and repeat pass through unchanged to the parent, on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OverlayActivity_.super.showFullScreenLoading(duration, repeat);
            }

        }
        , 0);
    }

    @Override
    public void showFullScreenLoading() {
        // The no-argument variant is queued the same way as the one taking duration and repeat.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OverlayActivity_.super.showFullScreenLoading();
            }

        }
        , 0);
    }

    @Override
    public void checkNotifications() {
        // The parent's checkNotifications runs later on the main thread, not within this call.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OverlayActivity_.super.checkNotifications();
            }

        }
        , 0);
    }

    @Override
    public void fetchPushMessages(final ArrayList<Integer> pushIds) {
        // The list is captured by reference and is not copied here, so any change the caller makes
        // before the task runs is seen by the parent method.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OverlayActivity_.super.fetchPushMessages(pushIds);
                } catch (Throwable e) {
                    Thread . getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void showNotification(final NotificationDTO notificationDTO) {
        // The DTO reference is captured and shown later, on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OverlayActivity_.super.showNotification(notificationDTO);
            }

        }
        , 0);
    }

    @Override
    public void showPushes() {
        // The parent's showPushes is queued on the main thread like the other UI wrappers.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OverlayActivity_.super.showPushes();
            }

        }
        , 0);
    }

    @Override
    public void setOption(final String key, final int value, final Callback<OptionsDTO> callback) {
        // The int overload runs in the background; errors go to the default handler, not to the
        // callback.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OverlayActivity_.super.setOption(key, value, callback);
                } catch (Throwable e) {
                    Thread . getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void setOption(final String key, final String value, final Callback<OptionsDTO> callback) {
        // The String overload has the same background execution and error routing as the int
        // version.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OverlayActivity_.super.setOption(key, value, callback);
                } catch (Throwable e) {
                    Thread . getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast of the stored value; gives null when nothing was put for beanClass.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras so the fields follow the new intent. Keys absent from it leave the old
        // values in place.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Fluent builder: each setter stores one extra under a key read by injectExtras_ and returns
     * the builder for chaining.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<OverlayActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(android.content.Context context) {
            super(context, OverlayActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // fragment.getActivity() becomes the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), OverlayActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), OverlayActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is chosen in this order: support fragment, then platform fragment, then
            // an Activity context, so the result returns to whichever of them is set.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the
                        // activity is just started and requestCode goes unused.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The starter is built from the same context the intent was created with.
            return new PostActivityStarter(context);
        }

        /**
         * Set the pushNotificationId extra.
         * 
         */
        public OverlayActivity_.IntentBuilder_ pushNotificationId(int pushNotificationId) {
            return super.extra(PUSH_NOTIFICATION_ID_EXTRA, pushNotificationId);
        }

        /**
         * Set the chatPushId extra.
         * 
         */
        public OverlayActivity_.IntentBuilder_ chatPushId(int chatPushId) {
            return super.extra(CHAT_PUSH_ID_EXTRA, chatPushId);
        }

        /**
         * Set the mode extra.
         * 
         */
        public OverlayActivity_.IntentBuilder_ mode(Mode mode) {
            // Mode is stored as a Serializable, matching the getSerializable read in
            // injectExtras_.
            return super.extra(MODE_EXTRA, mode);
        }

        /**
         * Set the message extra.
         * 
         */
        public OverlayActivity_.IntentBuilder_ message(String message) {
            return super.extra(MESSAGE_EXTRA, message);
        }

        /**
         * Set the extraMessage extra.
         * 
         */
        public OverlayActivity_.IntentBuilder_ extraMessage(String extraMessage) {
            return super.extra(EXTRA_MESSAGE_EXTRA, extraMessage);
        }

        /**
         * Set the messageCode extra.
         * 
         */
        public OverlayActivity_.IntentBuilder_ messageCode(int messageCode) {
            return super.extra(MESSAGE_CODE_EXTRA, messageCode);
        }

        /**
         * Set the level extra.
         * 
         */
        public OverlayActivity_.IntentBuilder_ level(int level) {
            return super.extra(LEVEL_EXTRA, level);
        }

        /**
         * Set the notificationIdFromPush extra.
         * 
         */
        public OverlayActivity_.IntentBuilder_ notificationIdFromPush(int notificationIdFromPush) {
            return super.extra(NOTIFICATION_ID_FROM_PUSH_EXTRA, notificationIdFromPush);
        }

        /**
         * Set the notchHeight extra.
         * 
         */
        public OverlayActivity_.IntentBuilder_ notchHeight(int notchHeight) {
            return super.extra(NOTCH_HEIGHT_EXTRA, notchHeight);
        }

    }

}
