/*
 * Sets up WordCardPagerActivity at runtime. Before the base onCreate runs, it fills the service
 * and helper fields from their singletons, reads the launch extras and restores two saved values.
 * After setContentView, it binds the pager, close button and root layout and then calls setupBase
 * and init. Several base methods are overridden only to move their bodies onto the UI thread or a
 * background thread through the AndroidAnnotations executors. The nested IntentBuilder_ writes the
 * same extra keys that injectExtras_ reads, so the two must stay in step.
 */
package com.application.xeropan.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.net.ClassRoomChatWebServerService_;
import com.application.xeropan.classroom.net.ClassRoomWebServerService_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.models.dto.ExpressionDTO;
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

/**
 * Implements BeanHolder, HasViews and OnViewChangedListener so the notifier can call onViewChanged
 * back with this activity as the source of views.
 */
public final class WordCardPagerActivity_ extends WordCardPagerActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys; IntentBuilder_ writes the same strings as literals, so renaming only one side
     * leaves the field at its default value.
     */
    public final static String NOTIFICATION_ID_FROM_PUSH_EXTRA = "notificationIdFromPush";
    public final static String NOTCH_HEIGHT_EXTRA = "notchHeight";
    public final static String PUSH_NOTIFICATION_ID_EXTRA = "notification_id_key";
    public final static String CHAT_PUSH_ID_EXTRA = "chat_push_id_key";
    public final static String EXPRESSION_DTO_EXTRA = "expressionDTO";
    /**
     * Notifier owned by this instance; the listener registered during onCreate lands here, and
     * each setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store for getBean and putBean, keyed by class, so it holds at most one bean per class.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * Order matters: registration comes first so onViewChanged is hooked to this instance's
     * notifier, then the singletons, extras and saved state, all before the base onCreate runs so
     * that it sees filled fields.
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
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    private void injectExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        // With no extras bundle, every extra-backed field keeps its current value.
        if (extras_!= null) {
            // Each key is checked first, so a missing key leaves the field untouched instead of
            // resetting it. For example, an intent carrying only notchHeight=24 sets notchHeight
            // to 24 and leaves the other three ints as they were.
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
            if (extras_.containsKey(EXPRESSION_DTO_EXTRA)) {
                // A value of another Serializable type stored under this key makes this cast throw
                // ClassCastException.
                expressionDTO = ((ExpressionDTO) extras_.getSerializable(EXPRESSION_DTO_EXTRA));
            }
        }
    }

    /**
     * Builds a launch intent from a Context, a support Fragment or a framework Fragment; the
     * fragment forms decide which object starts the activity in startForResult.
     */
    public static WordCardPagerActivity_.IntentBuilder_ intent(Context context) {
        return new WordCardPagerActivity_.IntentBuilder_(context);
    }

    public static WordCardPagerActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new WordCardPagerActivity_.IntentBuilder_(supportFragment);
    }

    public static WordCardPagerActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new WordCardPagerActivity_.IntentBuilder_(fragment);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // The bundle is null on a fresh start, so both fields keep their defaults.
        if (savedInstanceState == null) {
            return ;
        }
        // Missing keys yield false and null; these keys must match the ones written in
        // onSaveInstanceState.
        cameraLaunched = savedInstanceState.getBoolean("cameraLaunched");
        currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
    }

    @Override
    public void checkNotifications() {
        // Posts the base method to the UI thread with no delay, and the caller does not wait for
        // it to run; every UI-thread override below follows the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WordCardPagerActivity_.super.checkNotifications();
            }


        }
        , 0);
    }

    @Override
    public void endTutorial(final Callback<ProfileDTO> callback) {
        // Runs the base endTutorial on a background thread; the caller returns at once and the
        // result arrives only through callback. Any Throwable is handed to the default
        // uncaught-exception handler so it is not swallowed by the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    WordCardPagerActivity_.super.endTutorial(callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


        }
        );
    }

    @Override
    public void fetchPushMessages(final ArrayList<Integer> pushIds) {
        // Uses the same background dispatch as endTutorial; the task captures the pushIds
        // reference, so later changes the caller makes to that list can be seen by the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    WordCardPagerActivity_.super.fetchPushMessages(pushIds);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


        }
        );
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        // Unchecked cast of the stored bean; returns null when nothing was put for clazz.
        return ((T) beans_.get(clazz));
    }

    @Override
    public void hideFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WordCardPagerActivity_.super.hideFullScreenLoading();
            }


        }
        , 0);
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean revertAlpha) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WordCardPagerActivity_.super.hideFullScreenLoading(doneCallback, revertAlpha);
            }


        }
        , 0);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean revertAlpha) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WordCardPagerActivity_.super.hideXLoading(doneCallback, revertAlpha);
            }


        }
        , 0);
    }

    @Override
    public<T extends View >T internalFindViewById(int id) {
        // Lets onViewChanged look up views through the HasViews interface.
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registration in init_ goes to it, then puts the
        // previous global notifier back after super.onCreate so other components keep their own.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Setting the layout fires onViewChanged, which binds the views and calls init, so the
        // view fields are still null during init_ and super.onCreate.
        setContentView(R.layout.activity_word_card_pager);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys written here are the ones restoreSavedInstanceState_ reads back.
        super.onSaveInstanceState(outState);
        outState.putBoolean("cameraLaunched", cameraLaunched);
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume the layout declares these ids with these view types; a missing id
        // yields null and a wrong type throws ClassCastException.
        viewPager = ((ViewPager2) hasViews.internalFindViewById(R.id.viewPager));
        closeButton = ((ImageView) hasViews.internalFindViewById(R.id.closeButton));
        wordCardPagerRoot = ((ConstraintLayout) hasViews.internalFindViewById(R.id.wordCardPagerRoot));
        // setupBase runs before init, and only after all three views are bound.
        setupBase();
        init();
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        // Replaces any bean already stored for clazz.
        beans_.put(clazz, bean);
    }

    @Override
    protected void restartApp(final String language) {
        // Dispatched to the UI thread like the other UI overrides.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WordCardPagerActivity_.super.restartApp(language);
            }


        }
        , 0);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so the views are rebound and setupBase and init run again each
        // time the content view is replaced.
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
        // Re-reads extras from the new intent; keys it lacks keep the values taken from the
        // previous intent.
        injectExtras_();
    }

    @Override
    public void setOption(final String type, final int value, final Callback<OptionsDTO> callback) {
        // Both setOption overloads run in the background with the same error routing as
        // endTutorial, and the answer comes back only through callback.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    WordCardPagerActivity_.super.setOption(type, value, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


        }
        );
    }

    @Override
    public void setOption(final String type, final String value, final Callback<OptionsDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    WordCardPagerActivity_.super.setOption(type, value, callback);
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
                WordCardPagerActivity_.super.showDktRedirectScreen();
            }


        }
        , 0);
    }

    @Override
    public void showFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WordCardPagerActivity_.super.showFullScreenLoading();
            }


        }
        , 0);
    }

    @Override
    public void showFullScreenLoading(final int fadeInDuration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WordCardPagerActivity_.super.showFullScreenLoading(fadeInDuration, alpha);
            }


        }
        , 0);
    }

    @Override
    void showNextCardTutorial() {
        // NextCardTutorialCallback calls this from a timer callback; posting moves the tutorial
        // display onto the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WordCardPagerActivity_.super.showNextCardTutorial();
            }


        }
        , 0);
    }

    @Override
    public void showNotification(final NotificationDTO notification) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WordCardPagerActivity_.super.showNotification(notification);
            }


        }
        , 0);
    }

    @Override
    public void showPushes() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WordCardPagerActivity_.super.showPushes();
            }


        }
        , 0);
    }

    /**
     * Fluent builder for launching this activity; fragment_ and fragmentSupport_ record which
     * starter was given, and each constructor sets at most one of them.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<WordCardPagerActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WordCardPagerActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context; a fragment that is not attached
            // gives a null context.
            super(fragment.getActivity(), WordCardPagerActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), WordCardPagerActivity_.class);
            fragmentSupport_ = fragment;
        }

        public WordCardPagerActivity_.IntentBuilder_ chatPushId(int chatPushId) {
            // The key literal matches CHAT_PUSH_ID_EXTRA.
            return super.extra("chat_push_id_key", chatPushId);
        }

        public WordCardPagerActivity_.IntentBuilder_ expressionDTO(ExpressionDTO expressionDTO) {
            return super.extra("expressionDTO", expressionDTO);
        }

        public WordCardPagerActivity_.IntentBuilder_ notchHeight(int notchHeight) {
            return super.extra("notchHeight", notchHeight);
        }

        public WordCardPagerActivity_.IntentBuilder_ notificationIdFromPush(int notificationIdFromPush) {
            return super.extra("notificationIdFromPush", notificationIdFromPush);
        }

        public WordCardPagerActivity_.IntentBuilder_ pushNotificationId(int pushNotificationId) {
            // Stored under notification_id_key, the PUSH_NOTIFICATION_ID_EXTRA key, not under
            // notificationIdFromPush.
            return super.extra("notification_id_key", pushNotificationId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is the support fragment, then the framework fragment, then an Activity
            // context, else a plain startActivity. In that last branch requestCode is not passed
            // on, so no result returns to the caller, and the support-fragment branch passes no
            // options bundle.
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
            // Wraps the builder's context whichever branch started the activity.
            return new PostActivityStarter(context);
        }

    }

}
