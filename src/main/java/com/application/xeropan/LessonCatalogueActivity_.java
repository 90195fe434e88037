/*
 * Extends LessonCatalogueActivity to set up its dependencies, views, intent extras and saved
 * state, and to move selected superclass methods onto the main thread or a background executor.
 * onCreate installs a local OnViewChangedNotifier and registers this activity with it. It then
 * fills the singleton fields, extras and restored state before super.onCreate runs. Setting the
 * layout afterwards fires onViewChanged, which binds the view fields and the title bar fragment
 * and then calls setupBase and init. Each overridden action wraps its super call in a
 * UiThreadExecutor or BackgroundExecutor task, and the nested IntentBuilder_ writes the same extra
 * keys that injectExtras_ reads.
 */
package com.application.xeropan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.net.ClassRoomChatWebServerService_;
import com.application.xeropan.classroom.net.ClassRoomWebServerService_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.fragments.TitleBar;
import com.application.xeropan.models.dto.LessonCatalogueCategoryDTO;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.dto.OptionsDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.modules.LessonManager_;
import com.application.xeropan.modules.tooltip.TooltipManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.tests.view.GrammarSearchEmptyView;
import com.application.xeropan.utils.CatalogueSearchHelper_;
import com.application.xeropan.utils.ErrorDialogHelper_;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.PulseLoadingView;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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

public final class LessonCatalogueActivity_ extends com.application.xeropan.LessonCatalogueActivity implements HasViews, OnViewChangedListener, BeanHolder {

    /**
     * Intent extra keys; IntentBuilder_ writes under these names and injectExtras_ reads them
     * back, so renaming one side alone leaves the matching field unset.
     */
    public final static String PUSH_NOTIFICATION_ID_EXTRA = "notification_id_key";

    public final static String CHAT_PUSH_ID_EXTRA = "chat_push_id_key";

    public final static String NOTIFICATION_ID_FROM_PUSH_EXTRA = "notificationIdFromPush";

    public final static String NOTCH_HEIGHT_EXTRA = "notchHeight";

    /**
     * Holds the listeners registered during init_; every setContentView variant fires it so
     * onViewChanged can bind views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Backs putBean/getBean with one entry per class; putting a second bean for the same class
     * replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registration in init_ lands on
        // onViewChangedNotifier_; the previous one is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the dependency fields, extras and restored state are
        // already set when the superclass's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after super.onCreate, so view fields are still null during the superclass's
        // onCreate; this call is what triggers onViewChanged.
        setContentView(R.layout.activity_lesson_catalogue);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which at this point is
        // onViewChangedNotifier_ because of the swap in onCreate.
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
        lessonManager = LessonManager_.getInstance_(this);
        searchHelper = CatalogueSearchHelper_.getInstance_(this, null);
        tooltipManager = TooltipManager_.getInstance_(this);
        // Extras are read from the intent the activity was started with; restoring saved state
        // follows, and both finish before the superclass's onCreate.
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after the content is set, so a second call rebinds
        // every view field and runs setupBase and init again.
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
    public void onViewChanged(HasViews hasViews) {
        // Each lookup searches the current content view; an id absent from the layout leaves its
        // field null, and a view of another type throws ClassCastException here.
        shopContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.shopContainer));
        tooltipContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.tooltipContainer));
        catalogueRecycleView = ((RecyclerView) hasViews.internalFindViewById(R.id.catalogueRecycleView));
        searchEmptyView = ((GrammarSearchEmptyView) hasViews.internalFindViewById(R.id.searchEmptyView));
        hintView = ((RelativeLayout) hasViews.internalFindViewById(R.id.hintView));
        hintRoot = ((ConstraintLayout) hasViews.internalFindViewById(R.id.hintRoot));
        hintLabel = ((TextView) hasViews.internalFindViewById(R.id.hintLabel));
        hintProgressView = ((CircularProgressView) hasViews.internalFindViewById(R.id.hintProgressView));
        notchContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.notchContainer));
        emptyView = ((GrammarSearchEmptyView) hasViews.internalFindViewById(R.id.emptyView));
        // The title bar is a fragment, so it comes from the support fragment manager, not from the
        // view tree; it is null if no such fragment is attached.
        titleBar = ((TitleBar) findSupportFragmentById(R.id.titleBar));
        // setupBase then init run only after every view and the title bar are bound, so both can
        // use those fields.
        setupBase();
        init();
    }

    private Fragment findSupportFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras from the replacement intent; keys missing from it keep the values taken
        // from the earlier intent.
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras bundle, all four fields keep their current values.
        if (extras_!= null) {
            // containsKey guards each read so an absent key does not overwrite the field with
            // getInt's default of 0.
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

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The superclass saves its state first; the two keys written here must match the ones read
        // in restoreSavedInstanceState_.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("cameraLaunched", cameraLaunched);
        savedInstanceState.putString("currentPhotoPath", currentPhotoPath);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A fresh start has no bundle, so cameraLaunched and currentPhotoPath keep their initial
        // values.
        if (savedInstanceState == null) {
            return;
        }
        // A missing key yields false for the flag and null for the path.
        cameraLaunched = savedInstanceState.getBoolean("cameraLaunched");
        currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's T decides the type, so a mismatch surfaces as
        // ClassCastException where the result is assigned.
        return (T)findViewById(id);
    }

    /**
     * Three factories pick the starting point; fragment-based builders take their context from the
     * fragment's host activity.
     */
    public static com.application.xeropan.LessonCatalogueActivity_ .IntentBuilder_ intent(Context context) {
        return new com.application.xeropan.LessonCatalogueActivity_ .IntentBuilder_(context);
    }

