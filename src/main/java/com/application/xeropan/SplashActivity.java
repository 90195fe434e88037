/*
 * Runs the launch screen and decides where the app goes next, using launch intents, deep-link
 * parameters from the Branch session, a server update check and the stored login. The first
 * onStart runs init(). It then either resumes at once, when the intent already carries an openKey,
 * or opens a Branch session guarded by a 3 s timeout. The Branch listener or the timeout calls
 * resume(), which checks for updates once and then calls start(). start() shows the login
 * fragment, downloads the profile on the way to startGame(), or runs the DKT redirect flow when
 * dktStateParam is set. Fields such as openKey, lessonId, lessonType and classroomIdToOpen collect
 * the target along the way and are handed to GameActivity, either through its intent builder or
 * through a built task stack.
 */
package com.application.xeropan;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.FragmentTransaction;

import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.chat.ChatBotActivity_;
import com.application.xeropan.classroom.activity.ClassRoomPagerActivity_;
import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.classroom.utils.ClassRoomErrorHandler;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.event.ClassCodeParsedEvent;
import com.application.xeropan.core.event.OnBoardingLessonFinishedEvent;
import com.application.xeropan.dkt.DktRedirectCallback;
import com.application.xeropan.dkt.DktRedirectError;
import com.application.xeropan.dkt.DktRedirectManager;
import com.application.xeropan.dkt.DktRedirectManager_;
import com.application.xeropan.dkt.model.DktStateParam;
import com.application.xeropan.fragments.StartFragment;
import com.application.xeropan.fragments.StartFragment_;
import com.application.xeropan.game.GameActivity_;
import com.application.xeropan.models.dto.CountryCheckDTO;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.models.dto.UpdateResponseDTO;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.models.enums.ProfileScopes;
import com.application.xeropan.models.enums.UserActionType;
import com.application.xeropan.modules.LessonManager;
import com.application.xeropan.utils.BadgeUtils;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.LinkHelper;
import com.application.xeropan.utils.UiUtils;

import java.io.File;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity(R.layout.activity_splash)
public class SplashActivity extends XActivity {
    public static final int ONBOARDING_LESSON_REQUEST_CODE = 777;

    private static final String OPEN_SHOP_SHORTCUT_ACTION = 	"com.application.xeropan.action.OEPN_SHOP";
    /**
     * Delay before the runnable armed by startLookingForBranchTimeOut calls resume(), unless the
     * Branch listener cancels it first.
     */
    public static final int BRANCH_IO_TIMEOUT = 3000; // in ms

    /**
     * Values for openKey, the navigation target passed to GameActivity. 0 means no target, and a
     * non-zero value already present after init makes onStart skip the Branch session entirely.
     */
    public static int OPEN_APP_KEY = 1;
    public static int OPEN_SHOP_KEY = 2;
    public static int OPEN_INVITE_KEY = 3;
    public static int OPEN_LESSON_KEY = 4;
    public static int OPEN_PROFILE_KEY = 5;
    public static int OPEN_EXPRESSION_LEARNER_KEY = 6;
    public static int OPEN_FREE_SHOP_ITEMS_KEY = 7;
    public static int OPEN_START_PRACTICE_KEY = 8;
    public static int FRIEND_INVITE_KEY = 9;
    public static int OPEN_PROFILE_NOTIFICATIONS = 10;
	public static int OPEN_CATALOGUE = 11;
	public static int OPEN_INVALID_CARD = 12;
	public static int OPEN_LEAGUE = 13;
	public static int OPEN_SUBSCRIPTION_SETTINGS = 14;
    public static int OPEN_SHORTCUT_KEY = 15;
    public static int OPEN_CLASSROOM_ASSIGNMENT = 100;
    public static int OPEN_CLASSROOM_JOIN = 99;

