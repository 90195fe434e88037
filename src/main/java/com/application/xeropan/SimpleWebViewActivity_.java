/*
 * Subclass of SimpleWebViewActivity that fills the parent's fields before the parent's onCreate
 * runs, binds its views once content is set, and moves selected parent methods onto the main
 * thread or a background executor. On creation, init_ looks up the shared service instances,
 * copies any intent extras present and restores two saved fields, and only then calls
 * super.onCreate. setContentView then notifies this activity's own notifier, which calls
 * onViewChanged to bind the web view and title bar and run setupBase and init. IntentBuilder_
 * launches the activity with extras under the same keys injectExtras_ reads. cameraLaunched and
 * currentPhotoPath survive recreation through onSaveInstanceState and restoreSavedInstanceState_.
 */
package com.application.xeropan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.net.ClassRoomChatWebServerService_;
import com.application.xeropan.classroom.net.ClassRoomWebServerService_;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.core.XWebView;
import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.fragments.TitleBar;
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

public final class SimpleWebViewActivity_ extends SimpleWebViewActivity implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Intent extra keys read by injectExtras_; the builder methods below write the same strings as
   * literals, so a key changed here must also change there.
   */
  public static final String NOTCH_HEIGHT_EXTRA = "notchHeight";

  public static final String NOTIFICATION_ID_FROM_PUSH_EXTRA = "notificationIdFromPush";

  public static final String PUSH_NOTIFICATION_ID_EXTRA = "notification_id_key";

  public static final String CHAT_PUSH_ID_EXTRA = "chat_push_id_key";

  public static final String TITLE_EXTRA = "title";

  public static final String URL_EXTRA = "url";

  public static final String SHARE_URL_EXTRA = "shareUrl";

  public static final String SHARE_HASH_EXTRA = "shareHash";

  public static final String CUSTOM_HTML_EXTRA = "customHtml";

  public static final String HIDE_COIN_EXTRA = "hideCoin";

  public static final String DISABLE_REFRESH_LOCALE_EXTRA = "disableRefreshLocale";

  /**
   * Holds the listeners registered during init_ and fires them on every setContentView overload,
   * which is how onViewChanged gets called.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Backing store for BeanHolder: one object per class key, so a second putBean for the same class
   * replaces the first.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  /**
   * Returns whatever fragment the support FragmentManager holds under the id, or null if there is
   * none, so titleBar can end up null.
   */
  private Fragment findSupportFragmentById(int id) {
    return getSupportFragmentManager().findFragmentById(id);
  }

  /**
   * Called before super.onCreate so the parent's onCreate already sees services and extras. The
   * listener registration goes to onViewChangedNotifier_, because onCreate installs it just before
   * this call. Extras are injected before saved state is restored, and the two touch different
   * fields.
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
    resourceManager = ResourceManager_.getInstance_(this);
    injectExtras_();
    restoreSavedInstanceState_(savedInstanceState);
  }

  /**
   * A field is assigned only when its key is present, so missing keys keep the field's current
   * value instead of being reset to 0, null or false. With no extras bundle, nothing changes.
   * setIntent runs this again, so a new intent overwrites only the fields it carries.
   */
  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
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
      if (extras_.containsKey(TITLE_EXTRA)) {
        title = extras_.getString(TITLE_EXTRA);
      }
      if (extras_.containsKey(URL_EXTRA)) {
        url = extras_.getString(URL_EXTRA);
      }
      if (extras_.containsKey(SHARE_URL_EXTRA)) {
        shareUrl = extras_.getString(SHARE_URL_EXTRA);
      }
      if (extras_.containsKey(SHARE_HASH_EXTRA)) {
        shareHash = extras_.getString(SHARE_HASH_EXTRA);
      }
      if (extras_.containsKey(CUSTOM_HTML_EXTRA)) {
        customHtml = extras_.getString(CUSTOM_HTML_EXTRA);
      }
      if (extras_.containsKey(HIDE_COIN_EXTRA)) {
        hideCoin = extras_.getBoolean(HIDE_COIN_EXTRA);
      }
      if (extras_.containsKey(DISABLE_REFRESH_LOCALE_EXTRA)) {
        disableRefreshLocale = extras_.getBoolean(DISABLE_REFRESH_LOCALE_EXTRA);
      }
    }
  }

  /**
   * Entry points for building a launch intent; the fragment overloads also decide how
   * startForResult delivers the result.
   */
  public static SimpleWebViewActivity_.IntentBuilder_ intent(Context context) {
    return new SimpleWebViewActivity_.IntentBuilder_(context);
  }

  public static SimpleWebViewActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new SimpleWebViewActivity_.IntentBuilder_(supportFragment);
  }

  public static SimpleWebViewActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
    return new SimpleWebViewActivity_.IntentBuilder_(fragment);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the notifier that was active before, so it can be put back once the
    // parent's onCreate has finished. This keeps registrations made in init_ attached to this
    // instance.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after the previous notifier is restored, but it still notifies onViewChangedNotifier_
    // directly, so onViewChanged runs here with all services and extras in place.
    setContentView(R.layout.activity_simple_webview);
  }

  /**
   * The bundle is null on first creation, so both fields keep their defaults; the keys match those
   * written in onSaveInstanceState.
   */
  private void restoreSavedInstanceState_(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      return;
    }
    cameraLaunched = savedInstanceState.getBoolean("cameraLaunched");
    currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
  }

  @Override
  public void hideFullScreenLoading() {
    // Queues the parent method on the main thread through UiThreadExecutor with no delay. This and
    // the other UI-thread overrides can be called from background threads, but the caller cannot
    // rely on the effect having happened when the call returns.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SimpleWebViewActivity_.super.hideFullScreenLoading();
      }
    }, 0L);
  }

  @Override
  public void hideFullScreenLoading(final PulseLoadingView.DoneCallback callback, final boolean setTopSlow) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SimpleWebViewActivity_.super.hideFullScreenLoading(callback, setTopSlow);
      }
    }, 0L);
  }

  @Override
  public void showDktRedirectScreen() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SimpleWebViewActivity_.super.showDktRedirectScreen();
      }
    }, 0L);
  }

  @Override
  public void showPushes() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SimpleWebViewActivity_.super.showPushes();
      }
    }, 0L);
  }

  @Override
  public void checkNotifications() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SimpleWebViewActivity_.super.checkNotifications();
      }
    }, 0L);
  }

  @Override
  public void setOption(final String name, final int value, final Callback<OptionsDTO> callback) {
    // Runs the parent method on the background executor; any result reaches the caller only
    // through the callback. A Throwable is handed to the thread's default uncaught-exception
    // handler, so it does not vanish inside the executor.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          SimpleWebViewActivity_.super.setOption(name, value, callback);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void setOption(final String name, final String value, final Callback<OptionsDTO> callback) {
    // Same background routing as the int overload, for a string value.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          SimpleWebViewActivity_.super.setOption(name, value, callback);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void endTutorial(final Callback<ProfileDTO> callback) {
    // Runs the parent's tutorial-ending call off the main thread; the callback receives the
    // resulting ProfileDTO.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          SimpleWebViewActivity_.super.endTutorial(callback);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void showFullScreenLoading(final int fadeDuration, final float xReducer) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SimpleWebViewActivity_.super.showFullScreenLoading(fadeDuration, xReducer);
      }
    }, 0L);
  }

  @Override
  public void showFullScreenLoading() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SimpleWebViewActivity_.super.showFullScreenLoading();
      }
    }, 0L);
  }

  @Override
  public void fetchPushMessages(final ArrayList<Integer> messageIds) {
    // Fetches the given message ids on the background executor; the list is captured as passed, so
    // later changes to it by the caller can be seen by the task.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          SimpleWebViewActivity_.super.fetchPushMessages(messageIds);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void showNotification(final NotificationDTO notificationDto) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SimpleWebViewActivity_.super.showNotification(notificationDto);
      }
    }, 0L);
  }

  @Override
  public void hideXLoading(final PulseLoadingView.DoneCallback callback, final boolean setTopSlow) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SimpleWebViewActivity_.super.hideXLoading(callback, setTopSlow);
      }
    }, 0L);
  }

  @Override
  protected void restartApp(final String language) {
    // Queued on the main thread like the other UI overrides; the language string is handed to the
    // parent unchanged.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SimpleWebViewActivity_.super.restartApp(language);
      }
    }, 0L);
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  /**
   * Unchecked cast of the stored object; an unregistered class gives null.
   */
  @Override
  public <T> T getBean(Class<T> beanClass) {
    return (T) beans_.get(beanClass);
  }

  /**
   * The parent saves its state first; the two extra fields use the same keys that
   * restoreSavedInstanceState_ reads on recreation.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("cameraLaunched", cameraLaunched);
    outState.putString("currentPhotoPath", currentPhotoPath);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Bound by id from the current content view; if the layout lacks the id, webView is null.
    webView = ((XWebView) hasViews.internalFindViewById(R.id.webView));
    titleBar = ((TitleBar) findSupportFragmentById(R.id.titleBar));
    // setupBase runs before init, so init can rely on the base setup and on both bound fields.
    // This runs on every setContentView call, so setting content again runs both again.
    setupBase();
    init();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView overload notifies after the parent has installed the view, so lookups in
    // onViewChanged find the new hierarchy.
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
    // Re-reads extras so fields follow the replacement intent; keys it lacks keep their earlier
    // values.
    injectExtras_();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: a view of another type fails with ClassCastException where the caller
    // assigns it, not here.
    return (T) findViewById(id);
  }

  /**
   * Builds the launch intent; in the fragment constructors the context comes from
   * fragment.getActivity(), so the fragment must be attached when the builder is created.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<SimpleWebViewActivity_.IntentBuilder_> {

    private Fragment fragmentSupport_;

    private android.app.Fragment fragment_;

    public IntentBuilder_(Context context) {
      super(context, SimpleWebViewActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), SimpleWebViewActivity_.class);
      fragmentSupport_ = fragment;
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      super(fragment.getActivity(), SimpleWebViewActivity_.class);
      fragment_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Delivery order: a support fragment gets onActivityResult first, then a platform fragment,
      // then an Activity context. For example, a builder made with intent(someSupportFragment)
      // takes the first branch and ignores the other two.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A non-Activity context cannot receive results, so the activity is started plainly
            // and requestCode is dropped.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    /**
     * Writes under "notificationIdFromPush", equal to NOTIFICATION_ID_FROM_PUSH_EXTRA; the other
     * setters likewise mirror the constants above.
     */
    public SimpleWebViewActivity_.IntentBuilder_ notificationIdFromPush(int notificationIdFromPush) {
      return super.extra("notificationIdFromPush", notificationIdFromPush);
    }

    public SimpleWebViewActivity_.IntentBuilder_ notchHeight(int notchHeight) {
      return super.extra("notchHeight", notchHeight);
    }

    public SimpleWebViewActivity_.IntentBuilder_ pushNotificationId(int pushNotificationId) {
      // Stored as "notification_id_key", which is the value of PUSH_NOTIFICATION_ID_EXTRA, not the
      // method name.
      return super.extra("notification_id_key", pushNotificationId);
    }

    public SimpleWebViewActivity_.IntentBuilder_ chatPushId(int chatPushId) {
      // Stored as "chat_push_id_key", matching CHAT_PUSH_ID_EXTRA.
      return super.extra("chat_push_id_key", chatPushId);
    }

    public SimpleWebViewActivity_.IntentBuilder_ title(String title) {
      return super.extra("title", title);
    }

    public SimpleWebViewActivity_.IntentBuilder_ url(String url) {
      return super.extra("url", url);
    }

    public SimpleWebViewActivity_.IntentBuilder_ shareUrl(String shareUrl) {
      return super.extra("shareUrl", shareUrl);
    }

    public SimpleWebViewActivity_.IntentBuilder_ shareHash(String shareHash) {
      return super.extra("shareHash", shareHash);
    }

    public SimpleWebViewActivity_.IntentBuilder_ customHtml(String customHtml) {
      return super.extra("customHtml", customHtml);
    }

    public SimpleWebViewActivity_.IntentBuilder_ hideCoin(boolean hideCoin) {
      // Boolean extras are read with getBoolean only when present, so leaving this unset keeps the
      // activity's default.
      return super.extra("hideCoin", hideCoin);
    }

    public SimpleWebViewActivity_.IntentBuilder_ disableRefreshLocale(boolean disableRefreshLocale) {
      return super.extra("disableRefreshLocale", disableRefreshLocale);
    }
  }
}
