/*
 * Adds the AndroidAnnotations wiring to FragmentActivityDEV: onCreate injects the singleton beans
 * and intent extras and restores saved state before the base onCreate runs. Setting the content
 * view then fires the view-changed notifier, which binds fragmentContainer and calls setupBase and
 * init in that order. Overridden base methods are rerouted: UI work is posted to the main thread
 * and network or option calls run on the background executor. The nested builder writes extras
 * under the same keys that injectExtras_ reads, so the two must stay in step.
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

import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.net.ClassRoomChatWebServerService_;
import com.application.xeropan.classroom.net.ClassRoomWebServerService_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.game.models.HudVM;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.dto.OptionsDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.models.dto.UserDTO;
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

public final class FragmentActivityDEV_
        extends FragmentActivityDEV
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Each key constant below is read by injectExtras_ and written by the matching IntentBuilder_
     * method.
     */
    public static final String CHAT_PUSH_ID_EXTRA = "chat_push_id_key";

    public static final String FRAGMENT_TYPE_EXTRA = "fragmentType";

    public static final String HUD_VM_EXTRA = "hudVM";

    public static final String NOTCH_HEIGHT_EXTRA = "notchHeight";

    public static final String NOTIFICATION_ID_FROM_PUSH_EXTRA = "notificationIdFromPush";

    public static final String PUSH_NOTIFICATION_ID_EXTRA = "notification_id_key";

    public static final String USER_DTO_EXTRA = "userDTO";

    /**
     * Notifier owned by this instance; init_ registers this activity on it, and every
     * setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Bean storage for BeanHolder; keys are exact classes, so a bean stored under a supertype is
     * not found by a subtype lookup.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that the registration in init_ attaches to it; the
        // previous notifier is put back after super.onCreate.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the base class can use the injected beans, extras and
        // restored fields there.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier swap is undone, but onViewChangedNotifier_ still has this
        // activity registered, so onViewChanged fires here.
        setContentView(R.layout.activity_fragment_container);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each bean comes from a getInstance_ factory that takes this activity as context; the
        // error dialog helper also gets null as its second argument.
        app = XeropanApplication_.getInstance();
        notificationHelper = NotificationHelper_.getInstance_(this);
        userActionManager = UserActionManager_.getInstance_(this);
        audioManager = XAudioManager_.getInstance_(this);
        webServerService = WebServerService_.getInstance_(this);
        classRoomWebServerService = ClassRoomWebServerService_.getInstance_(this);
        classRoomChatService = ClassRoomChatWebServerService_.getInstance_(this);
        errorDialogHelper = ErrorDialogHelper_.getInstance_(this, null);
        sessionManager = SessionManager_.getInstance_(this);
        // Extras are read before saved state is restored; the two write disjoint fields, so their
        // order does not matter.
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A missing extras bundle leaves every field at its default. A key that is absent leaves
        // only that field unchanged, so for example notchHeight keeps its default when the caller
        // never set it.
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
            if (extras_.containsKey(HUD_VM_EXTRA)) {
                // The Serializable values are cast without a type check, so a value of another
                // type under the same key throws ClassCastException.
                hudVM = ((HudVM) extras_.getSerializable(HUD_VM_EXTRA));
            }
            if (extras_.containsKey(FRAGMENT_TYPE_EXTRA)) {
                fragmentType = ((FragmentType) extras_.getSerializable(FRAGMENT_TYPE_EXTRA));
            }
            if (extras_.containsKey(USER_DTO_EXTRA)) {
                userDTO = ((UserDTO) extras_.getSerializable(USER_DTO_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so that a new intent, such as one passed to onNewIntent, replaces
        // the injected fields. Keys the new intent lacks keep their old values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The container must be bound before setupBase and init run, because either may place
        // fragments into it.
        fragmentContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.fragmentContainer));
        setupBase();
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies after the layout is inflated, so views can be found by id inside
        // onViewChanged.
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
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when no bean was stored for the class.
        @SuppressWarnings("unchecked")
        T result = ((T) beans_.get(beanClass));
        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These key strings must match those read in restoreSavedInstanceState_.
        outState.putBoolean("cameraLaunched", cameraLaunched);
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On a first launch there is no bundle, so cameraLaunched and currentPhotoPath keep their
        // defaults.
        if (savedInstanceState == null) {
            return;
        }
        // If a key is missing from the bundle, getBoolean returns false and getString returns
        // null.
        cameraLaunched = savedInstanceState.getBoolean("cameraLaunched");
        currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
    }

    @Override
    public void checkNotifications() {
        // Posts the base call to the main thread with no delay, so callers on any thread can touch
        // views. The other UI-bound overrides below use the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentActivityDEV_.super.checkNotifications();
            }

        }, 0L);
    }

    @Override
    public void endTutorial(final Callback<ProfileDTO> callback) {
        // Runs the base call on the background executor, so any blocking network work stays off
        // the main thread. The callback is passed through unchanged.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    FragmentActivityDEV_.super.endTutorial(callback);
                } catch (Throwable e) {
                    // Any Throwable is passed to the process-wide default handler instead of
                    // vanishing inside the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void fetchPushMessages(final ArrayList<Integer> pushes) {
        // The pushes list is captured as is, so changing it after this call returns can race with
        // the background task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    FragmentActivityDEV_.super.fetchPushMessages(pushes);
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
                FragmentActivityDEV_.super.hideFullScreenLoading();
            }

        }, 0L);
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback listener, final boolean animate) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentActivityDEV_.super.hideFullScreenLoading(listener, animate);
            }

        }, 0L);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback listener, final boolean animate) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentActivityDEV_.super.hideXLoading(listener, animate);
            }

        }, 0L);
    }

    @Override
    protected void restartApp(final String languageCode) {
        // Protected override; the restart with the given language code runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentActivityDEV_.super.restartApp(languageCode);
            }

        }, 0L);
    }

    @Override
    public void setOption(final String key, final int value, final Callback<OptionsDTO> callback) {
        // The int and String overloads differ only in the value type passed to the base setOption.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    FragmentActivityDEV_.super.setOption(key, value, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setOption(final String key, final String value, final Callback<OptionsDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    FragmentActivityDEV_.super.setOption(key, value, callback);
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
                FragmentActivityDEV_.super.showDktRedirectScreen();
            }

        }, 0L);
    }

    @Override
    public void showFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentActivityDEV_.super.showFullScreenLoading();
            }

        }, 0L);
    }

    @Override
    public void showFullScreenLoading(final int duration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentActivityDEV_.super.showFullScreenLoading(duration, alpha);
            }

        }, 0L);
    }

    @Override
    public void showNotification(final NotificationDTO notification) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentActivityDEV_.super.showNotification(notification);
            }

        }, 0L);
    }

    @Override
    public void showPushes() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentActivityDEV_.super.showPushes();
            }

        }, 0L);
    }

    /**
     * Three entry points, from a Context, a framework Fragment or a support Fragment; only the
     * fragment variants make results come back to that fragment.
     */
    public static FragmentActivityDEV_.IntentBuilder_ intent(Context context) {
        return new FragmentActivityDEV_.IntentBuilder_(context);
    }

    public static FragmentActivityDEV_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new FragmentActivityDEV_.IntentBuilder_(fragment);
    }

    public static FragmentActivityDEV_.IntentBuilder_ intent(Fragment supportFragment) {
        return new FragmentActivityDEV_.IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<FragmentActivityDEV_.IntentBuilder_> {

        private Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, FragmentActivityDEV_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), FragmentActivityDEV_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FragmentActivityDEV_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses how to launch: a support fragment first, then a framework fragment, then an
            // Activity context. A plain Context falls back to startActivity, so no result is
            // delivered and requestCode is ignored.
            if (fragmentSupport_!= null) {
                // On this path lastOptions is not passed along.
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
            // The returned starter wraps the context, so callers can chain post-launch calls such
            // as transitions.
            return new PostActivityStarter(context);
        }

        public FragmentActivityDEV_.IntentBuilder_ fragmentType(FragmentType fragmentType) {
            // Each of these methods stores one extra under the key that injectExtras_ reads for
            // the matching field.
            return super.extra("fragmentType", fragmentType);
        }

        public FragmentActivityDEV_.IntentBuilder_ hudVM(HudVM hudVm) {
            return super.extra("hudVM", hudVm);
        }

        public FragmentActivityDEV_.IntentBuilder_ userDTO(UserDTO userDTO) {
            return super.extra("userDTO", userDTO);
        }

        public FragmentActivityDEV_.IntentBuilder_ notificationIdFromPush(int notificationIdFromPush) {
            return super.extra("notificationIdFromPush", notificationIdFromPush);
        }

        public FragmentActivityDEV_.IntentBuilder_ notchHeight(int notchHeight) {
            return super.extra("notchHeight", notchHeight);
        }

        public FragmentActivityDEV_.IntentBuilder_ pushNotificationId(int pushNotificationId) {
            // Stored under notification_id_key, not under the method's name, to match
            // PUSH_NOTIFICATION_ID_EXTRA.
            return super.extra("notification_id_key", pushNotificationId);
        }

        public FragmentActivityDEV_.IntentBuilder_ chatPushId(int chatPushId) {
            return super.extra("chat_push_id_key", chatPushId);
        }

    }

}
