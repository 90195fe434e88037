/*
 * Extends AdvertisementActivity with the wiring the base class relies on: it fills the base's
 * service fields with shared instances, copies launch extras and saved state into fields, and
 * binds views once content is set. Startup runs in a fixed order: onCreate injects everything,
 * lets the base run, then setContentView fires onViewChanged, which looks up every view and
 * finally calls setupBase and init. Many base methods are overridden only to move the real call
 * onto the main thread or a background thread. The nested IntentBuilder_ writes the same extra
 * keys that injectExtras_ later reads, so launching and receiving stay in step.
 */
package com.application.xeropan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.net.ClassRoomChatWebServerService_;
import com.application.xeropan.classroom.net.ClassRoomWebServerService_;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.fragments.TitleBar;
import com.application.xeropan.models.dto.AdvertisementDTO;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.dto.OptionsDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.shop.helper.CtaTitleHelper_;
import com.application.xeropan.shop.logic.SalesFlowManager_;
import com.application.xeropan.shop.logic.SubscriptionComponent_;
import com.application.xeropan.utils.ErrorDialogHelper_;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.ButtonView;
import com.application.xeropan.views.PulseLoadingView;
import com.application.xeropan.views.UxProfileImage;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.makeramen.roundedimageview.RoundedImageView;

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

