/*
 * Subclass of WordCardTutorialActivity that fills in its dependencies, intent extras, saved state
 * and views, and moves selected superclass methods onto background or main-thread executors.
 * onCreate runs init_ before the superclass, then setContentView fires onViewChangedNotifier_,
 * whose callback onViewChanged binds four views and calls setupBase and then initUi. setOption,
 * fetchPushMessages and endTutorial run their superclass bodies on BackgroundExecutor. The
 * notification, push, redirect, restart and loading-overlay methods run theirs through
 * UiThreadExecutor. The nested IntentBuilder_ writes the same extra keys that injectExtras_ reads
 * back.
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
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.application.xeropan.views.UxMainButtonView;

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

public final class WordCardTutorialActivity_
  extends WordCardTutorialActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Extra keys shared by injectExtras_ and IntentBuilder_. The string values, not the constant
   * names, travel in the Intent, so changing a value stops intents built with the old key from
   * being read.
   */
  public final static String ALIGN_TO_CENTER_EXTRA = "alignToCenter";
  public final static String NOTCH_HEIGHT_EXTRA = "notchHeight";
  public final static String NOTIFICATION_ID_FROM_PUSH_EXTRA = "notificationIdFromPush";
  public final static String CHAT_PUSH_ID_EXTRA = "chat_push_id_key";
  public final static String PUSH_NOTIFICATION_ID_EXTRA = "notification_id_key";
  /**
   * Notifier that this activity installs during onCreate and fires from every setContentView
   * overload. It holds the listeners registered while it was current, including this activity via
   * init_.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Beans keyed by class for BeanHolder: one bean per class, so putBean with the same class
   * replaces the earlier bean, and getBean returns null for a class never put.
   */
  private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping in this activity's notifier first makes listeners registered by init_ and
    // super.onCreate attach to onViewChangedNotifier_. The previous notifier is saved so it can be
    // put back right after.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // init_ runs before super.onCreate, so the services, intent extras and restored state are
    // already set when the superclass's onCreate executes.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after the notifier is restored; the setContentView override below fires
    // onViewChangedNotifier_, which calls onViewChanged to bind views and build the UI.
    setContentView(R.layout.activity_word_cards_tutorial);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Each dependency comes from its generated singleton accessor. All are assigned before
    // setContentView, so they are set by the time setupBase and initUi run.
    app = XeropanApplication_.getInstance();
    notificationHelper = NotificationHelper_.getInstance_(this);
    userActionManager = UserActionManager_.getInstance_(this);
    audioManager = XAudioManager_.getInstance_(this);
    webServerService = WebServerService_.getInstance_(this);
    classRoomWebServerService = ClassRoomWebServerService_.getInstance_(this);
    classRoomChatService = ClassRoomChatWebServerService_.getInstance_(this);
    errorDialogHelper = ErrorDialogHelper_.getInstance_(this, null);
    sessionManager = SessionManager_.getInstance_(this);
    // Extras and saved state write different fields, so this order never lets one overwrite the
    // other.
    injectExtras_();
    restoreSavedInstanceState_(savedInstanceState);
  }

  private void injectExtras_() {
    Bundle extras_ = this.getIntent().getExtras();
    // A null extras bundle, as with an Intent built without extras, leaves every field untouched.
    if (extras_!= null) {
      // Only keys present in the bundle overwrite a field; absent keys keep its current value. For
      // example, an Intent carrying only notchHeight = 24 sets notchHeight to 24 and leaves the
      // other four fields as they were.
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
      if (extras_.containsKey(ALIGN_TO_CENTER_EXTRA)) {
        this.alignToCenter = extras_.getBoolean(ALIGN_TO_CENTER_EXTRA);
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // The superclass saves its state first; the two keys written after it must match those read in
    // restoreSavedInstanceState_.
    super.onSaveInstanceState(outState);
    outState.putBoolean("cameraLaunched", cameraLaunched);
    outState.putString("currentPhotoPath", currentPhotoPath);
  }

  private void restoreSavedInstanceState_(Bundle savedInstanceState) {
    // No bundle means a fresh start, so both fields keep their initial values. With a bundle, a
    // missing key reads as false for cameraLaunched and null for currentPhotoPath.
    if (savedInstanceState == null) {
      return ;
    }
    cameraLaunched = savedInstanceState.getBoolean("cameraLaunched");
    currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each view is looked up in the current content and cast to its field type. An id missing from
    // the layout gives null, and a view of another type throws ClassCastException here.
    okButton = ((UxMainButtonView) hasViews.internalFindViewById(R.id.okButton));
    swipeIcon = ((ImageView) hasViews.internalFindViewById(R.id.swipeIcon));
    textView4 = ((TextView) hasViews.internalFindViewById(R.id.textView4));
    root = ((ConstraintLayout) hasViews.internalFindViewById(R.id.root));
    // setupBase runs before initUi, so initUi runs with the base setup already done.
    setupBase();
    initUi();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each overload notifies after the superclass sets the content, so the view fields are rebound
    // and setupBase and initUi run again whenever content is replaced, whichever overload is used.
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
    // Re-reading extras keeps fields in step with the new Intent, but only for keys it carries;
    // fields whose keys it lacks keep values from the earlier Intent.
    injectExtras_();
  }

  @Override
  public <T> T getBean(Class<T> beanClass) {
    return ((T) beans_.get(beanClass));
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void setOption(final String option, final int value, final Callback<OptionsDTO> callback) {
    // Submits the superclass body to BackgroundExecutor and returns to the caller without waiting;
    // the outcome comes back only through callback.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          // The superclass body runs off the main thread, so under Android's threading rule it
          // must not touch views directly.
          WordCardTutorialActivity_.super.setOption(option, value, callback);
        } catch (final Throwable e) {
          // Any Throwable is handed to the default uncaught exception handler, together with the
          // worker thread it occurred on.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  public void checkNotifications() {
    // Hands the superclass body to the main thread through UiThreadExecutor with no delay, so it
    // may touch views even when called from a background thread.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        WordCardTutorialActivity_.super.checkNotifications();
      }

    }
    , 0);
  }

  @Override
  public void fetchPushMessages(final ArrayList<Integer> pushMessages) {
    // Same background pattern as setOption. The list reference is captured, so changes the caller
    // makes to it before the task runs are seen by the superclass.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          WordCardTutorialActivity_.super.fetchPushMessages(pushMessages);
        } catch (final Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  public void showPushes() {
    // Main-thread wrapper built the same way as checkNotifications.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        WordCardTutorialActivity_.super.showPushes();
      }

    }
    , 0);
  }

  @Override
  public void endTutorial(final Callback<ProfileDTO> callback) {
    // The superclass body runs on a background thread, and its completion reaches the caller only
    // through callback.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          WordCardTutorialActivity_.super.endTutorial(callback);
        } catch (final Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  public void showDktRedirectScreen() {
    // Main-thread wrapper; the superclass body runs on the UI thread.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        WordCardTutorialActivity_.super.showDktRedirectScreen();
      }

    }
    , 0);
  }

  @Override
  public void setOption(final String option, final String value, final Callback<OptionsDTO> callback) {
    // String-valued counterpart of the int setOption overload, run on a background thread in the
    // same way.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          WordCardTutorialActivity_.super.setOption(option, value, callback);
        } catch (final Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  public void showNotification(final NotificationDTO notificationDTO) {
    // notificationDTO is captured by reference and passed to the superclass on the main thread.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        WordCardTutorialActivity_.super.showNotification(notificationDTO);
      }

    }
    , 0);
  }

  @Override
  protected void restartApp(final String newAppLanguage) {
    // The protected restartApp is wrapped too; newAppLanguage reaches the superclass unchanged on
    // the main thread.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        WordCardTutorialActivity_.super.restartApp(newAppLanguage);
      }

    }
    , 0);
  }

  @Override
  public void showFullScreenLoading() {
    // Shows the full-screen loader on the main thread.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        WordCardTutorialActivity_.super.showFullScreenLoading();
      }

    }
    , 0);
  }

  @Override
  public void showFullScreenLoading(final int duration, final float alpha) {
    // duration and alpha pass through unchanged to the superclass on the main thread.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        WordCardTutorialActivity_.super.showFullScreenLoading(duration, alpha);
      }

    }
    , 0);
  }

  @Override
  public void hideFullScreenLoading(final PulseLoadingView.DoneCallback callback, final boolean force) {
    // callback and force pass through unchanged; the hide itself runs on the main thread.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        WordCardTutorialActivity_.super.hideFullScreenLoading(callback, force);
      }

    }
    , 0);
  }

  @Override
  public void hideFullScreenLoading() {
    // Overload without a callback, also run on the main thread.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        WordCardTutorialActivity_.super.hideFullScreenLoading();
      }

    }
    , 0);
  }

  @Override
  public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean force) {
    // doneCallback and force pass through unchanged to the superclass on the main thread.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        WordCardTutorialActivity_.super.hideXLoading(doneCallback, force);
      }

    }
    , 0);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast to whatever type the caller expects. In onViewChanged, a wrong type therefore
    // surfaces as ClassCastException at the explicit cast there.
    return ((T) findViewById(id));
  }

  /**
   * Factory for a launcher Intent aimed at this generated class; the three overloads differ in who
   * receives the result in startForResult.
   */
  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new IntentBuilder_(supportFragment);
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_>
  {

    private Fragment fragment;
    private androidx.fragment.app.Fragment fragmentSupport;

    public IntentBuilder_(Context context) {
      super(context, WordCardTutorialActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment must be attached, since its activity supplies the context. The fragment
      // itself is kept so startForResult can deliver the result to it.
      super(fragment.getActivity(), WordCardTutorialActivity_.class);
      this.fragment = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), WordCardTutorialActivity_.class);
      fragmentSupport = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The launch target is chosen in order: support fragment, then platform fragment, then an
      // Activity context. A non-Activity context can only call startActivity, so requestCode is
      // dropped there and no result comes back.
      if (fragmentSupport!= null) {
        fragmentSupport.startActivityForResult(intent, requestCode);
      } else {
        if (fragment!= null) {
          fragment.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            Activity activity = ((Activity) context);
            ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    /**
     * Each setter writes the key that injectExtras_ reads and returns the builder for chaining.
     * For example, notchHeight(24) stores 24 under "notchHeight", which the started activity reads
     * into its notchHeight field.
     */
    public IntentBuilder_ notificationIdFromPush(int notificationIdFromPush) {
      return super.extra(NOTIFICATION_ID_FROM_PUSH_EXTRA, notificationIdFromPush);
    }

    public IntentBuilder_ chatPushId(int chatPushId) {
      return super.extra(CHAT_PUSH_ID_EXTRA, chatPushId);
    }

    public IntentBuilder_ pushNotificationId(int pushNotificationId) {
      return super.extra(PUSH_NOTIFICATION_ID_EXTRA, pushNotificationId);
    }

    public IntentBuilder_ alignToCenter(boolean alignToCenter) {
      return super.extra(ALIGN_TO_CENTER_EXTRA, alignToCenter);
    }

    public IntentBuilder_ notchHeight(int notchHeight) {
      return super.extra(NOTCH_HEIGHT_EXTRA, notchHeight);
    }

  }

}
