/*
 * Extends ExpressionLearnerActivity to fill in its dependencies, intent extras, saved camera state
 * and views, and to move selected superclass methods onto the main thread or a background
 * executor. In onCreate, init_ gets the helper instances, reads the extras and restores saved
 * state before super.onCreate runs. setContentView then fires onViewChanged, which binds the
 * views, attaches the click listeners, finds the title bar fragment and calls setupBase and then
 * init. Each threaded override wraps its superclass call in UiThreadExecutor.runTask with zero
 * delay or in BackgroundExecutor.execute. IntentBuilder_ builds the launching Intent using the
 * same extra keys.
 */
package com.application.xeropan;

import android.app.Activity;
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.net.ClassRoomChatWebServerService_;
import com.application.xeropan.classroom.net.ClassRoomWebServerService_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.fragments.TitleBar;
import com.application.xeropan.models.dto.ExpressionLearnerDTO;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.dto.OptionsDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.modules.LessonManager_;
import com.application.xeropan.modules.tooltip.TooltipManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.shop.logic.SalesFlowManager_;
import com.application.xeropan.utils.ErrorDialogHelper_;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.ExpressionBarChart;
import com.application.xeropan.views.ObservableScrollView;
import com.application.xeropan.views.PulseLoadingView;
import com.application.xeropan.views.SubscriptionStateTag;
import com.application.xeropan.views.UxMainButtonView;
import com.application.xeropan.views.WhiteButtonWhitShadowView;
import com.balysv.materialripple.MaterialRippleLayout;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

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
import retrofit.RetrofitError;

