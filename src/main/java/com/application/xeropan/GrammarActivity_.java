/*
 * Subclass of GrammarActivity that supplies the wiring its base class relies on: before the base
 * onCreate it fetches shared helper instances, copies intent extras into fields and restores two
 * saved values, and once the layout is set it binds views and fragments and then calls setupBase
 * and init. Many base methods are overridden only to move the call onto the right thread: fetching
 * and option calls run on a worker via BackgroundExecutor, while view work such as filling pages,
 * loading overlays and notifications is posted to the main thread with UiThreadExecutor.
 * IntentBuilder_ builds launch intents under the same extra keys that injectExtras_ reads back.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.net.ClassRoomChatWebServerService_;
import com.application.xeropan.classroom.net.ClassRoomWebServerService_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.fragments.GrammarListFragment;
import com.application.xeropan.fragments.TitleBar;
import com.application.xeropan.models.dto.GrammarsDTO;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.dto.OptionsDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.modules.GrammarDataProvider_;
import com.application.xeropan.modules.LessonManager_;
import com.application.xeropan.modules.tooltip.TooltipManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.tests.view.GrammarSearchEmptyView;
import com.application.xeropan.utils.ErrorDialogHelper_;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.ScrollStateSwitcherViewPager;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.PulseLoadingView;
import com.google.android.material.appbar.AppBarLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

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

public final class GrammarActivity_ extends GrammarActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Each key is written by an IntentBuilder_ setter and read by injectExtras_, so the two sides
     * must keep the same string or the value is silently lost.
     */
    public final static String CHAT_PUSH_ID_EXTRA = "chat_push_id_key";
    public final static String LEVEL_EXTRA = "level";
    public final static String NOTCH_HEIGHT_EXTRA = "notchHeight";
    public final static String NOTIFICATION_ID_FROM_PUSH_EXTRA = "notificationIdFromPush";
    public final static String PUSH_NOTIFICATION_ID_EXTRA = "notification_id_key";
    /**
     * Owned by this activity. Every setContentView overload notifies it, which calls back into
     * onViewChanged to bind the view fields.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean. Keyed by class, so a second put for the same class replaces the
     * first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * Looks in the support fragment manager only, and yields null when no fragment carries that
     * id.
     */
    private Fragment findSupportFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    /**
     * Runs before super.onCreate, so the base class can already use every helper field during its
     * own onCreate. The listener registration goes to whichever notifier is current, which
     * onCreate has just swapped to this activity's own.
     */
    private void init_(Bundle savedInstanceState) {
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
        tooltipManager = TooltipManager_.getInstance_(this);
        grammarDataProvider = GrammarDataProvider_.getInstance_(this);
        // Extras are read first and saved state second, so the two never write the same field.
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    /**
     * Only keys present in the bundle overwrite a field; a missing key leaves the field as it was.
     * Since setIntent also calls this, a new intent that lacks a key keeps the value from the
     * earlier intent.
     */
    private void injectExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        // getExtras is null when the intent was started without any extras, in which case every
        // field keeps its current value.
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
            if (extras_.containsKey(LEVEL_EXTRA)) {
                level = extras_.getInt(LEVEL_EXTRA);
            }
        }
    }

    /**
     * Three entry points, one per launch source; each returns a builder whose start method later
     * picks the matching way to launch.
     */
    public static GrammarActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new GrammarActivity_ .IntentBuilder_(fragment);
    }

    public static GrammarActivity_ .IntentBuilder_ intent(Context context) {
        return new GrammarActivity_ .IntentBuilder_(context);
    }

    public static GrammarActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new GrammarActivity_ .IntentBuilder_(fragment);
    }

    /**
     * The bundle is null on a fresh launch, so these fields keep their defaults. On re-creation it
     * reads back the two keys written by onSaveInstanceState, and the strings must stay identical.
     */
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // If the key is absent, getBoolean yields false and getString yields null.
        cameraLaunched = ((boolean) savedInstanceState.getBoolean("cameraLaunched"));
        currentPhotoPath = ((String) savedInstanceState.getString("currentPhotoPath"));
    }

    /**
     * Posts the base call to the main thread, so callers on any thread may use it. The caller does
     * not wait for it to finish.
     */
    @Override
    public void checkNotifications() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GrammarActivity_ .super.checkNotifications();
            }
        }, 0L);
    }

    /**
     * Runs the base call on a worker thread and returns at once. Any result therefore has to
     * arrive through the callback, not through a return value.
     */
    @Override
    public void endTutorial(final Callback<ProfileDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    GrammarActivity_ .super.endTutorial(callback);
                } catch (Throwable e) {
                    // A Throwable from the base call is not swallowed. It is handed to the default
                    // uncaught handler, as if it had escaped on this thread, and the callback may
                    // then never be invoked.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The level is captured as final so the worker sees the value passed in. The base fetch runs
     * off the main thread, so any view update it makes must go through a UI-thread wrapper such as
     * fillLevel below.
     */
    @Override
    public void fetchPage(final int level) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    GrammarActivity_ .super.fetchPage(level);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void fetchPushMessages(final ArrayList<Integer> pushMessages) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    GrammarActivity_ .super.fetchPushMessages(pushMessages);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Package-private in the base class, so it can only be overridden here because both classes
     * share a package.
     */
    @Override
    void fetchSearchResults(final boolean forceUpdate) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    GrammarActivity_ .super.fetchSearchResults(forceUpdate);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same worker pattern as fetchPage. fillSkeleton is the matching main-thread wrapper for
     * results shaped as a list of GrammarsDTO.
     */
    @Override
    void fetchSkeleton() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    GrammarActivity_ .super.fetchSkeleton();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The arguments are captured by reference and the run happens later, so changes made to the
     * grammar object between the call and the run are what the base method sees.
     */
    @Override
    void fillLevel(final int level, final GrammarsDTO grammar) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GrammarActivity_ .super.fillLevel(level, grammar);
            }
        }, 0L);
    }

    /**
     * The list reaches the main thread as the same instance, so a caller that keeps modifying it
     * after this call races with the UI update.
     */
    @Override
    void fillSearchResult(final List<LessonDTO> lessons) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GrammarActivity_ .super.fillSearchResult(lessons);
            }
        }, 0L);
    }

    @Override
    void fillSkeleton(final List<GrammarsDTO> grammars) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GrammarActivity_ .super.fillSkeleton(grammars);
            }
        }, 0L);
    }

    /**
     * Returns null for a class never passed to putBean. The cast is unchecked, so a mismatched
     * type only fails where the caller assigns the result.
     */
    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public void hideFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GrammarActivity_ .super.hideFullScreenLoading();
            }
        }, 0L);
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GrammarActivity_ .super.hideFullScreenLoading(doneCallback, callbackOnEnd);
            }
        }, 0L);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GrammarActivity_ .super.hideXLoading(doneCallback, callbackOnEnd);
            }
        }, 0L);
    }

    /**
     * Lets onViewChanged look up views through the HasViews interface. A wrong target type
     * surfaces as a ClassCastException at the cast in onViewChanged.
     */
    @Override
    @SuppressWarnings("unchecked")
    public<T extends View >T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * The order is fixed: helpers and extras are set up before the base onCreate, and views are
     * bound only after it, when setContentView fires. View fields are therefore still null
     * throughout super.onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes objects created during init_ register with this activity's notifier instead of
        // whichever one was current.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the previous notifier back so that listeners created after this point are not
        // attached to this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // This call triggers onViewChanged, which binds the views and then runs setupBase and
        // init.
        setContentView(R.layout.activity_grammar);
    }

    /**
     * Writes the two fields that restoreSavedInstanceState_ reads back; the key strings must match
     * in both places.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("cameraLaunched", cameraLaunched);
        savedInstanceState.putString("currentPhotoPath", currentPhotoPath);
    }

    /**
     * Runs after every setContentView call. Setting the content view a second time therefore
     * rebinds all fields and calls setupBase and init again.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        root = ((ConstraintLayout) hasViews.internalFindViewById(R.id.root));
        shopContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.shopContainer));
        tooltipContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.tooltipContainer));
        viewPager = ((ScrollStateSwitcherViewPager) hasViews.internalFindViewById(R.id.viewPager));
        smartTabLayout = ((SmartTabLayout) hasViews.internalFindViewById(R.id.smartTabLayout));
        appBarLayout = ((AppBarLayout) hasViews.internalFindViewById(R.id.appBarLayout));
        singlePageLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.singlePageLayout));
        searchResultContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.searchResultContainer));
        searchEmptyView = ((GrammarSearchEmptyView) hasViews.internalFindViewById(R.id.searchEmptyView));
        titleBarContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.titleBarContainer));
        appBarLayoutContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.appBarLayoutContainer));
        viewPagerContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.viewPagerContainer));
        // Fragments come from the layout through the support manager. A missing id gives null, and
        // a fragment of another type throws at the cast.
        TitleBar oTitleBar = ((TitleBar) findSupportFragmentById(R.id.titleBar));
        titleBar = oTitleBar;
        GrammarListFragment oSearchResultsFragment = ((GrammarListFragment) findSupportFragmentById(R.id.searchResultsFragment));
        searchResultsFragment = oSearchResultsFragment;
        // setupBase runs before init, and both run only after every view and fragment field above
        // has been assigned.
        setupBase();
        init();
    }

    /**
     * Stores the bean under its class key for getBean; the same class key replaces any earlier
     * bean.
     */
    @Override
    @SuppressWarnings("unchecked")
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Posted to the main thread like the other UI wrappers, so it may be called from a worker such
     * as a fetch callback.
     */
    @Override
    protected void restartApp(final String languageCode) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GrammarActivity_ .super.restartApp(languageCode);
            }
        }, 0L);
    }

    /**
     * Each overload calls the base first so the views exist before the notifier triggers
     * onViewChanged to look them up.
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
     * Re-reads the extras from the new intent. Code that already used the old values must read the
     * fields again to see the change.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Two overloads differ only in value type; both run the base call on a worker and report
     * through the callback.
     */
    @Override
    public void setOption(final String option, final int value, final Callback<OptionsDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    GrammarActivity_ .super.setOption(option, value, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setOption(final String option, final String value, final Callback<OptionsDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    GrammarActivity_ .super.setOption(option, value, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Main-thread wrapper; the base method runs later on the UI thread, not inside this call.
     */
    @Override
    public void showDktRedirectScreen() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GrammarActivity_ .super.showDktRedirectScreen();
            }
        }, 0L);
    }

    @Override
    public void showFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GrammarActivity_ .super.showFullScreenLoading();
            }
        }, 0L);
    }

    /**
     * Both arguments are passed through unchanged to the base method, which runs on the main
     * thread.
     */
    @Override
    public void showFullScreenLoading(final int fadeInDuration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GrammarActivity_ .super.showFullScreenLoading(fadeInDuration, alpha);
            }
        }, 0L);
    }

    /**
     * The notification is captured by reference and shown on the main thread after this call
     * returns.
     */
    @Override
    public void showNotification(final NotificationDTO notification) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GrammarActivity_ .super.showNotification(notification);
            }
        }, 0L);
    }

    /**
     * Same main-thread posting as the other UI wrappers, so calling it from a fetch worker is
     * allowed.
     */
    @Override
    public void showPushes() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GrammarActivity_ .super.showPushes();
            }
        }, 0L);
    }

    /**
     * Fluent builder for intents that open this activity. At most one of the two fragment fields
     * is set, depending on which constructor was used.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<GrammarActivity_ .IntentBuilder_> {

        private Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, GrammarActivity_.class);
        }

        /**
         * The fragment's activity becomes the context, so the fragment must be attached when the
         * builder is created.
         */
        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), GrammarActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), GrammarActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Each setter stores an int extra under the shared key and returns the builder so calls
         * can be chained, as in intent(ctx).level(2).notchHeight(30).
         */
        public GrammarActivity_ .IntentBuilder_ chatPushId(int chatPushId) {
            return super.extra(CHAT_PUSH_ID_EXTRA, chatPushId);
        }

        public GrammarActivity_ .IntentBuilder_ level(int level) {
            return super.extra(LEVEL_EXTRA, level);
        }

        public GrammarActivity_ .IntentBuilder_ notchHeight(int notchHeight) {
            return super.extra(NOTCH_HEIGHT_EXTRA, notchHeight);
        }

        public GrammarActivity_ .IntentBuilder_ notificationIdFromPush(int notificationIdFromPush) {
            return super.extra(NOTIFICATION_ID_FROM_PUSH_EXTRA, notificationIdFromPush);
        }

        public GrammarActivity_ .IntentBuilder_ pushNotificationId(int pushNotificationId) {
            return super.extra(PUSH_NOTIFICATION_ID_EXTRA, pushNotificationId);
        }

        /**
         * Picks the launcher in a fixed priority: support fragment, then platform fragment, then
         * an Activity context, and finally plain startActivity. For example, a builder made from
         * an application Context reaches the last branch, where no result can come back and
         * requestCode goes unused.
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
            // Returned for every branch, wrapping the same context that was used to build the
            // intent.
            return new PostActivityStarter(context);
        }

    }

}
