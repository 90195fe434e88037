/*
 * Runs the whole onboarding flow on one screen: a start page, a learned-language chooser that can
 * turn into an app-language chooser, a goal chooser, a level chooser (a basic choice or a seek
 * bar, with an optional placement test), a pro offer and an intro story, then hands off to the
 * game or an onboarding lesson. Each screen is a group of views parked one display width off to
 * the right, and AnimationHelper's forward and back animations slide them in and out. The `state`
 * field and the NavigationHandler stack record the current screen; they drive nextPartial, back
 * presses and the step counter. Sign-in goes through an optional GDPR dialog into the base class's
 * Facebook, Google or DKT login, or into a background tutorial login. Login results and the
 * highlighted billing product come back through callbacks that fill the pro offer or jump to the
 * story.
 */
package com.application.xeropan.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.ContentActivity_;
import com.application.xeropan.R;
import com.application.xeropan.SimpleWebViewActivity_;
import com.application.xeropan.SplashActivity;
import com.application.xeropan.adapters.SelectableLanguageListAdapter;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.core.IntroNavigationHandler;
import com.application.xeropan.core.NavigationHandler;
import com.application.xeropan.core.ResourceManager;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.event.ClassCodeParsedEvent;
import com.application.xeropan.core.event.PlacementTestSuccessEvent;
import com.application.xeropan.dkt.AuthProviderManager;
import com.application.xeropan.dkt.SessionManager;
import com.application.xeropan.game.GameActivity;
import com.application.xeropan.interfaces.ClickableStringCallback;
import com.application.xeropan.interfaces.DialogCallback;
import com.application.xeropan.models.DialogItemVM;
import com.application.xeropan.models.DialogItemWithCheckBoxVM;
import com.application.xeropan.models.SelectableLanguageModel;
import com.application.xeropan.models.SelectableLanguageRes;
import com.application.xeropan.models.TargetLanguageRes;
import com.application.xeropan.models.UxDialogItemWithIconVM;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.models.enums.Goal;
import com.application.xeropan.models.enums.IntroPages;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.models.enums.Level;
import com.application.xeropan.models.enums.NavigationElement;
import com.application.xeropan.models.enums.UserActionType;
import com.application.xeropan.modules.LessonManager;
import com.application.xeropan.net.AnalyticsManager;
import com.application.xeropan.shop.helper.FinePrintHelper;
import com.application.xeropan.shop.helper.SubscriptionTrackingHelper;
import com.application.xeropan.shop.logic.SalesFlowManager;
import com.application.xeropan.shop.logic.SubscriptionComponent;
import com.application.xeropan.shop.logic.SubscriptionManagerAdapter;
import com.application.xeropan.shop.model.BillingVM;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.CustomTypefaceSpan;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.I18nHelper_;
import com.application.xeropan.utils.LanguageChooserUtils;
import com.application.xeropan.utils.NotificationHelper;
import com.application.xeropan.utils.OnBoardingNotificationHelper;
import com.application.xeropan.utils.OnOneClickListener;
import com.application.xeropan.utils.RunTask;
import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.SpannableUtils;
import com.application.xeropan.utils.UXDialogManager;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.AutoResizeTextView;
import com.application.xeropan.views.DiscountLabel;
import com.application.xeropan.views.LevelChooserView;
import com.application.xeropan.views.ProFunctionsViewPager;
import com.application.xeropan.views.UxButtonWithOptionalChooseView;
import com.application.xeropan.views.UxMainButtonView;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EFragment(R.layout.fragment_start)
public class StartFragment extends BaseAuthFragment {
    /**
     * Level value from which the level chooser offers to switch the app to English;
     * onLevelNextClicked compares the chosen level's value with the same threshold of 7.
     */
    public static final int SWITCH_TO_ENGLISH_OFFER_LEVEL = 7;
    /**
     * Request code used when the placement test lesson is started for a result; onActivityResult
     * matches it to read the recommended level or handle a failed test.
     */
    public static final int PLACEMENT_TEST_REQUEST = 7893;
    /**
     * Boolean intent extra checked when the placement test returns without RESULT_OK; it separates
     * a server failure, which gets an error dialog with retry, from a plain cancel.
     */
    public static final String PLACEMENT_TEST_SERVER_ERROR = "server_error";

    /**
     * Durations in milliseconds. ANIM_TIME is used for every horizontal slide between screens,
     * STORY_ANIM_TIME for story and pro offer fades, FAST_ANIM_TIME for the language chooser
     * shrink and grow, and SLOW_ANIM_TIME for the discount label fade and the delay before a
     * placement test result is applied.
     */
    public static int ANIM_TIME = 300;
    public static int STORY_ANIM_TIME = 200;
    public static int FAST_ANIM_TIME = 150;
    public static int SLOW_ANIM_TIME = 600;
    /**
     * Int extra holding the placement test's recommended level; it is read with a default of 0
     * when absent.
     */
    public static final String RECOMMENDED_LEVEL = "recommended_level";
    /**
     * Fractions of the screen height applied by setProOfferContainersSize; on a 2000 px tall
     * screen the feature pager gets 500 px and the button container gets 680 px.
     */
    private static final float PRO_OFFER_CONTAINER_RATIO = 0.25f;
    private static final float PRO_OFFER_BUTTON_CONTAINER_RATIO = 0.34f;

    @ViewById
    View statusBarBackground;

    /**
     * Optional screen to open straight away instead of the start page; initPartials hides the
     * start views and shows LEVEL, GOAL, PRO_OFFER or LANGUAGE once the activity's loading overlay
     * has gone.
     */
    @FragmentArg
    State stateParam;

    @ViewById
    RelativeLayout startHeader;

    @ViewById
    RelativeLayout startContent;

    @ViewById
    PercentRelativeLayout textContainer;

    @ViewById
    RelativeLayout goalChooserContent;

    @ViewById
    TextView goalChooserFooterText;

    @ViewById
    RelativeLayout levelChooserContent;

    @ViewById
    RelativeLayout goalChooserHeader;

    @ViewById
    RelativeLayout levelChooserHeader;

    @ViewById
    TextSwitcher goalAndLevelTextSwitcher;

    @ViewById
    RelativeLayout storyHeader;

    @ViewById
    RelativeLayout storyContent;

    @ViewById
    RelativeLayout proOfferHeader;

    @ViewById
    RelativeLayout root;

    @ViewById
    ImageView backArrow;

    @ViewById
    TextSwitcher textSwitcher;

    @ViewById
    TextSwitcher proOfferTextSwitcher;

    @ViewById
    TextSwitcher storyTextSwitcher;

    @ViewById
    PercentRelativeLayout goalAndLevelTextContainer;

    @ViewById
    UxMainButtonView careerGoalButton;

    @ViewById
    UxMainButtonView languageExamGoalButton;

    @ViewById
    UxMainButtonView travelingGoalButton;

    @ViewById
    ImageView levelDocImage;

    @ViewById
    UxButtonWithOptionalChooseView levelChooserButton;

    @ViewById
    LevelChooserView levelChooserView;

    @ViewById
    UxMainButtonView startPlacementTestButton;

    @ViewById
    UxMainButtonView placementTestOnBaseLevelChooser;

    @ViewById
    UxMainButtonView startWithBasicLevelButton;

    @ViewById
    ProFunctionsViewPager proFunctionViewPager;

    @ViewById
    UxButtonWithOptionalChooseView proOfferButton;

    @ViewById
    UxMainButtonView largeSkipProOfferButton;

    @ViewById
    TextView navigationCounter;

    @ViewById
    TextView hintText;

    @ViewById
    ImageView proOfferDocImage;

    @ViewById
    FrameLayout proOfferCloseButton;

    @ViewById
    CircularProgressView proOfferProgressBar;

    @ViewById
    protected
    UxMainButtonView newStartButton;

    @ViewById
    protected
    TextView newStartClickableHint;

    @ViewById
    protected
    RelativeLayout newStartClickableHintContainer, newStartDivider;

    @ViewById
    protected
    TextView newStartHintTitle, newStartDividerText;

    /**
     * Animated content areas of the start, pro offer, story and goal/level screens; all but the
     * start one begin off screen to the right and are slid in by the show methods.
     */
    @ViewById
    PercentRelativeLayout animatedRelativeLayout, proOfferAnimatedLayout, storyAnimatedLayout, goalAndLevelAnimatedRelativeLayout;

    @ViewById
    AuthBottomSheet authDialog;

    @ViewById
    FrameLayout proPagerContainer;

    @ViewById
    LinearLayout topLanguageSelector, bottomLanguageSelector;

    @ViewById
    ConstraintLayout languageChooserContainer;

    @ViewById
    TextView languageChooserFooterText;

    @ViewById
    TextView selectedLanguageText;

    @ViewById
    TextView languageChooserSelectorDescription;

    @ViewById
    TextView languageChooserSelectorHeader;

    @ViewById
    TextView languageChooserTitle;

    @ViewById
    PercentRelativeLayout levelChooserSeekBarContainer;

    @ViewById
    ConstraintLayout languageChooserRoot;

    @ViewById
    RecyclerView languageRecyclerView;

    @ViewById
    LinearLayout backButtonContainer;

    @ViewById
    View bottomSheetBackground;

    @ViewById
    PercentRelativeLayout startButtonContainer;

    @ViewById
    ImageView storyImage;

    @ViewById
    PercentRelativeLayout storyTextContainer, docContainer, imageContainer;

    @ViewById
    protected
    LinearLayout buttonContainer;

    @ViewById
    ConstraintLayout contentRoot;

    @ViewById
    RelativeLayout contentContainerRoot;

    @ViewById
    DiscountLabel mainDiscountLabel, buttonDiscountLabel;

    @ViewById
    TextView informationText;

    @ViewById
    TextView informationTopText, informationTopTitle, informationTitle;

    @ViewById
    ConstraintLayout proOfferButtonContainer;

    @ViewById
    UxMainButtonView uxFacebookLoginButton;

    @ViewById
    UxMainButtonView uxGoogleLoginButton;

    @ViewById
    UxMainButtonView uxDktLoginButton;

    @ViewById
    ImageView closeButton;

    private int buttonHeight = 0;

    @ViewById
    LinearLayout next;

    @ViewById
    TextView footerText;

    @ViewById
    TextView hasExperienceLabel, chooseLevelManualLabel;

    /**
     * Which list the language chooser shows: LEARNED_LANGUAGE picks the language to learn,
     * APP_LANGUAGE picks the interface locale. scaleDownLanguageChooser flips it, and
     * onLanguageSelected and onBackPressed branch on it.
     */
    LanguagesFragment.LanguageChooserMode languageChooserMode = LanguagesFragment.LanguageChooserMode.LEARNED_LANGUAGE;

    @ViewById
    protected
    TextView descriptionLabel;

    @ViewById
    protected
    UxMainButtonView dktButton;

    @ViewById
    protected
    TextView dktHint;

    @ViewById
    TextView headerText;

    @ViewById
    ConstraintLayout baseLevelChooserContainer;

    @ViewById
    TextView startWithBasicLevelDividerText;

    @ViewById
    UxButtonWithOptionalChooseView storyButton;

    @ViewById
    PercentRelativeLayout continueLevelChooserContainer;

    /**
     * Default display of the window, read in initPartials; its width is the distance every screen
     * is moved by when parked off screen or slid in and out.
     */
    private Display display;

    /**
     * Current onboarding screen. nextPartial reads it to pick the next screen, and
     * onLanguageSelected ignores taps unless it is LANGUAGE, so every show and back method must
     * keep it in step with what is visible.
     */
    protected State state = State.START;

    private String selectedLanguage;

    /**
     * Stack of screen transitions created in initPartials; show methods push an element with
     * next(), back methods pop it with back(), onBackPressed switches on getCurrent(), and size()
     * drives the step counter.
     */
    private NavigationHandler<NavigationElement> navigation;

    @Bean
    SessionManager sessionManager;

    @Bean
    ResourceManager resourceManager;

    @Bean
    LessonManager lessonManager;

    @Bean
    NotificationHelper notificationHelper;

    @Bean
    AnalyticsManager analyticsManager;

    @Bean
    AuthProviderManager authProviderManager;

    @Bean
    SubscriptionComponent baseSubscriptionComponent;

    @Bean
    SalesFlowManager salesFlowManager;

    /**
     * Starts at ABSOLUTE_BEGINNER so the seek bar image and continueWithSelectedLevel always have
     * a level to work with, even if the user never touches the seek bar.
     */
    private Level chosenLevel = Level.ABSOLUTE_BEGINNER;
    /**
     * Starts at SKIP and is written to settings in initPartials, so a goal value exists for the
     * tutorial login even when the goal screen is skipped or never shown.
     */
    private Goal chosenGoal = Goal.SKIP;
    /**
     * Created by showStory; until then onBackPressed's disabled-back branch finds it null and does
     * nothing.
     */
    private IntroNavigationHandler introNavigation;
    private boolean isEnglish = false;
    private SimplePopupHelper simplePopupHelper;
    private DialogCallback dialogCallback;
    private ViewSwitcher.ViewFactory viewFactory;
    /**
     * Makes the career and traveling goal buttons bind only once; the language exam button is
     * rebound on each showGoalChooser because its title depends on the learned language.
     */
    private boolean goalChooserInitialized;
    private boolean isVisible = false;
    private boolean secureStorageNotificationShownAlready = false;
    /**
     * Backs the base class's getLastButton and setLastButton hooks.
     */
    private UxMainButtonView lastButton;
    private boolean languageInitialized;
    /**
     * Set when the pro offer is first shown; a Play service error that arrives before that is only
     * recorded as pending on the subscription component instead of opening a dialog.
     */
    private boolean proOfferInitialized;
    private SelectableLanguageListAdapter languageAdapter;
    /**
     * Language chosen to learn, set by setupLanguage or setForLearnedLanguageChange. Many title
     * lookups dereference it without a null check, so the goal, level, placement test and
     * locale-change paths must run only after one of those two methods.
     */
    private TargetLanguageRes selectedLearnableLanguage;
    /**
     * Holds the most recently built dialog; each new dialog replaces it, onTocDeclined and
     * onGdprDialogConfirmed clear its views, and onDestroy clears whatever is left.
     */
    private UXDialogManager uXDialogManager;
    /**
     * Read once in initPartials. When true the flow only re-chooses a level for a newly learned
     * language: sales are skipped, the level goes straight into a profile update and the game
     * starts again.
     */
    private boolean needShowLevelChooserForPendingLanguageChange;
    /**
     * When false, onBackPressed does not navigate screens but steps the intro story back instead;
     * it is cleared on the pro offer, during a placement test and after a recommendation.
     */
    private boolean backNavigationEnabled = true;
    /**
     * True while the level seek bar is shown instead of the basic level choice; back then returns
     * to the basic choice before any screen change.
     */
    private boolean levelChooserSeekBarVisible;
    private int displayWidth;
    private int displayHeight;
    /**
     * One-shot guard for the layout listener in checkIfContentIsTooMuchForScreen, which stays
     * registered but only measures on its first pass.
     */
    private boolean checkedResize;
    /**
     * Which sign-in the GDPR dialog resumes after confirmation: FACEBOOK, GOOGLE or NEW_USER
     * continue, DKT only records the choice.
     */
    private LoginState loginState;
    private boolean linkError;
    /**
     * Set once the GDPR dialog is confirmed, after which the start button advances without showing
     * the dialog again.
     */
    private boolean GDPRAccepted;
    private boolean isUserConsumedTrialAlready;
    /**
     * Billing product loaded for the pro offer. Once set, performLoginOrUpdateUser does nothing,
     * and onStartTrialClicked needs it to start a purchase.
     */
    private BillingVM product;

    public NavigationHandler getStack() {
        return navigation;
    }

    public enum State {
        START, LANGUAGE, GOAL, LEVEL, PRO_OFFER
    }

    /**
     * Shows the pro offer button's progress bar while disabled and disables both of its parts; the
     * large skip button follows the same flag. Called through setScreenEnabledOrDisabled,
     * including from the subscription component.
     */
    public void setProOfferButtonEnabled(boolean enabled) {
        if (proOfferButton != null) {
            proOfferButton.getUxButton().setProgressBarVisibility(!enabled);
            if (enabled) {
                proOfferButton.enableButtons();
            } else {
                proOfferButton.disableButtons(true, true);
            }
        }

        if (largeSkipProOfferButton != null) {
            largeSkipProOfferButton.setEnabled(enabled);
        }
    }

    /**
     * Sign-in path chosen by the user. showGDPRDialog and onGdprDialogConfirmed switch on it to
     * continue after consent; DKT has no case there, so for DKT it only records the choice.
     */
    public enum LoginState {
        FACEBOOK,
        GOOGLE,
        DKT,
        NEW_USER
    }

    /**
     * The overrides in this block feed the base class the views, paddings and flags of the auth
     * bottom sheet; each returns a field, a constant or a resource value.
     */
    @Override
    protected UxMainButtonView getLastButton() {
        return lastButton;
    }

    @Override
    protected void setLastButton(UxMainButtonView lastButton) {
        this.lastButton = lastButton;
    }

    @Override
    protected Boolean showCloseButton() {
        return true;
    }

    @Override
    protected ImageView getCloseButton() {
        return closeButton;
    }

    @Override
    protected int getHeaderTextSize() {
        return R.dimen._17ssp;
    }

    @Override
    protected String getHeader() {
        // Header and description text come from getResourcesForString so they follow the
        // application context's locale rather than the fragment's.
        return getResourcesForString().getString(R.string.loginPageText_bold);
    }

