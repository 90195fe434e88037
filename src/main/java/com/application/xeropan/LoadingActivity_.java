/*
 * Subclasses LoadingActivity to fill its service fields, intent extras, saved state and views, and
 * to move selected calls onto the UI thread or a background executor. onCreate installs this
 * activity's OnViewChangedNotifier while init_ fills the fields, reads the extras and restores
 * saved state. It then puts the previous notifier back before setContentView inflates
 * activity_loading. Each setContentView override notifies listeners, which reaches onViewChanged;
 * that method binds image, root and logo and then calls setupBase and init. The nested
 * IntentBuilder_ writes the same extra keys that injectExtras_ reads, so the two sets of strings
 * must stay in step.
 */
package com.application.xeropan;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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

public final class LoadingActivity_ extends LoadingActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys for launching this activity; each value must match the literal key read in
     * injectExtras_ and written by IntentBuilder_, because those methods repeat the strings
     * instead of using these constants.
     */
    public static final String NOTIFICATION_ID_FROM_PUSH_EXTRA = "notificationIdFromPush";
    public static final String NOTCH_HEIGHT_EXTRA = "notchHeight";
    public static final String PUSH_NOTIFICATION_ID_EXTRA = "notification_id_key";
    public static final String CHAT_PUSH_ID_EXTRA = "chat_push_id_key";
    public static final String FADE_IN_ANIM_DURATION_EXTRA = "fadeInAnimDuration";
    /**
     * Collects the listeners registered during init_ and tells them each time a content view is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean registry keyed by class and shared by getBean and putBean; a class that was never put
     * yields null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public LoadingActivity_()
    {
    }

    /**
     * Registration must run while onCreate has onViewChangedNotifier_ installed, or onViewChanged
     * would never be called. The service fields and extras are filled before saved state is
     * restored and before initReciever runs, so initReciever already sees them.
     */
    private void init_(Bundle bundle)
    {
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
        restoreSavedInstanceState_(bundle);
        initReciever();
    }

    /**
     * Copies only the extras that are present. A missing key leaves its field at its current
     * value, so a value set earlier survives. getExtras returns null when the intent carries no
     * extras, which is why the whole block is guarded.
     */
    private void injectExtras_()
    {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            if(bundle.containsKey("notificationIdFromPush"))
                notificationIdFromPush = bundle.getInt("notificationIdFromPush");
            if(bundle.containsKey("notchHeight"))
                notchHeight = bundle.getInt("notchHeight");
            if(bundle.containsKey("notification_id_key"))
                pushNotificationId = bundle.getInt("notification_id_key");
            if(bundle.containsKey("chat_push_id_key"))
                chatPushId = bundle.getInt("chat_push_id_key");
            if(bundle.containsKey("fadeInAnimDuration"))
                fadeInAnimDuration = bundle.getInt("fadeInAnimDuration");
        }
    }

    /**
     * Builder entry points. The fragment variants remember their fragment so that startForResult
     * launches through it, and the Context variant launches through the context.
     */
    public static IntentBuilder_ intent(Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    /**
     * A null bundle means a fresh start, so cameraLaunched and currentPhotoPath keep their
     * defaults. Otherwise the keys written by onSaveInstanceState are read back; getBoolean gives
     * false if the key is absent.
     */
    private void restoreSavedInstanceState_(Bundle bundle)
    {
        if(bundle == null)
        {
            return;
        } else
        {
            cameraLaunched = bundle.getBoolean("cameraLaunched");
            currentPhotoPath = bundle.getString("currentPhotoPath");
            return;
        }
    }

    /**
     * Runs the base implementation on the UI thread through UiThreadExecutor, so callers on any
     * thread may call it. hide, the loading overlays, restartApp and the show methods below use
     * the same wrapping.
     */
    @Override
    public void checkNotifications()
    {
        UiThreadExecutor.runTask("", new Runnable()
        {
            @Override
            public void run()
            {
                LoadingActivity_.super.checkNotifications();
            }
        }, 0L);
    }

    /**
     * Runs the base call on BackgroundExecutor and returns to the caller at once, so the result
     * arrives only through the callback. Any throwable is passed to the default uncaught exception
     * handler instead of being thrown back to the caller.
     */
    @Override
    public void endTutorial(final Callback<ProfileDTO> callback)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            @Override
            public void execute()
            {
                try
                {
                    LoadingActivity_.super.endTutorial(callback);
                }
                catch(Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    /**
     * Same background wrapping. The list reference is passed on as it is, so changes the caller
     * makes to it before the task runs are seen by the task.
     */
    @Override
    public void fetchPushMessages(final ArrayList<Integer> pushMessages)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            @Override
            public void execute()
            {
                try
                {
                    LoadingActivity_.super.fetchPushMessages(pushMessages);
                }
                catch(Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    /**
     * Unchecked cast; the caller gets whatever object putBean stored for that class.
     */
    @Override
    public <T> T getBean(Class<T> beanClass)
    {
        return (T) beans_.get(beanClass);
    }

    @Override
    void hide()
    {
        UiThreadExecutor.runTask("", new Runnable()
        {
            @Override
            public void run()
            {
                LoadingActivity_.super.hide();
            }
        }, 0L);
    }

    @Override
    public void hideFullScreenLoading()
    {
        UiThreadExecutor.runTask("", new Runnable()
        {
            @Override
            public void run()
            {
                LoadingActivity_.super.hideFullScreenLoading();
            }
        }, 0L);
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd)
    {
        UiThreadExecutor.runTask("", new Runnable()
        {
            @Override
            public void run()
            {
                LoadingActivity_.super.hideFullScreenLoading(doneCallback, callbackOnEnd);
            }
        }, 0L);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd)
    {
        UiThreadExecutor.runTask("", new Runnable()
        {
            @Override
            public void run()
            {
                LoadingActivity_.super.hideXLoading(doneCallback, callbackOnEnd);
            }
        }, 0L);
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }

    /**
     * The previous notifier is saved and put back around init_ and the base onCreate. This means
     * only listeners registered in that window attach to onViewChangedNotifier_. setContentView
     * comes last, so onViewChanged fires after the base onCreate has finished.
     */
    @Override
    public void onCreate(Bundle bundle)
    {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_loading);
    }

    /**
     * Writes the two fields under the keys that restoreSavedInstanceState_ reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("cameraLaunched", cameraLaunched);
        bundle.putString("currentPhotoPath", currentPhotoPath);
    }

    /**
     * The views are bound before setupBase and init run, so both can use image, root and logo. An
     * id missing from the layout leaves its field null.
     */
    @Override
    public void onViewChanged(HasViews views)
    {
        image = (ImageView)views.internalFindViewById(R.id.image);
        root = (RelativeLayout)views.internalFindViewById(R.id.root);
        logo = (LinearLayout)views.internalFindViewById(R.id.logo);
        setupBase();
        init();
    }

    /**
     * Stores the bean under its class; a second put for the same class replaces the first.
     */
    @Override
    public <T> void putBean(Class<T> beanClass, T bean)
    {
        beans_.put(beanClass, bean);
    }

    @Override
    protected void restartApp(final String languageCode)
    {
        UiThreadExecutor.runTask("", new Runnable()
        {
            @Override
            public void run()
            {
                LoadingActivity_.super.restartApp(languageCode);
            }
        }, 0L);
    }

    /**
     * Each setContentView overload notifies listeners after setting the content. onViewChanged
     * therefore runs again and rebinds the views whenever the content is replaced.
     */
    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Re-reads the extras when a new intent replaces the current one; keys absent from the new
     * intent keep their old values.
     */
    @Override
    public void setIntent(Intent intent)
    {
        super.setIntent(intent);
        injectExtras_();
    }

    /**
     * Background wrapping for the int overload; the String overload below works the same way.
     */
    @Override
    public void setOption(final String option, final int value, final Callback<OptionsDTO> callback)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            @Override
            public void execute()
            {
                try
                {
                    LoadingActivity_.super.setOption(option, value, callback);
                }
                catch(Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public void setOption(final String option, final String value, final Callback<OptionsDTO> callback)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            @Override
            public void execute()
            {
                try
                {
                    LoadingActivity_.super.setOption(option, value, callback);
                }
                catch(Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public void showDktRedirectScreen()
    {
        UiThreadExecutor.runTask("", new Runnable()
        {
            @Override
            public void run()
            {
                LoadingActivity_.super.showDktRedirectScreen();
            }
        }, 0L);
    }

    @Override
    public void showFullScreenLoading()
    {
        UiThreadExecutor.runTask("", new Runnable()
        {
            @Override
            public void run()
            {
                LoadingActivity_.super.showFullScreenLoading();
            }
        }, 0L);
    }

    @Override
    public void showFullScreenLoading(final int fadeInDuration, final float alpha)
    {
        UiThreadExecutor.runTask("", new Runnable()
        {
            @Override
            public void run()
            {
                LoadingActivity_.super.showFullScreenLoading(fadeInDuration, alpha);
            }
        }, 0L);
    }

    @Override
    public void showNotification(final NotificationDTO notification)
    {
        UiThreadExecutor.runTask("", new Runnable()
        {
            @Override
            public void run()
            {
                LoadingActivity_.super.showNotification(notification);
            }
        }, 0L);
    }

    @Override
    public void showPushes()
    {
        UiThreadExecutor.runTask("", new Runnable()
        {
            @Override
            public void run()
            {
                LoadingActivity_.super.showPushes();
            }
        }, 0L);
    }

    /**
     * Builds the launch intent for LoadingActivity_. Each chained setter stores one int extra
     * under a key that injectExtras_ reads.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport;
        private Fragment fragment;

        public IntentBuilder_ chatPushId(int i)
        {
            return super.extra("chat_push_id_key", i);
        }

        public IntentBuilder_ fadeInAnimDuration(int i)
        {
            return super.extra("fadeInAnimDuration", i);
        }

        public IntentBuilder_ notchHeight(int i)
        {
            return super.extra("notchHeight", i);
        }

        public IntentBuilder_ notificationIdFromPush(int i)
        {
            return super.extra("notificationIdFromPush", i);
        }

        public IntentBuilder_ pushNotificationId(int i)
        {
            return super.extra("notification_id_key", i);
        }

        /**
         * Picks a launcher in priority order: support fragment first, then framework fragment with
         * lastOptions, then an Activity context through ActivityCompat. Any other context uses
         * plain startActivity, where the request code i is dropped and no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int i)
        {
            if(fragmentSupport != null)
                fragmentSupport.startActivityForResult(intent, i);
            else
            if(fragment != null)
            {
                fragment.startActivityForResult(intent, i, lastOptions);
            } else
            if(context instanceof Activity)
            {
                androidx.core.app.ActivityCompat.startActivityForResult((Activity)context, intent, i, lastOptions);
            } else
            {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        /**
         * Takes fragment.getActivity() as the context at construction time, so the fragment has to
         * be attached for the builder to get a usable context.
         */
        public IntentBuilder_(Fragment fragment)
        {
            super(fragment.getActivity(), LoadingActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment)
        {
            super(fragment.getActivity(), LoadingActivity_.class);
            this.fragmentSupport = fragment;
        }

        /**
         * With this constructor neither fragment field is set, so startForResult falls through to
         * the context branches.
         */
        public IntentBuilder_(Context context)
        {
            super(context, LoadingActivity_.class);
        }
    }

}
