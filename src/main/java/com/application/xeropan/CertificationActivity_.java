/*
 * Wraps CertificationActivity so that its services, intent extras, saved camera state and views
 * are filled in before its own logic runs, and so that chosen methods run on the main thread or on
 * a background thread. onCreate wires services and extras, calls the parent's onCreate, then sets
 * the certification layout. Setting any content view fires onViewChanged, which binds the tooltip
 * container, recycler view and title bar fragment before calling setupBase and init. Overridden
 * work methods only queue the parent's implementation on the proper thread and return at once, and
 * the nested IntentBuilder_ writes the same extra keys that injectExtras_ reads.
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
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.net.ClassRoomChatWebServerService_;
import com.application.xeropan.classroom.net.ClassRoomWebServerService_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.fragments.TitleBar;
import com.application.xeropan.models.dto.IslandProgressionDTO;
import com.application.xeropan.models.dto.IslandProgressionItemDTO;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.dto.OptionsDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.modules.tooltip.TooltipManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.utils.ErrorDialogHelper_;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.PulseLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
 * Acts as its own bean holder, view finder and view-change listener, so onViewChanged receives
 * this activity itself as the HasViews source.
 */
public final class CertificationActivity_ extends CertificationActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by the builder setters and injectExtras_; renaming one side alone leaves
     * the field at its default. For example intent(context).notchHeight(24) stores 24 under
     * notchHeight, and injectExtras_ copies it back into the notchHeight field.
     */
    public final static String NOTCH_HEIGHT_EXTRA = "notchHeight";
    public final static String PUSH_NOTIFICATION_ID_EXTRA = "notification_id_key";
    public final static String NOTIFICATION_ID_FROM_PUSH_EXTRA = "notificationIdFromPush";
    public final static String CHAT_PUSH_ID_EXTRA = "chat_push_id_key";
    public final static String ISLAND_PROGRESSION_DTOS_EXTRA = "islandProgressionDTOS";
    /**
     * Notifier owned by this activity; onCreate installs it as the current one so the listener
     * registered in init_ lands here, and every setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity bean store keyed by class; nothing is put here in this class, so getBean
     * returns null until putBean is called for that class.
     */
    private final java.util.Map<java.lang.Class<?> , java.lang.Object> beans_ = new HashMap<java.lang.Class<?> , java.lang.Object>();

    /**
     * Fills the parent's service fields from their shared instances, then reads extras and
     * restored state; it runs before super.onCreate so the parent sees these fields already set.
     */
    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which is onViewChangedNotifier_ only because
        // onCreate swapped it in first.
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
        webServerService = WebServerService_.getInstance_(this);
        tooltipManager = TooltipManager_.getInstance_(this);
        // Extras are read before saved state; the two touch different fields, so neither overrides
        // the other.
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    /**
     * Copies only keys that are present and leaves other fields untouched; with no extras at all
     * nothing changes. Because setIntent calls this again, a new intent overwrites only the fields
     * its own extras carry.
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
            if (extras_.containsKey(ISLAND_PROGRESSION_DTOS_EXTRA)) {
                // The cast trusts the sender to have stored an ArrayList of IslandProgressionDTO;
                // another Serializable type fails here with a ClassCastException.
                islandProgressionDTOS = ((ArrayList<IslandProgressionDTO> ) extras_.getSerializable(ISLAND_PROGRESSION_DTOS_EXTRA));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this activity's notifier so init_ registers the listener on it, then put the
        // previous one back right after so objects built later do not register here.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Set after super.onCreate, so views are bound and onViewChanged runs only once the
        // parent's onCreate has finished; this call is what triggers setupBase and init.
        setContentView(R.layout.activity_certification);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Only the camera flag and photo path survive recreation; restoreSavedInstanceState_ reads
        // the same two keys.
        savedInstanceState.putBoolean("cameraLaunched", cameraLaunched);
        savedInstanceState.putString("currentPhotoPath", currentPhotoPath);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A first launch has no bundle, so fields keep their defaults; if a key is missing,
        // getBoolean yields false and getString null.
        if (savedInstanceState == null) {
            return ;
        }
        cameraLaunched = savedInstanceState.getBoolean("cameraLaunched");
        currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload fires the notifier, so a second call binds views and runs
        // setupBase and init a second time.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for launching this screen, for example
     * CertificationActivity_.intent(context).notchHeight(24), then started through the builder.
     */
    public static CertificationActivity_ .IntentBuilder_ intent(Context context) {
        return new CertificationActivity_ .IntentBuilder_(context);
    }

    public static CertificationActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new CertificationActivity_ .IntentBuilder_(fragment);
    }

    public static CertificationActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new CertificationActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up by id in the layout just set; an id absent from it leaves the field
        // null.
        certificationTooltipContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.certificationTooltipContainer));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        // The title bar is a fragment, so it is found through the support fragment manager rather
        // than the view tree.
        titleBar = ((TitleBar) findSupportFragmentById(R.id.titleBar));
        // setupBase runs before init, and both only after all three fields are bound.
        setupBase();
        init();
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
        // Replacing the intent re-reads extras only; saved state is not restored again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        // The cast holds as long as each bean was stored under its own class, which putBean's
        // signature enforces at compile time.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T > void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Returns null when no fragment with that id is in the manager.
     */
    private Fragment findSupportFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // The return type is inferred from the caller, so a wrong target type fails only at the
        // assignment with a ClassCastException.
        return ((T) findViewById(id));
    }

    @Override
    protected void bindCertifications(final List<IslandProgressionDTO> certifications) {
        // Queues the parent's binding on the main thread with no delay and returns at once, so it
        // can be called from a background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CertificationActivity_ .super.bindCertifications(certifications);
            }

        }, 0);
    }

    @Override
    public void checkNotifications() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CertificationActivity_ .super.checkNotifications();
            }

        }, 0);
    }

    @Override
    public void endTutorial(final Callback<ProfileDTO> callback) {
        // Runs the parent's call on a background thread and returns at once; the outcome reaches
        // the caller only through the callback.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CertificationActivity_ .super.endTutorial(callback);
                } catch (Throwable e) {
                    // Any throwable is handed to the default uncaught-exception handler, the same
                    // path an uncaught crash on this thread takes, rather than being dropped.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void fetchPushMessages(final ArrayList<Integer> pushIds) {
        // pushIds is captured by reference, so changes the caller makes to the list before the
        // task runs are seen by the parent's call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CertificationActivity_ .super.fetchPushMessages(pushIds);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void getIslandProgressionItem(final int islandId) {
        // islandId is copied into the task when it is queued, so later changes by the caller have
        // no effect.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CertificationActivity_ .super.getIslandProgressionItem(islandId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void getIslandProgressionList() {
        // Returns before the list is loaded, so callers must not expect data to be bound when this
        // returns.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CertificationActivity_ .super.getIslandProgressionList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void hideFullScreenLoading() {
        // Queued on the main thread even when called from it, so the loader is hidden only after
        // the current main-thread work finishes.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CertificationActivity_ .super.hideFullScreenLoading();
            }

        }, 0);
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback callback, final boolean immediate) {
        // callback and immediate are passed through unchanged once the task runs on the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CertificationActivity_ .super.hideFullScreenLoading(callback, immediate);
            }

        }, 0);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback callback, final boolean immediate) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CertificationActivity_ .super.hideXLoading(callback, immediate);
            }

        }, 0);
    }

    @Override
    protected void openWebView(final IslandProgressionItemDTO islandProgressionItemDTO) {
        // The item is forwarded as given; the web view opens only when the queued task runs on the
        // main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CertificationActivity_ .super.openWebView(islandProgressionItemDTO);
            }

        }, 0);
    }

    @Override
    protected void restartApp(final String defaultLanguage) {
        // Queued on the main thread; code after this call on the current thread still runs before
        // the restart begins.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CertificationActivity_ .super.restartApp(defaultLanguage);
            }

        }, 0);
    }

    @Override
    public void setOption(final String key, final int value, final Callback<OptionsDTO> callback) {
        // The two setOption overloads differ only in value type; each runs the parent's version
        // off the main thread and reports through callback.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CertificationActivity_ .super.setOption(key, value, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void setOption(final String key, final String value, final Callback<OptionsDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CertificationActivity_ .super.setOption(key, value, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void showDktRedirectScreen() {
        // Posted to the main thread so it can be requested from a background task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CertificationActivity_ .super.showDktRedirectScreen();
            }

        }, 0);
    }

    @Override
    public void showFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CertificationActivity_ .super.showFullScreenLoading();
            }

        }, 0);
    }

    @Override
    public void showFullScreenLoading(final int animationTime, final float speedMultiplier) {
        // animationTime and speedMultiplier are captured as final copies and forwarded unchanged.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CertificationActivity_ .super.showFullScreenLoading(animationTime, speedMultiplier);
            }

        }, 0);
    }

    @Override
    public void showNotification(final NotificationDTO notification) {
        // The notification object is captured by reference and shown when the main-thread task
        // runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CertificationActivity_ .super.showNotification(notification);
            }

        }, 0);
    }

    @Override
    public void showPushes() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CertificationActivity_ .super.showPushes();
            }

        }, 0);
    }

    /**
     * Builds the launch intent for this activity and remembers which fragment, if any, should
     * receive the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<CertificationActivity_ .IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CertificationActivity_ .class);
        }

        /**
         * Needs an attached fragment, since the context comes from getActivity().
         */
        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), CertificationActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CertificationActivity_ .class);
            fragmentSupport_ = fragment;
        }

        public CertificationActivity_ .IntentBuilder_ chatPushId(int chatPushId) {
            return super.extra(CHAT_PUSH_ID_EXTRA, chatPushId);
        }

        public CertificationActivity_ .IntentBuilder_ islandProgressionDTOS(ArrayList<IslandProgressionDTO> islandProgressionDTOS) {
            return super.extra(ISLAND_PROGRESSION_DTOS_EXTRA, islandProgressionDTOS);
        }

        public CertificationActivity_ .IntentBuilder_ notchHeight(int notchHeight) {
            return super.extra(NOTCH_HEIGHT_EXTRA, notchHeight);
        }

        public CertificationActivity_ .IntentBuilder_ notificationIdFromPush(int notificationIdFromPush) {
            return super.extra(NOTIFICATION_ID_FROM_PUSH_EXTRA, notificationIdFromPush);
        }

        public CertificationActivity_ .IntentBuilder_ pushNotificationId(int pushNotificationId) {
            return super.extra(PUSH_NOTIFICATION_ID_EXTRA, pushNotificationId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is chosen in a fixed order: support fragment, then platform fragment,
            // then an Activity context, then any other context. Only the support fragment path
            // drops lastOptions, and the last path passes no request code, so no result comes
            // back.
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
            // The starter wraps the builder's context, whichever launcher was used.
            return new PostActivityStarter(context);
        }

    }

}