    @Override
    protected String getDescription() {
        return getResourcesForString().getString(R.string.loginPageText);
    }

    /**
     * getDimension returns pixels as a float, so it is rounded to whole pixels for padding.
     */
    @Override
    protected int getContentPaddingStart() {
        return Math.round(getResources().getDimension(R.dimen._6sdp));
    }

    @Override
    protected int getContentPaddingEnd() {
        return Math.round(getResources().getDimension(R.dimen._6sdp));
    }

    @Override
    protected int getContentPaddingTop() {
        return 0;
    }

    @Override
    protected int getContentPaddingBottom() {
        return Math.round(getResources().getDimension(R.dimen._10sdp));
    }

    @Override
    protected ConstraintLayout getContentRoot() {
        return contentRoot;
    }

    @Override
    protected boolean getOpenedByDefault() {
        return true;
    }

    @Override
    protected boolean getShowBorder() {
        return false;
    }

    @Override
    protected LinearLayout getButtonContainer() {
        return buttonContainer;
    }

    @Override
    protected TextView getFooterText() {
        return footerText;
    }

    @Override
    protected AuthProviderManager getAuthProviderManager() {
        return authProviderManager;
    }

    @Override
    protected void setButtonHeight(int buttonHeight) {
        this.buttonHeight = buttonHeight;
    }

    /**
     * Left empty, so the footer text gets no click listener from this class.
     */
    @Override
    protected void setOnClickListenerForFooterText() {

    }

    /**
     * Shows progress on the story button and disables it, so the next step cannot be triggered
     * twice while an activity starts. With an onboarding lesson it opens that lesson for result
     * code 777; otherwise, only inside SplashActivity, it starts the game. In any other host
     * nothing starts and the button stays disabled.
     */
    protected void finishStoryAndStartGame() {
        storyButton.getUxButton().setProgressBarVisibility(true);
        storyButton.disableButtons(false, true);
        if (hasOnBoardingLesson()) {
            ContentActivity_.intent(getActivity())
                    .lessonType(LessonType.ONBOARDING_LESSON)
                    .id(app.getCurrentUser().getAbInfo().getOnBoardingLessonInfo().getLessonId())
                    .title(app.getCurrentUser().getAbInfo().getOnBoardingLessonInfo().getLessonTitle())
                    .startForResult(777);
        } else if (getXActivity() instanceof SplashActivity) {
            ((SplashActivity) getXActivity()).startGame(false);
        }
    }

    @Override
    protected TextView getDescriptionLabel() {
        return descriptionLabel;
    }

    /**
     * Result code 6451 only removes the loading overlay. Every other result shows the overlay,
     * handles a Google resolution, a placement test result or a cancel, and hides the overlay
     * again at the end.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6451) {
            getXActivity().hideXLoading();
            return;
        }

        getXActivity().showXLoading();
        // After a successful Google resolution the client is connected unless it is already
        // connecting or connected; an IllegalStateException from the client is printed and
        // ignored.
        if (requestCode == getGoogleRequestCodeResolveErr() && resultCode == Activity.RESULT_OK) {
            try {
                if (!mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.connect();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } else if (requestCode == PLACEMENT_TEST_REQUEST) {
            // A successful placement test is tracked and its recommended level applied after
            // SLOW_ANIM_TIME, 600 ms, so the level screen is visible again before the seek bar
            // animates.
            if (analyticsManager != null && resultCode == Activity.RESULT_OK) {
                analyticsManager.trackEvent(AnalyticsManager.CTAEvent.PLACEMENT_TEST_END);

                // On RESULT_OK the intent must be non-null; a missing extra gives level 0.
                int recommendedLevel = data.getIntExtra(RECOMMENDED_LEVEL, 0);
                RunTask.statTask(SLOW_ANIM_TIME, () -> onRecommendedLevelReceived(recommendedLevel));
            } else {
                // A null intent counts as no server error, so a plain cancel only re-enables the
                // level screen while a server error also shows a dialog whose retry fetches the
                // test again.
                boolean isServerError = data != null ? data.getBooleanExtra(PLACEMENT_TEST_SERVER_ERROR, false) : false;
                if (isServerError) {
                    String errorMessage = getString(R.string.placement_test_error);
                    getXActivity().handleError(new DialogMessage(errorMessage, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                        @Override
                        public void onRetry() {
                            if (!isAdded()) return;
                            getPlacementTest();
                        }
                    }));
                }

                enableLevelChooserScreen();
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Any other cancelled result, such as an abandoned social login, re-enables the login
            // buttons and hides the overlay 200 ms later.
            setSocialLoginButtonsEnabled(true);
            if (getXActivity() != null) {
                RunTask.statTask(200, () -> hideLoadingOverlay());
            }
        }

        getXActivity().hideXLoading();
    }

    /**
     * True whenever chosenLevel is non-null; it starts non-null and is only ever given levels in
     * this class.
     */
    public boolean isFromLevelChooser() {
        return chosenLevel != null;
    }

    /**
     * Records the failure in linkError, which callers read through isLinkError, and gives the
     * login buttons back; it does nothing once the fragment is detached or has no activity.
     */
    @Override
    public void handleLinkCredentialError(String error) {
        if (!isAdded()) return;
        if (getXActivity() == null) return;
        linkError = true;
        setSocialLoginButtonsEnabled(true);
        getXActivity().hideXLoading();
    }

    public boolean isLinkError() {
        return linkError;
    }

    /**
     * Connects the subscription component to this screen. Called from onActivityCreated so that
     * getXActivity is available to pass in. Both outcomes of the successful-payment dialog
     * continue to the story.
     */
    private void initBaseSubscriptionComponent() {
        if (baseSubscriptionComponent != null) {
            baseSubscriptionComponent.initComponent(new SubscriptionManagerAdapter() {
                        @Override
                        public void doOnPlayServiceError(int responseCode) {
                            // Before showProOffer has run the error is stored as pending;
                            // afterwards the error dialog opens and the pro button falls back to a
                            // plain next button.
                            if (proOfferInitialized) {
                                String positiveButton = getResourcesForString().getString(R.string.play_service_error_popup_ok);
                                String title = getResourcesForString().getString(R.string.play_service_error_popup_title);
                                String message = getResourcesForString().getString(R.string.play_service_error_popup_message);
                                baseSubscriptionComponent.handlePlayServiceError(positiveButton, title, message);
                                setFallbackForProButton();
                            } else {
                                baseSubscriptionComponent.setPendingError(true);
                            }
                        }

                        @Override
                        public void doOnPurchaseCancelled(boolean cancelled) {

                        }

                        @Override
                        public void setScreenEnabled(boolean enabled) {
                            setScreenEnabledOrDisabled(enabled);
                        }

                        @Override
                        public void doOnBillingClientSetupFinished() {

                        }

                        @Override
                        public void onSuccessfulPaymentDialogOkClicked() {
                            showStory();
                        }

                        @Override
                        public void onSuccessfulPaymentDialogCancelClicked() {
                            showStory();
                        }
                    },
                    SubscriptionTrackingHelper.PurchaseType.ON_BOARDING,
                    getXActivity());
        }
    }

    /**
     * Rebinds the pro offer button so its main action and its disclaimer hint both lead to the
     * story, used when no product can be sold.
     */
    private void setFallbackForProButton() {
        if (!isAdded()) return;
        if (proOfferButton != null) {
            proOfferButton.bind(getResourcesForString().getString(R.string.next),
                    view -> onStoryButtonClicked(view),
                    getResourcesForString().getString(R.string.on_boarding_pro_offer_button_disclaimer),
                    () -> showStoryIfAdded()
            );
        }
    }

    /**
     * The reminder notification and badge are cleared only for a registered user who has already
     * reached the story (showStory sets the offer-shown flag); in every other case a reminder is
     * created each time the fragment stops.
     */
    @Override
    public void onStop() {
        if (app.getCurrentUser() != null && app.getCurrentUser().isRegistered() && app.getSettings().isOnBoardingProOfferShown())
            OnBoardingNotificationHelper.clearNotificationAndBadge(getXActivity());
        else
            OnBoardingNotificationHelper.createNotificationWithBadge(getXActivity(), resourceManager.getOnboardingNotificationMessage(getContext()));
        super.onStop();
    }


    /**
     * Text is read from the application base context when app is set, otherwise from the
     * fragment's own resources; nearly every string on this screen goes through here so it follows
     * the application's context.
     */
    public Resources getResourcesForString() {
        return app != null ? app.getBaseContext().getResources() : super.getResources();
    }

    /**
     * Runs once after view injection. The order matters: the layout check is registered first,
     * every later screen is parked off to the right before any show method runs, and the text
     * switcher factories are set before the first title is written.
     */
    @AfterViews
    void initPartials() {
        // Registers the one-shot check that compresses the start page when its content does not
        // fit.
        checkIfContentIsTooMuchForScreen();
        isEnglish = app.getCurrentLocale().equals("en");
        needShowLevelChooserForPendingLanguageChange = app.getSettings().needShowLevelChooserForPendingLearnedLanguageChange();
        // DKT members get the taller header without the DKT button; non-members who will see the
        // DKT button get a shorter header to make room, except during a pending learned-language
        // change.
        if (sessionManager.isDktMember()) {
            modifyStartScreenForDktMembers();
        } else if (sessionManager.showDktLoginButtonOnOnBoarding() && !needShowLevelChooserForPendingLanguageChange) {
            decreaseHeaderSize();
        }
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        displayWidth = size.x;
        displayHeight = size.y;

        simplePopupHelper = new SimplePopupHelper();
        // Each hidden screen starts one display width to the right so
        // setForwardNavigationAnimation can slide it in to position 0.
        levelChooserHeader.setTranslationX(display.getWidth());
        goalChooserHeader.setTranslationX(display.getWidth());
        proOfferHeader.setTranslationX(display.getWidth());
        storyHeader.setTranslationX(display.getWidth());
        levelChooserContent.setTranslationX(display.getWidth());
        goalAndLevelTextContainer.setTranslationX(display.getWidth());
        goalAndLevelAnimatedRelativeLayout.setTranslationX(display.getWidth());
        proOfferAnimatedLayout.setTranslationX(display.getWidth());
        storyAnimatedLayout.setTranslationX(display.getWidth());
        languageChooserContainer.setTranslationX(display.getWidth());

        navigation = new NavigationHandler<>();
        // Back is disabled on the start page; showLanguageChooser enables it.
        backButtonContainer.setEnabled(false);

        // Define levelChooserSeekBar's container
        levelChooserSeekBarContainer.setTranslationX(displayWidth);
        // The basic level choice is the first level view shown; the seek bar container waits off
        // to the right.
        baseLevelChooserContainer.setVisibility(View.VISIBLE);

        LayoutInflater viewInflater = LayoutInflater.from(getContext());
        // A TextSwitcher needs a factory to build its two child TextViews; one lambda serves all
        // four switchers.
        viewFactory = () -> makeTextSwitcherView(viewInflater);
        textSwitcher.setFactory(viewFactory);
        goalAndLevelTextSwitcher.setFactory(viewFactory);
        storyTextSwitcher.setFactory(viewFactory);
        proOfferTextSwitcher.setFactory(viewFactory);
        textSwitcher.setInAnimation(getContext(), R.anim.image_switcher_in);
        textSwitcher.setOutAnimation(getContext(), R.anim.image_switcher_out);
        goalAndLevelTextSwitcher.setInAnimation(getContext(), R.anim.image_switcher_in);
        goalAndLevelTextSwitcher.setOutAnimation(getContext(), R.anim.image_switcher_out);
        storyTextSwitcher.setInAnimation(getContext(), R.anim.image_switcher_in);
        storyTextSwitcher.setOutAnimation(getContext(), R.anim.image_switcher_out);

        // state is reset to START before the stateParam check; each jump hides the start views and
        // waits for the loading overlay to hide before running the matching show method.
        state = State.START;
        if (stateParam != null && stateParam != state) {
            // Check if any other view needed than start
            switch (stateParam) {
                case LEVEL:
                    startHeader.setVisibility(View.GONE);
                    startContent.setVisibility(View.GONE);
                    ((XActivity) getActivity()).hideXLoading(this::showLevelChooser);
                    break;
                case GOAL:
                    startHeader.setVisibility(View.GONE);
                    startContent.setVisibility(View.GONE);
                    ((XActivity) getActivity()).hideXLoading(this::showGoalChooser);
                    break;
                case PRO_OFFER:
                    startHeader.setVisibility(View.GONE);
                    startContent.setVisibility(View.GONE);
                    ((XActivity) getActivity()).hideXLoading(this::showProOffer);
                    break;
                case LANGUAGE:
                    startHeader.setVisibility(View.GONE);
                    startContent.setVisibility(View.GONE);
                    ((XActivity) getActivity()).hideXLoading(this::showLanguageChooser);
                    break;
                default:
                    break;
            }
        } else {
            ((XActivity) getActivity()).hideXLoading();
            // Without a jump the loading overlay is hidden at once and the welcome title and
            // subtitle are written.
            setTitleInTextSwitcher(textSwitcher, getResourcesForString().getString(R.string.NewStartFragment_WelcomeText_title), getResourcesForString().getString(R.string.NewStartFragment_WelcomeText_subTitle));
        }

        registerFCM();

        languageChooserTitle.setText(getResourcesForString().getString(R.string.Language_Chooser_Target_Language_Header));
        languageChooserSelectorDescription.setText(getResourcesForString().getString(R.string.Language_Chooser_Target_Language_Description_OnBoarding));
        languageChooserSelectorHeader.setText(getResourcesForString().getString(R.string.Language_Chooser_Target_Language_Selector_Header));
        // Seek bar moves call applyChosenLevel, which stores the level and swaps the level image.
        levelChooserView.setLevelChangeListener((level, animated) -> applyChosenLevel(level, animated));
        // Binds every button and clickable footer with texts in the current locale.
        setFooterTexts();
        app.getSettings().setChosenGoal(chosenGoal.getGoalValue());
        // Clears the stored last-visited island so the game starts fresh after onboarding.
        app.getSettings().clearLastVisitedIsland();

        // On devices with a notch the content is pushed down by the notch height so nothing is
        // drawn beneath it.
        if (UiUtils.hasNotch(getActivity())) {
            int notchHeight = UiUtils.getNotchHeight(getActivity());
            contentContainerRoot.setPadding(0, notchHeight, 0, 0);
        }

        adjustClickableTextInInformationText();

        // The pro offer buttons start disabled and are enabled only when setPriceForProOfferHint
        // receives a product.
        setScreenEnabledOrDisabled(false);
        proFunctionViewPager.changeIndicatorColor(R.color.on_boarding_pro_offer_indicator_selected, R.color.on_boarding_pro_offer_indicator_unselected);
        levelChooserButton.setSmallDividerGap();
        levelChooserButton.setClickableHintVisibility(false);
        setNavigationCounterText();
        // The three social buttons in the auth sheet route to facebookLogin, googleLogin and
        // dktLogin.
        uxFacebookLoginButton.bind(view -> onFacebookLoginClicked(view));
        uxGoogleLoginButton.bind(view -> onGoogleLoginClicked(view));
        uxDktLoginButton.bind(view -> onDktLoginClicked(view));

        if (UiUtils.isTablet(getContext())) {
            uxDktLoginButton.setIconSize(R.dimen.dkt_button_icon_size_tablet);
        }

        setCloseAuthDialogWhenTapOutside();
        initBaseAuthFragment();
        // Dismissing the auth sheet re-enables the social login buttons.
        authDialog.bind(false, statusBarBackground, bottomSheetBackground, () -> onAuthDialogDismissed());
    }

