/*
 * Extends ChatBotListActivity with the wiring its base class relies on. onCreate fills the service
 * and helper fields from shared instances, reads the int extras from the launching Intent and
 * restores the camera state, then sets the activity_grammar layout, which triggers onViewChanged
 * to bind views and fragments and call setupBase and init. Each overridden action either queues
 * the base implementation on the UI thread or runs it on a background task, so callers may invoke
 * it from any thread. IntentBuilder_ writes the same extra keys into an Intent and starts the
 * activity from a Context or either fragment type.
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
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.fragments.GrammarListFragment;
import com.application.xeropan.fragments.TitleBar;
import com.application.xeropan.models.dto.ChatBotGroupsDTO;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.dto.OptionsDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.modules.ChatBotGroupDataProvider_;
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

public final class ChatBotListActivity_
    extends ChatBotListActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{


    /**
     * Keys shared by injectExtras_ and the IntentBuilder_ setters. A value put under any other key
     * is never read, and the matching field keeps its default.
     */
    public final static String NOTCH_HEIGHT_EXTRA = "notchHeight";
    public final static String CHAT_PUSH_ID_EXTRA = "chat_push_id_key";
    public final static String NOTIFICATION_ID_FROM_PUSH_EXTRA = "notificationIdFromPush";
    public final static String LEVEL_EXTRA = "level";
    public final static String PUSH_NOTIFICATION_ID_EXTRA = "notification_id_key";
    /**
     * Delivers view-change events to this activity. init_ registers the activity with it, and
     * every setContentView overload fires it, which is how onViewChanged gets called.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed storage behind getBean and putBean; looking up a class that was never put
     * returns null.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * Looks up a fragment declared in the layout through the support FragmentManager; gives null
     * when no fragment with that id is attached, so the fragment fields bound from it can be null.
     */
    private Fragment findSupportFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    /**
     * Runs before super.onCreate, so the base class already sees its injected services, extras and
     * restored camera state. The listener registration lands on onViewChangedNotifier_ only
     * because onCreate made it the current notifier just before this call; registered at any other
     * time, onViewChanged would not be reached through it.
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
        dataProvider = ChatBotGroupDataProvider_.getInstance_(this);
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    /**
     * Copies only the extras that are present, so a missing key leaves its field unchanged rather
     * than resetting it to 0, and an Intent with no extras bundle changes nothing. setIntent calls
     * this again, so a replacing Intent overwrites only the keys it carries.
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
            if (extras_.containsKey(LEVEL_EXTRA)) {
                level = extras_.getInt(LEVEL_EXTRA);
            }
        }
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * Saves the camera flag and photo path so a pending capture survives activity recreation;
     * restoreSavedInstanceState_ reads them back under the same two keys, so the strings must stay
     * in step.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("cameraLaunched", cameraLaunched);
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    /**
     * On a first launch the bundle is null and both camera fields keep their declared defaults.
     */
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        cameraLaunched = savedInstanceState.getBoolean("cameraLaunched");
        currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
    }

    /**
     * Queues the base implementation on the main thread with no delay and returns at once, so the
     * work finishes after the caller moves on, even when the caller is already on the main thread.
     */
    @Override
    public void checkNotifications() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotListActivity_.super.checkNotifications();
            }
        }, 0L);
    }

    /**
     * Runs the base call on a BackgroundExecutor thread, so the outcome reaches the caller only
     * through callback. Any Throwable is passed to the default uncaught-exception handler, so a
     * failure on the worker thread still reaches app-wide crash handling instead of stopping
     * inside the executor.
     */
    @Override
    public void endTutorial(final Callback<ProfileDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ChatBotListActivity_.super.endTutorial(callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Same background pattern as endTutorial. The level parameter is captured when the call is
     * made and shadows the level field, so the base method fetches the page asked for, not the one
     * in the extra.
     */
    @Override
    public void fetchPage(final int level) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ChatBotListActivity_.super.fetchPage(level);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * The list reference itself goes to the worker thread, so changes the caller makes to it after
     * this returns can be seen by the base method.
     */
    @Override
    public void fetchPushMessages(final ArrayList<Integer> pushMessages) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ChatBotListActivity_.super.fetchPushMessages(pushMessages);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Package-private, but it follows the same background pattern, with failures sent to the
     * default uncaught-exception handler.
     */
    @Override
    void fetchSkeleton() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ChatBotListActivity_.super.fetchSkeleton();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * fillLevel and fillSkeleton change views, so they are queued on the main thread. That lets
     * code running on a background task call them directly with its results.
     */
    @Override
    void fillLevel(final int level, final ChatBotGroupsDTO data) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotListActivity_.super.fillLevel(level, data);
            }
        }, 0L);
    }

    @Override
    void fillSkeleton(final List<ChatBotGroupsDTO> grammars) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotListActivity_.super.fillSkeleton(grammars);
            }
        }, 0L);
    }

    /**
     * Unchecked cast. It holds because putBean's signature ties each stored bean to the type of
     * its class key.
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
                ChatBotListActivity_.super.hideFullScreenLoading();
            }
        }, 0L);
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotListActivity_.super.hideFullScreenLoading(doneCallback, callbackOnEnd);
            }
        }, 0L);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotListActivity_.super.hideXLoading(doneCallback, callbackOnEnd);
            }
        }, 0L);
    }

    /**
     * Unchecked cast of findViewById. An id missing from the current layout yields null, and a
     * mismatched field type fails with ClassCastException where onViewChanged assigns the result.
     */
    @Override
    @SuppressWarnings("unchecked")
    public<T extends View >T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Makes this activity's notifier current only around init_ and super.onCreate, so listeners
     * registered there attach to it, then puts the previous notifier back so later views don't
     * report here. The layout is set after super.onCreate, so the view fields are still null while
     * the base onCreate runs; they are filled when setContentView fires onViewChanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_grammar);
    }

    /**
     * Each overload notifies only after the new hierarchy is in place, so onViewChanged rebinds
     * every view field to it, including on a second call.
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
     * Binds all views and layout fragments before calling setupBase and then init, so both can
     * rely on them. An id absent from the layout leaves its field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        titleBarContainer = hasViews.internalFindViewById(R.id.titleBarContainer);
        shopContainer = hasViews.internalFindViewById(R.id.shopContainer);
        tooltipContainer = hasViews.internalFindViewById(R.id.tooltipContainer);
        root = hasViews.internalFindViewById(R.id.root);
        viewPager = hasViews.internalFindViewById(R.id.viewPager);
        smartTabLayout = hasViews.internalFindViewById(R.id.smartTabLayout);
        appBarLayout = hasViews.internalFindViewById(R.id.appBarLayout);
        searchResultContainer = hasViews.internalFindViewById(R.id.searchResultContainer);
        searchEmptyView = hasViews.internalFindViewById(R.id.searchEmptyView);
        // These casts throw if the layout places a different fragment type under these ids.
        titleBar = ((TitleBar) findSupportFragmentById(R.id.titleBar));
        searchResultsFragment = ((GrammarListFragment) findSupportFragmentById(R.id.searchResultsFragment));
        setupBase();
        init();
    }

    @Override
    protected void openAllLessons() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotListActivity_.super.openAllLessons();
            }
        }, 0L);
    }

    /**
     * A second put for the same class replaces the earlier bean.
     */
    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    protected void restartApp(final String languageCode) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotListActivity_.super.restartApp(languageCode);
            }
        }, 0L);
    }

    /**
     * Refreshes the extra-backed fields from the new Intent, key by key as injectExtras_ allows.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * The two setOption overloads differ only in the type of value. The compiler picks one by the
     * argument's static type, and each runs its base method on a background task.
     */
    @Override
    public void setOption(final String option, final int value, final Callback<OptionsDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ChatBotListActivity_.super.setOption(option, value, callback);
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
                    ChatBotListActivity_.super.setOption(option, value, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * UI-thread queue like checkNotifications; the same applies to the loading, notification and
     * push display methods below.
     */
    @Override
    public void showDktRedirectScreen() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotListActivity_.super.showDktRedirectScreen();
            }
        }, 0L);
    }

    @Override
    public void showFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotListActivity_.super.showFullScreenLoading();
            }
        }, 0L);
    }

    @Override
    public void showFullScreenLoading(final int fadeInDuration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotListActivity_.super.showFullScreenLoading(fadeInDuration, alpha);
            }
        }, 0L);
    }

    @Override
    public void showNotification(final NotificationDTO notification) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotListActivity_.super.showNotification(notification);
            }
        }, 0L);
    }

    @Override
    public void showPushes() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotListActivity_.super.showPushes();
            }
        }, 0L);
    }

    /**
     * Builds an Intent aimed at ChatBotListActivity_. The fragment constructors use the fragment's
     * host activity as context and remember the fragment, so startForResult can deliver the result
     * to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChatBotListActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ChatBotListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ChatBotListActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries targets in this order: support fragment, then platform fragment, then an Activity
         * context. A plain Context cannot receive results, so the last branch starts the activity
         * normally and requestCode has no effect. For example, a builder made from an application
         * Context opens the screen but no onActivityResult follows.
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
         * Each setter stores an int under the key injectExtras_ reads, and returns the builder for
         * chaining.
         */
        public IntentBuilder_ chatPushId(int pushId) {
            return super.extra(CHAT_PUSH_ID_EXTRA, pushId);
        }

        public IntentBuilder_ level(int level) {
            return super.extra(LEVEL_EXTRA, level);
        }

        public IntentBuilder_ notchHeight(int notchHeight) {
            return super.extra(NOTCH_HEIGHT_EXTRA, notchHeight);
        }

        public IntentBuilder_ notificationIdFromPush(int notificationIdFromPush) {
            return super.extra(NOTIFICATION_ID_FROM_PUSH_EXTRA, notificationIdFromPush);
        }

        public IntentBuilder_ pushNotificationId(int pushNotificationId) {
            return super.extra(PUSH_NOTIFICATION_ID_EXTRA, pushNotificationId);
        }

    }

}
