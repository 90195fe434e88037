/*
 * Extends GameActivity to supply its helper singletons, intent extras, saved fields and views, and
 * to move many of its methods onto the UI thread or a background executor. In onCreate, init_
 * fetches the singletons, copies extras into fields and restores saved fields before
 * GameActivity's own onCreate runs, so superclass code already sees them. Each setContentView call
 * notifies onViewChanged, which binds two FrameLayouts and then calls setupBase, onSetContentView
 * and init in that order. The overriding methods hand each super call to UiThreadExecutor.runTask
 * or BackgroundExecutor.execute. IntentBuilder_ writes the same extra keys that injectExtras_
 * reads.
 */
package com.application.xeropan.game;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.classroom.net.ClassRoomChatWebServerService_;
import com.application.xeropan.classroom.net.ClassRoomWebServerService_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.models.dto.IslandDTO;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.dto.OptionsDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.modules.LessonManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.presentation.SimpleSuccessCallback;
import com.application.xeropan.shop.logic.SalesFlowManager_;
import com.application.xeropan.utils.ErrorDialogHelper_;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.ux.hud.BottomBarView;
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

public final class GameActivity_
  extends GameActivity
  implements HasViews, OnViewChangedListener, BeanHolder
{

  /**
   * Extra keys shared by injectExtras_ and IntentBuilder_, so renaming one changes both the
   * sending and the receiving side; two keys (push and chat ids) differ from their field names.
   */
  public final static String NOTIFICATION_ID_FROM_PUSH_EXTRA = "notificationIdFromPush";
  public final static String NOTCH_HEIGHT_EXTRA = "notchHeight";
  public final static String PUSH_NOTIFICATION_ID_EXTRA = "notification_id_key";
  public final static String CHAT_PUSH_ID_EXTRA = "chat_push_id_key";
  public final static String NOTCH_SIZE_EXTRA = "notchSize";
  public final static String FROM_ON_BOARDING_LESSON_EXTRA = "fromOnBoardingLesson";
  public final static String IS_SHOW_LOGIN_EXTRA = "isShowLogin";
  public final static String OPEN_KEY_EXTRA = "openKey";
  public final static String LESSON_ID_EXTRA = "lessonId";
  public final static String LESSON_TYPE_EXTRA = "lessonType";
  public final static String FROM_SPLASH_SCREEN_EXTRA = "fromSplashScreen";
  public final static String CLASS_ROOM_ID_TO_OPEN_EXTRA = "classRoomIdToOpen";
  /**
   * Per-activity notifier that collects listeners registered while init_ runs and fires them on
   * every setContentView call.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Beans keyed by their class; at most one bean per class, and a later putBean for the same class
   * replaces the earlier one.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps this activity's notifier in as the static current one, so
    // registerOnViewChangedListener in init_ attaches to it; the previous notifier is put back
    // after super.onCreate so later registrations elsewhere do not land here.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate so GameActivity's onCreate finds helpers, extras and restored
    // fields already set.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Called after the notifier is restored; the setContentView override below fires
    // onViewChanged, so views are bound and init() runs at the end of onCreate.
    setContentView(R.layout.activity_island);
  }

  private void init_(Bundle savedInstanceState) {
    // Registers this activity itself as the view-changed listener, which is what makes
    // onViewChanged run after setContentView.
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
    salesFlowManager = SalesFlowManager_.getInstance_(this);
    lessonManager = LessonManager_.getInstance_(this);
    // Extras are read before saved state, so a saved value wins: with a notchSize extra of 40 and
    // a saved notchSize of 52, the field ends up 52.
    injectExtras_();
    restoreSavedInstanceState_(savedInstanceState);
  }

  private void injectExtras_() {
    // With no extras bundle every extra-backed field keeps its declared default.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      // Each key is checked first so an absent extra leaves the field as it is instead of writing
      // 0, false or null into it.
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
      if (extras_.containsKey(NOTCH_SIZE_EXTRA)) {
        notchSize = extras_.getInt(NOTCH_SIZE_EXTRA);
      }
      if (extras_.containsKey(FROM_ON_BOARDING_LESSON_EXTRA)) {
        fromOnBoardingLesson = extras_.getBoolean(FROM_ON_BOARDING_LESSON_EXTRA);
      }
      if (extras_.containsKey(IS_SHOW_LOGIN_EXTRA)) {
        isShowLogin = extras_.getBoolean(IS_SHOW_LOGIN_EXTRA);
      }
      if (extras_.containsKey(OPEN_KEY_EXTRA)) {
        openKey = extras_.getInt(OPEN_KEY_EXTRA);
      }
      if (extras_.containsKey(LESSON_ID_EXTRA)) {
        lessonId = extras_.getInt(LESSON_ID_EXTRA);
      }
      if (extras_.containsKey(LESSON_TYPE_EXTRA)) {
        // The cast throws ClassCastException if the extra holds a Serializable of another type.
        lessonType = ((LessonType) extras_.getSerializable(LESSON_TYPE_EXTRA));
      }
      if (extras_.containsKey(FROM_SPLASH_SCREEN_EXTRA)) {
        fromSplashScreen = extras_.getBoolean(FROM_SPLASH_SCREEN_EXTRA);
      }
      if (extras_.containsKey(CLASS_ROOM_ID_TO_OPEN_EXTRA)) {
        classRoomIdToOpen = extras_.getString(CLASS_ROOM_ID_TO_OPEN_EXTRA);
      }
    }
  }

  /**
   * Starting points for IntentBuilder_; each picks the context or fragment used later by
   * startForResult.
   */
  public static IntentBuilder_ intent(Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new IntentBuilder_(supportFragment);
  }

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  /**
   * A null bundle means no saved state, so the fields keep their defaults or the values from
   * extras.
   */
  private void restoreSavedInstanceState_(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      return;
    }
    // Bundle getters return false, null or 0 for missing keys, so a bundle saved without these
    // keys resets the fields to those values.
    cameraLaunched = ((boolean) savedInstanceState.getBoolean("cameraLaunched"));
    currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
    notchSize = ((int) savedInstanceState.getInt("notchSize"));
    selectedLevel = ((int) savedInstanceState.getInt("selectedLevel"));
  }

  /**
   * Keys written here must match those read in restoreSavedInstanceState_; super runs first so the
   * framework's own state is saved as well.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("cameraLaunched", cameraLaunched);
    outState.putString("currentPhotoPath", currentPhotoPath);
    outState.putInt("notchSize", notchSize);
    outState.putInt("selectedLevel", selectedLevel);
  }

  /**
   * Re-reads extras from the new intent; only keys present in it overwrite fields, so values from
   * an earlier intent remain for keys it lacks.
   */
  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    injectExtras_();
  }

  /**
   * Every setContentView variant notifies listeners, so each call reruns onViewChanged and with it
   * setupBase, onSetContentView and init.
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
   * Stores a bean under its class for later lookup through getBean.
   */
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  /**
   * Returns null when no bean was put for the class; the unchecked cast holds because putBean ties
   * the key class to the value type.
   */
  @SuppressWarnings("unchecked")
  public <T> T getBean(Class<T> beanClass) {
    return ((T) beans_.get(beanClass));
  }

  /**
   * Binds the two FrameLayouts first, then runs setupBase, onSetContentView and init in that
   * order, so those methods can use bottomNavBarMask and clickTrap; either is null if the current
   * layout lacks its id.
   */
  @Override
  public void onViewChanged(HasViews hasViews) {
    bottomNavBarMask = ((android.widget.FrameLayout) hasViews.internalFindViewById(R.id.bottomNavBarMask));
    clickTrap = ((android.widget.FrameLayout) hasViews.internalFindViewById(R.id.clickTrap));
    setupBase();
    onSetContentView();
    init();
  }

  /**
   * Unchecked cast to the caller's type; a mismatch surfaces as ClassCastException where the
   * result is assigned.
   */
  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  /**
   * Posts the superclass bind to the UI thread with an empty task id and zero delay; arguments are
   * captured as finals for the runnable.
   */
  @Override
  void bind(final int actualLevel, final IslandDTO island) {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        GameActivity_.super.bind(actualLevel, island);
      }

    }, 0);
  }

  /**
   * Same UI-thread hand-off as bind, for the notification check.
   */
  @Override
  public void checkNotifications() {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        GameActivity_.super.checkNotifications();
      }

    }, 0);
  }

  /**
   * Runs the post-join handling on the UI thread with the given student and classroom.
   */
  @Override
  void doOnSuccessFullJoin(final Student student, final ClassRoomDTO classRoom) {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        GameActivity_.super.doOnSuccessFullJoin(student, classRoom);
      }

    }, 0);
  }

  /**
   * Runs the superclass method on BackgroundExecutor; any Throwable is passed to the thread's
   * default uncaught exception handler, and the result reaches the caller only through
   * profileDTOCallback.
   */
  @Override
  public void endTutorial(final Callback<ProfileDTO> profileDTOCallback) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          GameActivity_.super.endTutorial(profileDTOCallback);
        } catch (Throwable e) {
           Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  /**
   * Runs exit on the UI thread.
   */
  @Override
  public void exit() {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        GameActivity_.super.exit();
      }

    }, 0);
  }

  /**
   * Fetches push messages for the given ids off the UI thread, with the same Throwable forwarding
   * as endTutorial.
   */
  @Override
  public void fetchPushMessages(final ArrayList<Integer> idList) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          GameActivity_.super.fetchPushMessages(idList);
        } catch (Throwable e) {
           Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  /**
   * Background task; any work that touches views must be handed back to the UI thread by the
   * superclass method.
   */
  @Override
  public void getProfile(final Student student, final ClassRoomDTO classRoom) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          GameActivity_.super.getProfile(student, classRoom);
        } catch (Throwable e) {
           Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  /**
   * Looks up the profile for the invite code off the UI thread.
   */
  @Override
  void getProfileForFriendInvitation(final String inviteCode) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          GameActivity_.super.getProfileForFriendInvitation(inviteCode);
        } catch (Throwable e) {
           Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  /**
   * Background task; position is passed through unchanged, which fits updateIslandItem taking the
   * same classroom and position on the UI thread.
   */
  @Override
  void getUnreadMessageByClassId(final ClassRoomDTO classroom, final int position) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          GameActivity_.super.getUnreadMessageByClassId(classroom, position);
        } catch (Throwable e) {
           Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  /**
   * Runs the join handling for the class code on BackgroundExecutor.
   */
  @Override
  void handleClassroomJoin(final boolean fromJoinClass, final String classCode) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          GameActivity_.super.handleClassroomJoin(fromJoinClass, classCode);
        } catch (Throwable e) {
           Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  /**
   * UI-thread wrapper, as fragment changes go through the main thread.
   */
  @Override
  public void hideFragments() {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        GameActivity_.super.hideFragments();
      }

    }, 0);
  }

  /**
   * UI-thread wrapper for hiding the loading screen.
   */
  @Override
  public void hideFullScreenLoading() {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        GameActivity_.super.hideFullScreenLoading();
      }

    }, 0);
  }

  /**
   * Same as the overload above, passing the done callback and start-flow flag through.
   */
  @Override
  public void hideFullScreenLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean isFromStartFlow) {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        GameActivity_.super.hideFullScreenLoading(doneCallback, isFromStartFlow);
      }

    }, 0);
  }

  /**
   * Hides the loading view on the UI thread, forwarding the callback and flag as given.
   */
  @Override
  public void hideXLoading(final PulseLoadingView.DoneCallback ball, final boolean isFromStartFlow) {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        GameActivity_.super.hideXLoading(ball, isFromStartFlow);
      }

    }, 0);
  }

  /**
   * Sets up the view pager on the UI thread.
   */
  @Override
  public void initViewPager() {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        GameActivity_.super.initViewPager();
      }

    }, 0);
  }

  /**
   * Opens the island for the given level off the UI thread.
   */
  @Override
  protected void openIsland(final int actualLevel) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          GameActivity_.super.openIsland(actualLevel);
        } catch (Throwable e) {
           Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  /**
   * UI-thread wrapper; newLevel is captured as final for the runnable.
   */
  @Override
  protected void performIslandJump(final int newLevel) {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        GameActivity_.super.performIslandJump(newLevel);
      }

    }, 0);
  }

  /**
   * UI-thread wrapper for the level-up path.
   */
  @Override
  protected void performIslandLevelUpWithoutMonster(final int newLevel) {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        GameActivity_.super.performIslandLevelUpWithoutMonster(newLevel);
      }

    }, 0);
  }

  /**
   * Restarts with the given language code on the UI thread.
   */
  @Override
  protected void restartApp(final String languageCode) {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        GameActivity_.super.restartApp(languageCode);
      }

    }, 0);
  }

  /**
   * Runs on BackgroundExecutor, so the callback's work happens off the UI thread and must post
   * back itself before touching views.
   */
  @Override
  void runCallback(final SimpleSuccessCallback callback) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          GameActivity_.super.runCallback(callback);
        } catch (Throwable e) {
           Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  /**
   * Sends an int option on BackgroundExecutor; the outcome reaches the caller through
   * optionsDTOCallback.
   */
  @Override
  public void setOption(final String name, final int value, final Callback<OptionsDTO> optionsDTOCallback) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          GameActivity_.super.setOption(name, value, optionsDTOCallback);
        } catch (Throwable e) {
           Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  /**
   * String-valued overload with the same background dispatch and error forwarding.
   */
  @Override
  public void setOption(final String name, final String value, final Callback<OptionsDTO> optionsDTOCallback) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          GameActivity_.super.setOption(name, value, optionsDTOCallback);
        } catch (Throwable e) {
           Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  /**
   * Shows the join popup for the classroom on the UI thread.
   */
  @Override
  void showClassroomJoinPopup(final ClassRoomDTO classroom) {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        GameActivity_.super.showClassroomJoinPopup(classroom);
      }

    }, 0);
  }

  /**
   * UI-thread wrapper for the redirect screen.
   */
  @Override
  public void showDktRedirectScreen() {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        GameActivity_.super.showDktRedirectScreen();
      }

    }, 0);
  }

  /**
   * Shows the fragment for the bottom bar item on the UI thread.
   */
  @Override
  public void showFragment(final BottomBarView.MenuItem item) {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        GameActivity_.super.showFragment(item);
      }

    }, 0);
  }

  /**
   * UI-thread wrappers for showing the loading screen, with and without duration and start value.
   */
  @Override
  public void showFullScreenLoading() {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        GameActivity_.super.showFullScreenLoading();
      }

    }, 0);
  }

  /**
   * Forwards duration and fromValue unchanged to the superclass.
   */
  @Override
  public void showFullScreenLoading(final int duration, final float fromValue) {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        GameActivity_.super.showFullScreenLoading(duration, fromValue);
      }

    }, 0);
  }

  /**
   * The show*Fragment wrappers below all post their superclass call to the UI thread.
   */
  @Override
  public void showIslandFragment() {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        GameActivity_.super.showIslandFragment();
      }

    }, 0);
  }

  /**
   * Shows the jump popup with the star cost and current level on the UI thread.
   */
  @Override
  public void showJumpPopUpWithProOption(final int starDue, final int actualLevel) {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        GameActivity_.super.showJumpPopUpWithProOption(starDue, actualLevel);
      }

    }, 0);
  }

  /**
   * UI-thread wrapper for the level jump popup.
   */
  @Override
  public void showLevelJumpPopUp() {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        GameActivity_.super.showLevelJumpPopUp();
      }

    }, 0);
  }

  /**
   * UI-thread wrapper for the library fragment.
   */
  @Override
  public void showLibraryFragment() {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        GameActivity_.super.showLibraryFragment();
      }

    }, 0);
  }

  /**
   * UI-thread wrapper for the map fragment.
   */
  @Override
  public void showMapFragment() {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        GameActivity_.super.showMapFragment();
      }

    }, 0);
  }

  /**
   * UI-thread wrapper for the classes fragment.
   */
  @Override
  public void showMyClassesFragment() {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        GameActivity_.super.showMyClassesFragment();
      }

    }, 0);
  }

  /**
   * Same arguments as showJumpPopUpWithProOption, shown on the UI thread.
   */
  @Override
  public void showNotEnoughStarsForJumpPopUp(final int starDue, final int actualLevel) {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        GameActivity_.super.showNotEnoughStarsForJumpPopUp(starDue, actualLevel);
      }

    }, 0);
  }

  /**
   * Shows a single notification item on the UI thread.
   */
  @Override
  public void showNotification(final NotificationDTO item) {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        GameActivity_.super.showNotification(item);
      }

    }, 0);
  }

  /**
   * UI-thread wrapper for the profile fragment.
   */
  @Override
  public void showProfileFragment() {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        GameActivity_.super.showProfileFragment();
      }

    }, 0);
  }

  /**
   * Shows pushes on the UI thread, after fetchPushMessages has run in the background.
   */
  @Override
  public void showPushes() {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        GameActivity_.super.showPushes();
      }

    }, 0);
  }

  /**
   * UI-thread wrapper for the shop fragment.
   */
  @Override
  public void showShopFragment() {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        GameActivity_.super.showShopFragment();
      }

    }, 0);
  }

  /**
   * Sends the join request off the UI thread, with Throwables forwarded like the other background
   * wrappers.
   */
  @Override
  void startJoinRequest(final ClassRoomDTO classRoom) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          GameActivity_.super.startJoinRequest(classRoom);
        } catch (Throwable e) {
           Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  /**
   * Applies the unread count to the item at position on the UI thread.
   */
  @Override
  void updateIslandItem(final ClassRoomDTO classroom, final int position, final int unreadMessageCount) {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        GameActivity_.super.updateIslandItem(classroom, position, unreadMessageCount);
      }

    }, 0);
  }

  /**
   * Builds the Intent for GameActivity_ with typed setters for each extra and starts it from a
   * context, framework fragment or support fragment.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, GameActivity_.class);
    }

    /**
     * Uses fragment.getActivity() as the context, so the fragment must be attached when the
     * builder is created.
     */
    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), GameActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), GameActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * Starts from the support fragment first, then the framework fragment, then an Activity
     * context; a non-Activity context falls back to plain startActivity, so requestCode is dropped
     * and no result comes back.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragmentSupport_!= null) {
        // The support fragment call does not pass lastOptions.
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
      // Returned whichever branch ran, wrapping the builder's context.
      return new PostActivityStarter(context);
    }

    /**
     * Each setter stores one extra under the key injectExtras_ reads and returns the builder for
     * chaining.
     */
    public IntentBuilder_ notificationIdFromPush(int notificationIdFromPush) {
      return super.extra(NOTIFICATION_ID_FROM_PUSH_EXTRA, notificationIdFromPush);
    }

    public IntentBuilder_ notchHeight(int notchHeight) {
      return super.extra(NOTCH_HEIGHT_EXTRA, notchHeight);
    }

    public IntentBuilder_ pushNotificationId(int pushNotificationId) {
      return super.extra(PUSH_NOTIFICATION_ID_EXTRA, pushNotificationId);
    }

    public IntentBuilder_ chatPushId(int chatPushId) {
      return super.extra(CHAT_PUSH_ID_EXTRA, chatPushId);
    }

    public IntentBuilder_ notchSize(int notchSize) {
      return super.extra(NOTCH_SIZE_EXTRA, notchSize);
    }

    public IntentBuilder_ fromOnBoardingLesson(boolean fromOnBoardingLesson) {
      return super.extra(FROM_ON_BOARDING_LESSON_EXTRA, fromOnBoardingLesson);
    }

    public IntentBuilder_ isShowLogin(boolean isShowLogin) {
      return super.extra(IS_SHOW_LOGIN_EXTRA, isShowLogin);
    }

    public IntentBuilder_ openKey(int openKey) {
      return super.extra(OPEN_KEY_EXTRA, openKey);
    }

    public IntentBuilder_ lessonId(int lessonId) {
      return super.extra(LESSON_ID_EXTRA, lessonId);
    }

    /**
     * Stored as a Serializable; injectExtras_ casts it back to LessonType.
     */
    public IntentBuilder_ lessonType(LessonType lessonType) {
      return super.extra(LESSON_TYPE_EXTRA, lessonType);
    }

    public IntentBuilder_ fromSplashScreen(boolean fromSplashScreen) {
      return super.extra(FROM_SPLASH_SCREEN_EXTRA, fromSplashScreen);
    }

    /**
     * String extra; injectExtras_ reads it with getString.
     */
    public IntentBuilder_ classRoomIdToOpen(String classRoomIdToOpen) {
      return super.extra(CLASS_ROOM_ID_TO_OPEN_EXTRA, classRoomIdToOpen);
    }

  }

}