    /**
     * Finds where the privacy policy and terms keys sit inside the info text and makes only those
     * ranges clickable. For example, with the privacy key found at index 9 and 14 characters long,
     * the span covers 9 to 23. If either key is missing the text is left untouched.
     */
    private void adjustClickableTextInInformationText() {
        if (isAdded()) {
            String infoText = getResources().getString(R.string.on_boarding_pro_offer_info_text);
            String privacyPolicyKey = getResources().getString(R.string.on_boarding_pro_offer_info_pp_key);
            String termsKey = getResources().getString(R.string.on_boarding_pro_offer_info_toc_key);
            Integer privacyPolicyStart = UiUtils.findTargetTextStartIndexForSpannable(privacyPolicyKey, infoText);
            Integer termsStart = UiUtils.findTargetTextStartIndexForSpannable(termsKey, infoText);
            if (privacyPolicyStart != null && termsStart != null) {
                // The second adjustClickableText call wraps the result of the first, so both links
                // live in one Spannable.
                Spannable spannable = UiUtils.adjustClickableText(
                        UiUtils.adjustClickableText(new SpannableString(infoText), privacyPolicyStart,
                                privacyPolicyStart + privacyPolicyKey.length(), getContext(),
                                R.color.information_blue_text, false, () -> openPrivacyPolicyWebPage()),
                        termsStart, termsStart + termsKey.length(), getContext(),
                        R.color.information_blue_text, false, () -> openTermsOfServiceWebPage());
                informationText.setText(spannable);
                informationText.setMovementMethod(LinkMovementMethod.getInstance());
                // A transparent highlight colour stops the tapped link from showing a coloured
                // background.
                informationText.setHighlightColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Measures the start page after layout and compresses it when the sign-in hint would run off
     * screen.
     */
    private void checkIfContentIsTooMuchForScreen() {
        newStartClickableHint.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (!checkedResize && isAdded() && getContext() != null) {
                            int[] clickableHintPosition = new int[2];
                            newStartClickableHint.getLocationOnScreen(clickableHintPosition);

                            // Compression applies when the hint's bottom plus an 18sdp margin is
                            // below the screen height; for example a hint at y 1800 that is 60 px
                            // tall with a 50 px margin reaches 1910, which on a 1900 px screen
                            // triggers it.
                            if (clickableHintPosition[1] + newStartClickableHint.getMeasuredHeight() + Math.round(getContext().getResources().getDimension(R.dimen._18sdp))
                                    > UiUtils.getHeight(getContext())) {
                                PercentRelativeLayout.LayoutParams mainTextContainerParams = (PercentRelativeLayout.LayoutParams) textContainer.getLayoutParams();
                                PercentRelativeLayout.LayoutParams dividerParams = (PercentRelativeLayout.LayoutParams) newStartDivider.getLayoutParams();
                                PercentRelativeLayout.LayoutParams dktHintParams = (PercentRelativeLayout.LayoutParams) dktHint.getLayoutParams();
                                // The text container drops to 18% of its parent's height, the
                                // divider gets small gaps and the DKT hint a 12sdp top margin;
                                // each view asks for layout again so the new parameters apply.
                                mainTextContainerParams.getPercentLayoutInfo().heightPercent = 0.18f;
                                dividerParams.setMargins(dividerParams.getMarginStart(), Math.round(getContext().getResources().getDimension(R.dimen.ux_main_button_divider_gap_small)),
                                        dividerParams.getMarginEnd(), Math.round(getContext().getResources().getDimension(R.dimen.ux_main_button_divider_gap_small)));
                                dktHintParams.setMargins(dktHintParams.getMarginStart(), Math.round(getContext().getResources().getDimension(R.dimen._12sdp)),
                                        dktHintParams.getMarginEnd(), 0);
                                dktHint.setLayoutParams(dktHintParams);
                                newStartDivider.setLayoutParams(dividerParams);
                                newStartDivider.requestLayout();
                                dktHint.requestLayout();
                                textContainer.requestLayout();
                            }

                            // Set after the first pass, whether or not compression happened, so
                            // later layouts caused by the changes are not measured again.
                            checkedResize = true;
                        }
                    }
                });
    }

    /**
     * Builds the language list in learned-language mode; item taps go to onLanguageSelected.
     * languageInitialized keeps showLanguageChooser from building it twice.
     */
    protected void initSelectableLanguageItems() {
        languageChooserMode = LanguagesFragment.LanguageChooserMode.LEARNED_LANGUAGE;
        languageAdapter = new SelectableLanguageListAdapter(language -> onLanguageSelected(language), getResourcesForString());

        languageRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        languageRecyclerView.setHasFixedSize(true);
        languageRecyclerView.setAdapter(languageAdapter);

        languageAdapter.addAll(LanguageChooserUtils.getLearnableLanguagesAsLanguageModels(null));
        languageAdapter.notifyDataSetChanged();

        languageInitialized = true;
    }

