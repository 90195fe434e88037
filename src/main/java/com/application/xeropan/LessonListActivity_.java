/*
 * Extends LessonListActivity with the wiring it relies on. In onCreate it fetches the shared
 * helper and service instances, reads intent extras and restores saved state, all before the
 * parent's onCreate runs. It then sets the layout, and that triggers onViewChanged to bind the
 * view fields and call setupBase and init. Many parent methods are overridden so their bodies run
 * queued on the UI thread or on a background executor rather than on the caller's thread. The
 * nested IntentBuilder_ writes the same extra keys that injectExtras_ reads, so an intent built
 * with it fills those fields when the activity starts.
 */
package com.application.xeropan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.dto.OptionsDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.models.dto.ThematicDTO;
import com.application.xeropan.modules.LessonManager_;
import com.application.xeropan.modules.tooltip.TooltipManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.shop.logic.SalesFlowManager_;
import com.application.xeropan.shop.view.ProBannerView;
import com.application.xeropan.utils.ErrorDialogHelper_;
import com.application.xeropan.utils.IslandRes;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.PulseLoadingView;
import com.facebook.shimmer.ShimmerFrameLayout;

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

public final class LessonListActivity_
  extends LessonListActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Receives the listener that init_ registers. Each setContentView override notifies it, so view
   * binding runs whenever the content view is set.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Class-keyed store behind getBean and putBean. A key that was never put reads back as null.
   */
  private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

  /**
   * These keys are shared by the builder setters and injectExtras_. Renaming one side alone would
   * leave the matching field unset on launch.
   */
  public static final String NOTIFICATION_ID_FROM_PUSH_EXTRA = "notificationIdFromPush";
  public static final String NOTCH_HEIGHT_EXTRA = "notchHeight";
  public static final String PUSH_NOTIFICATION_ID_EXTRA = "notification_id_key";
  public static final String CHAT_PUSH_ID_EXTRA = "chat_push_id_key";
  public static final String ID_EXTRA = "id";
  public static final String LAST_LESSON_ID_EXTRA = "lastLessonId";
  public static final String ILLUSTRATION_NAME_EXTRA = "illustrationName";

  /**
   * Registration goes to whichever notifier is currently installed, and onCreate has just
   * installed onViewChangedNotifier_, so this activity gets the view callback. Extras are read
   * before saved state, so on recreation the saved illustrationName wins over the intent's value.
   */
  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    app = ((XeropanApplication_) XeropanApplication_.getInstance());
    notificationHelper = ((NotificationHelper_) NotificationHelper_.getInstance_(this));
    userActionManager = ((UserActionManager_) UserActionManager_.getInstance_(this));
    audioManager = ((XAudioManager_) XAudioManager_.getInstance_(this));
    webServerService = ((WebServerService_) WebServerService_.getInstance_(this));
    classRoomWebServerService = ((ClassRoomWebServerService_) ClassRoomWebServerService_.getInstance_(this));
    classRoomChatService = ((ClassRoomChatWebServerService_) ClassRoomChatWebServerService_.getInstance_(this));
    errorDialogHelper = ((ErrorDialogHelper_) ErrorDialogHelper_.getInstance_(this, null));
    sessionManager = ((SessionManager_) SessionManager_.getInstance_(this));
    salesFlowManager = ((SalesFlowManager_) SalesFlowManager_.getInstance_(this));
    lessonManager = ((LessonManager_) LessonManager_.getInstance_(this));
    tooltipManager = ((TooltipManager_) TooltipManager_.getInstance_(this));
    injectExtras_();
    restoreSavedInstanceState_(savedInstanceState);
  }

  /**
   * Each field is written only when its key is present. An absent key, or a null extras bundle,
   * leaves the field at its current value, whether that is a Java default or what an earlier
   * intent set. setIntent calls this again for a new intent.
   */
  private void injectExtras_() {
    Bundle extras_ = this.getIntent().getExtras();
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
      if (extras_.containsKey(ID_EXTRA)) {
        id = extras_.getInt(ID_EXTRA);
      }
      if (extras_.containsKey(LAST_LESSON_ID_EXTRA)) {
        lastLessonId = extras_.getInt(LAST_LESSON_ID_EXTRA);
      }
      if (extras_.containsKey(ILLUSTRATION_NAME_EXTRA)) {
        illustrationName = extras_.getString(ILLUSTRATION_NAME_EXTRA);
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier swaps the static notifier and returns the old one. Dependencies and extras
    // are injected before super.onCreate, so the parent already sees them there.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Putting the previous notifier back keeps later registrations elsewhere from landing on this
    // activity's notifier.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set only after super.onCreate. View fields therefore stay unbound during the
    // parent's onCreate and are filled when this call fires onViewChanged.
    setContentView(R.layout.activity_lesson_list);
  }

  /**
   * The bundle is null on a first launch, so the fields keep their injected or default values. The
   * keys must match those written in onSaveInstanceState.
   */
  private void restoreSavedInstanceState_(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      return;
    }
    // A missing key reads as false here and as null for the string and serializable entries.
    cameraLaunched = savedInstanceState.getBoolean("cameraLaunched");
    currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
    illustrationName = savedInstanceState.getString("illustrationName");
    // The cast works because onSaveInstanceState stored an IslandRes under the same key.
    islandRes = ((IslandRes) savedInstanceState.getSerializable("islandRes"));
  }

  private Fragment findSupportFragmentById(int id) {
    return this.getSupportFragmentManager().findFragmentById(id);
  }

  /**
   * super runs first, then the four fields are added, and restoreSavedInstanceState_ reads them
   * back on recreation.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("cameraLaunched", cameraLaunched);
    outState.putString("currentPhotoPath", currentPhotoPath);
    outState.putString("illustrationName", illustrationName);
    outState.putSerializable("islandRes", islandRes);
  }

  /**
   * Each of the three overloads notifies after the parent sets the content, so the view fields are
   * re-found against the new hierarchy.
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
   * A replacement intent only overwrites fields whose keys it carries. The others keep the values
   * from the previous intent.
   */
  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    injectExtras_();
  }

  /**
   * Each lookup yields null when the id is absent from the current layout. titleBar is a fragment,
   * so it is found through the support fragment manager rather than by view id. setupBase and init
   * run only after every field is assigned, so they can use them.
   */
  @Override
  public void onViewChanged(HasViews hasViews) {
    mainRoot = ((RelativeLayout) hasViews.internalFindViewById(R.id.mainRoot));
    lessonsRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.lessonsRecyclerView));
    tooltipContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.tooltipContainer));
    thematicProBanner = ((ProBannerView) hasViews.internalFindViewById(R.id.thematicProBanner));
    root = ((RelativeLayout) hasViews.internalFindViewById(R.id.root));
    contentRoot = ((RelativeLayout) hasViews.internalFindViewById(R.id.contentRoot));
    coinValue = ((TextView) hasViews.internalFindViewById(R.id.coinValue));
    shimmerLayout = ((ShimmerFrameLayout) hasViews.internalFindViewById(R.id.shimmerLayout));
    shopContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.shopContainer));
    titleBar = ((TitleBar) findSupportFragmentById(R.id.titleBar));
    setupBase();
    init();
  }

  /**
   * The cast is unchecked. A value stored under a class key is returned as that type without a
   * runtime check here.
   */
  @SuppressWarnings("unchecked")
  @Override
  public<T >T getBean(Class<T> lookupKey) {
    return ((T) beans_.get(lookupKey));
  }

  @Override
  public <T> void putBean(Class<T> lookupKey, T value) {
    beans_.put(lookupKey, value);
  }

  /**
   * The caller's expected type decides the cast, so a wrong type surfaces as a ClassCastException
   * at the assignment.
   */
  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T)(findViewById(id)));
  }

  /**
   * UiThreadExecutor.runTask with delay 0 posts the parent's body to the main thread. This method
   * returns before the binding happens, even when called from the main thread.
   */
  @Override
  protected void bindThematicList(final ThematicDTO thematicDTO) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        LessonListActivity_.super.bindThematicList(thematicDTO);
      }
    }
    , 0);
  }

  /**
   * Same UI-thread queueing: the parent's notification check runs later on the main thread.
   */
  @Override
  public void checkNotifications() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        LessonListActivity_.super.checkNotifications();
      }
    }
    , 0);
  }

  /**
   * The parent's body runs on BackgroundExecutor's worker. Any Throwable is handed to the default
   * uncaught exception handler with the worker thread, so failures are not silently swallowed by
   * the executor. The callback is whatever the parent passes it to, reached from that worker.
   */
  @Override
  public void endTutorial(final Callback<ProfileDTO> callback) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          LessonListActivity_.super.endTutorial(callback);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  /**
   * Runs the parent's fetch off the caller's thread, with the same Throwable forwarding as
   * endTutorial. The list reference is captured as is.
   */
  @Override
  public void fetchPushMessages(final ArrayList<Integer> pushIds) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          LessonListActivity_.super.fetchPushMessages(pushIds);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  /**
   * The loading overlays are views, so showing and hiding them is queued to the main thread. A
   * show followed by a hide from the same thread keeps that order.
   */
  @Override
  public void hideFullScreenLoading() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        LessonListActivity_.super.hideFullScreenLoading();
      }
    }
    , 0);
  }

  /**
   * callback and instantly are captured as final values and passed unchanged when the queued task
   * runs.
   */
  @Override
  public void hideFullScreenLoading(final PulseLoadingView.DoneCallback callback, final boolean instantly) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        LessonListActivity_.super.hideFullScreenLoading(callback, instantly);
      }
    }
    , 0);
  }

  /**
   * Same main-thread queueing as hideFullScreenLoading, for the parent's hideXLoading.
   */
  @Override
  public void hideXLoading(final PulseLoadingView.DoneCallback callback, final boolean instantly) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        LessonListActivity_.super.hideXLoading(callback, instantly);
      }
    }
    , 0);
  }

  /**
   * The restart is queued to the main thread with the language string captured at call time.
   */
  @Override
  protected void restartApp(final String lang) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        LessonListActivity_.super.restartApp(lang);
      }
    }
    , 0);
  }

  /**
   * The scroll is queued to the main thread, so a position passed right after an adapter change is
   * applied after earlier queued UI tasks.
   */
  @Override
  public void scrollOnUI(final int position) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        LessonListActivity_.super.scrollOnUI(position);
      }
    }
    , 0);
  }

  /**
   * The option update runs on the background executor. Both overloads, int and String value,
   * follow the same pattern and forward the callback untouched.
   */
  @Override
  public void setOption(final String key, final int value, final Callback<OptionsDTO> callback) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          LessonListActivity_.super.setOption(key, value, callback);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  @Override
  public void setOption(final String key, final String value, final Callback<OptionsDTO> callback) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          LessonListActivity_.super.setOption(key, value, callback);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  /**
   * Queued to the main thread like the other screen changes.
   */
  @Override
  public void showDktRedirectScreen() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        LessonListActivity_.super.showDktRedirectScreen();
      }
    }
    , 0);
  }

  @Override
  public void showFullScreenLoading() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        LessonListActivity_.super.showFullScreenLoading();
      }
    }
    , 0);
  }

  /**
   * delay and tintAlpha go unchanged to the parent once the task runs on the main thread.
   */
  @Override
  public void showFullScreenLoading(final int delay, final float tintAlpha) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        LessonListActivity_.super.showFullScreenLoading(delay, tintAlpha);
      }
    }
    , 0);
  }

  /**
   * The NotificationDTO reference is captured and shown when the main-thread task runs.
   */
  @Override
  public void showNotification(final NotificationDTO dto) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        LessonListActivity_.super.showNotification(dto);
      }
    }
    , 0);
  }

  /**
   * Same main-thread queueing, for the parent's showPushes.
   */
  @Override
  public void showPushes() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        LessonListActivity_.super.showPushes();
      }
    }
    , 0);
  }

  /**
   * The three factories choose how startForResult launches: from a plain context, a platform
   * fragment or a support fragment.
   */
  public static LessonListActivity_.IntentBuilder_ intent(Context context) {
    return new LessonListActivity_.IntentBuilder_(context);
  }

  public static LessonListActivity_.IntentBuilder_ intent(android.app.Fragment supportFragment) {
    return new LessonListActivity_.IntentBuilder_(supportFragment);
  }

  public static LessonListActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new LessonListActivity_.IntentBuilder_(fragment);
  }

  /**
   * Remembers the fragment it was built from, so a result started through it returns to that
   * fragment instead of its activity.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<LessonListActivity_.IntentBuilder_> {

    private android.app.Fragment fragment_;
    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, LessonListActivity_.class);
    }

    /**
     * The intent's context comes from fragment.getActivity(), so the fragment needs to be attached
     * when the builder is created.
     */
    public IntentBuilder_(android.app.Fragment fragment) {
      super(fragment.getActivity(), LessonListActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), LessonListActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * Each setter puts one extra under the key injectExtras_ reads and returns the builder for
     * chaining, e.g. intent(ctx).id(5).lastLessonId(3) sets id to 5 and lastLessonId to 3 in the
     * new activity.
     */
    public LessonListActivity_.IntentBuilder_ notificationIdFromPush(int notificationIdFromPush) {
      return super.extra(NOTIFICATION_ID_FROM_PUSH_EXTRA, notificationIdFromPush);
    }

    public LessonListActivity_.IntentBuilder_ notchHeight(int notchHeight) {
      return super.extra(NOTCH_HEIGHT_EXTRA, notchHeight);
    }

    public LessonListActivity_.IntentBuilder_ pushNotificationId(int pushNotificationId) {
      return super.extra(PUSH_NOTIFICATION_ID_EXTRA, pushNotificationId);
    }

    public LessonListActivity_.IntentBuilder_ chatPushId(int chatPushId) {
      return super.extra(CHAT_PUSH_ID_EXTRA, chatPushId);
    }

    public LessonListActivity_.IntentBuilder_ id(int id) {
      return super.extra(ID_EXTRA, id);
    }

    public LessonListActivity_.IntentBuilder_ lastLessonId(int lastLessonId) {
      return super.extra(LAST_LESSON_ID_EXTRA, lastLessonId);
    }

    public LessonListActivity_.IntentBuilder_ illustrationName(String illustrationName) {
      return super.extra(ILLUSTRATION_NAME_EXTRA, illustrationName);
    }

    /**
     * Precedence is support fragment, then platform fragment, then an Activity context. For
     * example, a builder made from an Activity with request code 7 calls
     * ActivityCompat.startActivityForResult with 7. A non-Activity context, such as the
     * application, falls to startActivity, where the request code is ignored and no result comes
     * back.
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

  }

}