    public static com.application.xeropan.LessonCatalogueActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new com.application.xeropan.LessonCatalogueActivity_ .IntentBuilder_(supportFragment);
    }

    public static com.application.xeropan.LessonCatalogueActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new com.application.xeropan.LessonCatalogueActivity_ .IntentBuilder_(fragment);
    }

    @Override
    protected void bindCatalogue(final List<LessonCatalogueCategoryDTO> lessonCategories) {
        // Hands the super call to UiThreadExecutor with an empty id and no delay, so the body runs
        // on the main thread and the caller does not wait for it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The list reference is captured, not copied, so changes the caller makes before
                // the task runs are visible to the superclass method.
                com.application.xeropan.LessonCatalogueActivity_.super.bindCatalogue(lessonCategories);
            }
        }
        , 0);
    }

    @Override
    public void checkNotifications() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                com.application.xeropan.LessonCatalogueActivity_.super.checkNotifications();
            }
        }
        , 0);
    }

    @Override
    public void endTutorial(final Callback<ProfileDTO> listener) {
        // Runs the super call as a BackgroundExecutor task with an empty id, no delay and an empty
        // serial, so the caller's thread returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    com.application.xeropan.LessonCatalogueActivity_.super.endTutorial(listener);
                } catch (Throwable e) {
                    // Any Throwable is passed to the default uncaught exception handler so a
                    // failure on the worker thread is reported instead of being dropped inside the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void fetchPushMessages(final ArrayList<Integer> pushIds) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    com.application.xeropan.LessonCatalogueActivity_.super.fetchPushMessages(pushIds);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when no bean was put for the class; the cast is unchecked and relies on
        // putBean having stored a bean of that class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    protected void getCatalogueLessons() {
        // Loads the catalogue off the main thread; bindCatalogue and searchResult are redirected
        // to the main thread, so this task may call them.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    com.application.xeropan.LessonCatalogueActivity_.super.getCatalogueLessons();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void hideFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                com.application.xeropan.LessonCatalogueActivity_.super.hideFullScreenLoading();
            }
        }
        , 0);
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback callback, final boolean prevShowLoading) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                com.application.xeropan.LessonCatalogueActivity_.super.hideFullScreenLoading(callback, prevShowLoading);
            }
        }
        , 0);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback callback, final boolean prevShowLoading) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                com.application.xeropan.LessonCatalogueActivity_.super.hideXLoading(callback, prevShowLoading);
            }
        }
        , 0);
    }

    @Override
    void initTitleBar() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                com.application.xeropan.LessonCatalogueActivity_.super.initTitleBar();
            }
        }
        , 0);
    }

    @Override
    protected void resetCatalogue() {
        // Posted to the main thread, so a reset requested from a background task takes effect only
        // after the caller returns.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                com.application.xeropan.LessonCatalogueActivity_.super.resetCatalogue();
            }
        }
        , 0);
    }

    @Override
    protected void restartApp(final String language) {
        // The language string is captured and handed to the superclass method on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                com.application.xeropan.LessonCatalogueActivity_.super.restartApp(language);
            }
        }
        , 0);
    }

    @Override
    public void searchResult(final List<LessonCatalogueCategoryDTO> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                com.application.xeropan.LessonCatalogueActivity_.super.searchResult(result);
            }
        }
        , 0);
    }

    @Override
    public void setOption(final String key, final int value, final Callback<OptionsDTO> listener) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    com.application.xeropan.LessonCatalogueActivity_.super.setOption(key, value, listener);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void setOption(final String key, final String value, final Callback<OptionsDTO> listener) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    com.application.xeropan.LessonCatalogueActivity_.super.setOption(key, value, listener);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void showDktRedirectScreen() {
        // Main-thread redirection; the screen is shown only once the queued task runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                com.application.xeropan.LessonCatalogueActivity_.super.showDktRedirectScreen();
            }
        }
        , 0);
    }

    @Override
    public void showFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                com.application.xeropan.LessonCatalogueActivity_.super.showFullScreenLoading();
            }
        }
        , 0);
    }

    @Override
    public void showFullScreenLoading(final int loadingTime, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                com.application.xeropan.LessonCatalogueActivity_.super.showFullScreenLoading(loadingTime, alpha);
            }
        }
        , 0);
    }

    @Override
    public void showNotification(final NotificationDTO notification) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                com.application.xeropan.LessonCatalogueActivity_.super.showNotification(notification);
            }
        }
        , 0);
    }

    @Override
    public void showPushes() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                com.application.xeropan.LessonCatalogueActivity_.super.showPushes();
            }
        }
        , 0);
    }

    /**
     * Builds an intent aimed at this activity and starts it from a context, a support fragment or
     * a platform fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<com.application.xeropan.LessonCatalogueActivity_ .IntentBuilder_>
    {

        /**
         * Each constructor sets at most one of these two fields; startForResult uses them to pick
         * the starting path.
         */
        private android.app.Fragment fragment_;
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, com.application.xeropan.LessonCatalogueActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The builder's context is the fragment's host activity, while the fragment itself is
            // kept so a result returns to it.
            super(fragment.getActivity(), com.application.xeropan.LessonCatalogueActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), com.application.xeropan.LessonCatalogueActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // This path passes no options bundle; lastOptions is used only by the other three
                // paths.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive results, so the activity is
                        // started without a request code.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned for follow-up calls, built from the same context that started the activity.
            return new PostActivityStarter(context);
        }

        /**
         * Each extra setter stores an int under its key constant and returns the builder, so calls
         * chain, e.g. intent(ctx).notchHeight(24).chatPushId(7).start().
         */
        public IntentBuilder_ notificationIdFromPush(int notificationIdFromPush) {
            return super.extra(NOTIFICATION_ID_FROM_PUSH_EXTRA, notificationIdFromPush);
        }

        public IntentBuilder_ notchHeight(int notchHeight) {
            return super.extra(NOTCH_HEIGHT_EXTRA, notchHeight);
        }

        public IntentBuilder_ pushNotificationId(int pushNotificationId) {
            return super.extra(PUSH_NOTIFICATION_ID_EXTRA, pushNotificationId);
        }

        public IntentBuilder_ chatPushId(int chatPushId) {
            return super.extra(CHAT_PUSH_ID_EXTRA, chatPushId);
        }

    }

}