    /**
     * Slides the start button container back to its place at full opacity and restores the welcome
     * title.
     */
    @Click(R.id.newStartBackButton)
    void newStartBackButtonIsClicked() {
        startButtonContainer.setVisibility(View.VISIBLE);
        startButtonContainer.animate()
                .translationX(0)
                .alpha(1)
                .setDuration(ANIM_TIME)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });

        setTitleInTextSwitcher(textSwitcher, getResources().getString(R.string.NewStartFragment_WelcomeText_title), getResourcesForString().getString(R.string.NewStartFragment_WelcomeText_subTitle));
    }

    @Click(R.id.newStartClickableHintContainer)
    protected void onNewStartClickableHintContainerClick() {
        // Ignored after detach, because the auth sheet and counter views may be gone.
        if (!isAdded())
            return;

        registeredUserTextIsClicked();
    }

    @Click(R.id.backButtonContainer)
    public void backButtonIsClicked() {
        onBackPressed();
    }

    /**
     * Opens the auth bottom sheet for users who already have an account and refreshes the step
     * counter.
     */
    void registeredUserTextIsClicked() {
        authDialog.animateIn();
        setNavigationCounterText();
    }

    /**
     * Shown when the user skips the pro offer. The trial texts are used only for a valid trial
     * product, otherwise the after-trial texts. The feature pager fades out before the
     * confirmation buttons appear, and auto-swipe stops first so it does not keep changing
     * underneath.
     */
    private void showProOfferConfirmationScreen() {
        if (!isAdded()) return;
        proFunctionViewPager.stopAutoSwipe();

        String title = getResourcesForString().getString(R.string.on_boarding_pro_offer_confirmation_title_after_trial);
        String subtitle = getResourcesForString().getString(R.string.on_boarding_pro_offer_confirmation_text_after_trial);

        if (product != null && product.isValid() && product.isTrial()) {
            title = getResourcesForString().getString(R.string.on_boarding_pro_offer_confirmation_title_trial);
            subtitle = getResourcesForString().getString(R.string.on_boarding_pro_offer_confirmation_text_trial);
        }

        setTitleInTextSwitcher(proOfferTextSwitcher, title, subtitle);

        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ux_doki_crowned_suprised);
        AnimationHelper.pushReplace(proOfferDocImage, bmp).start();

        AnimationHelper.alphaFadeOutWithBlowAnimation(proFunctionViewPager, STORY_ANIM_TIME, () -> showProOfferConfirmationButtons());
    }

    /**
     * Routes a back press according to where the user is: with back disabled it steps the intro
     * story back, on the seek bar it returns to the basic level choice, and otherwise it undoes
     * the last pushed transition. The level-to-pro-offer transition falls into the default and
     * does nothing.
     */
    public void onBackPressed() {
        if (backNavigationEnabled) {
            if (levelChooserSeekBarVisible) {
                navigateFromLevelChooserSeekBarToBaseLevelChooser();
            } else {
                switch (navigation.getCurrent()) {
                    case FROM_START_TO_LANGUAGE:
                        // In app-language mode back returns the chooser to the learned-language
                        // list rather than leaving the screen; this needs
                        // selectedLearnableLanguage to be set, which is true whenever the chooser
                        // reached app-language mode.
                        if (languageChooserMode.equals(LanguagesFragment.LanguageChooserMode.APP_LANGUAGE)) {
                            changeLanguageChooserScreen(selectedLearnableLanguage.getTargetLanguageRes());
                        } else {
                            backFromLanguageToStart();
                            state = State.START;
                        }
                        break;
                    case FROM_LANGUAGE_TO_GOAL:
                        backFromGoalToLanguage();
                        state = State.LANGUAGE;
                        break;
                    case FROM_GOAL_TO_LEVEL:
                        backFromLevelToGoal();
                        state = State.GOAL;
                        break;
                    default:
                        break;
                }
            }
        } else {
            if (introNavigation != null) {
                introNavigation.removePreviousPage();
            }
        }
    }

    /**
     * Slides the goal header, text and content back to the right and resets their translation when
     * each animation ends, so a later showGoalChooser can slide them in again; the language
     * chooser returns, the transition is popped and the goal title is cleared.
     */
    protected void backFromGoalToLanguage() {
        AnimationHelper.setBackNavigationAnimation(goalChooserHeader, ANIM_TIME, display.getWidth(), new NavigationHandler.Executor() {
            @Override
            public void onEnd() {
                super.onEnd();
                goalChooserHeader.setTranslationX(display.getWidth());
            }
        });
        AnimationHelper.setBackNavigationAnimation(goalAndLevelTextContainer, ANIM_TIME, display.getWidth(), new NavigationHandler.Executor() {
            @Override
            public void onEnd() {
                super.onEnd();
                goalAndLevelTextContainer.setTranslationX(display.getWidth());
            }
        });

        AnimationHelper.setBackNavigationAnimation(goalAndLevelAnimatedRelativeLayout, ANIM_TIME, display.getWidth(), new NavigationHandler.Executor() {
            @Override
            public void onEnd() {
                super.onEnd();
                goalAndLevelAnimatedRelativeLayout.setTranslationX(display.getWidth());
            }
        });
        AnimationHelper.setForwardNavigationAnimation(languageChooserContainer, ANIM_TIME, null);
        navigation.back();
        goalAndLevelTextSwitcher.setText("");
        setNavigationCounterText();
    }

    /**
     * Reverses showLanguageChooser: the DKT member layout is reapplied when the DKT button is
     * still visible, back is disabled again and the start views slide back in with the welcome
     * title.
     */
    protected void backFromLanguageToStart() {
        if (sessionManager.isDktMember() && dktButton.getVisibility() != View.GONE) {
            modifyStartScreenForDktMembers();
        }

        backArrow.setVisibility(View.GONE);
        backButtonContainer.setEnabled(false);
        if (sessionManager.showDktLoginButtonOnOnBoarding() && !sessionManager.isDktMember()) {
            decreaseHeaderSize();
        }
        AnimationHelper.setBackNavigationAnimation(languageChooserContainer, ANIM_TIME, display.getWidth(), new NavigationHandler.Executor() {
            @Override
            public void onEnd() {
                super.onEnd();
                languageChooserContainer.setTranslationX(display.getWidth());
            }
        });
        AnimationHelper.setForwardNavigationAnimation(startHeader, ANIM_TIME, null);
        AnimationHelper.setForwardNavigationAnimation(startContent, ANIM_TIME, null);
        AnimationHelper.setForwardNavigationAnimation(textContainer, ANIM_TIME, null);
        setTitleInTextSwitcher(textSwitcher, getResourcesForString().getString(R.string.NewStartFragment_WelcomeText_title), getResourcesForString().getString(R.string.NewStartFragment_WelcomeText_subTitle));
        navigation.back();
        setNavigationCounterText();
    }

    /**
     * Slides the level screen out to the right and the goal screen back in, pops the transition
     * and restores the goal title for the selected language.
     */
    public void backFromLevelToGoal() {
        AnimationHelper.setBackNavigationAnimation(levelChooserHeader, ANIM_TIME, display.getWidth(), new NavigationHandler.Executor() {
            @Override
            public void onEnd() {
                super.onEnd();
                levelChooserHeader.setTranslationX(display.getWidth());
            }
        });
        AnimationHelper.setForwardNavigationAnimation(goalChooserHeader, ANIM_TIME, null);
        AnimationHelper.setBackNavigationAnimation(levelChooserContent, ANIM_TIME, display.getWidth(), new NavigationHandler.Executor() {
            @Override
            public void onEnd() {
                super.onEnd();
                levelChooserContent.setTranslationX(display.getWidth());
            }
        });
        AnimationHelper.setForwardNavigationAnimation(goalChooserContent, ANIM_TIME, null);
        navigation.back();
        setTitleInTextSwitcher(goalAndLevelTextSwitcher, resourceManager.getNewGoalChooserTitle(getContext(), selectedLearnableLanguage.getTargetLanguageRes().getLanguageCode()), getResourcesForString().getString(R.string.new_goal_chooser_subTitle));
        setNavigationCounterText();
    }

    /**
     * Ignores taps after detach, for null items, or when the chooser is not the current screen.
     * Learned-language mode tracks the choice and continues only for languages marked available to
     * learn; app-language mode changes the locale instead.
     */
    public void onLanguageSelected(SelectableLanguageModel languageModel) {
        if (!isAdded() || languageModel == null || !state.equals(State.LANGUAGE)) {
            return;
        }

        if (languageChooserMode.equals(LanguagesFragment.LanguageChooserMode.LEARNED_LANGUAGE)) {
            TargetLanguageRes language = TargetLanguageRes.findByLanguage(languageModel.getLanguageRes());
            try {
                // Any exception from tracking is printed and swallowed so it cannot stop the
                // selection.
                analyticsManager.trackEvent(AnalyticsManager.CTAEvent.CHOOSE_LANGUAGE.setLabel(language.getTargetLanguageRes().getLanguageCode()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (language.isAvailableToLearn())
                setupLanguage(language);
        } else {
            forceLanguageChange(languageModel.getLanguageRes());
        }
    }

    /**
     * Opens the app-language list for the given learned language by flipping the chooser's mode.
     */
    public void showAppLanguageChooser(TargetLanguageRes learnLanguage) {
        if (isAdded()) {
            changeLanguageChooserScreen(learnLanguage.getTargetLanguageRes());
        }
    }

    /**
     * Switches the app locale, rewrites every visible text for it and advances; with state
     * LANGUAGE this opens the goal chooser.
     */
    private void forceLanguageChange(SelectableLanguageRes language) {
        if (!isAdded() || language == null) {
            return;
        }

        app.changeLocale(language.getLanguageCode());

        localeChange();
        nextPartial();
    }

    /**
     * Locks the login buttons, remembers the Google path and lets the GDPR dialog decide whether
     * consent is needed before connecting.
     */
    @Override
    protected void googleLogin() {
        setSocialLoginButtonsEnabled(false);
        loginState = LoginState.GOOGLE;
        showGDPRDialog();
    }

    /**
     * Reached only after consent or when no consent is needed; shows the overlay and starts the
     * Google client connection.
     */
    void googleLoginClicked() {
        Log.d("GOOGLE LOGIN", "clicked");
        getXActivity().showXLoading();
        startConnect();
    }

    @Override
    protected void facebookLogin() {
        setSocialLoginButtonsEnabled(false);
        loginState = LoginState.FACEBOOK;
        showGDPRDialog();
    }

    /**
     * Reached after consent; shows the overlay and starts the Facebook login.
     */
    void facebookLoginClicked() {
        Log.d("FACEBOOK LOGIN", "clicked");
        getXActivity().showXLoading();
        logInWithFacebook();
    }

    /**
     * A parsed class code can switch the counter to its invitation-flow wording, so the counter
     * text is rebuilt.
     */
    @Subscribe
    public void onClassCodeParsedEvent(ClassCodeParsedEvent event) {
        if (isAdded()) {
            setNavigationCounterText();
        }
    }

    @Subscribe
    public void onPlacementTestSuccessEvent(PlacementTestSuccessEvent event) {
        // A placement test success moves straight to the seek bar without animation, unless it is
        // already shown.
        if (isAdded() && event != null && !levelChooserSeekBarVisible) {
            navigateFromBaseLevelChooserToLevelChooserSeekBar(false);
        }
    }

    /**
     * Registration on the event bus here is paired with unregistration in onDestroy, so events
     * arrive for the fragment's whole life, even while it is stopped.
     */
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        ServiceBus.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isVisible tracks the resumed state; resuming also removes any loading overlay left by an
        // activity that returned.
        isVisible = true;
        ((XActivity) getActivity()).hideXLoading();
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
    }

    /**
     * Releases the event bus registration, any open dialog views, the feature pager and the
     * subscription component.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceBus.unregister(this);

        if (uXDialogManager != null) {
            uXDialogManager.removeAllViews();
        }

        if (proFunctionViewPager != null)
            proFunctionViewPager.dispose();

        if (baseSubscriptionComponent != null)
            baseSubscriptionComponent.clear();
    }

    /**
     * True only for a non-empty option id, so saveGDPRvalues skips items without one.
     */
    public boolean optionIdIsValid(DialogItemWithCheckBoxVM vm) {
        return vm.getOptionId() != null && !TextUtils.isEmpty(vm.getOptionId());
    }

    /**
     * The subscription component needs the activity, so it is set up here rather than in onCreate.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBaseSubscriptionComponent();
    }

    /**
     * The host must be a GameActivity; any other host makes the cast throw.
     */
    @UiThread
    public void goToIsland() {
        ((GameActivity) getActivity()).showIsland();
    }

    /**
     * After a provider login the SplashActivity starts the game and the GameActivity shows the
     * island; other hosts do nothing.
     */
    @UiThread
    void doAfterSuccessfulLoginWithProvider() {
        if (this.getXActivity() instanceof SplashActivity) {
            ((SplashActivity) getActivity()).startGame(false);
        } else if (getXActivity() instanceof GameActivity) {
            ((GameActivity) getXActivity()).showIsland();
        }
    }

    /**
     * Acts only when all three social buttons exist, so calls before view injection are ignored.
     */
    public void setSocialLoginButtonsEnabled(boolean enabled) {
        if (uxFacebookLoginButton != null && uxGoogleLoginButton != null && uxDktLoginButton != null) {
            if (enabled) {
                uxFacebookLoginButton.resetButton();
                uxGoogleLoginButton.resetButton();
                uxDktLoginButton.resetButton();
            } else {
                uxFacebookLoginButton.disableButton(false);
                uxGoogleLoginButton.disableButton(false);
                uxDktLoginButton.disableButton(false);
            }
        }
    }

    @UiThread
    protected void setDiscountLabels(BillingVM billingVM) {
        // Labels appear only when the product has a discount above zero; both show the same text
        // and only the main label fades in.
        if (isAdded() && billingVM != null && mainDiscountLabel != null)
            if (billingVM.getProductInfoDTO() != null && billingVM.getProductInfoDTO().getDiscountPercentage() > 0) {
                mainDiscountLabel.bind(getResourcesForString().getString(R.string.short_discount_label, billingVM.getProductInfoDTO().getDiscountPercentage()));
                buttonDiscountLabel.bind(getResourcesForString().getString(R.string.short_discount_label, billingVM.getProductInfoDTO().getDiscountPercentage()));
                buttonDiscountLabel.setVisibility(View.VISIBLE);
                mainDiscountLabel.setVisibility(View.VISIBLE);

                AnimationHelper.alphaFadeInWithBlowAnimation(mainDiscountLabel, SLOW_ANIM_TIME);
            }
    }

    @Override
    protected TextView getHeaderLabel() {
        return headerText;
    }

    /**
     * Stores the learned language, reapplies the current app locale and sets the content language.
     * If the language can be learned in the current mother language the flow advances to the goal
     * chooser; otherwise a popup offers to switch the app to English or to pick another app
     * language.
     */
    public void setupLanguage(TargetLanguageRes learnLanguage) {
        selectedLearnableLanguage = learnLanguage;

        final SelectableLanguageRes language = SelectableLanguageRes.findByIdentifier(app.getAppLocale());
        app.changeLocale(language.getLanguageCode());
        app.setContentLanguage(learnLanguage.getTargetLanguageRes().getLanguageCode());

        if (TargetLanguageRes.isAvailableToLearnWithActualMotherLanguage(language.getLanguageCode(), learnLanguage)) {
            nextPartial();
        } else {
            LanguageChooserUtils.showForceEnglish(getContext(), getResourcesForString(), learnLanguage, simplePopupHelper,
                    () -> switchLocaleToEnglish(),
                    () -> showAppLanguageChooser(learnLanguage));
        }
    }

    /**
     * Saves the goal to settings, tracks it and advances; with state GOAL this opens the level
     * chooser.
     */
    void setGoal(Goal goal) {
        chosenGoal = goal;
        app.getSettings().setChosenGoal(chosenGoal.getGoalValue());
        analyticsManager.trackEvent(AnalyticsManager.CTAEvent.GOAL_SELECT.setLabel(goal.name()));
        nextPartial();
    }

    /**
     * Binds every button and clickable footer with texts from getResourcesForString; localeChange
     * calls it again so a new locale replaces all of them.
     */
    protected void setFooterTexts() {
        setUpNewStartButton();
        levelChooserButton.bind(getResourcesForString().getString(R.string.next), view -> onLevelNextClicked(view), null,
                null);

        startPlacementTestButton.bind(getResourcesForString().getString(R.string.placement_test_hint), view -> onPlacementTestClicked(view));

        // The pro button is bound without a title; setProOfferCTA writes it once the product has
        // loaded.
        proOfferButton.bind(null, view -> onStartTrialClicked(view),
                getResourcesForString().getString(R.string.on_boarding_pro_offer_button_disclaimer), () -> onSkipProOfferConfirmed());

        largeSkipProOfferButton.bind(getResourcesForString().getString(R.string.on_boarding_pro_offer_button_disclaimer), view -> onProOfferSkipClicked(view));

        levelChooserButton.setDividerText(getResourcesForString().getString(R.string.button_with_choice_divider_text));
        levelChooserView.setLevelTitleAndDescription(chosenLevel);

        storyButton.bind(getResourcesForString().getString(R.string.next), view -> onIntroStartClicked(view),
                getResourcesForString().getString(R.string.skip_intro),
                () -> onSkipIntroClicked());

        startWithBasicLevelButton.bind(getResourcesForString().getString(R.string.base_level_chooser_start_with_base_level), view -> onStartBasicClicked(view));

        placementTestOnBaseLevelChooser.bind(getResourcesForString().getString(R.string.placement_test_hint), view -> onPlacementTestDialogClicked(view));

        startWithBasicLevelDividerText.setText(getResourcesForString().getString(R.string.button_with_choice_divider_text));
        // Until a language is chosen the label is looked up with an empty language code.
        hasExperienceLabel.setText(resourceManager.getBaseLevelChooserHasExperienceLabel(app != null ? app.getBaseContext() : getContext(), selectedLearnableLanguage != null ? selectedLearnableLanguage.getTargetLanguageRes().getLanguageCode() : ""));
        adjustClickableText(chooseLevelManualLabel, getResourcesForString().getString(R.string.base_level_chooser_choose_level_manual), () -> onChooseLevelManuallyClicked());

        adjustClickableText(languageChooserFooterText, getResourcesForString().getString(R.string.Cant_Find_Target_Language_Dialog_Hint), () -> showLearnableLanguageHintDialog());

        adjustClickableText(goalChooserFooterText, getResourcesForString().getString(R.string.new_goal_chooser_skip), () -> onSkipGoalClicked());
    }

    /**
     * Switches the level screen from the basic choice to the seek bar, animated when chosen
     * manually and instant after a placement test event.
     */
    private void navigateFromBaseLevelChooserToLevelChooserSeekBar(boolean isAnimated) {
        if (!isAdded()) return;
        int defaultIconResource = R.drawable.ic_level_0;
        if (isAnimated) {
            AnimationHelper.setBackNavigationAnimation(baseLevelChooserContainer, ANIM_TIME, -display.getWidth(), null);
            AnimationHelper.setForwardNavigationAnimation(levelChooserSeekBarContainer, ANIM_TIME, null);
            // Without a chosen level the first level icon is shown.
            AnimationHelper.replaceImageWithScale(levelDocImage, chosenLevel != null ? chosenLevel.getIconResource() : defaultIconResource, 150, levelDocImage.getPivotX());
            setTitleInTextSwitcher(goalAndLevelTextSwitcher,
                    resourceManager.getNewLevelChooserTitle(app != null ? app.getBaseContext() : getContext(), selectedLearnableLanguage.getTargetLanguageRes().getLanguageCode()),
                    getResourcesForString().getString(R.string.new_level_chooser_subTitle));
        } else {
            levelDocImage.setImageResource(chosenLevel != null ? chosenLevel.getIconResource() : defaultIconResource);
            baseLevelChooserContainer.setAlpha(0);
            baseLevelChooserContainer.setTranslationX(-display.getWidth());
            baseLevelChooserContainer.setVisibility(View.GONE);
            levelChooserSeekBarContainer.setAlpha(1);
            levelChooserSeekBarContainer.setTranslationX(0);
            levelChooserSeekBarContainer.setVisibility(View.VISIBLE);
        }
        levelChooserSeekBarVisible = true;
        // During a pending language change back is hidden on the basic choice, so it is brought
        // back here to let the user return from the seek bar.
        if (needShowLevelChooserForPendingLanguageChange) {
            backNavigationEnabled = true;
            backButtonContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reverses the seek bar switch: the basic-choice image and title return, and during a pending
     * language change back is hidden again because the basic choice is the first screen of that
     * flow.
     */
    private void navigateFromLevelChooserSeekBarToBaseLevelChooser() {
        if (isAdded()) {
            AnimationHelper.replaceImageWithScale(levelDocImage, R.drawable.ic_base_level_chooser, 150, levelDocImage.getPivotX());
            AnimationHelper.setBackNavigationAnimation(levelChooserSeekBarContainer, ANIM_TIME, display.getWidth(), null);
            AnimationHelper.setForwardNavigationAnimation(baseLevelChooserContainer, ANIM_TIME, null);
            setTitleInTextSwitcher(goalAndLevelTextSwitcher,
                    resourceManager.getBaseLevelChooserTitle(app != null ? app.getBaseContext() : getContext(), selectedLearnableLanguage.getTargetLanguageRes().getLanguageCode()),
                    getResourcesForString().getString(R.string.base_level_chooser_subTitle));
            levelChooserSeekBarVisible = false;
            if (needShowLevelChooserForPendingLanguageChange) {
                backNavigationEnabled = false;
                backButtonContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Re-enables the story button after a failed tutorial login so the user can try again.
     */
    protected void resetRegistrationScreen() {
        if (storyButton != null) {
            storyButton.enableButtons(true, true);
        }
    }

    /**
     * The basic-level path always uses ABSOLUTE_BEGINNER, whatever the seek bar showed.
     */
    private void selectBaseLevelAsDefault() {
        if (isAdded()) {
            chosenLevel = Level.ABSOLUTE_BEGINNER;
            continueWithSelectedLevel();
        }
    }

    /**
     * Saves and tracks the level. When sales are shown the pro offer opens, and its slide-in
     * animation then calls performLoginOrUpdateUser; otherwise the login or profile update runs at
     * once, with DKT members seeing the level buttons in loading state.
     */
    private void continueWithSelectedLevel() {
        app.getSettings().setChosenLevel(chosenLevel.getValue());
        analyticsManager.trackEvent(AnalyticsManager.CTAEvent.LEVEL_SELECT.setLabel(String.valueOf(chosenLevel.getValue())));
        if (!hasToRemoveOnboardingSales()) {
            showProOffer();
        } else {
            if (sessionManager.isDktMember() && !needShowLevelChooserForPendingLanguageChange) {
                handleDktUserButtonsLoadingState(true);
            }
            performLoginOrUpdateUser();
        }
    }

    /**
     * A pending learned-language change only updates the profile level. Otherwise it runs only
     * while no product is loaded: no user or a user with id 0 logs in as a tutorial user, a
     * missing language or level loads the product directly, and anything else updates the profile
     * first.
     */
    private void performLoginOrUpdateUser() {
        if (needShowLevelChooserForPendingLanguageChange) {
            updateProfileLevelWhenLearnedLanguageChanged();
            return;
        }

        if (isAdded() && product == null) {
            if (app.getCurrentUser() == null || app.getCurrentUser().getId() == 0) {
                loginTutorialUser();
            } else if (selectedLearnableLanguage == null || chosenLevel == null) {
                getProductInfo();
            } else {
                updateProfile();
            }
        }
    }

    /**
     * Puts the level and basic-level buttons into or out of loading state; used for DKT members
     * whose level goes straight to a profile update.
     */
    private void handleDktUserButtonsLoadingState(boolean isLoading) {
        if (!isAdded()) return;

        if (isLoading) {
            levelChooserButton.getUxButton().setForLoading();
            startWithBasicLevelButton.setForLoading();
        } else {
            levelChooserButton.getUxButton().resetButton();
            startWithBasicLevelButton.resetButton();
        }
    }

    /**
     * Prepares the level screen for a pending learned-language change: back and the counter are
     * hidden, the learned language is rebuilt from the pending language id in settings, the goal
     * content is hidden and the goal/level views slide in while the start text slides out.
     */
    private void setForLearnedLanguageChange() {
        if (!isAdded()) return;
        backButtonContainer.setVisibility(View.GONE);
        backButtonContainer.setEnabled(false);
        navigationCounter.setText("");
        backNavigationEnabled = false;
        SelectableLanguageRes learnedLanguage = SelectableLanguageRes.findByIdentifier(app.getSettings().getPendingLearnedLanguageChangeLanguageId());
        selectedLearnableLanguage = TargetLanguageRes.findByLanguage(learnedLanguage);
        goalChooserContent.setVisibility(View.GONE);
        backArrow.setVisibility(View.VISIBLE);
        AnimationHelper.setForwardNavigationAnimation(goalAndLevelAnimatedRelativeLayout, ANIM_TIME, null);
        AnimationHelper.setForwardNavigationAnimation(goalAndLevelTextContainer, ANIM_TIME, null);
        AnimationHelper.setBackNavigationAnimation(textContainer, ANIM_TIME, -display.getWidth(), null);
        hasExperienceLabel.setText(resourceManager.getBaseLevelChooserHasExperienceLabel(app != null ? app.getBaseContext() : getContext(), selectedLearnableLanguage != null ? selectedLearnableLanguage.getTargetLanguageRes().getLanguageCode() : ""));
    }

    /**
     * Waits for the first layout, removes the listener so it runs once, then sizes the feature
     * pager and button container from the screen height ratios.
     */
    private void setProOfferContainersSize() {
        if (isAdded()) {
            proPagerContainer.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (proPagerContainer != null) {
                                proPagerContainer.getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                                proPagerContainer.getLayoutParams().height = Math.round(UiUtils.getHeight(getActivity()) * PRO_OFFER_CONTAINER_RATIO);
                                proOfferButtonContainer.getLayoutParams().height = Math.round(UiUtils.getHeight(getActivity()) * PRO_OFFER_BUTTON_CONTAINER_RATIO);
                                proPagerContainer.requestLayout();
                            }
                        }
                    });
        }
    }

    /**
     * Builds the fine print from the product's trial flag, whole price and month period, enables
     * the pro offer buttons and fades the fine print in after STORY_ANIM_TIME.
     */
    @UiThread
    protected void setPriceForProOfferHint(BillingVM productVM) {
        if (!isAdded() || productVM == null) {
            return;
        }

        final String price = productVM.getFormattedWholePrice();
        if (hintText != null && getContext() != null) {
            hintText.setText(FinePrintHelper.getFinePrintText(getResourcesForString(), productVM.getProductInfoDTO().hasTrialPeriod(), price, productVM.getProductInfoDTO().getMonthPeriod()));
        }
        setScreenEnabledOrDisabled(true);
        // Fade in the fine print after a short delay
        new Handler().postDelayed(() -> fadeInHintText(), STORY_ANIM_TIME);
    }

    /**
     * Single place that enables or disables the pro offer screen's buttons.
     */
    public void setScreenEnabledOrDisabled(boolean isEnabled) {
        setProOfferButtonEnabled(isEnabled);
    }

    /**
     * Sets up the feature pager (with timer mode when the user has a lesson time limit), adjusts
     * the skip button layout, then asks the subscription component for the highlighted product.
     */
    private void getProductInfo() {
        proFunctionViewPager.setMode(hasTimer() ? ProFunctionsViewPager.Mode.ON_BOARDING_WITH_TIMER : ProFunctionsViewPager.Mode.ON_BOARDING);
        proFunctionViewPager.bind(getChildFragmentManager());
        proFunctionViewPager.startAutoSwipe();
        setSkipProOfferButtonSize();

        // Load the highlighted product; show it when done, or handle the billing error
        org.jdeferred.DeferredManager billingSourceBuilder = new org.jdeferred.impl.DefaultDeferredManager();
        org.jdeferred.Promise source = baseSubscriptionComponent.getHighlightedProductOnShop();
        billingSourceBuilder.when(source);
        // Callbacks are attached straight to the promise: done hands the product to
        // onProductLoaded, fail hands the error string to handlePlayServiceErrorDialog.
        source.done(loadedProduct -> onProductLoaded((BillingVM) loadedProduct));
        source.fail(error -> handlePlayServiceErrorDialog((String) error));
    }

    /**
     * Lays out the pro offer buttons for the variant in use, then hides the progress bar and fades
     * the button container in.
     */
    private void setSkipProOfferButtonSize() {
        boolean needLargeButton = needLargeSkipProOfferButton();
        // In the large-skip variant the pro button loses its hint and bottom margin and is pinned
        // to the top of its container; the large skip button appears disabled and is enabled with
        // the rest of the screen once a price arrives.
        if (needLargeButton) {

            proOfferButton.setDividerText(getResourcesForString().getString(R.string.button_with_choice_divider_text));
            proOfferButton.setClickableHintVisibility(false);
            proOfferButton.setDividerMargin(Math.round(getResources().getDimension(R.dimen.ux_main_button_divider_gap_small)));

            UiUtils.setMargin(proOfferButton.getUxButton(), null, null, null, 0);

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(proOfferButtonContainer);
            // Constraint target 0 is ConstraintSet.PARENT_ID, so the button's top is tied to the
            // container's top.
            constraintSet.connect(R.id.proOfferButton, ConstraintSet.TOP, 0, ConstraintSet.TOP);
            constraintSet.applyTo(proOfferButtonContainer);

            largeSkipProOfferButton.disableButton(true);
            largeSkipProOfferButton.setVisibility(View.VISIBLE);
        }

        // The bigger-CTA variant needs a user with AB info; it widens the button container to 92%
        // of its parent and shows a close button that continues without pro.
        boolean showBiggerSubscriptionButton = app.getCurrentUser() != null && app.getCurrentUser().getAbInfo() != null && app.getCurrentUser().getAbInfo().hasBiggerOnboardingSubscriptionCTA();
        if (showBiggerSubscriptionButton) {
            try {
                ((ConstraintLayout.LayoutParams) proOfferButtonContainer.getLayoutParams()).matchConstraintPercentWidth = 0.92f;
                proOfferButtonContainer.requestLayout();
            } catch (Exception e) {
                e.printStackTrace();
            }

            proOfferButton.setClickableHintVisibility(false);
            buttonDiscountLabel.setTranslationX(getResources().getDimension(R.dimen._minus10sdp));
            proOfferCloseButton.setVisibility(View.VISIBLE);
            proOfferCloseButton.setOnClickListener(view -> onStartWithoutProClicked(view));
        }


        proOfferProgressBar.setVisibility(View.GONE);
        AnimationHelper.alphaFadeInAnimation(proOfferButtonContainer);


    }

    public void onAuthDialogCancelClicked(View cancelButton) {
        dismissAuthDialog();
    }

    public void onAuthDialogCloseClicked(View closeButton) {
        dismissAuthDialog();
    }

    private void dismissAuthDialog() {
        authDialog.dismiss();
    }

    /**
     * The three social button handlers delegate to the login overrides, which first lock the
     * buttons.
     */
    public void onFacebookLoginClicked(View facebookLoginButton) {
        facebookLogin();
    }

    public void onGoogleLoginClicked(View googleLoginButton) {
        googleLogin();
    }

    public void onDktLoginClicked(View dktLoginButton) {
        dktLogin(null);
    }

    public void onAuthDialogDismissed() {
        setSocialLoginButtonsEnabled(true);
    }

    /**
     * Tapping the dimmed area or the status bar strip closes the auth sheet; nothing is bound if
     * either view is missing.
     */
    private void setCloseAuthDialogWhenTapOutside() {
        if (bottomSheetBackground == null || statusBarBackground == null) {
            return;
        }

        bottomSheetBackground.setOnClickListener(view -> onAuthDialogCancelClicked(view));

        statusBarBackground.setOnClickListener(view -> onAuthDialogCloseClicked(view));
    }

    /**
     * Binds the start button, the sign-in hint and the divider texts. The start button takes the
     * new-user path and asks for GDPR consent only if it was not given before.
     */
    private void setUpNewStartButton() {
        if (isAdded()) {
            // OnOneClickListener is used so that rapid double taps start the flow once.
            newStartButton.bind(getResourcesForString().getString(R.string.startScreen_start), new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    if (isAdded()) {
                        loginState = LoginState.NEW_USER;
                        analyticsManager.trackEvent(AnalyticsManager.CTAEvent.LETSGO);
                        if (GDPRAccepted) {
                            nextPartial();
                        } else {
                            showGDPRDialog();
                        }
                    }
                }
            });
            newStartClickableHint.setText(getResourcesForString().getString(R.string.StartScreen_signIn));
            SpannableUtils.setClickableText(newStartClickableHint,
                    getResourcesForString().getString(R.string.StartScreen_signIn),
                    () -> registeredUserTextIsClicked());
            newStartHintTitle.setText(getResourcesForString().getString(R.string.StartScreen_already_registrated));
            newStartDividerText.setText(getResourcesForString().getString(R.string.button_with_choice_divider_text));

            // The DKT button appears only when the session allows it on onboarding and the user is
            // not already a DKT member.
            if (sessionManager.showDktLoginButtonOnOnBoarding() && !sessionManager.isDktMember()) {
                setUpDKTButton();
            }
        }
    }

    /**
     * Shows the DKT button and hint; the highlighted part of the hint is set in bold Roboto.
     */
    private void setUpDKTButton() {
        if (isAdded()) {
            dktButton.setVisibility(View.VISIBLE);
            dktHint.setVisibility(View.VISIBLE);
            dktButton.bind(getResourcesForString().getString(R.string.dkt_start_onboarding_button_title), new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    if (isAdded()) {
                        dktLogin(null);
                    }
                }
            });

            if (UiUtils.isTablet(getContext())) {
                dktButton.setIconSize(R.dimen.dkt_button_icon_size_tablet);
            }

            // SpannableUtils receives the bold font path, the part to highlight and the full hint.
            SpannableUtils.highlightInText(dktHint, "fonts/Roboto-Bold.ttf",
                    getResourcesForString().getString(R.string.dkt_start_onboarding_hint_highlighted),
                    getResourcesForString().getString(R.string.dkt_start_onboarding_hint));
        }
    }

    /**
     * DKT members see neither the DKT button nor the sign-in hint, and the header grows into the
     * freed space.
     */
    public void modifyStartScreenForDktMembers() {
        if (!isAdded()) return;
        increaseHeaderSize();
        dktButton.setVisibility(View.GONE);
        dktHint.setVisibility(View.GONE);
        newStartDivider.setVisibility(View.GONE);
        newStartClickableHintContainer.setVisibility(View.GONE);
    }

    /**
     * The header image container takes 28% of its parent's height when the DKT button needs room,
     * and 41% in increaseHeaderSize otherwise.
     */
    private void decreaseHeaderSize() {
        if (isAdded()) {
            PercentRelativeLayout.LayoutParams docContainerParams = (PercentRelativeLayout.LayoutParams) docContainer.getLayoutParams();
            docContainerParams.getPercentLayoutInfo().heightPercent = 0.28f;
            docContainer.setLayoutParams(docContainerParams);
        }
    }

    private void increaseHeaderSize() {
        if (isAdded()) {
            PercentRelativeLayout.LayoutParams docContainerParams = (PercentRelativeLayout.LayoutParams) docContainer.getLayoutParams();
            docContainerParams.getPercentLayoutInfo().heightPercent = 0.41f;
            docContainer.setLayoutParams(docContainerParams);
        }
    }

    public void showLearnableLanguageSuggestion() {
        LanguageChooserUtils.showAskLearnableLanguageSuggestionDialog(getContext(),
                getResourcesForString(), simplePopupHelper);
    }

    public void showCantFindLanguageDialog() {
        LanguageChooserUtils.showCantFindNativeLanguageDialog(getContext(), getResourcesForString(), simplePopupHelper);
    }

    /**
     * Moves the intro story one page forward with the full image animation.
     */
    public void onIntroStartClicked(View clickedView) {
        introNavigation.addNextPage(true);
        analyticsManager.trackEvent(AnalyticsManager.CTAEvent.START_INTRO);
    }

    /**
     * Starts the shrink animation, whose end flips the chooser to the other mode with this
     * language.
     */
    private void changeLanguageChooserScreen(SelectableLanguageRes changedAppLanguage) {
        scaleDownLanguageChooser(changedAppLanguage);
    }

    /**
     * Rewrites the chooser's texts and list for the given mode, stores that mode and grows the
     * chooser back. The learned mode shows the target-language texts; the app mode shows an HTML
     * instruction and names the chosen learned language in bold.
     */
    private void changeLanguageChooserScreen(LanguagesFragment.LanguageChooserMode mode, SelectableLanguageRes changedAppLanguage) {
        if (!isAdded() || changedAppLanguage == null) {
            return;
        }

        if (mode.equals(LanguagesFragment.LanguageChooserMode.LEARNED_LANGUAGE)) {
            languageChooserTitle.setText(getResourcesForString().getString(R.string.Language_Chooser_Target_Language_Header));
            languageChooserSelectorDescription.setText(getResourcesForString().getString(R.string.Language_Chooser_Target_Language_Description_OnBoarding));
            languageChooserSelectorHeader.setText(getResourcesForString().getString(R.string.Language_Chooser_Target_Language_Selector_Header));
            selectedLanguageText.setVisibility(View.GONE);
            adjustClickableText(languageChooserFooterText, getResourcesForString().getString(R.string.Cant_Find_Target_Language_Dialog_Hint), () -> showLearnableLanguageSuggestion());
        } else {
            languageChooserTitle.setText(getResourcesForString().getString(R.string.Language_Chooser_App_Language_Header));
            languageChooserSelectorHeader.setText(getResourcesForString().getString(R.string.Language_Chooser_App_Language_Selector_Header));

            String appLanguageTitle = getResourcesForString().getString(changedAppLanguage.getLanguageTranslatedTitleRes());
            String descriptionInstruction = resourceManager.getAppLanguageChooserInstruction(getContext(), changedAppLanguage.getLanguageCode());
            languageChooserSelectorDescription.setText(Html.fromHtml(descriptionInstruction));
            selectedLanguageText.setVisibility(View.VISIBLE);

            String selectedLanguageDescription = getResourcesForString().getString(R.string.Language_Chooser_Target_Language_Selected_Language, appLanguageTitle);
            SpannableUtils.highlightInText(selectedLanguageText, "fonts/Roboto-Bold.ttf", appLanguageTitle, selectedLanguageDescription);

            adjustClickableText(languageChooserFooterText, getResourcesForString().getString(R.string.Cant_Find_Language_Dialog_Hint), () -> showCantFindLanguageDialog());
        }

        changeLanguageChooserAdapter(mode, changedAppLanguage);
        languageChooserMode = mode;

        scaleUpLanguageChooser();
    }

    /**
     * Makes the whole text one underlined clickable span that runs the callback; the link movement
     * method is needed for taps on spans to register, and the transparent highlight hides the tap
     * colour.
     */
    protected void adjustClickableText(TextView view, String text, final ClickableStringCallback clickableCallback) {
        SpannableString ss = new SpannableString(text);
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                if (clickableCallback != null) {
                    clickableCallback.execute();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };

        ss.setSpan(clickableSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(ss);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setHighlightColor(Color.TRANSPARENT);
    }

    public void showLearnableLanguageHintDialog() {
        LanguageChooserUtils.showAskLearnableLanguageSuggestionDialog(getContext(), getResourcesForString(), simplePopupHelper);
    }

    /**
     * Shows the step as navigation.size() plus one, so with two transitions pushed it reads step
     * 3; the invitation-flow wording is used when sales are removed.
     */
    private void setNavigationCounterText() {
        if (getContext() != null && isAdded()) {
            if (hasToRemoveOnboardingSales())
                navigationCounter.setText(getResources().getString(R.string.New_Start_Navigation_Counter_Invitation_Flow, String.valueOf(navigation.size() + 1)));
            else
                navigationCounter.setText(getResources().getString(R.string.New_Start_Navigation_Counter, String.valueOf(navigation.size() + 1)));
        }

    }

    /**
     * Empties the list and refills it with learnable languages, or with the app languages
     * available for the given learned language, each wrapped as an APP_LANGUAGE model.
     */
    private void changeLanguageChooserAdapter(LanguagesFragment.LanguageChooserMode mode, SelectableLanguageRes changedAppLanguage) {
        if (!isAdded()) return;
        if (languageAdapter != null) {
            languageAdapter.clear();
        }

        if (mode.equals(LanguagesFragment.LanguageChooserMode.LEARNED_LANGUAGE)) {
            languageAdapter.addAll(LanguageChooserUtils.getLearnableLanguagesAsLanguageModels(null));
        } else {
            List<SelectableLanguageRes> appLanguages = TargetLanguageRes.getAvailableAppLanguagesByLearnedLanguage(changedAppLanguage, app.getCurrentLocale(), getContext());
            List<SelectableLanguageModel> models = new ArrayList<>();
            for (SelectableLanguageRes appLanguage : appLanguages) {
                models.add(new SelectableLanguageModel(appLanguage, SelectableLanguageModel.Mode.APP_LANGUAGE));
            }
            languageAdapter.addAll(models);
        }
        languageAdapter.notifyDataSetChanged();
    }

    /**
     * Shrinks the chooser from 1.0 to 0.8 and fades it from 1.0 to 0.2 over FAST_ANIM_TIME, then
     * swaps its content. The new mode is APP_LANGUAGE when the current one is LEARNED_LANGUAGE and
     * LEARNED_LANGUAGE in every other case, including null.
     */
    private void scaleDownLanguageChooser(final SelectableLanguageRes changedAppLanguage) {
        if (!isAdded()) return;

        if (UiUtils.isAnimationEnabled(getContext())) {
            AnimatorSet scaleAnimatorSet = new AnimatorSet();
            ValueAnimator valueAnimatorMaxToMin = ValueAnimator.ofFloat(1.0f, 0.8f);
            valueAnimatorMaxToMin.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    onLanguageChooserScaleChanged(animation);
                }
            });
            valueAnimatorMaxToMin.setDuration(FAST_ANIM_TIME);
            valueAnimatorMaxToMin.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (isAdded()) {
                        changeLanguageChooserScreen((languageChooserMode != null && languageChooserMode.equals(LanguagesFragment.LanguageChooserMode.LEARNED_LANGUAGE)) ? LanguagesFragment.LanguageChooserMode.APP_LANGUAGE : LanguagesFragment.LanguageChooserMode.LEARNED_LANGUAGE, changedAppLanguage);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (isAdded()) {
                        changeLanguageChooserScreen((languageChooserMode != null && languageChooserMode.equals(LanguagesFragment.LanguageChooserMode.LEARNED_LANGUAGE)) ? LanguagesFragment.LanguageChooserMode.APP_LANGUAGE : LanguagesFragment.LanguageChooserMode.LEARNED_LANGUAGE, changedAppLanguage);
                    }
                }
            });

            ValueAnimator valueAnimatorMaxToMinAlpha = ValueAnimator.ofFloat(1.0f, 0.2f);
            valueAnimatorMaxToMinAlpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    onLanguageChooserAlphaChanged(animation);
                }
            });
            valueAnimatorMaxToMinAlpha.setDuration(FAST_ANIM_TIME);

            scaleAnimatorSet.play(valueAnimatorMaxToMin).with(valueAnimatorMaxToMinAlpha);
            scaleAnimatorSet.setDuration(FAST_ANIM_TIME);
            scaleAnimatorSet.start();
        } else {
            // With system animations off the content swaps at once and scale and alpha stay
            // untouched.
            changeLanguageChooserScreen((languageChooserMode != null && languageChooserMode.equals(LanguagesFragment.LanguageChooserMode.LEARNED_LANGUAGE)) ? LanguagesFragment.LanguageChooserMode.APP_LANGUAGE : LanguagesFragment.LanguageChooserMode.LEARNED_LANGUAGE, changedAppLanguage);
        }
    }

    /**
     * With animations off scaleDownLanguageChooser never changed scale or alpha, so there is
     * nothing to restore and the method returns early.
     */
    private void scaleUpLanguageChooser() {
        if (!isAdded() || !UiUtils.isAnimationEnabled(getContext())) return;

        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        ValueAnimator valueAnimatorMinToMax = ValueAnimator.ofFloat(0.8f, 1.0f);
        valueAnimatorMinToMax.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                onLanguageChooserAdjustScale(animation);
            }
        });
        valueAnimatorMinToMax.setDuration(FAST_ANIM_TIME);
        valueAnimatorMinToMax.start();

        ValueAnimator valueAnimatorMinToMaxAlpha = ValueAnimator.ofFloat(0.2f, 1.0f);
        valueAnimatorMinToMaxAlpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                onLanguageChooserAdjustAlpha(animation);
            }
        });
        valueAnimatorMinToMaxAlpha.setDuration(FAST_ANIM_TIME);
        valueAnimatorMinToMaxAlpha.start();

        scaleAnimatorSet.play(valueAnimatorMinToMax).with(valueAnimatorMinToMaxAlpha);
        scaleAnimatorSet.setDuration(FAST_ANIM_TIME);
        scaleAnimatorSet.start();
    }

    /**
     * Applies the animated value to both scale axes of the chooser root; ignored after detach.
     */
    public void onLanguageChooserScaleChanged(ValueAnimator animation) {
        if (!isAdded()) return;
        if (languageChooserRoot != null) {
            float animValue = (Float) animation.getAnimatedValue();
            languageChooserRoot.setScaleX(animValue);
            languageChooserRoot.setScaleY(animValue);
        }
    }

    /**
     * Applies the animated value as the chooser root's alpha; ignored after detach.
     */
    public void onLanguageChooserAlphaChanged(ValueAnimator animation) {
        if (!isAdded()) return;
        if (languageChooserRoot != null) {
            float animValue = (Float) animation.getAnimatedValue();
            languageChooserRoot.setAlpha(animValue);
        }
    }

    /**
     * Same as onLanguageChooserScaleChanged, used by the grow animation.
     */
    public void onLanguageChooserAdjustScale(ValueAnimator animation) {
        if (!isAdded()) return;
        if (languageChooserRoot != null) {
            float animValue = (Float) animation.getAnimatedValue();
            languageChooserRoot.setScaleX(animValue);
            languageChooserRoot.setScaleY(animValue);
        }
    }

    /**
     * Same as onLanguageChooserAlphaChanged, used by the fade-in animation.
     */
    public void onLanguageChooserAdjustAlpha(ValueAnimator animation) {
        if (!isAdded()) return;
        if (languageChooserRoot != null) {
            float animValue = (Float) animation.getAnimatedValue();
            languageChooserRoot.setAlpha(animValue);
        }
    }

    /**
     * Runs on a background thread and fetches the classroom student for the logged-in user. On
     * success the student is stored and the login continues on the tutorial or provider path. On
     * failure a timeout dialog appears whose button continues the login without a student.
     */
    @Background
    void getStudent(final UserDTO userDTO, final boolean isTutorialUser) {
        ((XActivity) getXActivity()).classRoomWebServerService.getStudentById(userDTO.getId(), app.getAccessToken(),
                new Callback<Student>() {
                    @Override
                    public void failure(RetrofitError error) {
                        simplePopupHelper.showWordInfoDialog(getContext(),
                                getResources().getString(R.string.popup_classroom_service_timeout_title),
                                getResources().getString(R.string.popup_classroom_service_timeout_description),
                                getResources().getString(R.string.popup_classroom_service_timeout_button_label), null,
                                0, view -> onStudentVerified(isTutorialUser, userDTO, view), null, false);
                    }

                    @Override
                    public void success(Student student, Response response) {
                        app.setStudent(student);
                        if (isTutorialUser) {
                            doAfterSuccessfulLogin(userDTO);
                        } else {
                            doAfterSuccessfulLoginWithProvider();
                        }
                    }
                });
    }

    /**
     * Closes the timeout dialog, clears the stored student and continues the same login path the
     * student fetch would have taken.
     */
    public void onStudentVerified(boolean isTutorialUser, UserDTO tutorialUser, View v) {
        simplePopupHelper.closeDialogs();
        app.setStudent(null);
        if (isTutorialUser) {
            doAfterSuccessfulLogin(tutorialUser);
        } else {
            doAfterSuccessfulLoginWithProvider();
        }
    }

    /**
     * Runs on a background thread and needs selectedLearnableLanguage. Success closes the dialog
     * and starts the placement test lesson for PLACEMENT_TEST_REQUEST; failure shows the error
     * with retry, closes the dialog and re-enables the level screen that
     * onPlacementTestDialogConfirmed locked.
     */
    @Background
    protected void getPlacementTest() {
        lessonManager.getPlacementTest(selectedLearnableLanguage.getTargetLanguageRes().getLanguageCode(), new Callback<LessonDTO>() {
            @Override
            public void failure(RetrofitError error) {
                Log.d("PLACEMENT_TEST-->", "failed");
                if (!isAdded() || getXActivity() == null || simplePopupHelper == null)
                    return;
                // The message is the error cause's text when there is one, otherwise the generic
                // placement test error.
                String errorMessage = error != null && error.getCause() != null ? error.getCause().toString() : getResources().getString(R.string.placement_test_error);
                getXActivity().handleError(new DialogMessage(errorMessage, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                    @Override
                    public void onRetry() {
                        if (!isAdded()) return;
                        getPlacementTest();
                    }
                }));

                simplePopupHelper.closeDialogs();

                enableLevelChooserScreen();
            }

            @Override
            public void success(LessonDTO lesson, Response response) {
                Log.d("PLACEMENT_TEST-->", "success");
                if (!isAdded() || simplePopupHelper == null)
                    return;

                simplePopupHelper.closeDialogs();
                ContentActivity_.intent(getActivity()).lessonType(LessonType.PLACEMENT_TEST)
                        .lesson(lesson)
                        .title(lesson.getName())
                        .placementTest(true)
                        .startForResult(PLACEMENT_TEST_REQUEST);
            }
        });
    }

    /**
     * Locks every level-screen control and back navigation while the placement test loads;
     * enableLevelChooserScreen undoes exactly these steps. Both return early if any of the three
     * checked views is missing.
     */
    protected void disableLevelChooserScreen() {
        if (levelChooserButton == null || backButtonContainer == null || levelChooserView == null) {
            return;
        }
        levelChooserButton.disableButtons(false, true);
        startPlacementTestButton.disableButton(true);
        backButtonContainer.setEnabled(false);
        backNavigationEnabled = false;
        levelChooserView.setSeekBarEnabled(false);

        startWithBasicLevelButton.disableButton(false);
        placementTestOnBaseLevelChooser.disableButton(true);
    }

    protected void enableLevelChooserScreen() {
        if (levelChooserButton == null || backButtonContainer == null || levelChooserView == null) {
            return;
        }
        levelChooserButton.enableButtons();
        startPlacementTestButton.enableButton();
        backButtonContainer.setEnabled(true);
        backNavigationEnabled = true;
        levelChooserView.setSeekBarEnabled(true);

        startWithBasicLevelButton.enableButton();
        placementTestOnBaseLevelChooser.enableButton();
    }

    /**
     * Stores the level and swaps the level image, with a scale animation when the seek bar change
     * was animated.
     */
    public void applyChosenLevel(Level chosenLevel, boolean levelChangeAnimated) {
        this.chosenLevel = chosenLevel;
        if (levelChangeAnimated) {
            AnimationHelper.imageChangeAnimationWithScale(levelDocImage, chosenLevel.getIconResource(), STORY_ANIM_TIME);
        } else {
            levelDocImage.setImageDrawable(getResources().getDrawable(chosenLevel.getIconResource()));
        }
    }

    /**
     * Opens the level screen at the basic choice: state and stack are updated first, the
     * pending-change layout is applied when needed, and the goal views slide out left while the
     * level views slide in. Needs selectedLearnableLanguage for the title.
     */
    public void showLevelChooser() {
        state = State.LEVEL;
        navigation.next(NavigationElement.FROM_GOAL_TO_LEVEL);
        setNavigationCounterText();
        int[] loc = new int[2];
        // The button's on-screen y position goes into setSize, whose callback then adjusts the
        // level button margins.
        levelChooserButton.getLocationOnScreen(loc);
        if (needShowLevelChooserForPendingLanguageChange)
            setForLearnedLanguageChange();
        if (selectedLearnableLanguage != null) {
            levelChooserView.setBySelectedLanguage(selectedLearnableLanguage.getTargetLanguageRes().getLanguageCode());
        }
        levelChooserView.setSize(goalAndLevelAnimatedRelativeLayout.getHeight(), loc[1], () -> updateLevelChooserMargins());
        AnimationHelper.setBackNavigationAnimation(goalChooserHeader, ANIM_TIME, -display.getWidth(), null);
        AnimationHelper.setForwardNavigationAnimation(levelChooserHeader, ANIM_TIME, null);
        AnimationHelper.setBackNavigationAnimation(goalChooserContent, ANIM_TIME, -display.getWidth(), null);
        AnimationHelper.setForwardNavigationAnimation(levelChooserContent, ANIM_TIME, null);
        setTitleInTextSwitcher(goalAndLevelTextSwitcher,
                resourceManager.getBaseLevelChooserTitle(app != null ? app.getBaseContext() : getContext(),
                        selectedLearnableLanguage.getTargetLanguageRes().getLanguageCode()),
                getResourcesForString().getString(R.string.base_level_chooser_subTitle));
        levelDocImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_base_level_chooser));
    }

    /**
     * Opens the language chooser from the start page. The null checks allow it to run as the
     * delayed callback of the loading overlay when stateParam jumps here.
     */
    public void showLanguageChooser() {
        // A non-empty stack means the user came back through the flow, so the social login buttons
        // are released.
        if (navigation != null && navigation.size() > 0)
            setSocialLoginButtonsEnabled(true);
        state = State.LANGUAGE;
        if (navigation != null)
            navigation.next(NavigationElement.FROM_START_TO_LANGUAGE);
        if (backArrow != null)
            backArrow.setVisibility(View.VISIBLE);
        if (backButtonContainer != null)
            backButtonContainer.setEnabled(true);
        if (navigationCounter != null)
            setNavigationCounterText();
        if (!languageInitialized && languageChooserContainer != null)
            initSelectableLanguageItems();

        // Each start view slides to minus one display width and is pinned there at the end so it
        // stays hidden on the left.
        AnimationHelper.setBackNavigationAnimation(startHeader, ANIM_TIME, -display.getWidth(), new NavigationHandler.Executor() {
            @Override
            public void onEnd() {
                super.onEnd();
                if (startHeader != null)
                    startHeader.setTranslationX(-display.getWidth());
            }
        });
        AnimationHelper.setBackNavigationAnimation(startContent, ANIM_TIME, -display.getWidth(), new NavigationHandler.Executor() {
            @Override
            public void onEnd() {
                super.onEnd();
                if (startContent != null)
                    startContent.setTranslationX(-display.getWidth());
            }
        });
        AnimationHelper.setBackNavigationAnimation(textContainer, ANIM_TIME, -display.getWidth(), new NavigationHandler.Executor() {
            @Override
            public void onEnd() {
                super.onEnd();
                if (textContainer != null)
                    textContainer.setTranslationX(-display.getWidth());
            }
        });
        AnimationHelper.setForwardNavigationAnimation(languageChooserContainer, ANIM_TIME, null);
    }

    /**
     * Opens the goal screen: DKT layouts get the taller header, the transition is pushed, and the
     * language chooser and start text slide out left while the goal views slide in. Needs
     * selectedLearnableLanguage for the title.
     */
    public void showGoalChooser() {
        state = State.GOAL;
        if (sessionManager.showDktLoginButtonOnOnBoarding() || sessionManager.isDktMember()) {
            increaseHeaderSize();
        }
        navigation.next(NavigationElement.FROM_LANGUAGE_TO_GOAL);
        setNavigationCounterText();
        if (!goalChooserInitialized) {
            careerGoalButton.bind(getResourcesForString().getString(R.string.new_goal_chooser_career), view -> onCareerGoalClicked(view));
            travelingGoalButton.bind(getResourcesForString().getString(R.string.new_goal_chooser_traveling), view -> onTravelingGoalClicked(view));
            goalChooserInitialized = true;
        }

        if (selectedLearnableLanguage != null) {
            languageExamGoalButton.bind(resourceManager.getNewGoalChooserLanguageExam(app != null ? app.getBaseContext() : getContext(), selectedLearnableLanguage.getTargetLanguageRes().getLanguageCode()), view -> onLanguageExamGoalClicked(view));
        }
        AnimationHelper.setForwardNavigationAnimation(goalChooserHeader, ANIM_TIME, null);
        AnimationHelper.setBackNavigationAnimation(languageChooserContainer, ANIM_TIME, -display.getWidth(), null);
        AnimationHelper.setBackNavigationAnimation(textContainer, ANIM_TIME, -display.getWidth(), null);
        AnimationHelper.setForwardNavigationAnimation(goalAndLevelTextContainer, ANIM_TIME, null);
        AnimationHelper.setForwardNavigationAnimation(goalAndLevelAnimatedRelativeLayout, ANIM_TIME, null);
        setTitleInTextSwitcher(goalAndLevelTextSwitcher, resourceManager.getNewGoalChooserTitle(app != null ? app.getBaseContext() : getContext(), selectedLearnableLanguage.getTargetLanguageRes().getLanguageCode()),
                getResourcesForString().getString(R.string.new_goal_chooser_subTitle));
        // The level screen's experience label is prepared here so it already fits the chosen
        // language when the level screen opens.
        hasExperienceLabel.setText(resourceManager.getBaseLevelChooserHasExperienceLabel(app != null ? app.getBaseContext() : getContext(), selectedLearnableLanguage != null ? selectedLearnableLanguage.getTargetLanguageRes().getLanguageCode() : ""));
    }

    /**
     * Starts the game only when hosted by SplashActivity; elsewhere nothing happens.
     */
    void startGame() {
        if (getXActivity() instanceof SplashActivity) {
            ((SplashActivity) getXActivity()).startGame(false);
        }
    }

    /**
     * Switches to the previously subscribed account: the base class's changeAccount flag is set, a
     * full-screen overlay appears, a Google connection starts and the class join is scheduled for
     * after restart.
     */
    public void onAccountChangeConfirmed(List<DialogItemVM> itemVMList) {
        changeAccount = true;
        if (getXActivity() != null) {
            getXActivity().showFullScreenLoading(200, 0.5f);
        }
        startConnect();
        simplePopupHelper.closeDialogs();
        app.getSettings().setNeedsToJoinClassAfterRestart(true);
    }

    /**
     * Declining the GDPR dialog gives the login buttons back and removes the dialog's views.
     */
    public void onTocDeclined() {
        setSocialLoginButtonsEnabled(true);
        uXDialogManager.removeAllViews();
        analyticsManager.trackEvent(AnalyticsManager.CTAEvent.TOC_DECLINE);
    }

    /**
     * Runs on a background thread. Without a usable user it creates a tutorial user from the
     * stored goal, level, consent choices, invitation code, recommended level and learned
     * language.
     */
    @Background
    void loginTutorialUser() {
        getXActivity().showXLoading();
        if (app.getCurrentUser() == null || app.getCurrentUser().getId() == 0) {
            webServerService.loginTutorial(app.getAndroidId(),
                    app.getSettings().getFcmToken(),
                    getXActivity().getDeviceName(),
                    app.getCurrentLocale(),
                    app.getSettings().getChosenGoal(),
                    app.getSettings().getChosenLevel(),
                    app.getSettings().getUserOptionInSystem(),
                    app.getSettings().getUserOptionInMarketing(),
                    app.getSettings().getInvitationCode(),
                    recommendedLevel,
                    selectedLearnableLanguage.getTargetLanguageRes().getLanguageCode(),
                    SubscriptionComponent.isHasPlayUserConsumedTrialAlready(),
                    new Callback<UserDTO>() {
                        @Override
                        public void success(UserDTO tutorialUser, Response response) {
                            // A valid user becomes the current user with its token and content
                            // language, and the used invitation code is cleared; classroom and
                            // nexus members fetch their student record first, everyone else
                            // continues to the product offer.
                            if (tutorialUser.isValid()) {
                                app.setContentLanguage(tutorialUser.getLearnedLanguageCode());
                                app.getSettings().setInvitationCode(null);
                                app.setAccessToken(tutorialUser.getAccessToken());
                                app.setUser(tutorialUser);
                                if (tutorialUser.isClassroomOrNexusMember()) {
                                    if (tutorialUser.isNexusMember()) {
                                        ((XActivity) getXActivity()).classRoomWebServerService.setRestService(true);
                                    }
                                    getStudent(tutorialUser, true);
                                } else {
                                    doAfterSuccessfulLogin(tutorialUser);
                                }
                            } else {
                                // An invalid user or a request failure resets the story button and
                                // shows the error with a retry that repeats the whole login.
                                if (isAdded()) {
                                    resetRegistrationScreen();
                                    String errorMessage = tutorialUser.getErrorMessage() != null ? tutorialUser.getErrorMessage() : "";
                                    getXActivity().handleError(new DialogMessage(errorMessage, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                                        @Override
                                        public void onRetry() {
                                            if (!isAdded()) return;
                                            loginTutorialUser();
                                        }
                                    }));
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (isAdded()) {
                                resetRegistrationScreen();
                                String errorMessage = error != null && error.getCause() != null ? error.getCause().toString() : "";
                                getXActivity().handleError(new DialogMessage(errorMessage, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                                    @Override
                                    public void onRetry() {
                                        if (!isAdded()) return;
                                        loginTutorialUser();
                                    }
                                }));
                            }
                        }
                    });
        } else {
            // With a user already present the game starts, or the profile is updated when both
            // language and level are set.
            if (selectedLanguage == null || chosenLevel == null) {
                startGame();
            } else {
                updateProfile();
            }
        }
    }

    /**
     * Runs on a background thread and only when a learned language and a level are set. Success
     * stores the returned user when valid, then loads the product for normal users or opens the
     * story for DKT members.
     */
    @Background
    void updateProfile() {
        if (selectedLearnableLanguage != null && chosenLevel != null) {
            webServerService.updateProfile(app.getAppLocale(),
                    app.getSettings().getChosenGoal(),
                    app.getSettings().getChosenLevel(),
                    recommendedLevel,
                    selectedLearnableLanguage.getTargetLanguageRes().getLanguageCode(),
                    new Callback<ProfileDTO>() {
                        @Override
                        public void success(ProfileDTO profile, Response response) {
                            if (profile != null && profile.isValid()) {
                                app.setUser(profile.getUser());
                            }
                            if (!sessionManager.isDktMember()) {
                                getProductInfo();
                            } else {
                                showStory();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // On failure DKT members get their level buttons back; the error
                            // dialog's cancel resets the story button and its retry repeats the
                            // update.
                            if (sessionManager.isDktMember()) {
                                handleDktUserButtonsLoadingState(false);
                            }
                            String errorMessage = error != null && error.getCause() != null ? error.getCause().toString() : "";
                            getXActivity().handleError(new DialogMessage(errorMessage, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                                @Override
                                public void onCancel() {
                                    if (isAdded()) {
                                        storyButton.getUxButton().resetButton();
                                    }
                                }

                                @Override
                                public void onRetry() {
                                    if (isAdded()) {
                                        updateProfile();
                                    }
                                }
                            }));
                        }
                    });
        }
    }

    /**
     * Sends the chosen level straight from the field rather than from settings, together with the
     * new learned language; success marks the language change on SplashActivity and restarts the
     * game, failure shows a retry dialog and resets the basic-level button.
     */
    protected void updateProfileLevelWhenLearnedLanguageChanged() {
        if (isAdded() && chosenLevel != null) {
            String appLocale = app.getAppLocale();
            // The legacy "in" locale code is sent as "id"
            String locale = appLocale.equals("in") ? "id" : appLocale;
            webServerService.updateProfile(locale,
                    app.getSettings().getChosenGoal(),
                    chosenLevel.getValue(),
                    recommendedLevel,
                    selectedLearnableLanguage.getTargetLanguageRes().getLanguageCode(),
                    new Callback<ProfileDTO>() {
                        @Override
                        public void success(ProfileDTO profile, Response response) {
                            if (profile != null && profile.isValid()) {
                                app.setUser(profile.getUser());
                            }
                            if (getActivity() instanceof SplashActivity) {
                                ((SplashActivity) getActivity()).setLanguageChangeInProgress(true);
                                startGame();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            String errorMessage = error != null && error.getCause() != null ? error.getCause().toString() : "";
                            getXActivity().handleError(new DialogMessage(errorMessage, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                                @Override
                                public void onRetry() {
                                    if (isAdded()) {
                                        updateProfileLevelWhenLearnedLanguageChanged();
                                    }
                                }
                            }));
                            if (startWithBasicLevelButton != null) {
                                startWithBasicLevelButton.resetButton();
                            }
                        }
                    });
        }
    }

    private String getActiveSubscriptionOrderIdIfExists() {
        return baseSubscriptionComponent.getActiveSubOrderId();
    }

    /**
     * Runs on a background thread; a valid profile for the order id triggers the popup offering
     * that account, any failure is ignored.
     */
    @Background
    void getPreviousUserBySubscriptionOrderId(String orderId) {
        webServerService.getProfileBySubscriptionOrderId(orderId, new Callback<ProfileDTO>() {
            @Override
            public void success(ProfileDTO profile, Response response) {
                if (profile != null && profile.isValid()) {
                    showLoginWithPreviousUserPopup(profile);
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * The popup's confirm button switches accounts through onAccountChangeConfirmed.
     */
    @UiThread
    void showLoginWithPreviousUserPopup(ProfileDTO profile) {
        if (isAdded()) {
            uXDialogManager = new UXDialogManager.Builder()
                    .setTitle(getResourcesForString().getString(R.string.found_subscribed_user_popup_title))
                    .setMessage(getResourcesForString().getString(R.string.found_subscribed_user_popup_message))
                    .setCancelButtonText(getResourcesForString().getString(R.string.found_subscribed_user_popup_cancel_button))
                    .setNextButtonText(getResourcesForString().getString(R.string.found_subscribed_user_popup_ok_button))
                    .setNextButtonListener(data -> onAccountChangeConfirmed(data))
                    .build();

            simplePopupHelper.showUXDialog(getActivity(), uXDialogManager, false);
        }
    }

    /**
     * Saves the login settings for the tutorial user and continues to the product offer.
     */
    private void doAfterSuccessfulLogin(UserDTO user) {
        setLoginSettings(user);
        getProductInfo();
    }

    /**
     * Runs on the UI thread after a provider login. A valid user is stored with its token and
     * settings, then continues through the student fetch for classroom or nexus members or
     * straight to the game.
     */
    @Override
    @UiThread
    public void notifyLoggedIn(UserDTO user) {
        if (getContext() == null || !isAdded())
            return;

        if (user != null && user.isValid()) {
            Log.d("LOGGED_IN-->", "success");

            app.setAccessToken(user.getAccessToken());
            app.setUser(user);
            setLoginSettings(user);
            if (user.isClassroomOrNexusMember()) {
                if (user.isNexusMember()) {
                    ((XActivity) getXActivity()).classRoomWebServerService.setRestService(true);
                }
                getStudent(user, false);
            } else {
                doAfterSuccessfulLoginWithProvider();
            }
        } else {
            // An invalid or null user releases the login buttons and both overlays; error codes
            // 618 and 722 end there without a dialog, any other failure shows the server message
            // or the default auth error.
            setSocialLoginButtonsEnabled(true);
            if (getXActivity() != null) {
                getXActivity().hideXLoading();
                getXActivity().hideFullScreenLoading();
                if (user == null || (user.getErrorCode() != 618 && user.getErrorCode() != 722)) {
                    String errorMessage = user != null && user.getErrorMessage() != null ? user.getErrorMessage() : getResources().getString(R.string.loginAuthError);
                    getXActivity().handleError(new DialogMessage(errorMessage, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                        @Override
                        public void onRetry() {
                            if (!isAdded()) return;
                            // Retry calls notifyLoggedIn again with the same user object.
                            notifyLoggedIn(user);
                        }
                    }));
                }
            }
        }
    }

    /**
     * Stores the updated user and shows the island, which needs a GameActivity host.
     */
    @UiThread
    public void notifyTutorialUpdate(UserDTO user) {
        app.setUser(user);
        goToIsland();
    }

    /**
     * Continues without buying. Pro users go to the story; with no pro banner, non-pro users first
     * see the sales popup, whose success opens the story and whose failure re-enables the screen.
     * With a pro banner the story opens directly. The choice is tracked even when there is no
     * current user.
     */
    private void startStoryWithoutPro() {
        if (app.getCurrentUser() != null) {
            if (!salesFlowManager.hasProBanner()) {
                setScreenEnabledOrDisabled(false);
                if (app.getCurrentUser().getState().getPayment().isProStatus()) {
                    showStory();
                } else {
                    baseSubscriptionComponent.triggerProPopupSalesFlow(UserActionType.USER_ACTION_OPEN_PRO_FUNCTION_POPUP, new SubscriptionComponent.TriggerProPopupSalesFlowCallback() {
                        @Override
                        public void onSuccess() {
                            if (isAdded()) {
                                showStory();
                            }
                        }

                        @Override
                        public void onFail() {
                            if (isAdded()) {
                                setScreenEnabledOrDisabled(true);
                            }
                        }
                    });
                }
            } else {
                if (isAdded())
                    showStory();
            }
        }
        analyticsManager.trackEvent(AnalyticsManager.CTAEvent.ONBOARDING_SALES_CONTINUE_WITH_FREE);
    }

    public void continueWithFreeRequested() {
        startStoryWithoutPro();
    }

    /**
     * Entry point for the delayed placement test result; it forwards to recommendLevel on the UI
     * thread.
     */
    public void onRecommendedLevelReceived(int recommendedLevel) {
        recommendLevel(recommendedLevel);
    }

    /**
     * Stores the base class's recommendedLevel, which is later sent with the tutorial login and
     * profile updates, and locks the screen on the recommendation: back is hidden and disabled,
     * both placement test buttons are disabled and only the next button and seek bar stay usable.
     */
    @UiThread
    protected void recommendLevel(int recommendedLevel) {
        this.recommendedLevel = recommendedLevel;
        backNavigationEnabled = false;
        levelChooserView.animateSeekBarToLevel(recommendedLevel);
        setTitleInTextSwitcher(goalAndLevelTextSwitcher, getResourcesForString().getString(R.string.new_level_recommendation_title), resourceManager.getNewLevelRecommendationSubTitle(getContext()));
        backButtonContainer.setVisibility(View.GONE);
        levelChooserButton.disableDivider(true);
        levelChooserButton.enableButtons(true, false);
        startPlacementTestButton.disableButton(true);
        placementTestOnBaseLevelChooser.disableButton(true);
        levelChooserView.setSeekBarEnabled(true);
    }

    /**
     * Opens the pro offer. Back is locked, resume is disabled on SplashActivity and the
     * offer-shown flag is reset, so onStop keeps the reminder until the story starts. When the
     * slide-in ends, performLoginOrUpdateUser runs, which eventually loads the product that fills
     * this screen.
     */
    public void showProOffer() {
        if (!isAdded() || navigationCounter == null)
            return;
        state = State.PRO_OFFER;
        navigation.next(NavigationElement.FROM_LEVEL_TO_PRO_OFFER);
        // The counter switches to its end wording instead of a step number.
        navigationCounter.setText(getResources().getString(R.string.New_Start_Navigation_Counter_End));
        if (getXActivity() instanceof SplashActivity) {
            ((SplashActivity) getXActivity()).setResumeEnabled(false);
        }

        if (backArrow != null) {
            backArrow.setVisibility(View.GONE);
            backButtonContainer.setEnabled(false);
        }

        app.getSettings().setOnBoardingProOfferShown(false);
        backNavigationEnabled = false;
        proOfferInitialized = true;
        informationTitle.setText(getResourcesForString().getString(R.string.on_boarding_pro_offer_info_title));
        informationText.setText(getResourcesForString().getString(R.string.on_boarding_pro_offer_info_text));
        informationTopTitle.setText(getResourcesForString().getString(R.string.on_boarding_pro_offer_top_info_title));
        informationTopText.setText(getResourcesForString().getString(R.string.on_boarding_pro_offer_top_info_text));


        setProOfferContainersSize();
        AnimationHelper.setBackNavigationAnimation(levelChooserHeader, ANIM_TIME, -display.getWidth(), null);
        AnimationHelper.setBackNavigationAnimation(levelChooserContent, ANIM_TIME, -display.getWidth(), null);
        AnimationHelper.setBackNavigationAnimation(goalAndLevelTextContainer, ANIM_TIME, -display.getWidth(), null);
        AnimationHelper.setForwardNavigationAnimation(proOfferHeader, ANIM_TIME, null);
        AnimationHelper.setForwardNavigationAnimation(proOfferAnimatedLayout, ANIM_TIME, new NavigationHandler.Executor() {
            @Override
            public void onEnd() {
                performLoginOrUpdateUser();
            }
        });
    }

    /**
     * True when the current user has a lesson time limit; it selects the pager's timer mode.
     */
    private boolean hasTimer() {
        return app.getCurrentUser() != null && app.getCurrentUser().hasTimeInLessonsLimit();
    }

    /**
     * Locks the login buttons, records the DKT path and shows a short overlay before the base
     * class starts the DKT login.
     */
    @Override
    protected void dktLogin(DialogCallback dialogCallback) {
        setSocialLoginButtonsEnabled(false);
        loginState = LoginState.DKT;
        Log.d("DKT LOGIN", "clicked");
        getXActivity().showXLoading(100, 0.5f);
        super.dktLogin(dialogCallback);
    }

    /**
     * Starts the intro story: back is hidden, resume is enabled again on SplashActivity and the
     * offer-shown flag is set. The first page appears without the full image animation.
     */
    public void showStory() {
        backButtonContainer.setVisibility(View.GONE);
        if (getXActivity() instanceof SplashActivity) {
            ((SplashActivity) getXActivity()).setResumeEnabled(true);
        }
        app.getSettings().setOnBoardingProOfferShown(true);
        introNavigation = new IntroNavigationHandler() {
            @Override
            public void bindPage(IntroPages nextPage, boolean full) {
                showStoryPage(nextPage, full);
            }

            @Override
            public void storyFinished() {
                finishStoryAndStartGame();
            }

            @Override
            public void escape() {

            }
        };
        introNavigation.addNextPage(false);

        // The screen that slides out depends on the path: the pro offer when sales were shown,
        // otherwise the level screen, which was still visible.
        if (!hasToRemoveOnboardingSales()) {
            AnimationHelper.setBackNavigationAnimation(proOfferHeader, ANIM_TIME, -display.getWidth(), null);
            AnimationHelper.setBackNavigationAnimation(proOfferAnimatedLayout, ANIM_TIME, -display.getWidth(), null);
        } else {
            AnimationHelper.setBackNavigationAnimation(levelChooserHeader, ANIM_TIME, -display.getWidth(), null);
            AnimationHelper.setBackNavigationAnimation(levelChooserContent, ANIM_TIME, -display.getWidth(), null);
            AnimationHelper.setBackNavigationAnimation(goalAndLevelTextContainer, ANIM_TIME, -display.getWidth(), null);
        }
        AnimationHelper.setForwardNavigationAnimation(storyHeader, ANIM_TIME, null);
        AnimationHelper.setForwardNavigationAnimation(storyTextContainer, ANIM_TIME, null);
        AnimationHelper.setForwardNavigationAnimation(storyAnimatedLayout, ANIM_TIME, null);
    }

    /**
     * True for a pending learned-language change or a DKT member. Otherwise it is true only in
     * SplashActivity during a classroom invitation flow that does not have to show sales; for
     * example an invitation flow with sales required gives false, so the offer is shown.
     */
    private boolean hasToRemoveOnboardingSales() {
        if (!needShowLevelChooserForPendingLanguageChange && !sessionManager.isDktMember()) {
            if (getXActivity() instanceof SplashActivity) {
                return !((SplashActivity) getXActivity()).isClassroomInvitationFlow() || ((SplashActivity) getXActivity()).isHasToShowSales() ? false : true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Needs a current user; it selects the large skip button layout.
     */
    private boolean needLargeSkipProOfferButton() {
        return app.getCurrentUser().isAbTestOnBoardingLargeSkipButton();
    }

    /**
     * Pro users and flows without sales skip to the story instead of showing a price. Otherwise
     * the product is kept and fills the button text, the fine print and the discount labels.
     */
    public void onProductLoaded(BillingVM vm) {
        if (!isAdded() || vm == null) return;

        if ((app.getCurrentUser() != null && app.getCurrentUser().getState().getPayment().isProStatus()) || hasToRemoveOnboardingSales()) {
            showStory();
            return;
        }
        product = vm;
        setProOfferCTA(product);
        setPriceForProOfferHint(product);
        setDiscountLabels(product);
    }

    /**
     * A trial product's button shows the monthly price through the sales flow manager; any other
     * product shows the after-trial text. finishButtonLoading replaces the loading state with this
     * text.
     */
    @UiThread
    protected void setProOfferCTA(BillingVM productVM) {
        if (proOfferButton == null || productVM == null) return;
        String buttonText = productVM.isTrial() ? salesFlowManager.getProductCtaTitle(getResourcesForString(), productVM.getFormattedMonthlyPrice())
                : getResourcesForString().getString(R.string.onboarding_sales_cta_after_trial);
        proOfferButton.getUxButton().finishButtonLoading(buttonText);
    }

    public void onStoryButtonClicked(View clickedView) {
        if (isAdded()) {
            showStory();
        }
    }

    /**
     * Writes a bold title and, when the subtitle is not blank, a regular subtitle separated by two
     * line breaks whose size is set by the placeholder dimension. For example a subtitle of only
     * spaces leaves the title alone. Both fonts are loaded from assets on each call.
     */
    public void setTitleInTextSwitcher(TextSwitcher textSwitcher, String title, String subTitle) {
        Typeface titleTypeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Bold.ttf");
        Typeface subTitleTypeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
        SpannableString titleText = new SpannableString(title);
        SpannableString space = new SpannableString("\n\n");
        SpannableString subText = null;
        if (subTitle != null && !subTitle.trim().isEmpty()) {
            subText = new SpannableString(subTitle);
        }
        titleText.setSpan(new AbsoluteSizeSpan(Math.round(getResources().getDimension(R.dimen.new_start_title_size))), 0, titleText.length(), 0);
        titleText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ux_general_dark_text)), 0, titleText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleText.setSpan(new CustomTypefaceSpan("", titleTypeFace), 0, titleText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (subText != null) {
            subText.setSpan(new AbsoluteSizeSpan(Math.round(getResources().getDimension(R.dimen.new_start_subtitle_size))), 0, subText.length(), 0);
            subText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ux_general_dark_text)), 0, subText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            subText.setSpan(new CustomTypefaceSpan("", subTitleTypeFace), 0, subText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            space.setSpan(new AbsoluteSizeSpan(Math.round(getResources().getDimension(R.dimen.new_start_title_placeholder))), 0, space.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textSwitcher.setText(TextUtils.concat(titleText, space, subText));
        } else {
            textSwitcher.setText(titleText);
        }
    }

    /**
     * Story texts are parsed as HTML and shown in regular Roboto at title size.
     */
    public void setTitleInStoryTextSwitcher(int stringResId) {
        Typeface titleTypeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
        SpannableString titleText = new SpannableString(Html.fromHtml(getResourcesForString().getString(stringResId)));
        titleText.setSpan(new AbsoluteSizeSpan(Math.round(getResources().getDimension(R.dimen.new_start_title_size))), 0, titleText.length(), 0);
        titleText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ux_general_dark_text)), 0, titleText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleText.setSpan(new CustomTypefaceSpan("", titleTypeFace), 0, titleText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        storyTextSwitcher.setText(titleText);
    }

    /**
     * Hides the overlay and advances START to LANGUAGE, LANGUAGE to GOAL and GOAL to LEVEL; at
     * LEVEL or PRO_OFFER it only hides the overlay.
     */
    private void nextPartial() {
        getXActivity().hideXLoading();
        if (state.equals(State.START)) {
            showLanguageChooser();
        } else if (state.equals(State.LANGUAGE)) {
            showGoalChooser();
        } else if (state.equals(State.GOAL)) {
            showLevelChooser();
        }
    }

    /**
     * A null page changes nothing. A full change fades the old image out before showIntroPageImage
     * fades the new one in; otherwise the image is swapped at once.
     */
    private void showStoryPage(IntroPages nextPage, boolean full) {
        if (nextPage != null) {
            setTitleInStoryTextSwitcher(nextPage.getTextRes());
            if (full) {
                AnimationHelper.alphaFadeOutWithBlowAnimation(storyImage, STORY_ANIM_TIME, () -> showIntroPageImage(nextPage));
            } else {
                storyImage.setImageResource(nextPage.getImageRes());
            }
        }
    }

    public void onPlacementTestDialogClicked(View clickedView) {
        if (isAdded()) {
            showPlacementTestDialog();
        }
    }

    /**
     * The level-screen placement test button is tracked before opening the dialog; the
     * basic-choice button opens the same dialog untracked.
     */
    public void onPlacementTestClicked(View clickedView) {
        if (isAdded()) {
            analyticsManager.trackEvent(AnalyticsManager.CTAEvent.PLACEMENT_TEST_CLICK);
            showPlacementTestDialog();
        }
    }

    /**
     * The dialog lists what the test measures, the level and the time it takes; confirming starts
     * the test. It needs selectedLearnableLanguage for the first item.
     */
    private void showPlacementTestDialog() {
        uXDialogManager = new UXDialogManager.Builder()
                .setTitle(getResourcesForString().getString(R.string.placement_test_dialog_title))
                .setNextButtonText(getResourcesForString().getString(R.string.placement_test_dialog_button))
                .setTitleBottomPadding(Math.round(getResources().getDimension(R.dimen.Placement_test_popUp_titleBottomPadding)))
                .addDialogItem(new UxDialogItemWithIconVM(DialogItemVM.DialogItemType.ITEM_WITH_ICON, resourceManager.getPlacementTestDescriptionInstruction(getContext(), getResourcesForString(), selectedLearnableLanguage.getTargetLanguageRes().getLanguageCode()), R.drawable.placement_test_target_icon))
                .addDialogItem(new UxDialogItemWithIconVM(DialogItemVM.DialogItemType.ITEM_WITH_ICON, getResourcesForString().getString(R.string.placement_test_level_instruction), R.drawable.placement_test_level_icon))
                .addDialogItem(new UxDialogItemWithIconVM(DialogItemVM.DialogItemType.ITEM_WITH_ICON, getResourcesForString().getString(R.string.placement_test_time_instruction), R.drawable.placement_test_timer_icon))
                .setNextButtonListener(data -> onPlacementTestDialogConfirmed(data))
                .setNextButtonTopMargin(Math.round(getResources().getDimension(R.dimen.Placement_test_popUp_nextButtonTopMargin)))
                .showCloseButton()
                .build();

        simplePopupHelper.showUXDialog(getActivity(), uXDialogManager, true);
    }

    /**
     * The dialog stays open here; getPlacementTest closes it in both its success and failure
     * callbacks.
     */
    public void onPlacementTestDialogConfirmed(List<DialogItemVM> data) {
        disableLevelChooserScreen();
        getPlacementTest();

        analyticsManager.trackEvent(AnalyticsManager.CTAEvent.PLACEMENT_TEST_START);
    }

    /**
     * Needs a current user; a lesson id of 0 means no onboarding lesson, and none is offered
     * during a pending learned-language change.
     */
    private boolean hasOnBoardingLesson() {
        return app.getCurrentUser().getAbInfo() != null
                && app.getCurrentUser().getAbInfo().getOnBoardingLessonInfo() != null
                && app.getCurrentUser().getAbInfo().getOnBoardingLessonInfo().getLessonId() != 0
                && !needShowLevelChooserForPendingLanguageChange;
    }

    /**
     * Rewrites every text that depends on the locale after app.changeLocale. The language chooser
     * is rebuilt in its current mode, not flipped. Needs selectedLearnableLanguage.
     */
    public void localeChange() {
        if (getActivity() != null) {
            setTitleInTextSwitcher(textSwitcher, getResourcesForString().getString(R.string.new_language_chooser_description_choosedLanguageText, selectedLanguage), resourceManager.getSocialLoginDefaultLoginText(getContext()));
            updateNewStartButton();
            careerGoalButton.setTitle(getResourcesForString().getString(R.string.new_goal_chooser_career));
            languageExamGoalButton.setTitle(resourceManager.getNewGoalChooserLanguageExam(app != null ? app.getBaseContext() : getContext(), selectedLearnableLanguage.getTargetLanguageRes().getLanguageCode()));
            travelingGoalButton.setTitle(getResourcesForString().getString(R.string.new_goal_chooser_traveling));
            changeLanguageChooserScreen(languageChooserMode, selectedLearnableLanguage.getTargetLanguageRes());
            setFooterTexts();
        }
    }

    private void updateNewStartButton() {
        newStartButton.setTitle(getResourcesForString().getString(R.string.startScreen_start));
    }

    /**
     * Each goal button stores its goal and advances to the level screen.
     */
    public void onCareerGoalClicked(View clickedView) {
        setGoal(Goal.CARRIER);
    }

    public void onTravelingGoalClicked(View clickedView) {
        setGoal(Goal.TRAVELING);
    }

    public void onLanguageExamGoalClicked(View clickedView) {
        setGoal(Goal.LANGUAGE_EXAM);
    }

    /**
     * The consent dialog appears only in EU countries when there is no current user; otherwise the
     * chosen login continues at once and logging is enabled unless the current user is a DKT
     * member.
     */
    private void showGDPRDialog() {
        if (app.isEuCountry() && app.getCurrentUser() == null) {
            uXDialogManager = new UXDialogManager.Builder()
                    .setTitle(getResourcesForString().getString(R.string.GDPR_Dialog_Title))
                    .setMessage(getResourcesForString().getString(R.string.GDPR_Dialog_Message))
                    .setNextButtonText(getResourcesForString().getString(R.string.GDPR_Dialog_Next_Button))
                    .setCancelButtonText(getResourcesForString().getString(R.string.GDPR_Dialog_Cancel_Button))
                    .addDialogItem(new DialogItemWithCheckBoxVM.ItemBuilder(DialogItemVM.DialogItemType.ITEM_WITH_CHECK_BOX, getResourcesForString().getString(R.string.GDPR_Dialog_System_Requirement_Link), true)
                            .setOptionId("opt_in_system")
                            .setClickableText(getResourcesForString().getString(R.string.GDPR_Dialog_System_Requirement_Clickable_Text_Key))
                            .setClickableStringColorRes(getResources().getColor(R.color.gdpr_dialog_dark_blue))
                            .setClickableStringCallback(() -> openTermsOfServicePage())
                            .build())
                    .addDialogItem(new DialogItemWithCheckBoxVM.ItemBuilder(DialogItemVM.DialogItemType.ITEM_WITH_CHECK_BOX, getResourcesForString().getString(R.string.GDPR_Dialog_Privacy_Policy_Link), true)
                            .setOptionId("opt_in_system")
                            .setClickableText(getResourcesForString().getString(R.string.GDPR_Dialog_Privacy_Policy_Clickable_Text_Key))
                            .setClickableStringColorRes(getResources().getColor(R.color.gdpr_dialog_dark_blue))
                            .setClickableStringCallback(() -> openGdprPrivacyPolicyPage())
                            .build())
                    .addDialogItem(new DialogItemWithCheckBoxVM.ItemBuilder(DialogItemVM.DialogItemType.ITEM_WITH_CHECK_BOX, getResourcesForString().getString(R.string.GDPR_Dialog_Marketing_Requirement_Link), false)
                            .setOptionId("opt_in_marketing")
                            .setBottomPadding(Math.round(getResources().getDimension(R.dimen.gdpr_dialog_bottom_padding_small_margin)))
                            .build())
                    .addDialogItem(new DialogItemWithCheckBoxVM.ItemBuilder(DialogItemVM.DialogItemType.ITEM_WITH_CHECK_BOX, getResourcesForString().getString(R.string.GDPR_Dialog_AcceptAll), false)
                            .withTopDivider()
                            .setDividerBottomMargin(Math.round(getResources().getDimension(R.dimen.gdpr_dialog_divider_bottom_margin)))
                            .acceptAllItem()
                            .setClickableStringCallback(() -> onAcceptAllClicked())
                            .highlighted()
                            .build())
                    .setNextButtonListener(data -> onGdprDialogConfirmed(data))
                    .setCancelCallback(() -> onTocDeclined())
                    .build();

            simplePopupHelper.showUXDialog(getActivity(), uXDialogManager, false);
        } else {
            switch (loginState) {
                case FACEBOOK:
                    facebookLoginClicked();
                    break;
                case GOOGLE:
                    googleLoginClicked();
                    break;
                case NEW_USER:
                    nextPartial();
                    break;
                default:
                    break;
            }
            app.setLoggingEnabled(app.getCurrentUser() == null || !app.getCurrentUser().isDktMember());
        }
    }

    /**
     * Marks consent given, saves each checkbox item, closes the dialog, always enables logging and
     * continues the path stored in loginState.
     */
    public void onGdprDialogConfirmed(List<DialogItemVM> data) {
        GDPRAccepted = true;

        for (DialogItemVM itemVM : data) {
            if (itemVM instanceof DialogItemWithCheckBoxVM) {
                saveGDPRvalues((DialogItemWithCheckBoxVM) itemVM);
            }
        }

        simplePopupHelper.closeDialogs();
        uXDialogManager.removeAllViews();
        app.setLoggingEnabled(true);
        switch (loginState) {
            case FACEBOOK:
                facebookLoginClicked();
                break;
            case GOOGLE:
                googleLoginClicked();
                break;
            case NEW_USER:
                nextPartial();
                break;
            default:
                break;
        }
    }

    /**
     * Lets the dialog manager react to a tap on the accept-all text.
     */
    public void onAcceptAllClicked() {
        uXDialogManager.handleAcceptAllTextClick();
    }

    /**
     * opt_in_system writes the system consent and opt_in_marketing writes and tracks the marketing
     * choice; items with other or empty ids are skipped.
     */
    private void saveGDPRvalues(DialogItemWithCheckBoxVM itemVM) {
        if (itemVM == null || !optionIdIsValid(itemVM)) return;
        switch (itemVM.getOptionId()) {
            case "opt_in_system":
                app.getSettings().setUserOptionInSystem(itemVM.isChecked());
                break;
            case "opt_in_marketing":
                analyticsManager.trackEvent(itemVM.isChecked() ? AnalyticsManager.CTAEvent.ACCEPT_MARKETING : AnalyticsManager.CTAEvent.DECLINE_MARKETING);
                app.getSettings().setUserOptionInMarketing(itemVM.isChecked());
                break;
            default:
                break;
        }
    }

    /**
     * Opens the privacy policy link from I18nHelper in a web view with a right-to-left slide; the
     * transition is applied only while attached.
     */
    public void openGdprPrivacyPolicyPage() {
        SimpleWebViewActivity_.intent(getActivity())
                .title(getResourcesForString().getString(R.string.GDPR_Dialog_Privacy_Policy_Title))
                .url(I18nHelper_.getInstance_(getContext()).getPPLink())
                .disableRefreshLocale(true)
                .hideCoin(true)
                .start();
        if (getActivity() != null && isAdded()) {
            getActivity().overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
        }
    }

    public void openTermsOfServicePage() {
        SimpleWebViewActivity_.intent(getActivity())
                .title(getResourcesForString().getString(R.string.GDPR_Dialog_System_Requirement_Title))
                .url(I18nHelper_.getInstance_(getContext()).getTocLink())
                .disableRefreshLocale(true)
                .hideCoin(true)
                .start();
        if (getActivity() != null && isAdded()) {
            getActivity().overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
        }
    }

    /**
     * Called once the level view has been sized; it tightens the divider gap and sets the
     * placement test button's bottom margin.
     */
    public void updateLevelChooserMargins() {
        if (levelChooserButton != null) {
            levelChooserButton.setDividerMargin(Math.round(getResources().getDimension(R.dimen._4sdp)));

            UiUtils.setMargin(startPlacementTestButton, null, null, null, Math.round(getResources().getDimension(R.dimen._6sdp)));
        }
    }

    /**
     * A level of 7 or more while learning English under a non-English locale opens the
     * switch-to-English popup instead of continuing. For example level 8 with an English learned
     * language and a non-English locale shows the popup, while level 6 continues at once.
     */
    public void onLevelNextClicked(View clickedView) {
        if (!isAdded()) return;
        // Offer switching the app to English on advanced English levels
        if (chosenLevel.getValue() >= 7 &&
                selectedLearnableLanguage != null &&
                selectedLearnableLanguage.getTargetLanguageRes().equals(SelectableLanguageRes.ENGLISH) &&
                app.getCurrentLocale() != null &&
                !app.getCurrentLocale().equals(SelectableLanguageRes.ENGLISH.getLanguageCode())) {
            showSwitchToEnglishLanguagePopup();
            return;
        }

        continueWithSelectedLevel();
    }

    /**
     * The next button keeps the current locale and continues; the cancel button runs
     * onSwitchToEnglishConfirmed, which switches to English and then continues.
     */
    private void showSwitchToEnglishLanguagePopup() {
        uXDialogManager = new UXDialogManager.Builder()
                .setTitle(getResourcesForString().getString(R.string.switch_to_english_popup_title))
                .setMessage(getResourcesForString().getString(R.string.switch_to_english_popup_message))
                .setNextButtonText(getResourcesForString().getString(R.string.switch_to_english_popup_button))
                .setNextButtonListener(data -> onLevelDialogConfirmed(data))
                .setCancelButtonText(getResourcesForString().getString(R.string.switch_to_english_popup_secondary_button))
                .setCancelCallback(() -> onSwitchToEnglishConfirmed())
                .build();

        simplePopupHelper.showUXDialog(getActivity(), uXDialogManager, false);
    }

    public void onLevelDialogConfirmed(List<DialogItemVM> data) {
        simplePopupHelper.closeDialogs();
        continueWithSelectedLevel();
    }

    /**
     * The locale changes and all texts are rewritten before the level is saved and the flow
     * continues.
     */
    private void switchToEnglish() {
        app.changeLocale(SelectableLanguageRes.ENGLISH.getLanguageCode());
        localeChange();
        continueWithSelectedLevel();
    }

    public void showStoryIfAdded() {
        if (isAdded()) {
            showStory();
        }
    }

    public void onSkipGoalClicked() {
        setGoal(Goal.SKIP);
    }

    /**
     * Skipping ends the story the same way as finishing it.
     */
    public void onSkipIntroClicked() {
        analyticsManager.trackEvent(AnalyticsManager.CTAEvent.SKIP_INTRO);
        finishStoryAndStartGame();
    }

    /**
     * Tracking errors are printed and ignored. During a pending language change back stays visible
     * and enabled on the seek bar.
     */
    public void onChooseLevelManuallyClicked() {
        try {
            analyticsManager.trackEvent(AnalyticsManager.CTAEvent.SET_LEVEL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        navigateFromBaseLevelChooserToLevelChooserSeekBar(true);
        if (needShowLevelChooserForPendingLanguageChange) {
            backNavigationEnabled = true;
            backButtonContainer.setVisibility(View.VISIBLE);
            backButtonContainer.setEnabled(true);
        }
    }

    public void onContinueWithFreeClicked(View clickedView) {
        startStoryWithoutPro();
    }

    /**
     * The button is disabled before continuing so it cannot be tapped twice; during a pending
     * language change it also shows loading until the profile update answers.
     */
    public void onStartBasicClicked(View clickedView) {
        if (isAdded()) {
            try {
                analyticsManager.trackEvent(AnalyticsManager.CTAEvent.START_BASIC);
            } catch (Exception e) {
                e.printStackTrace();
            }
            startWithBasicLevelButton.disableButton(false);
            selectBaseLevelAsDefault();
            if (needShowLevelChooserForPendingLanguageChange)
                startWithBasicLevelButton.setForLoading();
        }
    }

    /**
     * Needs a loaded product; the screen is disabled before the purchase flow starts and the
     * subscription adapter's setScreenEnabled unlocks it again.
     */
    public void onStartTrialClicked(View clickedView) {
        if (!isAdded() || product == null) return;
        setScreenEnabledOrDisabled(false);
        baseSubscriptionComponent.startPurchaseFlow(product);
        analyticsManager.trackEvent(AnalyticsManager.CTAEvent.ONBOARDING_SALES_START_TRIAL);
    }

    /**
     * Both skip controls lead to the same confirmation screen and track the same event.
     */
    public void onProOfferSkipClicked(View clickedView) {
        showProOfferConfirmationScreen();
        analyticsManager.trackEvent(AnalyticsManager.CTAEvent.ONBOARDING_SALES_SKIP);
    }

    public void onSkipProOfferConfirmed() {
        showProOfferConfirmationScreen();
        analyticsManager.trackEvent(AnalyticsManager.CTAEvent.ONBOARDING_SALES_SKIP);
    }

    /**
     * Forcing English advances to the goal chooser with English texts.
     */
    public void switchLocaleToEnglish() {
        if (isAdded()) {
            forceLanguageChange(SelectableLanguageRes.ENGLISH);
        }
    }

    public void fadeInHintText() {
        AnimationHelper.alphaFadeInWithBlowAnimation(hintText, STORY_ANIM_TIME);
    }

    public void onStartWithoutProClicked(View clickedView) {
        if (isAdded()) {
            startStoryWithoutPro();
        }
    }

    public void onSwitchToEnglishConfirmed() {
        switchToEnglish();
    }

    public void openPrivacyPolicyWebPage() {
        SimpleWebViewActivity_.intent(getActivity())
                .title(getResourcesForString().getString(R.string.privacy_policy_title)).url(I18nHelper_.getInstance_(getContext()).getPPLink())
                .hideCoin(true)
                .start();
    }

    public void openTermsOfServiceWebPage() {
        SimpleWebViewActivity_.intent(getActivity())
                .title(getResourcesForString().getString(R.string.GDPR_Dialog_System_Requirement_Title))
                .url(I18nHelper_.getInstance_(getContext()).getTocLink())
                .hideCoin(true)
                .start();
    }

    /**
     * Sets the page image and fades it in; used after the old image has faded out.
     */
    public void showIntroPageImage(IntroPages nextPage) {
        storyImage.setImageResource(nextPage.getImageRes());
        AnimationHelper.alphaFadeInWithBlowAnimation(storyImage, STORY_ANIM_TIME);
    }

    /**
     * When sales are removed, accepting the error dialog opens the story; otherwise the callback
     * kept from earlier, which may be null, is passed on. Either way the pro button falls back to
     * a plain next button.
     */
    public void handlePlayServiceErrorDialog(String error) {
        if (baseSubscriptionComponent != null) {
            String positiveButton = getResourcesForString().getString(R.string.play_service_error_popup_ok);
            String title = getResourcesForString().getString(R.string.play_service_error_popup_title);
            String message = getResourcesForString().getString(R.string.play_service_error_popup_message);

            if (hasToRemoveOnboardingSales()) {
                dialogCallback = new DialogCallback() {
                    @Override
                    public void onDialogAccepted(SimplePopupHelper messagePopupHelper) {
                        showStory();
                    }

                    @Override
                    public void onDialogCanceled() {

                    }
                };
            }

            baseSubscriptionComponent.handlePlayServiceError(positiveButton, title, message, dialogCallback);
            setFallbackForProButton();
        }
    }


    /**
     * Sets the size range and asks the view to fit its text within it.
     */
    public void resizeText(AutoResizeTextView textView, float minTextSize, float maxTextSize) {
        textView.setMinTextSize(minTextSize);
        textView.setMaxTextSize(maxTextSize);
        textView.resizeText();
    }

    public void hideLoadingOverlay() {
        getXActivity().hideXLoading();
    }

    /**
     * Fades in the confirmation text and rebinds the hint and the large skip button so both
     * continue without pro.
     */
    public void showProOfferConfirmationButtons() {
        AnimationHelper.alphaFadeInWithBlowAnimation(proOfferTextSwitcher, STORY_ANIM_TIME);
        proOfferButton.setClickableHint(getResourcesForString().getString(R.string.on_boarding_pro_offer_confirmation_hint), () -> continueWithFreeRequested());

        largeSkipProOfferButton.bind(getResourcesForString().getString(R.string.on_boarding_pro_offer_confirmation_hint), view -> onContinueWithFreeClicked(view));
    }

    /**
     * Builds one child view for a TextSwitcher. It is inflated without a parent, so its layout
     * parameters are set here: full size and centred, with 3sp of extra line spacing converted to
     * pixels.
     */
    public View makeTextSwitcherView(LayoutInflater inflater) {
        AppCompatTextView textView = (AppCompatTextView) inflater.inflate(R.layout.view_login_text_switcher, null);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        textView.setSingleLine(false);
        textView.setLayoutParams(params);
        textView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 3, getResources().getDisplayMetrics()), 1);
        return textView;
    }

}