    /**
     * Final title scale and the duration in ms used by both hideXLoading and the update-screen
     * animation; the container fade uses half of it, 250 ms.
     */
    public static float ANIMATION_SCALE = 0.2f;
	public static int ANIMATION_DURATION = 500;
    private static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Set in init from the screen height. For a 2000 px screen, ANIMATION_DISTANCE is 2000 / 4 =
     * 500 (the update panel's start offset) and ANIMATION_DISTANCE_MINUS is -(2000 / 5) = -400
     * (the title's upward move). Both stay 0 until init runs.
     */
    public int ANIMATION_DISTANCE;
	public int ANIMATION_DISTANCE_MINUS;

	@ViewById
	LinearLayout loadingContainer;

	@ViewById
	TextView loadingText;

	@ViewById
	RelativeLayout root;

	@ViewById
	RelativeLayout loginFragment;

	@ViewById
	ImageView xeropanTitleImage;

	@ViewById
	ConstraintLayout splashContainer;

	@ViewById
	LinearLayout updateContainer;

	@ViewById
	TextView updateAvailableTitle;

	@ViewById
	TextView updateDetails;

    /**
     * Current start-screen fragment, null until a show method builds one. isAfterLevelChoose,
     * onBackPressed, onActivityResult routing and the DKT onboarding callback all branch on it.
     */
    private StartFragment startFragment;
    private String classroomIdToOpen = null;
    /**
     * openKey and lessonId stay 0 when no target was found; the Branch listener writes both, and
     * sample-lesson links reread lessonId.
     */
    private int openKey = 0;
    private int lessonId = 0;
    private LessonType lessonType = LessonType.LESSON;
    private String inviterCode;
    /**
     * Set just before GameActivity is launched so repeated startGame calls return early; reset
     * when the app is not visible, so a later call can try again.
     */
    private boolean gameStarted = false;
    /**
     * Makes onStart run init and the Branch/resume kickoff only once per instance.
     */
    private boolean initialized = false;
    /**
     * Result of the last update check. While it is true, start() does nothing, so the update panel
     * stays on screen.
     */
    private boolean updateAvailable = false;
    private boolean isClassroomInvitationFlow = false;
    private boolean hasToShowSales = false;
    /**
     * Once true, resume() skips the network check and goes straight to start();
     * updateButtonClicked clears it.
     */
    private boolean updateChecked = false;
    /**
     * Set by onPause so that only a return from the background, not the first onResume, calls
     * resume(). Several paths clear it to suppress that call.
     */
    private boolean isPaused = false;
    /**
     * While false, resume() is a no-op for every caller: Branch, the timeout, onResume and the
     * sample-lesson fallbacks.
     */
    private boolean resumeEnabled = true;
    private boolean languageChangeInProgress;
    private DktRedirectManager dktRedirectManager;
    private String idpIdToken;
    private String dktClassId;
    private String dktLessonId;
    private String dktAssignmentId;
    /**
     * Non-null sends start() into the DKT redirect flow instead of the login/profile path;
     * clearDktStateParam resets it to null.
     */
    private DktStateParam dktStateParam;
    private Handler branchTimeOutHandler;
    private Runnable branchTimeOutRunnable;

	/**
	 * Created in init, so the update button depends on init having run.
	 */
	LinkHelper linkHelper;

    @Bean
    LessonManager lessonManager;

    private boolean hasOnBoardingLesson;

    @Click(R.id.updateButton)
	public void updateButtonClicked() {
		linkHelper.rateUsForSettings();
		updateChecked = false;
	}

	public String getClassroomIdToOpen() {
		return classroomIdToOpen;
	}

	public boolean isHasToShowSales() {
		return hasToShowSales;
	}

	public boolean isClassroomInvitationFlow() {
		return isClassroomInvitationFlow;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!isTaskRoot() && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
				&& getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
			finish();
		}
		Intent intent = getIntent();
		if (intent != null) {
			Log.d("REDIRECT-->", "onCreate: has intent");
			// A positive notification_id_key means the launch came from a notification; its id is
			// marked as consumed on the server in the background.
			int notificationId = intent.getIntExtra("notification_id_key", 0);
			if (notificationId > 0) {
				updateNotificationStatus(notificationId);
			}
			// The DKT redirect action seeds the DKT state from extras. A present dkt_assignment_id
			// upgrades the plain redirect to an assignment redirect.
			if (isFromDktRedirectIntent()) {
				dktStateParam = DktStateParam.DKT_REDIRECT;
				try {
					idpIdToken = getIntent().getStringExtra("idp_id_token");
					dktClassId = getIntent().getStringExtra("class_id");
					dktLessonId = getIntent().getStringExtra("lesson_id");
					dktAssignmentId = getIntent().getStringExtra("dkt_assignment_id");
					if (dktAssignmentId != null) {
						dktStateParam = DktStateParam.DKT_REDIRECT_TO_ASSIGNMENT;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		setIntent(intent);
		initBranchIo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPaused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isPaused) {
			isPaused = false;
			resume();
		}
	}

	/**
	 * Deletes the app_webview directory that sits next to the files directory in the app's data
	 * folder. Exceptions are only logged, so startup continues either way.
	 */
	void trimCache() {
		try {
			String rootPath = getFilesDir().getParent();
			String trimPath = rootPath + "/app_webview";
			Log.d("CACHE", trimPath);
			File dir = new File(trimPath);
			if (dir.isDirectory()) {
				Log.d("CACHE", "deleted");
				deleteDir(dir);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Depth-first delete, because File.delete removes only empty directories. It returns false at
	 * the first child that cannot be removed and leaves the rest; otherwise it returns whether dir
	 * itself was deleted. A plain file skips the loop and is deleted directly.
	 */
	private static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir != null && dir.delete();
	}

	@Override
	@UiThread
	public void showXLoading() {
		if (!isAfterLevelChoose()) {
			xeropanTitleImage.setTranslationY(0);
			xeropanTitleImage.setScaleX(1);
			xeropanTitleImage.setScaleY(1);

			splashContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	@UiThread
	public void hideXLoading() {
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator translate = ObjectAnimator.ofFloat(xeropanTitleImage, "translationY", xeropanTitleImage.getTranslationY(), ANIMATION_DISTANCE_MINUS);
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(xeropanTitleImage, "scaleX", xeropanTitleImage.getScaleX(), ANIMATION_SCALE);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(xeropanTitleImage, "scaleY", xeropanTitleImage.getScaleY(), ANIMATION_SCALE);
		set.setDuration(ANIMATION_DURATION);
		set.play(translate).with(scaleX).with(scaleY);
		set.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				splashContainer.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				splashContainer.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		set.start();
	}

	private boolean isFromDktRedirectIntent() {
		return getIntent() != null && getIntent().getAction() != null &&
				!getIntent().getAction().isEmpty() &&
				getIntent().getAction().equals("com.application.xeropan.DKT_REDIRECT");
	}

	/**
	 * One-time setup from the first onStart. It has to run before resume(): it computes the
	 * animation distances, creates linkHelper, shows root and reads openKey from the intent.
	 */
	void init() {
		trimCache();
		loadingText.setText(getResourcesForString().getString(R.string.loading_text));
		ANIMATION_DISTANCE = UiUtils.getHeight(this) / 4;
		ANIMATION_DISTANCE_MINUS = - (UiUtils.getHeight(this) / 5);
		linkHelper = new LinkHelper(this);
		app.getSettings().clearNotificationBadgeCount();
		BadgeUtils.clearBadge(this);
		root.setVisibility(View.VISIBLE);
		setupSplashscreen(updateAvailable);
		Log.d("SCREEN_INFO", getResources().getConfiguration().screenWidthDp + "dp , 1sdp = " + getResources().getDimension(R.dimen._1sdp) + "dp");
		// The intent extra is read first. The shop shortcut action then overrides it with
		// OPEN_SHORTCUT_KEY, but only for a logged-in user, so a logged-out user keeps the extra's
		// value.
		openKey = getIntent().getIntExtra("openKey", 0);
		Intent intent = getIntent();
		if(intent != null && intent.getAction() != null){
			if (intent.getAction().equals(OPEN_SHOP_SHORTCUT_ACTION) && app.getCurrentUser() != null) {
				openKey = OPEN_SHORTCUT_KEY;
			}
		}
        Log.d("PUSH_MESSAGE_STARTED", getNotificationIdFromPush() + "");
		// Country and consent defaults are fetched only when no user is cached.
		if (app.getCurrentUser() == null) {
			checkIsEuropeanCountry();
		}
		initialized = true;
        // On tablets the title image is limited to 20% of the container width.
        if (UiUtils.isTablet(this)) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(splashContainer);
            constraintSet.constrainPercentWidth(R.id.xeropanTitleImage, 0.2f);
            constraintSet.applyTo(splashContainer);
        }
	}

	private boolean isAfterLevelChoose() {
		// True when the current fragment was opened from the level chooser. This keeps
		// showXLoading from covering it and sets fromSplashScreen to false for GameActivity.
		return startFragment != null && startFragment.isFromLevelChooser();
	}

    public void setLanguageChangeInProgress(boolean languageChangeInProgress) {
        this.languageChangeInProgress = languageChangeInProgress;
    }

    @UiThread
    public void showProOffer() {
		if (startFragment != null && startFragment.isLinkError()) {
			return;
		}
		startFragment = StartFragment_.builder().stateParam(StartFragment.State.PRO_OFFER).build();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadeout, R.anim.fadein);
		transaction.replace(R.id.loginFragment, startFragment);
		transaction.commit();
		hideXLoading();
	}

	@UiThread
	public void showLevelChooser() {
		if (startFragment != null && startFragment.isLinkError()
				|| (getSupportFragmentManager() != null && getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0
				&& getSupportFragmentManager().getFragments().get(0) instanceof StartFragment)) {
			return;
		}
		startFragment = StartFragment_.builder().stateParam(StartFragment.State.LEVEL).build();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadeout, R.anim.fadein);
		transaction.replace(R.id.loginFragment, startFragment);
		transaction.commit();
		hideXLoading();
	}

	@UiThread
	public void showLanguageAndLevelChooser() {
		if (startFragment != null && startFragment.isLinkError()) {
			return;
		}
		startFragment = StartFragment_.builder().stateParam(StartFragment.State.LANGUAGE).build();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadeout, R.anim.fadein);
		transaction.replace(R.id.loginFragment, startFragment);
		transaction.commit();
		hideXLoading();
	}

	@UiThread
	public void showLogin() {
		if (startFragment == null) {
			startFragment = StartFragment_.builder().stateParam(StartFragment.State.START).build();
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadeout, R.anim.fadein);
			transaction.replace(R.id.loginFragment, startFragment);
			transaction.commit();
		}
		hideXLoading();
	}

	public void setResumeEnabled(boolean enabled) {
		this.resumeEnabled = enabled;
	}

	@Background
	protected void checkForUpdates(Callback<UpdateResponseDTO> callback) {
		webServerService.checkForUpdates(new Callback<UpdateResponseDTO>() {
			@Override
			public void success(UpdateResponseDTO updateResponseDTO, Response response) {
				callback.success(updateResponseDTO, null);
			}

			@Override
			public void failure(RetrofitError error) {
				callback.failure(error);
			}
		});
	}

	@Background
	public void checkIsEuropeanCountry() {
		webServerService.checkCountry(new Callback<CountryCheckDTO>() {
			@Override
			public void success(CountryCheckDTO countryCheckDTO, Response response) {
				if (countryCheckDTO != null && countryCheckDTO.isValid()) {
					if (!countryCheckDTO.isEuropeanCountry()) {
						app.getSettings().setUserOptionInMarketing(true);
						app.getSettings().setUserOptionInSystem(true);
					}
					app.setIsEuCountry(countryCheckDTO.isEuropeanCountry());
				}
			}

			@Override
			public void failure(RetrofitError error) {
				String errorMessage = "";
				if (error != null && error.getCause() != null) {
					errorMessage = error.getCause().toString();
				}
				handleError(new DialogMessage(errorMessage, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
					@Override
					public void onRetry() {
						if (!isFinishing()) {
							checkIsEuropeanCountry();
						}
					}
				}));
			}
		});
	}

	/**
	 * Arms the timeout before starting the session, so resume() still runs if Branch never calls
	 * back. If building the session throws, the timeout is cancelled and resume() runs at once.
	 */
	private void initBranchIo() {
		Log.d("SplashActivity-B-->", "Init branch.io");
		startLookingForBranchTimeOut();
		try {
			io.branch.referral.Branch.InitSessionBuilder branch = io.branch.referral.Branch.sessionBuilder(this);
			branch.withCallback(branchReferralInitListener);
			branch.withData(getIntent() != null ? getIntent().getData() : null);
			branch.init();
		} catch (Exception e) {
			e.printStackTrace();
			stopLookingForBranchTimeOut();
			resume();
		}
	}

	@Override
	public Resources getResourcesForString() {
		if(app != null){
			return app.getBaseContext().getResources();
		} else {
			return super.getResources();
		}
	}

	// Parses the deep link params delivered when the branch.io session is initialized
    private io.branch.referral.Branch.BranchReferralInitListener branchReferralInitListener = new io.branch.referral.Branch.BranchReferralInitListener() {
        @Override
		public void onInitFinished(JSONObject referringParams, io.branch.referral.BranchError error) {
			if (error == null) {
				// An openKey already set from the intent wins over link data. This return leaves
				// the timeout armed, so its runnable performs the resume() when it fires.
				if (openKey != 0) {
					return;
				}
				try {
					// The value is read as a string, so numeric JSON values are accepted too; a
					// non-numeric value falls back to 0 like a missing one.
					openKey = Integer.parseInt(referringParams.getString("openKey"));
				} catch (JSONException | NumberFormatException e) {
					openKey = 0;
				}

				try {
					String type = referringParams.getString("lessonType");
					if (type != null) {
						// "g" maps to GRAMMAR, "d" to DAILY and "t" to LESSON. An unknown code
						// keeps the current lessonType, while a missing key resets it to LESSON.
						switch (type) {
							case "g":
								lessonType = LessonType.GRAMMAR;
								break;
							case "d":
								lessonType = LessonType.DAILY;
								break;
							case "t":
								lessonType = LessonType.LESSON;
								break;
							default:
								break;
						}
					}
				} catch (JSONException e) {
					lessonType = LessonType.LESSON;
				}

				try {
					Log.d(TAG, "PARSE");
					// A missing or non-numeric lessonId falls back to 0, which GameActivity
					// receives as no lesson.
					lessonId = Integer.parseInt(referringParams.getString("lessonId"));
				} catch (JSONException | NumberFormatException e) {
					lessonId = 0;
					Log.d(TAG, e.getMessage());
				}

				try {
					Log.d(TAG, "PARSE INVITATION");
					// The inviter code is kept in the field and in settings; a missing key leaves
					// both untouched.
					inviterCode = referringParams.getString("inviter");
					app.getSettings().setInvitationCode(inviterCode);
				} catch (JSONException e) {
				}

				try {
					// A classroom code marks the invitation flow and posts ClassCodeParsedEvent so
					// that subscribers can react before start() runs.
					String classRoomCode = referringParams.getString("code");
					app.getSettings().setClassRoomCode(classRoomCode);
					isClassroomInvitationFlow = true;
					ServiceBus.triggerEvent(new ClassCodeParsedEvent());
				} catch (JSONException e) {
				}

				try {
					boolean showSales = referringParams.getBoolean("sales");
					hasToShowSales = showSales;
				} catch (JSONException e) {
				}

				try {
					String invitationToken = referringParams.getString("invitationToken");
					app.getSettings().setInvitationToken(invitationToken);
				} catch (JSONException e) {
				}

				try {
					// idp_id_token alone selects DKT_REDIRECT. Both lesson_id and
					// dkt_assignment_id must also be present for DKT_REDIRECT_TO_ASSIGNMENT,
					// because a missing one throws before the state is set.
					idpIdToken = referringParams.getString("idp_id_token");
					try {
						dktLessonId = referringParams.getString("lesson_id");
						dktAssignmentId = referringParams.getString("dkt_assignment_id");
						dktStateParam = DktStateParam.DKT_REDIRECT_TO_ASSIGNMENT;
					} catch (Exception e) {
						dktStateParam = DktStateParam.DKT_REDIRECT;
					}
					if (startFragment != null) {
						showXLoading(100, 0.5f);
					}
				} catch (Exception e) {
					// Any exception in this block, including a missing idp_id_token, only hides
					// the full-screen loading.
					hideFullScreenLoading();
				}

				try {
					// A referring link whose path is /xeropan-open is a sample-lesson link. It
					// rereads lessonId and language, loads the lesson, and returns without calling
					// resume(). If any step throws, the code falls through to the normal resume.
					Uri uri = Uri.parse(referringParams.getString("~referring_link"));
					if (uri.getEncodedPath().equals("/xeropan-open")) {
						lessonId = Integer.parseInt(referringParams.getString("lessonId"));
						String languageCode = referringParams.getString("language");
						getSampleLesson(languageCode);
						stopLookingForBranchTimeOut();
						return;
					}
				} catch (Exception e) {
				}

				Log.d("SplashActivity", lessonId + " got");

			} else {
                Log.d("DEEPLINK_", "BranchIO error: " + error);
			}
			stopLookingForBranchTimeOut();
			resume();
		}
	};

    @Background
	protected void getSampleLesson(String language) {
		lessonManager.getSampleLesson(lessonId, new Callback<LessonDTO>() {
			@Override
			public void success(LessonDTO lessonDTO, Response response) {
				if (lessonDTO != null && lessonDTO.isValid()) {
					// CHAT_BOT lessons open in ChatBotActivity and everything else opens in
					// ContentActivity; see handleSampleLesson.
					boolean isTeachBotLesson = lessonDTO.getLessonType() != null && lessonDTO.getLessonType().equals(LessonType.CHAT_BOT);
					handleSampleLesson(isTeachBotLesson, language);
				} else {
					resume();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				resume();
			}
		});
	}

    @UiThread
	protected void handleSampleLesson(boolean isTeachBotLesson, String language) {
		Intent intent = new Intent(SplashActivity.this, isTeachBotLesson ? ChatBotActivity_.class : ContentActivity_.class);
		intent.setAction(isTeachBotLesson ? "com.application.xeropan.VIEW_SAMPLE_TEACHBOT_TEST" : "com.application.xeropan.VIEW_SAMPLE_TEST");
		intent.putExtra("sample_test_id", lessonId);
		intent.putExtra("sample_test_language_code", language);
		// Clear-task plus new-task starts the sample in a fresh task, and finish() then removes
		// this splash.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

    @Subscribe
    public void onOnBoardingLessonFinishedEvent(OnBoardingLessonFinishedEvent event) {
	    hasOnBoardingLesson = true;
	    isPaused = false;
	    if (app.getCurrentUser() != null) {
            startGame(app.getCurrentUser().isRegistered());
        } else {
            start();
        }
    }

	/**
	 * Gated by resumeEnabled. The update check runs only until one attempt has completed; both
	 * outcomes mark it checked and continue to start(). A failed request counts as no update.
	 */
	protected void resume() {
		if (resumeEnabled) {
			if (!updateChecked) {
				checkForUpdates(new Callback<UpdateResponseDTO>() {
					@Override
					public void success(UpdateResponseDTO updateResponseDTO, Response response) {
						// A null response counts as an update being available. The splash is
						// rebuilt only when the flag changes, e.g. false to true, so the update
						// animation is not replayed.
						boolean isUpdateAvailable = updateResponseDTO == null || updateResponseDTO.isUpdateRequired();
						if (isUpdateAvailable) {
							bindUpdateScreen(updateResponseDTO);
						}
						if (updateAvailable != isUpdateAvailable) {
							setupSplashscreen(isUpdateAvailable);
						}
						updateAvailable = isUpdateAvailable;
						updateChecked = true;
						start();
					}

					@Override
					public void failure(RetrofitError error) {
						updateAvailable = false;
						updateChecked = true;
						start();
					}
				});
			} else {
				start();
			}
		}
	}

	@UiThread
	void setupSplashscreen(boolean isUpdateAvailable) {
		if (isUpdateAvailable) {
			xeropanTitleImage.setVisibility(View.VISIBLE);
			updateContainer.setVisibility(View.VISIBLE);
			loadingContainer.setVisibility(View.GONE);

			AnimatorSet animatorSet = new AnimatorSet();
			ObjectAnimator titleTranslate = ObjectAnimator.ofFloat(xeropanTitleImage, "translationY", xeropanTitleImage.getTranslationY(), ANIMATION_DISTANCE_MINUS);
			// This animator has no duration set, so it keeps ObjectAnimator's default of 300 ms.
			ObjectAnimator containerTranslate = ObjectAnimator.ofFloat(updateContainer, "translationY", ANIMATION_DISTANCE, updateContainer.getTranslationY());
			ObjectAnimator containerAlpha = ObjectAnimator.ofFloat(updateContainer, "alpha",0f, 1f);
			titleTranslate.setInterpolator(new OvershootInterpolator());
			titleTranslate.setDuration(ANIMATION_DURATION);

			containerAlpha.setDuration(ANIMATION_DURATION /2);
			containerAlpha.setInterpolator(new AccelerateDecelerateInterpolator());

			animatorSet.play(titleTranslate).with(containerAlpha).with(containerTranslate);
			animatorSet.start();
		} else {
			updateContainer.setVisibility(View.GONE);
			loadingContainer.setVisibility(View.VISIBLE);
			xeropanTitleImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only non-empty server title and text replace the layout's defaults.
	 */
	protected void bindUpdateScreen(UpdateResponseDTO updateResponseDTO) {
		if (updateResponseDTO != null && updateAvailableTitle != null) {
			if (updateResponseDTO.getTitle() != null && !updateResponseDTO.getTitle().isEmpty()) {
				updateAvailableTitle.setText(updateResponseDTO.getTitle());
			}
			if (updateResponseDTO.getText() != null && !updateResponseDTO.getText().isEmpty()) {
				updateDetails.setText(updateResponseDTO.getText());
			}
		}
	}

	@UiThread
	public void startGame(boolean isRegistered) {
        if (gameStarted) {
            return;
        }
        trackAppOpen();
        if (app.getCurrentUser().getLanguageCode() != null) {
            app.changeLocale(app.getCurrentUser().getLanguageCode());
        }
        // Chosen level -1 together with both registration flags being false means onboarding never
        // finished. A user still marked as stuck in a class resumes the DKT assignment redirect
        // for that class instead of the choosers.
        if (!isRegistered && (app.getSettings().getChosenLevel() == -1 && !app.getCurrentUser().isRegistered())) {
            if (app.getSettings().isStuckInClass()) {
                dktStateParam = DktStateParam.DKT_REDIRECT_TO_ASSIGNMENT;
                dktClassId = app.getSettings().getStuckInClass();
                startDktRedirectFlow();
            } else {
                showLanguageAndLevelChooser();
            }
            return;
        }
        if (!app.getSettings().isOnBoardingProOfferShown()) {
            showProOffer();
            return;
        }
        // languageChangeInProgress suppresses the level chooser while a language change is already
        // running.
        if (app.getSettings().needShowLevelChooserForPendingLearnedLanguageChange() && !languageChangeInProgress) {
            showLevelChooser();
            return;
        }

        if (app.getCurrentUser().isRegistered()) {
            app.getSettings().setAdShowing(true);
        }
		// Set before the launch so that concurrent calls return early. It is reverted below when
		// the app is not visible, and then the activity stays open.
		gameStarted = true;
        if (XeropanApplication.isActivityVisible()) {
            boolean fromSplash = !isAfterLevelChoose();
            Log.d("SplashActivity", "START " + lessonId);
            if (lessonId == 0) {
                Log.d("SplashActivity", "START " + lessonId);
            }
            GameActivity_.intent(this).openKey(openKey)
                    .fromSplashScreen(fromSplash)
                    .lessonId(lessonId)
                    .chatPushId(chatPushId)
                    .classRoomIdToOpen(classroomIdToOpen)
                    .notificationIdFromPush(notificationIdFromPush)
                    .pushNotificationId(pushNotificationId)
                    .lessonType(lessonType)
                    .fromOnBoardingLesson(hasOnBoardingLesson)
                    .notchSize(UiUtils.getNotchHeight(this)).start();
        } else {
            gameStarted = false;
        }

		// finishAffinity removes this splash and the activities below it in the task; any
		// exception it throws is swallowed.
		if (gameStarted) {
	        try {
		        finishAffinity();
	        } catch (Exception e) {
	        }
        } else {
            Log.d("SplashActivity", "NOT finishing activity");
        }
	}

	@Background
	void trackAppOpen() {
		userActionManager.sendUserAction(UserActionType.USER_ACTION_APP_OPEN,
				app != null && app.getCurrentUser() != null ? app.getCurrentUser().getVirtualCash() : 1);
	}

	/**
	 * Does nothing while an update is pending. Without DKT state, a stored access token leads to
	 * the profile download and no token leads to login. The null check on dktRedirectManager keeps
	 * a repeated resume() from binding the DKT flow twice.
	 */
	private void start() {
		if (!updateAvailable) {
			if (dktStateParam == null) {
				if (app.getAccessToken() != null) {
					showXLoading();
					downloadUser();
				} else {
					showLogin();
				}
			} else {
				if (dktRedirectManager == null) {
					startDktRedirectFlow();
				}
			}
		}
	}

	/**
	 * Binds a manager instance with the collected ids and state. Every callback is ignored once
	 * the activity is finishing. Work starts with token authorization when an idp token is
	 * present, or with a lesson/class fetch for an assignment redirect. A plain redirect without a
	 * token only binds the manager.
	 */
	private void startDktRedirectFlow() {
		dktRedirectManager = DktRedirectManager_.getInstance_(this);
		dktRedirectManager.bind(dktClassId, dktLessonId, dktAssignmentId, dktStateParam, new DktRedirectCallback() {
			@Override
			public void onError(DktRedirectError error) {
				if (!isFinishing()) {
					handleDktError(error);
				}
			}

			@Override
			public void onRedirectToIsland() {
				if (!isFinishing()) {
					clearDktStateParam();
					downloadUser();
				}
			}

			@Override
			public void onRedirectToLessonWithoutOnboarding(LessonDTO lesson, ClassRoomDTO classDto, String assignmentId) {
				if (!isFinishing()) {
					buildTaskStackForDktResolveLesson(lesson, classDto, assignmentId);
				}
			}

			@Override
			public void onRedirectToLessonWithOnboarding(LessonDTO lesson, ClassRoomDTO classDto, String assignmentId) {
				if (!isFinishing()) {
					buildTaskStackForDktResolveLessonWithOnboarding(lesson, classDto, assignmentId);
				}
			}

			@Override
			public void onRedirectToOnboarding() {
				if (!isFinishing()) {
					if (startFragment != null) {
						startFragment.modifyStartScreenForDktMembers();
					}
					if (app.getCurrentUser() != null && app.getStudent() == null && app.getCurrentUser().isClassroomMember()) {
						dktRedirectManager.getStudentById(app.getCurrentUser().getId(), SplashActivity.this);
					}
					showLogin();
					clearDktStateParam();
				}
			}
		});

		boolean idpTokenValid = idpIdToken != null && !idpIdToken.isEmpty();
		if (idpTokenValid) {
			dktRedirectManager.authorizeIdpToken(idpIdToken, SplashActivity.this);
		} else if (dktStateParam.equals(DktStateParam.DKT_REDIRECT_TO_ASSIGNMENT)) {
			dktRedirectManager.fetchLessonAndClassForRedirect();
		}
	}

	/**
	 * Needs a lesson or a class. The resulting task is GameActivity with the same extras startGame
	 * passes, then the class pager if a class exists, then the lesson on top. Back therefore walks
	 * lesson, class and game. With neither, it reports UNKNOWN_ERROR.
	 */
	protected void buildTaskStackForDktResolveLesson(LessonDTO lesson, ClassRoomDTO classDto, String assignmentId) {
		if (classDto != null || lesson != null) {
			Intent backStack = new Intent(this, GameActivity_.class);
			backStack.putExtra("openKey", openKey);
			backStack.putExtra("fromSplashScreen", !isAfterLevelChoose());
			backStack.putExtra("lessonId", lessonId);
			backStack.putExtra("chatPushId", chatPushId);
			backStack.putExtra("classRoomIdToOpen", classroomIdToOpen);
			backStack.putExtra("notificationIdFromPush", notificationIdFromPush);
			backStack.putExtra("pushNotificationId", pushNotificationId);
			backStack.putExtra("lessonType", lessonType);
			backStack.putExtra("fromOnBoardingLesson", hasOnBoardingLesson);
			backStack.putExtra("notchSize", UiUtils.getNotchHeight(this));

			Intent classRoomPager = new Intent(this, ClassRoomPagerActivity_.class);
			if (classDto != null) {
				classRoomPager.putExtra("classRoom", classDto);
				classRoomPager.putExtra("startingPage", 0);
				classRoomPager.putExtra("fromDktRedirect", true);
			}

			Intent lessonIntent = new Intent(this, ContentActivity_.class);
			if (lesson != null) {
				// Chat-bot lessons get the whole LessonDTO, while other lessons are opened by type
				// and id. classCode is "" without a class, and thematicId is -1.
				if (lesson.getLessonType() != null && lesson.getLessonType().equals(LessonType.CHAT_BOT)) {
					lessonIntent = new Intent(this, ChatBotActivity_.class);
					lessonIntent.putExtra("lesson", lesson);
				} else {
					lessonIntent.putExtra("lessonType", lesson.getLessonType());
					lessonIntent.putExtra("id", lesson.getId());
				}

				lessonIntent.putExtra("classCode", classDto != null ? classDto.getCode() : "");
				lessonIntent.putExtra("assignmentId", assignmentId);
				lessonIntent.putExtra("title", lesson.getName());
				lessonIntent.putExtra("showClassMatesResults", classDto != null && classDto.getSettings().isStudentCanSeeEachOtherResults());
				lessonIntent.putExtra("thematicId", -1);
			}
			// addParentStack inserts the parent activities declared for GameActivity below the
			// explicit intents.
			TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
			taskStackBuilder.addParentStack(GameActivity_.class);
			taskStackBuilder.addNextIntent(backStack);
			if (classDto != null) {
				taskStackBuilder.addNextIntent(classRoomPager);
			}

			if (lesson != null) {
				taskStackBuilder.addNextIntent(lessonIntent);
			}
			taskStackBuilder.startActivities();
			try {
				finishAffinity();
			} catch (Exception e) {
			}
		} else {
			handleDktError(DktRedirectError.UNKNOWN_ERROR);
		}
	}

	/**
	 * Same task stack as above, except that its bottom is a bare SplashActivity with no extras.
	 * Backing out of the class or lesson therefore starts the launch flow again, which handles
	 * onboarding.
	 */
	protected void buildTaskStackForDktResolveLessonWithOnboarding(LessonDTO lesson, ClassRoomDTO classDTO, String assignmentId) {
		if (classDTO != null || lesson != null) {
			Intent backStack = new Intent(this, SplashActivity_.class);
			Intent classRoomPager = new Intent(this, ClassRoomPagerActivity_.class);
			if (classDTO != null) {
				classRoomPager.putExtra("classRoom", classDTO);
				classRoomPager.putExtra("startingPage", 0);
				classRoomPager.putExtra("fromDktRedirect", true);
			}

			Intent lessonIntent = new Intent(this, ContentActivity_.class);
			if (lesson != null) {
				if (lesson.getLessonType() != null && lesson.getLessonType().equals(LessonType.CHAT_BOT)) {
					lessonIntent = new Intent(this, ChatBotActivity_.class);
					lessonIntent.putExtra("lesson", lesson);
				} else {
					lessonIntent.putExtra("lessonType", lesson.getLessonType());
					lessonIntent.putExtra("id", lesson.getId());
				}
				lessonIntent.putExtra("classCode", classDTO != null ? classDTO.getCode() : "");
				lessonIntent.putExtra("assignmentId", assignmentId);
				lessonIntent.putExtra("title", lesson.getName());
				lessonIntent.putExtra("showClassMatesResults", classDTO != null && classDTO.getSettings().isStudentCanSeeEachOtherResults());
				lessonIntent.putExtra("thematicId", -1);
			}
			TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
			taskStackBuilder.addParentStack(SplashActivity_.class);
			taskStackBuilder.addNextIntent(backStack);
			if (classDTO != null) {
				taskStackBuilder.addNextIntent(classRoomPager);
			}
			if (lesson != null) {
				taskStackBuilder.addNextIntent(lessonIntent);
			}
			taskStackBuilder.startActivities();

			try {
				finishAffinity();
			} catch (Exception e) {
			}
		} else {
			handleDktError(DktRedirectError.UNKNOWN_ERROR);
		}
	}

	/**
	 * Uses the registration flag from the freshly downloaded profile.
	 */
	private void startGameActivityFlow(ProfileDTO profile) {
		boolean isRegistered = profile.getUser().isRegistered();
		startGame(isRegistered);
	}

    @Background
	void getStudentById(ProfileDTO profileDTO) {
		classRoomWebServerService.getStudentById(profileDTO.getUser().getId(), app.getAccessToken(), new Callback<Student>() {
			@Override
			public void success(Student student, Response response) {
				app.setStudent(student);
				startGameActivityFlow(profileDTO);
			}

			@Override
			public void failure(RetrofitError error) {
				ClassRoomErrorHandler.handleError(error, SplashActivity.this, () -> getStudentById(profileDTO));
				startGameActivityFlow(profileDTO);
			}
		});
	}

    @UiThread
	protected void handleDktError(DktRedirectError error) {
		String errorMessage = getResources().getString(R.string.dkt_login_error);
		if (error != null) {
			errorMessage = getResourcesForString().getString(error.getErrorRes());
		}
		handleError(new DialogMessage(errorMessage, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
			@Override
			public void onRetry() {
				if (dktRedirectManager != null && error != null) {
					switch (error) {
						case AUTH_ERROR:
							dktRedirectManager.authorizeIdpToken(idpIdToken, SplashActivity.this);
							break;

						case REDIRECT_ERROR:
							dktRedirectManager.fetchLessonAndClassForRedirect();
							break;
							
						default:
							break;
					}
				}
			}
		}));
		hideFullScreenLoading();
	}

	/**
	 * Releases the manager and clears the token and state, so start() routes normally. dktClassId,
	 * dktLessonId and dktAssignmentId are kept.
	 */
	public void clearDktStateParam() {
		if (dktRedirectManager != null) {
			dktRedirectManager.clear();
			dktRedirectManager = null;
		}
		idpIdToken = null;
		dktStateParam = null;
	}

	@Override
	public void onBackPressed() {
		if (startFragment != null) {
			if (startFragment.getStack() != null && startFragment.getStack().getRoot() != null) {
				startFragment.onBackPressed();
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Background
	public void downloadUser() {
		webServerService.getProfileWithScopes(ProfileScopes.getForSimpleUser(), new Callback<ProfileDTO>() {
			@Override
			public void failure(RetrofitError error) {
				hideXLoading();
				String errorMessage = "";
				if (error != null && error.getCause() != null) {
					errorMessage = error.getCause().toString();
				}
				handleError(new DialogMessage(errorMessage, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
					@Override
					public void onCancel() {
						if (!isFinishing()) {
							System.exit(0);
						}
					}

					@Override
					public void onRetry() {
						if (!isFinishing()) {
							downloadUser();
						}
					}
				}));
			}

			@Override
			public void success(ProfileDTO profileDTO, Response response) {
				if (profileDTO.isValid()) {
					app.setAccessToken(profileDTO.getUser().getAccessToken());
					app.setUser(profileDTO.getUser());
					userActionManager.updateLocalSettings(profileDTO.getUser());
					if (profileDTO.getUser().isClassroomOrNexusMember()) {
						if (profileDTO.getUser().isNexusMember()) {
							classRoomWebServerService.setRestService(true);
						}
						getStudentById(profileDTO);
					} else {
						startGameActivityFlow(profileDTO);
					}
				} else {
					// An invalid profile drops the stored token, so a retried start() shows login
					// instead of downloading again.
					app.setAccessToken(null);
					String errorMessage = "";
					if (profileDTO.getErrorMessage() != null) {
						errorMessage = profileDTO.getErrorMessage();
					}
					handleError(new DialogMessage(errorMessage, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
						@Override
						public void onRetry() {
							if (!isFinishing()) {
								start();
							}
						}
					}));
				}
			}
		});
	}

	/**
	 * Timeout path: resumes the normal flow unless the activity is already finishing.
	 */
	public void onBranchInitTimeout() {
		if (!isFinishing()) {
			Log.e("SplashActivity-B-->", "Branch.getInstance().initSession() has not responded. Please check for related Branch errors!");
			resume();
		}
	}

	/**
	 * A new Handler and runnable are created on each call, so only the latest pair can be
	 * cancelled by stopLookingForBranchTimeOut.
	 */
	private void startLookingForBranchTimeOut() {
		Log.d("SplashActivity-B-->", "Start looking for branch.io timeout");
		branchTimeOutHandler = new Handler();
		branchTimeOutRunnable = this::onBranchInitTimeout;
		branchTimeOutHandler.postDelayed(branchTimeOutRunnable, BRANCH_IO_TIMEOUT);
	}

	/**
	 * Safe to call repeatedly: after the first call both fields are null and later calls do
	 * nothing.
	 */
	public void stopLookingForBranchTimeOut() {
		Log.d("SplashActivity-B-->", "Stop looking for branch.io timeot");
		if (branchTimeOutHandler != null && branchTimeOutRunnable != null) {
			branchTimeOutHandler.removeCallbacks(branchTimeOutRunnable);
			branchTimeOutRunnable = null;
			branchTimeOutHandler = null;
		}
	}

    @Background
    protected void updateNotificationStatus(int notificationId) {
        webServerService.consumeNotification(notificationId, new Callback() {
            @Override
            public void success(Object o, Response response) {
                Log.d(TAG, "Notification status update success");
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d(TAG, "Notification status update failed");
            }
        });
    }

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("SplashActivity", "onStart");
		if (!initialized) {
			init();
			if(openKey != 0){
				resume();
			} else {
				initBranchIo();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 7893) {
			isPaused = false;
		}
		if (requestCode == 6451) {
			isPaused = false;
		}
		if (requestCode == 6452) {
			if (dktRedirectManager != null) {
				dktRedirectManager.requestIdpAccessTokenChange(this, data);
			}
		} else if (startFragment != null) {
			startFragment.onActivityResult(requestCode, resultCode, data);
		} else if (dktRedirectManager != null) {
			if (requestCode == 5554) {
				dktRedirectManager.notifyLoggedInAndRestartAppWithCachedUser(this);
			}
		}
	}

	public void setClassroomIdToOpen(String classroomIdToOpen) {
		this.classroomIdToOpen = classroomIdToOpen;
	}
}
