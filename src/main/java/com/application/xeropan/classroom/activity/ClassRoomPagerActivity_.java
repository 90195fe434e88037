/*
 * Subclass of ClassRoomPagerActivity that fills the parent's fields before the parent's onCreate
 * runs, binds views once a layout is set, and reroutes many parent methods onto either the main
 * thread or a background executor. onCreate installs this activity's notifier, runs init_ (shared
 * service instances, then intent extras, then saved state), calls super.onCreate, puts the
 * previous notifier back and sets the layout. Setting the layout fires onViewChanged, which looks
 * up the views and only then calls setupBase and init. IntentBuilder_ writes the same extra keys
 * that injectExtras_ reads back.
 */
package com.application.xeropan.classroom.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.classroom.net.ClassRoomChatWebServerService_;
import com.application.xeropan.classroom.net.ClassRoomWebServerService_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.fragments.TitleBar;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.dto.OptionsDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.shop.logic.SalesFlowManager_;
import com.application.xeropan.utils.ErrorDialogHelper_;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.ScrollStateSwitcherViewPager;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.PulseLoadingView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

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
 * BeanHolder is backed by beans_, HasViews by internalFindViewById, and OnViewChangedListener by
 * onViewChanged.
 */
public final class ClassRoomPagerActivity_
        extends ClassRoomPagerActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * The IntentBuilder_ setters repeat these keys as string literals, so renaming a constant
     * without changing the matching literal means that value is no longer picked up.
     */
    @NonNull
    public static final String CHAT_PUSH_ID_EXTRA = "chat_push_id_key";
    @NonNull
    public static final String CLASS_ROOM_EXTRA = "classRoom";
    @NonNull
    public static final String FROM_DKT_REDIRECT_EXTRA = "fromDktRedirect";
    @NonNull
    public static final String NOTCH_HEIGHT_EXTRA = "notchHeight";
    @NonNull
    public static final String NOTIFICATION_ID_FROM_PUSH_EXTRA = "notificationIdFromPush";
    @NonNull
    public static final String OPENED_FROM_ISLAND_EXTRA = "openedFromIsland";
    @NonNull
    public static final String PUSH_NOTIFICATION_ID_EXTRA = "notification_id_key";
    @NonNull
    public static final String STARTING_PAGE_EXTRA = "startingPage";
    /**
     * Collects the listeners registered while it is the current notifier during onCreate; each
     * setContentView overload notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keyed by class, so at most one bean per class is held; a later put for the same class
     * replaces the earlier one.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * Used only for the title bar; returns null when no fragment with that id is attached.
     */
    @Nullable
    private Fragment findSupportFragmentById(@IdRes int id) {
        return this.getSupportFragmentManager().findFragmentById(id);
    }

    /**
     * registerOnViewChangedListener adds this activity to whichever notifier is current, which is
     * why onCreate swaps in onViewChangedNotifier_ before calling here. Extras are read before
     * saved state, so on recreation restoreSavedInstanceState_ overwrites the classRoom taken from
     * the intent.
     */
    private void init_(@Nullable Bundle savedInstanceState) {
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
        salesFlowManager = SalesFlowManager_.getInstance_(this);
        this.injectExtras_();
        this.restoreSavedInstanceState_(savedInstanceState);
    }

    /**
     * Only keys present in the bundle are applied; an absent key, or a missing extras bundle,
     * leaves the field at its current value. setIntent calls this again, so a later intent changes
     * only the fields it carries.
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
            if (extras_.containsKey(CLASS_ROOM_EXTRA)) {
                // The cast throws ClassCastException if the stored value is a Serializable of
                // another type.
                this.classRoom = ((ClassRoomDTO) extras_.getSerializable(CLASS_ROOM_EXTRA));
            }
            if (extras_.containsKey(STARTING_PAGE_EXTRA)) {
                this.startingPage = extras_.getInt(STARTING_PAGE_EXTRA);
            }
            if (extras_.containsKey(OPENED_FROM_ISLAND_EXTRA)) {
                this.openedFromIsland = extras_.getBoolean(OPENED_FROM_ISLAND_EXTRA);
            }
            if (extras_.containsKey(FROM_DKT_REDIRECT_EXTRA)) {
                this.fromDktRedirect = extras_.getBoolean(FROM_DKT_REDIRECT_EXTRA);
            }
        }
    }

    /**
     * Builder bound to a support Fragment, so startForResult routes the result back to that
     * fragment.
     */
    public static ClassRoomPagerActivity_.IntentBuilder_ intent(@NonNull Fragment supportFragment) {
        return new ClassRoomPagerActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Builder from a plain Context; startForResult only passes a request code when this context is
     * an Activity.
     */
    public static ClassRoomPagerActivity_.IntentBuilder_ intent(@NonNull Context context) {
        return new ClassRoomPagerActivity_.IntentBuilder_(context);
    }

    /**
     * Builder bound to a platform Fragment, used as the second choice in startForResult.
     */
    public static ClassRoomPagerActivity_.IntentBuilder_ intent(@NonNull android.app.Fragment fragment) {
        return new ClassRoomPagerActivity_.IntentBuilder_(fragment);
    }

    /**
     * Runs only on recreation. Bundle getters return false or null for missing keys, so a bundle
     * without the classRoom key sets classRoom to null even if an extra had set it.
     */
    private void restoreSavedInstanceState_(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            this.cameraLaunched = savedInstanceState.getBoolean("cameraLaunched");
            this.currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
            this.classRoom = ((ClassRoomDTO) savedInstanceState.getSerializable(CLASS_ROOM_EXTRA));
        }
    }

    /**
     * Hands the parent's version to UiThreadExecutor with id "" and zero delay so its view work
     * runs on the main thread whichever thread calls it; the same pattern repeats for the other
     * UI-thread overrides below.
     */
    @Override
    public void checkNotifications() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClassRoomPagerActivity_.super.checkNotifications();
            }
        }, 0);
    }

    /**
     * Runs the parent's follow-up after leaving the classroom on the main thread, so
     * leaveClassRoom's background work can call it directly.
     */
    @Override
    void doOnClassroomLeft() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClassRoomPagerActivity_.super.doOnClassroomLeft();
            }
        }, 0);
    }

    /**
     * Runs the parent's version on BackgroundExecutor with empty id, zero delay and empty serial,
     * so the caller returns at once and any result arrives only through callback. Any Throwable is
     * passed to the default uncaught-exception handler rather than lost inside the executor; the
     * other background overrides below follow this pattern.
     */
    @Override
    public void endTutorial(final Callback<ProfileDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ClassRoomPagerActivity_.super.endTutorial(callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Background task like endTutorial; fetchLeague returns nothing, so whatever it loads has to
     * reach the screen through the parent's own code.
     */
    @Override
    public void fetchLeague() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ClassRoomPagerActivity_.super.fetchLeague();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The list is captured as passed; the parent's version reads it later on the background
     * thread.
     */
    @Override
    public void fetchPushMessages(final ArrayList<Integer> notifications) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ClassRoomPagerActivity_.super.fetchPushMessages(notifications);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Unchecked cast: returns null for a class never passed to putBean.
     */
    @Override
    public<T >T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    /**
     * Background task; the parent's version is not expected on the main thread.
     */
    @Override
    void getClassRoom() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ClassRoomPagerActivity_.super.getClassRoom();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Background task; student is captured as passed and handed to the parent's version unchanged.
     */
    @Override
    public void getProfile(final Student student) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ClassRoomPagerActivity_.super.getProfile(student);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Both hide overloads are routed to the main thread, so background tasks may call them
     * directly.
     */
    @Override
    public void hideFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClassRoomPagerActivity_.super.hideFullScreenLoading();
            }
        }, 0);
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClassRoomPagerActivity_.super.hideFullScreenLoading(doneCallback, callbackOnEnd);
            }
        }, 0);
    }

    /**
     * doneCallback and callbackOnEnd go to the parent's version unchanged; when it fires the
     * callback is up to that code.
     */
    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClassRoomPagerActivity_.super.hideXLoading(doneCallback, callbackOnEnd);
            }
        }, 0);
    }

    /**
     * The result type is inferred at the call site, so a view of another type fails with
     * ClassCastException at the caller's assignment, and a missing id gives null.
     */
    @Override
    public<T extends View >T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    /**
     * Background task; doOnClassroomLeft is routed to the main thread, so it can be called from
     * here.
     */
    @Override
    void leaveClassRoom() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ClassRoomPagerActivity_.super.leaveClassRoom();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The notifier swap has to happen before init_ so this activity registers on its own notifier,
     * and the previous notifier is restored after super.onCreate. setContentView comes last, so
     * the parent's onCreate runs before any view field is assigned.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        this.setContentView(R.layout.activity_classroom_pager);
    }

    /**
     * Keys match restoreSavedInstanceState_; classRoom is saved even when null.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("cameraLaunched", cameraLaunched);
        savedInstanceState.putString("currentPhotoPath", currentPhotoPath);
        savedInstanceState.putSerializable(CLASS_ROOM_EXTRA, classRoom);
    }

    /**
     * Called after every setContentView overload, so setupBase and init run again each time the
     * layout is replaced. Views are assigned first because both methods rely on them; titleBar is
     * a fragment and may be null if the layout lacks it.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        assignmentParentRoot = hasViews.internalFindViewById(R.id.assignmentParentRoot);
        smartTabLayout = hasViews.internalFindViewById(R.id.smartTabLayout);
        shopContainer = hasViews.internalFindViewById(R.id.shopContainer);
        viewPager = hasViews.internalFindViewById(R.id.viewPager);
        titleBar = ((TitleBar) findSupportFragmentById(R.id.titleBar));
        setupBase();
        init();
    }

    /**
     * Stores bean under beanClass, replacing any earlier bean for that class.
     */
    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Main-thread wrapper, so background tasks can reload the pages after fetching data.
     */
    @Override
    void reloadPages() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClassRoomPagerActivity_.super.reloadPages();
            }
        }, 0);
    }

    /**
     * languageCode is passed unchanged to the parent's version on the main thread.
     */
    @Override
    protected void restartApp(final String languageCode) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClassRoomPagerActivity_.super.restartApp(languageCode);
            }
        }, 0);
    }

    /**
     * All three setContentView overloads notify after the parent has inflated or attached the
     * view, so onViewChanged's lookups find the new hierarchy.
     */
    @Override
    public void setContentView(int layoutResID) {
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

    /**
     * Re-reading extras here lets a later intent, e.g. from a push, update the fields; it does not
     * re-run restoreSavedInstanceState_ or onViewChanged.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        this.injectExtras_();
    }

    /**
     * Two setOption overloads differ only in value type; both run the parent's version in the
     * background and report through callback.
     */
    @Override
    public void setOption(final String key, final int value, final Callback<OptionsDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ClassRoomPagerActivity_.super.setOption(key, value, callback);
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
                    ClassRoomPagerActivity_.super.setOption(key, value, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Main-thread wrapper for the parent's redirect screen.
     */
    @Override
    public void showDktRedirectScreen() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClassRoomPagerActivity_.super.showDktRedirectScreen();
            }
        }, 0);
    }

    /**
     * Both showFullScreenLoading overloads go through the main thread; the second passes
     * animationTime and alpha unchanged.
     */
    @Override
    public void showFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClassRoomPagerActivity_.super.showFullScreenLoading();
            }
        }, 0);
    }

    @Override
    public void showFullScreenLoading(final int animationTime, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClassRoomPagerActivity_.super.showFullScreenLoading(animationTime, alpha);
            }
        }, 0);
    }

    /**
     * dto is captured as passed and shown on the main thread.
     */
    @Override
    public void showNotification(final NotificationDTO dto) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClassRoomPagerActivity_.super.showNotification(dto);
            }
        }, 0);
    }

    /**
     * Main-thread wrapper; fetchPushMessages runs in the background, so it can call this directly.
     */
    @Override
    public void showPushes() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClassRoomPagerActivity_.super.showPushes();
            }
        }, 0);
    }

    /**
     * Builds the Intent for this activity; the setters below each add one extra and return the
     * builder for chaining.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<ClassRoomPagerActivity_.IntentBuilder_> {

        /**
         * At most one of these two is set, by the constructor that was used; both stay null for
         * the Context constructor.
         */
        private android.app.Fragment fragment_;
        private Fragment fragmentSupport_;

        public IntentBuilder_(@NonNull Context context) {
            super(context, ClassRoomPagerActivity_.class);
        }

        /**
         * The fragment's activity becomes the launch context; the fragment is kept so the result
         * is delivered to it.
         */
        public IntentBuilder_(@NonNull android.app.Fragment fragment) {
            super(fragment.getActivity(), ClassRoomPagerActivity_.class);
            fragment_ = fragment;
        }

        /**
         * Same as the platform constructor, but for a support Fragment, which startForResult
         * checks first.
         */
        public IntentBuilder_(@NonNull Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), ClassRoomPagerActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        /**
         * Literal matches CHAT_PUSH_ID_EXTRA.
         */
        public ClassRoomPagerActivity_.IntentBuilder_ chatPushId(int chatPushId) {
            return ((ClassRoomPagerActivity_.IntentBuilder_) super.extra("chat_push_id_key", chatPushId));
        }

        /**
         * The DTO goes in as a Serializable, which injectExtras_ casts back to ClassRoomDTO.
         */
        public ClassRoomPagerActivity_.IntentBuilder_ classRoom(ClassRoomDTO classRoom) {
            return ((ClassRoomPagerActivity_.IntentBuilder_) super.extra("classRoom", classRoom));
        }

        /**
         * Read back as a boolean by injectExtras_.
         */
        public ClassRoomPagerActivity_.IntentBuilder_ fromDktRedirect(boolean fromDktRedirect) {
            return ((ClassRoomPagerActivity_.IntentBuilder_) super.extra("fromDktRedirect", fromDktRedirect));
        }

        /**
         * Literal matches NOTCH_HEIGHT_EXTRA.
         */
        public ClassRoomPagerActivity_.IntentBuilder_ notchHeight(int notchHeight) {
            return ((ClassRoomPagerActivity_.IntentBuilder_) super.extra("notchHeight", notchHeight));
        }

        /**
         * Differs from pushNotificationId below: this key is notificationIdFromPush, the other is
         * notification_id_key.
         */
        public ClassRoomPagerActivity_.IntentBuilder_ notificationIdFromPush(int notificationIdFromPush) {
            return ((ClassRoomPagerActivity_.IntentBuilder_) super.extra("notificationIdFromPush", notificationIdFromPush));
        }

        /**
         * Read back into openedFromIsland by injectExtras_.
         */
        public ClassRoomPagerActivity_.IntentBuilder_ openedFromIsland(boolean openedFromIsland) {
            return ((ClassRoomPagerActivity_.IntentBuilder_) super.extra("openedFromIsland", openedFromIsland));
        }

        /**
         * Literal matches PUSH_NOTIFICATION_ID_EXTRA.
         */
        public ClassRoomPagerActivity_.IntentBuilder_ pushNotificationId(int pushNotificationId) {
            return ((ClassRoomPagerActivity_.IntentBuilder_) super.extra("notification_id_key", pushNotificationId));
        }

        /**
         * Stored as an int and read back into startingPage.
         */
        public ClassRoomPagerActivity_.IntentBuilder_ startingPage(int startingPage) {
            return ((ClassRoomPagerActivity_.IntentBuilder_) super.extra("startingPage", startingPage));
        }

        /**
         * Picks the launcher in order: support fragment, then platform fragment, then an Activity
         * context. Any other context uses plain startActivity, which ignores requestCode, so no
         * result is delivered. The support-fragment branch does not pass lastOptions; the others
         * do.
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
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned for every branch, built from the launch context.
            return new PostActivityStarter(context);
        }
    }
}