public final class AdvertisementActivity_
    extends AdvertisementActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by IntentBuilder_ (writing) and injectExtras_ (reading); renaming one side
     * alone would make the activity silently ignore that extra.
     */
    public final static String PUSH_NOTIFICATION_ID_EXTRA = "notification_id_key";
    public final static String CHAT_PUSH_ID_EXTRA = "chat_push_id_key";
    public final static String TITLE_EXTRA = "title";
    public final static String NOTIFICATION_ID_FROM_PUSH_EXTRA = "notificationIdFromPush";
    public final static String ADVERTISEMENT_EXTRA = "advertisement";
    public final static String NOTCH_HEIGHT_EXTRA = "notchHeight";
    public final static String RUN_OUT_TIME_ADVERTISEMENT_EXTRA = "runOutTimeAdvertisement";
    /**
     * This activity's own view-change notifier; it collects the listener registered during init_
     * and is fired by each setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Instances stored by putBean and returned by getBean, keyed by their class.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * Returns the fragment currently attached under that id in the support fragment manager, or
     * null if none is attached there.
     */
    private Fragment findSupportFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    /**
     * Must run before super.onCreate so the base class already sees its services, extras and
     * restored state when its own onCreate runs. The registration call targets whichever notifier
     * is current, which onCreate has just swapped to onViewChangedNotifier_.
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
        // The helpers given null as a second argument take it together with this activity as their
        // context.
        errorDialogHelper = ErrorDialogHelper_.getInstance_(this, null);
        sessionManager = SessionManager_.getInstance_(this);
        baseSubscriptionComponent = SubscriptionComponent_.getInstance_(this, null);
        salesFlowManager = SalesFlowManager_.getInstance_(this);
        ctaTitleHelper = CtaTitleHelper_.getInstance_(this, null);
        resourceManager = ResourceManager_.getInstance_(this);
        // Extras go in before saved state is restored; the two write disjoint fields, so the order
        // does not change either result.
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    /**
     * Only keys that are present overwrite a field, so a missing extra leaves the field at
     * whatever value it already held rather than resetting it. With no extras at all, nothing
     * changes.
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
            if (extras_.containsKey(ADVERTISEMENT_EXTRA)) {
                // The advertisement travels as a Serializable and is cast back here; a value of
                // any other type under this key would throw ClassCastException.
                this.advertisement = ((AdvertisementDTO) extras_.getSerializable(ADVERTISEMENT_EXTRA));
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                this.title = extras_.getString(TITLE_EXTRA);
            }
            if (extras_.containsKey(RUN_OUT_TIME_ADVERTISEMENT_EXTRA)) {
                this.runOutTimeAdvertisement = extras_.getBoolean(RUN_OUT_TIME_ADVERTISEMENT_EXTRA);
            }
        }
    }

    /**
     * Entry points for launching this activity; each returns a builder whose extra setters can be
     * chained before starting it.
     */
    public static AdvertisementActivity_.IntentBuilder_ intent(Context context) {
        return new AdvertisementActivity_.IntentBuilder_(context);
    }

    public static AdvertisementActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new AdvertisementActivity_.IntentBuilder_(supportFragment);
    }

    public static AdvertisementActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new AdvertisementActivity_.IntentBuilder_(fragment);
    }

    /**
     * Reads back exactly the two keys written in onSaveInstanceState; on a fresh start the bundle
     * is null and both fields keep their defaults.
     */
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        this.cameraLaunched = savedInstanceState.getBoolean("cameraLaunched");
        this.currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
    }

    /**
     * The base method is not run by this call; it is handed to UiThreadExecutor with zero delay so
     * it executes on the main thread, even when the caller is a background thread. The same
     * pattern applies to every override below that uses UiThreadExecutor.
     */
    public void checkNotifications() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                AdvertisementActivity_.super.checkNotifications();
            }

        }
        , 0);
    }

    protected void closeScreen(final boolean fetchUserAfterShop) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                AdvertisementActivity_.super.closeScreen(fetchUserAfterShop);
            }

        }
        , 0);
    }

    /**
     * Runs the base method on a BackgroundExecutor thread, so it returns at once and the result
     * reaches the caller only through the callback. Any Throwable is passed to the default
     * uncaught exception handler instead of being lost on the worker thread.
     */
    public void endTutorial(final Callback<ProfileDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    AdvertisementActivity_.super.endTutorial(callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Same background hand-off as endTutorial: the id list is captured by the task and read later
     * on the worker thread, so a caller that changes the list afterwards may race with it.
     */
    public void fetchPushMessages(final ArrayList<Integer> notificationIds) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    AdvertisementActivity_.super.fetchPushMessages(notificationIds);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Unchecked cast of whatever putBean stored for this class; returns null when nothing was
     * stored.
     */
    public<T >T getBean(Class<T> clazz) {
        return((T) beans_.get(clazz));
    }

    public void hideFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                AdvertisementActivity_.super.hideFullScreenLoading();
            }

        }
        , 0);
    }

    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback callback, final boolean fullScreenAnimation) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                AdvertisementActivity_.super.hideFullScreenLoading(callback, fullScreenAnimation);
            }

        }
        , 0);
    }

    public void hideXLoading(final PulseLoadingView.DoneCallback callback, final boolean fullScreenAnimation) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                AdvertisementActivity_.super.hideXLoading(callback, fullScreenAnimation);
            }

        }
        , 0);
    }

    protected void initializeAdvertisement() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                AdvertisementActivity_.super.initializeAdvertisement();
            }

        }
        , 0);
    }

    /**
     * Lookup used by onViewChanged; the target type is inferred from the caller, so a mismatched
     * cast fails with ClassCastException there.
     */
    public<T extends View >T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the listener registration inside init_ lands on it,
        // then restores the previous notifier so other components are unaffected.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Setting the layout triggers notifyViewChanged, so onViewChanged, and through it
        // setupBase and init, runs at this point, after the base onCreate.
        setContentView(R.layout.activity_advertisement);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the same two keys that restoreSavedInstanceState_ reads back on recreation.
        super.onSaveInstanceState(outState);
        outState.putBoolean("cameraLaunched", cameraLaunched);
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        root = (ConstraintLayout) hasViews.internalFindViewById(R.id.root);
        proButton = (ButtonView) hasViews.internalFindViewById(R.id.proButton);
        headerText = (TextView) hasViews.internalFindViewById(R.id.headerText);
        closeHint = (TextView) hasViews.internalFindViewById(R.id.closeHint);
        selfAdvertisementView = (RelativeLayout) hasViews.internalFindViewById(R.id.selfAdvertisementView);
        advertisementTitle = (TextView) hasViews.internalFindViewById(R.id.advertisementTitle);
        advertisementDescription = (TextView) hasViews.internalFindViewById(R.id.advertisementDescription);
        progressBar = (CircularProgressView) hasViews.internalFindViewById(R.id.progressBar);
        advertisementTextContainer = (LinearLayout) hasViews.internalFindViewById(R.id.advertisementTextContainer);
        advertisementBg = (RoundedImageView) hasViews.internalFindViewById(R.id.advertisementBg);
        googleAdContainer = (CardView) hasViews.internalFindViewById(R.id.googleAdContainer);
        selfUserImage = (UxProfileImage) hasViews.internalFindViewById(R.id.selfUserImage);
        crownImage = (ImageView) hasViews.internalFindViewById(R.id.crownImage);
        runOutAdvertisementContainer = (FrameLayout) hasViews.internalFindViewById(R.id.runOutAdvertisementContainer);
        // The click handler is attached only when the view exists, which avoids a
        // NullPointerException on layouts that lack it.
        if (selfAdvertisementView!= null) {
            selfAdvertisementView.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AdvertisementActivity_.this.onAdvertisementViewClick();
                }

            }
            );
        }
        // The title bar is a fragment, so it comes from the fragment manager rather than the view
        // tree, and is null if no fragment is attached under that id.
        titleBar = ((TitleBar) findSupportFragmentById(R.id.titleBar));
        // setupBase and init run only after every view field and the title bar are assigned, so
        // they may use them, subject to the null cases above.
        setupBase();
        init();
    }

    /**
     * A second put for the same class replaces the earlier instance.
     */
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    protected void restartApp(final String lang) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                AdvertisementActivity_.super.restartApp(lang);
            }

        }
        , 0);
    }

    /**
     * Each setContentView variant notifies after the base call, so swapping the content view later
     * re-runs onViewChanged and rebinds every field, including setupBase and init.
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

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Both setOption overloads run on a background thread and report only through the callback,
     * following the endTutorial pattern.
     */
    public void setOption(final String key, final int value, final Callback<OptionsDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    AdvertisementActivity_.super.setOption(key, value, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public void setOption(final String key, final String value, final Callback<OptionsDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    AdvertisementActivity_.super.setOption(key, value, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public void showDktRedirectScreen() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                AdvertisementActivity_.super.showDktRedirectScreen();
            }

        }
        , 0);
    }

    protected void showFallbackAdsAsDefault() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                AdvertisementActivity_.super.showFallbackAdsAsDefault();
            }

        }
        , 0);
    }

    public void showFullScreenLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                AdvertisementActivity_.super.showFullScreenLoading();
            }

        }
        , 0);
    }

    public void showFullScreenLoading(final int durationMillis, final float ratio) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                AdvertisementActivity_.super.showFullScreenLoading(durationMillis, ratio);
            }

        }
        , 0);
    }

    public void showNotification(final NotificationDTO notification) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                AdvertisementActivity_.super.showNotification(notification);
            }

        }
        , 0);
    }

    protected void showProButton() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                AdvertisementActivity_.super.showProButton();
            }

        }
        , 0);
    }

    public void showPushes() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                AdvertisementActivity_.super.showPushes();
            }

        }
        , 0);
    }

    /**
     * Animation work must touch views, so it is forced onto the main thread; type and nativeAdView
     * are captured unchanged for the deferred call.
     */
    protected void startAnimation(final AdvertisementActivity.AdvertisementType type, final UnifiedNativeAdView nativeAdView) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                AdvertisementActivity_.super.startAnimation(type, nativeAdView);
            }

        }
        , 0);
    }

    /**
     * Builds the launch intent for this activity; the extra setters below use the same keys
     * injectExtras_ reads.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AdvertisementActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, AdvertisementActivity_.class);
        }

        /**
         * Both fragment constructors take the host activity from the fragment as the context; the
         * fragment is remembered so results come back to it.
         */
        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), AdvertisementActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AdvertisementActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses the launcher in order: support fragment, then platform fragment, then an
         * Activity context, otherwise a plain startActivity. In that last case the request code is
         * not used and no result comes back.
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
                        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores one extra and returns the builder, for example
         * intent(ctx).title(t).runOutTimeAdvertisement(true) then start.
         */
        public AdvertisementActivity_.IntentBuilder_ notificationIdFromPush(int notificationIdFromPush) {
            return super.extra(NOTIFICATION_ID_FROM_PUSH_EXTRA, notificationIdFromPush);
        }

        public AdvertisementActivity_.IntentBuilder_ notchHeight(int notchHeight) {
            return super.extra(NOTCH_HEIGHT_EXTRA, notchHeight);
        }

        public AdvertisementActivity_.IntentBuilder_ pushNotificationId(int pushNotificationId) {
            return super.extra(PUSH_NOTIFICATION_ID_EXTRA, pushNotificationId);
        }

        public AdvertisementActivity_.IntentBuilder_ chatPushId(int chatPushId) {
            return super.extra(CHAT_PUSH_ID_EXTRA, chatPushId);
        }

        public AdvertisementActivity_.IntentBuilder_ title(String title) {
            return super.extra(TITLE_EXTRA, title);
        }

        /**
         * Stored as a Serializable extra; injectExtras_ casts it back to AdvertisementDTO on
         * arrival.
         */
        public AdvertisementActivity_.IntentBuilder_ advertisement(AdvertisementDTO advertisement) {
            return super.extra(ADVERTISEMENT_EXTRA, advertisement);
        }

        public AdvertisementActivity_.IntentBuilder_ runOutTimeAdvertisement(boolean runOutTimeAdvertisement) {
            return super.extra(RUN_OUT_TIME_ADVERTISEMENT_EXTRA, runOutTimeAdvertisement);
        }

    }

}
