/*
 * Extends ConfettiActivity to bind its fields to views, beans and intent extras, and to move
 * selected calls onto the right thread. onCreate swaps in this activity's OnViewChangedNotifier,
 * runs init_ to fill the service fields, read the extras and restore saved state, then calls the
 * superclass onCreate. It then sets the layout, which fires onViewChanged; that binds the views
 * and calls setupBase() and init(). Overridden methods hand the superclass version either to the
 * main thread through UiThreadExecutor or to a worker through BackgroundExecutor. IntentBuilder_
 * builds and starts the launching intent, using the same extra keys that injectExtras_ reads.
 */
package com.application.xeropan;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.core.app.ActivityCompat;

import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.net.ClassRoomChatWebServerService_;
import com.application.xeropan.classroom.net.ClassRoomWebServerService_;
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

public final class ConfettiActivity_ extends ConfettiActivity
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These four keys are shared by the IntentBuilder_ setters that write the extras and by
     * injectExtras_ that reads them, so renaming one on only one side loses that value.
     */
    public static final String NOTIFICATION_ID_FROM_PUSH_EXTRA = "notificationIdFromPush";
    public static final String NOTCH_HEIGHT_EXTRA = "notchHeight";
    public static final String PUSH_NOTIFICATION_ID_EXTRA = "notification_id_key";
    public static final String CHAT_PUSH_ID_EXTRA = "chat_push_id_key";
    /**
     * Owned by this activity; init_ registers the activity with it, and each setContentView
     * overload tells it that the content changed.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean registry keyed by class; putBean replaces any earlier bean of the same class.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * Runs before super.onCreate, so the services, extras and restored state are already set when
     * the superclass's onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        // This registers with whichever notifier is current, which is onViewChangedNotifier_ only
        // because onCreate swapped it in before calling here.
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
        // Extras are read before saved state is restored; the two write different fields, so their
        // order does not change the result.
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    /**
     * A field changes only when its key is present. Otherwise it keeps its prior value, which on a
     * first launch is the field's own initial value.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // containsKey is checked first because getInt returns 0 for a missing key, and that 0
            // would overwrite the field.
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

    /**
     * Each intent overload returns a fresh builder; chain the extra setters, then start it.
     */
    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * A null bundle means a fresh start, so cameraLaunched and currentPhotoPath keep their initial
     * values.
     */
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            // The keys must match the ones onSaveInstanceState writes. A missing key gives false
            // here and null for the path.
            cameraLaunched = ((boolean) savedInstanceState.getBoolean("cameraLaunched"));
            currentPhotoPath = ((String) savedInstanceState.getString("currentPhotoPath"));
        }
    }

    @Override
    public void checkNotifications() {
        // The superclass call is posted to the main thread with a delay of 0, so it runs there and
        // not inline, even when called from the main thread. The other UI-thread overrides below
        // work the same way.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ConfettiActivity_.super.checkNotifications();
            }
        }, 0);
    }

    @Override
    public void endTutorial(final Callback<ProfileDTO> callback) {
        // The superclass call runs on a BackgroundExecutor worker, so this method returns before
        // endTutorial's work is done; results come through the Retrofit callback.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ConfettiActivity_.super.endTutorial(callback);
                } catch (Throwable e) {
                    // A Throwable from the worker is passed to the process-wide default handler,
                    // so errors on the worker are not swallowed.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void fetchPushMessages(final ArrayList<Integer> pushMessages) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ConfettiActivity_.super.fetchPushMessages(pushMessages);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The cast is unchecked; a class that was never put returns null.
     */
    @SuppressWarnings("unchecked")
    @Override
    public<T > T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public void hideFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ConfettiActivity_.super.hideFullScreenLoading();
            }
        }, 0);
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ConfettiActivity_.super.hideFullScreenLoading(doneCallback, callbackOnEnd);
            }
        }, 0);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ConfettiActivity_.super.hideXLoading(doneCallback, callbackOnEnd);
            }
        }, 0);
    }

    /**
     * The cast is unchecked, so a view of the wrong type fails only where the caller assigns it.
     */
    @Override
    public<T extends View > T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * The order matters: the notifier swap must come before init_, and setContentView must come
     * after super.onCreate, because setContentView triggers onViewChanged, which calls init().
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved so it can be put back after init_ and super.onCreate,
        // which leaves global notifier state as it was.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // This triggers onViewChangedNotifier_, which calls onViewChanged on this activity.
        setContentView(R.layout.activity_confetti);
    }

    /**
     * The superclass state is saved first, then the two fields are written under the keys that
     * restoreSavedInstanceState_ reads.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("cameraLaunched", cameraLaunched);
        savedInstanceState.putString("currentPhotoPath", currentPhotoPath);
    }

    /**
     * Views are looked up on the passed HasViews. If the layout has no such id, the field is null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        root = ((RelativeLayout) hasViews.internalFindViewById(R.id.root));
        nativeSeekBar = ((SeekBar) hasViews.internalFindViewById(R.id.nativeSeekBar));
        // The tap listener is attached only when root exists; a tap anywhere on it calls
        // initiateConfetti().
        if (root!= null) {
            root.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfettiActivity_.this.initiateConfetti();
                }
            });
        }
        // setupBase() and init() run after root and nativeSeekBar are bound. Calling
        // setContentView again would rebind the views and run both again.
        setupBase();
        init();
    }

    @Override
    public<T > void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    protected void restartApp(final String languageCode) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ConfettiActivity_.super.restartApp(languageCode);
            }
        }, 0);
    }

    /**
     * Each overload calls the platform method first, so the views exist before listeners are
     * notified.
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
     * Re-reads the extras from the new intent. Keys missing from it leave the earlier values in
     * place.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void setOption(final String option, final int value, final Callback<OptionsDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ConfettiActivity_.super.setOption(option, value, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setOption(final String option, final String value, final Callback<OptionsDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ConfettiActivity_.super.setOption(option, value, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void showDktRedirectScreen() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ConfettiActivity_.super.showDktRedirectScreen();
            }
        }, 0);
    }

    @Override
    public void showFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ConfettiActivity_.super.showFullScreenLoading();
            }
        }, 0);
    }

    @Override
    public void showFullScreenLoading(final int fadeInDuration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ConfettiActivity_.super.showFullScreenLoading(fadeInDuration, alpha);
            }
        }, 0);
    }

    @Override
    public void showNotification(final NotificationDTO notification) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ConfettiActivity_.super.showNotification(notification);
            }
        }, 0);
    }

    @Override
    public void showPushes() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ConfettiActivity_.super.showPushes();
            }
        }, 0);
    }

    /**
     * Holds either a platform or a support Fragment, or neither; startForResult picks the launch
     * path from which one is set.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        /**
         * With only a context, startForResult uses the Activity path or the plain startActivity
         * path.
         */
        public IntentBuilder_(Context context) {
            super(context, ConfettiActivity_.class);
        }

        /**
         * The fragment's activity becomes the context, so the fragment must be attached when this
         * is built.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ConfettiActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ConfettiActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Each setter stores an int under the matching key constant and returns this builder for
         * chaining.
         */
        public ConfettiActivity_.IntentBuilder_ chatPushId(int chatPushId) {
            return ((ConfettiActivity_.IntentBuilder_) super.extra(CHAT_PUSH_ID_EXTRA, chatPushId));
        }

        public ConfettiActivity_.IntentBuilder_ notchHeight(int notchHeight) {
            return ((ConfettiActivity_.IntentBuilder_) super.extra(NOTCH_HEIGHT_EXTRA, notchHeight));
        }

        public ConfettiActivity_.IntentBuilder_ notificationIdFromPush(int notificationIdFromPush) {
            return ((ConfettiActivity_.IntentBuilder_) super.extra(NOTIFICATION_ID_FROM_PUSH_EXTRA, notificationIdFromPush));
        }

        public ConfettiActivity_.IntentBuilder_ pushNotificationId(int pushNotificationId) {
            return ((ConfettiActivity_.IntentBuilder_) super.extra(PUSH_NOTIFICATION_ID_EXTRA, pushNotificationId));
        }

        /**
         * The checks run in order: the support fragment first, then the platform fragment, then an
         * Activity context.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // An Activity context can receive the result through ActivityCompat, which
                    // also passes the last options.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so requestCode is
                        // dropped and the activity is just started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the builder's context for calls made after the launch.
            return new PostActivityStarter(context);
        }

    }

}