public final class ExpressionLearnerActivity_
    extends ExpressionLearnerActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys read by injectExtras_. The IntentBuilder_ setters repeat these strings as
     * literals, so a key changed here must also be changed there, or launched intents will no
     * longer be read.
     */
    public static final String CHAT_PUSH_ID_EXTRA = "chat_push_id_key";
    public static final String NOTCH_HEIGHT_EXTRA = "notchHeight";
    public static final String NOTIFICATION_ID_FROM_PUSH_EXTRA = "notificationIdFromPush";
    public static final String PULSE_CATEGORY_ICONS_EXTRA = "pulseCategoryIcons";
    public static final String PUSH_NOTIFICATION_ID_EXTRA = "notification_id_key";
    public static final String SCROLL_TO_CATEGORIES_EXTRA = "scrollToCategories";
    /**
     * Listener registry for this activity. onCreate installs it as the current notifier so that
     * the registration in init_ lands here, and every setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * BeanHolder storage keyed by class. A second putBean for the same class replaces the earlier
     * bean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    private Fragment findSupportFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    /**
     * The order matters: the listener is registered first, then the dependencies are filled, then
     * extras are copied, and saved state is applied last. onCreate calls this before
     * super.onCreate, so all these fields are already set when the superclass runs.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = XeropanApplication_.getInstance();
        notificationHelper = NotificationHelper_ .getInstance_(this);
        userActionManager = UserActionManager_ .getInstance_(this);
        audioManager = XAudioManager_ .getInstance_(this);
        webServerService = WebServerService_ .getInstance_(this);
        classRoomWebServerService = ClassRoomWebServerService_ .getInstance_(this);
        classRoomChatService = ClassRoomChatWebServerService_ .getInstance_(this);
        errorDialogHelper = ErrorDialogHelper_ .getInstance_(this, null);
        sessionManager = SessionManager_ .getInstance_(this);
        tooltipManager = TooltipManager_ .getInstance_(this);
        salesFlowManager = SalesFlowManager_ .getInstance_(this);
        lessonManager = LessonManager_ .getInstance_(this);
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    /**
     * A field is copied only when its key is present. A missing key, or a null extras bundle,
     * leaves the field's current value in place. setIntent calls this again, so a new intent
     * overwrites only the keys it carries.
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
            if (extras_.containsKey(SCROLL_TO_CATEGORIES_EXTRA)) {
                scrollToCategories = extras_.getBoolean(SCROLL_TO_CATEGORIES_EXTRA);
            }
            if (extras_.containsKey(PULSE_CATEGORY_ICONS_EXTRA)) {
                pulseCategoryIcons = extras_.getBoolean(PULSE_CATEGORY_ICONS_EXTRA);
            }
        }
    }

    /**
     * There are three launch entry points. The one used decides which launcher startForResult
     * picks: a platform fragment, a context, or a support fragment.
     */
    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * Persists the camera flag and the photo path across recreation. The keys must match those
     * read back in restoreSavedInstanceState_.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("cameraLaunched", cameraLaunched);
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    /**
     * On a first launch the bundle is null, so the fields keep their defaults. When a key is
     * absent, getBoolean falls back to false and getString falls back to null.
     */
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        cameraLaunched = savedInstanceState.getBoolean("cameraLaunched");
        currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
    }

    /**
     * Unchecked cast. It returns null when no bean was stored for clazz.
     */
    @Override
    public<T >T getBean(Class<T> clazz) {
        return((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Hands the superclass body to UiThreadExecutor with zero delay, so it runs on the main thread
     * no matter which thread calls it.
     */
    @Override
    public void checkNotifications() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressionLearnerActivity_.super.checkNotifications();
            }
        }, 0L);
    }

    /**
     * Returns at once while the superclass body runs on BackgroundExecutor, and results come back
     * only through callback. Any Throwable is passed to the default uncaught exception handler, so
     * it is not lost on the worker thread.
     */
    @Override
    public void endTutorial(final Callback<ProfileDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ExpressionLearnerActivity_.super.endTutorial(callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Runs the superclass fetch on a background thread with the same Throwable routing as
     * endTutorial. Any view work it triggers must go through the main-thread overrides below.
     */
    @Override
    void fetchData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ExpressionLearnerActivity_.super.fetchData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Moved to the main thread because it changes the loading overlay views.
     */
    @Override
    public void hideFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressionLearnerActivity_.super.hideFullScreenLoading();
            }
        }, 0L);
    }

    /**
     * Same main-thread hand-off as the no-argument overload. doneCallback and callbackOnEnd are
     * captured as final and passed on unchanged.
     */
    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressionLearnerActivity_.super.hideFullScreenLoading(doneCallback, callbackOnEnd);
            }
        }, 0L);
    }

    /**
     * Main-thread wrapper for hiding the X loading view. Both arguments are passed through
     * untouched.
     */
    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressionLearnerActivity_.super.hideXLoading(doneCallback, callbackOnEnd);
            }
        }, 0L);
    }

    /**
     * Swaps in this activity's notifier so that init_ registers onViewChanged there, then restores
     * the previous notifier after super.onCreate. setContentView comes last, so view binding,
     * setupBase and init all run after the superclass onCreate has finished.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_expression_learner);
    }

    /**
     * Binds every view field from the current hierarchy. An id missing from the layout leaves its
     * field null. setupBase and init are called only after all fields and both click listeners are
     * set, so they can rely on them.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        notchContainer = hasViews.internalFindViewById(R.id.notchContainer);
        expressionLearnerContainer = hasViews.internalFindViewById(R.id.expressionLearnerContainer);
        statisticalContainer = hasViews.internalFindViewById(R.id.statisticalContainer);
        tooltipContainer = hasViews.internalFindViewById(R.id.tooltipContainer);
        categoryRecyclerView = hasViews.internalFindViewById(R.id.categoryRecyclerView);
        expressionMaxCounter = hasViews.internalFindViewById(R.id.expressionMaxCounter);
        scrollableRoot = hasViews.internalFindViewById(R.id.scrollableRoot);
        root = hasViews.internalFindViewById(R.id.root);
        favoriteExpressionsButton = hasViews.internalFindViewById(R.id.favoriteExpressionsButton);
        startPracticeButton = hasViews.internalFindViewById(R.id.startPracticeButton);
        activeProgressBar = hasViews.internalFindViewById(R.id.activeProgressBar);
        passiveProgressBar = hasViews.internalFindViewById(R.id.passiveProgressBar);
        activeExpressionCounter = hasViews.internalFindViewById(R.id.activeExpressionCounter);
        passiveExpressionCounter = hasViews.internalFindViewById(R.id.passiveExpressionCounter);
        expressionBarChart = hasViews.internalFindViewById(R.id.expressionBarChart);
        activeExpressionsContainer = hasViews.internalFindViewById(R.id.activeExpressionsContainer);
        passiveExpressionsContainer = hasViews.internalFindViewById(R.id.passiveExpressionsContainer);
        shopContainer = hasViews.internalFindViewById(R.id.shopContainer);
        subscriptionTag = hasViews.internalFindViewById(R.id.subscriptionTag);
        // The null check lets a layout without this container skip the listener instead of
        // throwing.
        if (activeExpressionsContainer!= null) {
            activeExpressionsContainer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpressionLearnerActivity_.this.activeExpressionsButtonClicked();
                }
            });
        }
        if (passiveExpressionsContainer!= null) {
            passiveExpressionsContainer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpressionLearnerActivity_.this.passiveExpressionsButtonClicked();
                }
            });
        }
        // The title bar is a fragment looked up in the support fragment manager, not a view. The
        // result is null if no fragment has this id, and the cast throws if the fragment is not a
        // TitleBar.
        titleBar = ((TitleBar) findSupportFragmentById(R.id.titleBar));
        // setupBase must come before init. Both run again whenever setContentView is called again.
        setupBase();
        init();
    }

    /**
     * Main-thread wrapper. languageCode is captured and passed to the superclass unchanged.
     */
    @Override
    protected void restartApp(final String languageCode) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressionLearnerActivity_.super.restartApp(languageCode);
            }
        }, 0L);
    }

    /**
     * Each overload notifies after super.setContentView, so the fields rebind against the new
     * hierarchy. Calling it again also adds fresh click listeners and reruns setupBase and init.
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
     * Re-reads the extras so that fields follow the replacement intent, for example one delivered
     * to an existing instance.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Int-valued option update run in the background. The outcome reaches the caller only through
     * callback.
     */
    @Override
    public void setOption(final String option, final int value, final Callback<OptionsDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ExpressionLearnerActivity_.super.setOption(option, value, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * String-valued counterpart of the int overload, with the same background execution and
     * Throwable routing.
     */
    @Override
    public void setOption(final String option, final String value, final Callback<OptionsDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ExpressionLearnerActivity_.super.setOption(option, value, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Main-thread wrapper. The caller's thread does not matter.
     */
    @Override
    public void showDktRedirectScreen() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressionLearnerActivity_.super.showDktRedirectScreen();
            }
        }, 0L);
    }

    /**
     * Shows the full-screen loading overlay on the main thread.
     */
    @Override
    public void showFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressionLearnerActivity_.super.showFullScreenLoading();
            }
        }, 0L);
    }

    /**
     * Main-thread overload. fadeInDuration and alpha are passed through without checks.
     */
    @Override
    public void showFullScreenLoading(final int fadeInDuration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressionLearnerActivity_.super.showFullScreenLoading(fadeInDuration, alpha);
            }
        }, 0L);
    }

    /**
     * Posts the notification display to the main thread. notification is captured as final, so
     * later changes by the caller are visible when the task runs.
     */
    @Override
    public void showNotification(final NotificationDTO notification) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressionLearnerActivity_.super.showNotification(notification);
            }
        }, 0L);
    }

    /**
     * Main-thread wrapper for showing pushes.
     */
    @Override
    public void showPushes() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressionLearnerActivity_.super.showPushes();
            }
        }, 0L);
    }

    /**
     * Despite running a fetch, this override still moves the superclass body onto the main thread.
     */
    @Override
    public void startFetchOnUI() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressionLearnerActivity_.super.startFetchOnUI();
            }
        }, 0L);
    }

    /**
     * Background wrapper. A failure goes to the default uncaught exception handler, not to the
     * caller.
     */
    @Override
    void startPassiveExpressionLerner() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ExpressionLearnerActivity_.super.startPassiveExpressionLerner();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Scrolling changes views, so it is posted to the main thread.
     */
    @Override
    void swipeDownToCategories() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressionLearnerActivity_.super.swipeDownToCategories();
            }
        }, 0L);
    }

    /**
     * Runs in the background. The list reference is shared with the caller, not copied, so changes
     * the caller makes before the task runs are seen by the superclass.
     */
    @Override
    public void fetchPushMessages(final ArrayList<Integer>pushMessages) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ExpressionLearnerActivity_.super.fetchPushMessages(pushMessages);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Main-thread wrapper, so it can be called from any thread.
     */
    @Override
    void showExpressionLearner(final LessonDTO lessonDTO) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressionLearnerActivity_.super.showExpressionLearner(lessonDTO);
            }
        }
        , 0L);
    }

    /**
     * Posts the UI update with the received data to the main thread.
     */
    @Override
    void notifyUi(final ExpressionLearnerDTO expressionLearnerDTO) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressionLearnerActivity_.super.notifyUi(expressionLearnerDTO);
            }
        }
        , 0L);
    }

    /**
     * Error handling is posted to the main thread, presumably because it may show dialogs.
     */
    @Override
    void handleError(final RetrofitError error) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressionLearnerActivity_.super.handleError(error);
            }
        }
        , 0L);
    }

    /**
     * Builds an Intent that targets this activity and remembers which kind of source it was built
     * from. That choice decides how startForResult launches it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ExpressionLearnerActivity_ .IntentBuilder_>
    {

        /**
         * At most one of these two is set, depending on the constructor used. Both stay null for
         * the Context constructor.
         */
        private Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ExpressionLearnerActivity_ .class);
        }

        /**
         * The fragment's activity becomes the context, so the fragment must be attached when the
         * builder is created.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ExpressionLearnerActivity_ .class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ExpressionLearnerActivity_ .class);
            fragment_ = fragment;
        }

        /**
         * Checks launchers in order: support fragment, then platform fragment, then an Activity
         * context through ActivityCompat, and finally a plain startActivity. For example, a
         * builder made from an application Context takes the last branch, which drops requestCode,
         * so no result comes back. The support-fragment branch does not pass lastOptions.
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
            return new PostActivityStarter(context);
        }

        /**
         * Chainable setter. Its literal key must stay equal to NOTIFICATION_ID_FROM_PUSH_EXTRA.
         */
        public ExpressionLearnerActivity_ .IntentBuilder_ notificationIdFromPush(int notificationIdFromPush) {
            return super.extra("notificationIdFromPush", notificationIdFromPush);
        }

        /**
         * Chainable setter. Its literal key must stay equal to PUSH_NOTIFICATION_ID_EXTRA.
         */
        public ExpressionLearnerActivity_ .IntentBuilder_ pushNotificationId(int pushNotificationId) {
            return super.extra("notification_id_key", pushNotificationId);
        }

        /**
         * Chainable setter. Its literal key must stay equal to CHAT_PUSH_ID_EXTRA.
         */
        public ExpressionLearnerActivity_ .IntentBuilder_ chatPushId(int chatPushId) {
            return super.extra("chat_push_id_key", chatPushId);
        }

        /**
         * Chainable setter. Its literal key must stay equal to SCROLL_TO_CATEGORIES_EXTRA.
         */
        public ExpressionLearnerActivity_ .IntentBuilder_ scrollToCategories(boolean scrollToCategories) {
            return super.extra("scrollToCategories", scrollToCategories);
        }

        /**
         * Chainable setter. Its literal key must stay equal to PULSE_CATEGORY_ICONS_EXTRA.
         */
        public ExpressionLearnerActivity_ .IntentBuilder_ pulseCategoryIcons(boolean pulseCategoryIcons) {
            return super.extra("pulseCategoryIcons", pulseCategoryIcons);
        }

        /**
         * Chainable setter. Its literal key must stay equal to NOTCH_HEIGHT_EXTRA.
         */
        public ExpressionLearnerActivity_ .IntentBuilder_ notchHeight(int notchHeight) {
            return super.extra("notchHeight", notchHeight);
        }

    }

}
