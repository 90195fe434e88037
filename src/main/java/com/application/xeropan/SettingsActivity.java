/*
 * Builds the settings screen and keeps each choice on it in sync between the local settings store
 * and the server. init binds every row from the locally cached settings and user first, so the
 * screen shows at once. It then starts two background requests whose callbacks store the server's
 * options or profile and bind the rows again on the UI thread. Each toggle writes the local value
 * first and then sends it as 1 or 0, with a retry dialog on failure. Promotion code, e-mail and
 * profile deletion use popups, a full-screen loading view and a retry dialog, while results of
 * started activities come back through onActivityResult keyed by the request codes below.
 */
package com.application.xeropan;

import com.application.xeropan.classroom.utils.ClassRoomDataHolder;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.application.xeropan.classroom.model.ShowMyClassRoomsPageEvent;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.classroom.view.OutlinedInput;
import com.application.xeropan.classroom.view.OutlinedInput_;
import com.application.xeropan.core.ResourceManager;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.fragments.ClassroomJoinDialogActivity_;
import com.application.xeropan.fragments.SettingsLoginFragment;
import com.application.xeropan.fragments.TitleBar;
import com.application.xeropan.models.dto.DeleteProfileResponseDTO;
import com.application.xeropan.models.dto.OptionsDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.models.enums.ProfileScopes;
import com.application.xeropan.models.responses.RedeemCouponRestResponse;
import com.application.xeropan.net.AnalyticsManager;
import com.application.xeropan.shop.logic.SalesFlowManager;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.GoogleApiManager;
import com.application.xeropan.utils.I18nHelper_;
import com.application.xeropan.utils.LanguageChooserUtils;
import com.application.xeropan.utils.LinkHelper;
import com.application.xeropan.utils.StringUtils;
import com.application.xeropan.utils.UXDialogManager;
import com.application.xeropan.views.SettingLinkView;
import com.application.xeropan.views.SettingToggleView;
import com.application.xeropan.views.SettingsHeaderView;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.messaging.FirebaseMessaging;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The settings screen: language, lesson and notification options, classroom join, promotion
 * code, e-mail, support and legal links, cache, sign out and profile deletion. Every option change
 * is stored locally and sent to the server.
 */
@EActivity(R.layout.activity_settings)
public class SettingsActivity extends XActivity {

    /**
     * Request codes that onActivityResult switches on. Any other code is forwarded to the login
     * fragment, so a fragment request using one of these values would never reach it.
     */
    public static final int RATE_US_RESULT_CODE = 4301;
    public static final int SURVEY_REQUEST_CODE = 4302;
    public static final int FACEBOOK_LIKE_REQUEST_CODE = 4303;
    public static final int JOIN_CLASSROOM_REQUEST_CODE = 4304;
    /**
     * The splash and popup delays are passed to Handler.postDelayed, so they are in milliseconds.
     */
    private static final int SPLASH_SCREEN_DELAY = 300;
    private static final int POPUP_CLOSE_DELAY = 300;
    private static final int CACHE_LABEL_ANIM_TIME = 300;
    /**
     * Server option keys for the two options that have no constant in the shared Settings class.
     * The same key is used to send a value and to look it up in an OptionsDTO.
     */
    private static final String OPTION_LESSON_SOUNDS = "settings_lesson_sounds";
    private static final String OPTION_OPTIONAL_ADAPTIVE_TESTING = "optional_adaptive_testing_enabled";

    @Bean
    GoogleApiManager googleApiManager;
    @Bean
    SalesFlowManager salesFlowManager;
    @Bean
    ResourceManager resourceManager;
    @Bean
    AnalyticsManager analyticsManager;

    /**
     * Bound by AndroidAnnotations from the view id that matches each field name. They are null
     * until the views are injected, which is why bindSettings checks chooseLanguage before
     * touching any of them.
     */
    @ViewById
    SettingLinkView chooseLanguage;
    @ViewById
    SettingToggleView lessonSounds;
    @ViewById
    SettingToggleView playAudioInSlowMode;
    @ViewById
    SettingToggleView motivationInTest;
    @ViewById
    SettingToggleView optionalAdaptiveTesting;
    @ViewById
    SettingLinkView dailyRoutine;
    @ViewById
    SettingLinkView joinToClassroom;
    @ViewById
    SettingLinkView promotionCode;
    @ViewById
    SettingsHeaderView supportHeader;
    @ViewById
    SettingLinkView questionnaire;
    @ViewById
    View surveySeparator;
    @ViewById
    SettingLinkView rateUs;
    @ViewById
    View rateUsSeparator;
    @ViewById
    SettingLinkView facebookShare;
    @ViewById
    View facebookShareSeparator;
    @ViewById
    SettingLinkView facebookLike;
    @ViewById
    View facebookLikeSeparator;
    @ViewById
    SettingLinkView eMail;
    @ViewById
    LinearLayout memorySeparator;
    @ViewById
    SettingLinkView knowledgeBase;
    @ViewById
    SettingLinkView blog;
    @ViewById
    SettingLinkView privacyPolicy;
    @ViewById
    SettingLinkView termsAndConditions;
    @ViewById
    SettingLinkView versionHistory;
    @ViewById
    RelativeLayout mainRoot;
    @ViewById
    SettingLinkView deleteCache;
    @ViewById
    SettingLinkView logout;
    @ViewById
    SettingLinkView deleteProfile;
    @ViewById
    View deleteProfileSeparator;
    @ViewById
    View emailSeparator;
    @ViewById
    View privacyPolicySeparator;
    @ViewById
    View termsAndConditionsSeparator;
    @ViewById
    SettingsHeaderView userIdLabel;
    @ViewById
    SettingsHeaderView buildLabel;
    @ViewById
    SettingsHeaderView memoryLabel;
    @ViewById
    SettingsHeaderView versionLabel;
    @ViewById
    ScrollView scrollableRoot;
    @ViewById
    View loadingView;
    @ViewById
    TextView settingsFooter;
    @ViewById
    SettingsHeaderView emailAddress;
    @ViewById
    View optionalAdaptiveTestingDivider;

    /**
     * Looked up by fragment id. loginFragment is null-checked everywhere it is used.
     */
    @FragmentById
    TitleBar titleBar;
    @FragmentById
    SettingsLoginFragment loginFragment;

    /**
     * linkHelper is created in init, so it exists before any link click can reach onSurveyClicked,
     * onRateUsClicked or onFacebookLikeClicked.
     */
    private LinkHelper linkHelper;
    private ShareDialog shareDialog;
    /**
     * Set by a successful redemption just before the promise resolves, and read by handleUser to
     * show the server's message.
     */
    private String promotionCodeMessage;
    /** The promotion code last sent, which Retry sends again. */
    private String promotionCodeSent;

    @Override
    public TitleBar getTitleBar() {
        return titleBar;
    }

    @AfterViews
    void init() {
        // Created before any binding, because the survey, rating and like rows route through it.
        linkHelper = new LinkHelper(this);
        titleBar.init(this, getString(R.string.settings_title));
        titleBar.setBackIcon(R.drawable.bezaras);
        titleBar.hideCoin();
        if (loginFragment != null) {
            // The listener gets this activity, so the sign-in flow can reach the screen again.
            loginFragment.setLoginListener(new SettingsLoginListener(this));
        }
        // Binds from the cached settings first, so the rows show the last known values before the
        // server answers.
        bindSettings();
        // refreshFooter binds all rows again as well, so the first binding here is repeated at
        // once with the same data.
        refreshFooter();
        // Both requests run in the background, and their callbacks rebind the screen when they
        // succeed, so the order of these two calls does not matter.
        fetchSettings();
        refreshUser();
    }

    // BINDING

    @UiThread
    void bindSettings() {
        // bindSettings is reached from network callbacks that can finish after the activity is
        // closing, or before the views are injected. Either case returns without touching the
        // views.
        if (chooseLanguage == null || isFinishing()) {
            return;
        }
        // May be null, for example for a guest before a profile has been loaded. Every use of user
        // below is guarded.
        UserDTO user = app.getCurrentUser();
        chooseLanguage.bindLink(new SettingsActivityClickListener(this));
        // Each call binds the toggle to the stored value, so rebinding after a server fetch shows
        // the server's value.
        lessonSounds.bindToggle(app.getSettings().getLessonSoundsEnabled(), new SettingsActivityCheckedChangeListener(this));
        playAudioInSlowMode.bindToggle(app.getSettings().isSlowSoundPlayEnabled(), new SettingsActivityCheckedChangeAltListener(this));
        motivationInTest.bindToggle(app.getSettings().isTestMotivationEnabled(), new SettingsCheckedChangeListener(this));

        // The adaptive testing row appears only when the user's A/B info enables it. With a null
        // user or null A/B info it stays hidden together with its divider.
        boolean adaptiveTestingAllowed = user != null && user.getAbInfo() != null && user.getAbInfo().isOptionalAdaptiveTesting();
        optionalAdaptiveTesting.setVisibility(adaptiveTestingAllowed ? View.VISIBLE : View.GONE);
        optionalAdaptiveTestingDivider.setVisibility(adaptiveTestingAllowed ? View.VISIBLE : View.GONE);
        // The toggle is bound only when the row is visible, so a hidden row keeps no listener from
        // this call.
        if (adaptiveTestingAllowed) {
            optionalAdaptiveTesting.bindToggle(app.getSettings().isOptionalAdaptiveTestingEnabled(), new SettingsAdaptiveTestingCheckedChangeListener(this));
        }

        dailyRoutine.bindLink(new SettingsActivityAltClickListener(this));
        joinToClassroom.bindLink(new SettingsOptionClickListener(this));
        promotionCode.bindLink(new SettingsPromotionCodeClickListener(this));

        // Each completed flag comes from local settings, which applyOptions overwrites with the
        // server's value when present.
        bindRewardedLink(questionnaire, surveySeparator, app.getSettings().IsSurveyCompleted(), new SettingsToggleClickListener(this));
        bindRewardedLink(rateUs, rateUsSeparator, app.getSettings().IsRatingCompleted(), new SettingsViewClickListener(this));
        bindRewardedLink(facebookShare, facebookShareSeparator, app.getSettings().isFacebookShareCompleted(), new SettingsActivityViewClickListener(this));
        bindRewardedLink(facebookLike, facebookLikeSeparator, app.getSettings().IsUserLikedOnFacebook(), new SettingsFacebookLikeClickListener(this));

        eMail.bindLink(new SettingsAddEmailClickListener(this));
        emailAddress.setOnClickListener(new SettingsActivityExtraClickListener(this));
        // A null user is passed on as a null e-mail, which hides the address label.
        bindEmailAddress(user != null ? user.getEmail() : null);

        knowledgeBase.bindLink(new SettingsKnowledgeBaseClickListener(this));
        blog.bindLink(new SettingsBlogClickListener(this));
        privacyPolicy.bindLink(new SettingsPrivacyPolicyClickListener(this));
        termsAndConditions.bindLink(new SettingsTermsClickListener(this));
        versionHistory.bindLink(new SettingsVersionHistoryClickListener(this));
        deleteCache.bindLink(new SettingsMenuClickListener(this));

        // Sign out is offered only to a user who no longer needs the sign-in screen. Delete
        // profile below is bound for everyone, guests included.
        boolean registered = user != null && !user.shouldDisplayAuth();
        logout.setVisibility(registered ? View.VISIBLE : View.GONE);
        if (registered) {
            logout.bindLink(new SettingsLogoutClickListener(this));
        }
        deleteProfile.bindLink(new SettingsDeleteProfileClickListener(this));

        // With no user the id label keeps whatever text it had before.
        if (user != null) {
            userIdLabel.setText(getString(R.string.settings_user_id_label, String.valueOf(user.getId())));
        }
        bindVersionLabels();
        refreshCacheLabel();
    }

    /**
     * The survey, rating, share and like rows give a reward once; a completed one is not offered
     * again.
     */
    private void bindRewardedLink(SettingLinkView link, View separator, boolean completed, View.OnClickListener listener) {
        // The row and its separator are hidden together, so no stray divider is left behind.
        link.setVisibility(completed ? View.GONE : View.VISIBLE);
        separator.setVisibility(completed ? View.GONE : View.VISIBLE);
        if (!completed) {
            // Only an uncompleted row gets a listener, so a hidden row is never bound.
            link.bindLink(true, listener);
        }
    }

    private void bindEmailAddress(String email) {
        // Null and empty addresses both hide the label. For example an empty string leaves the
        // label gone, and a non-empty address sets the text and shows it.
        boolean hasEmail = email != null && !email.isEmpty();
        emailAddress.setVisibility(hasEmail ? View.VISIBLE : View.GONE);
        if (hasEmail) {
            emailAddress.setText(email);
        }
    }

    private void bindVersionLabels() {
        try {
            // Reads this app's own package info with no flags, which is enough for versionName and
            // versionCode.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionLabel.setText(getString(R.string.settings_version_label, info.versionName));
            buildLabel.setText(getString(R.string.settings_build_label, String.valueOf(info.versionCode)));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, both labels are hidden rather than left showing
            // stale text.
            versionLabel.setVisibility(View.GONE);
            buildLabel.setVisibility(View.GONE);
        }
    }

    public void refreshCacheLabel() {
        // memoryLabel is null before view injection. The size is the whole cache directory,
        // formatted in short units by the platform formatter.
        if (memoryLabel != null) {
            memoryLabel.setText(getString(R.string.settings_memory_label, Formatter.formatShortFileSize(this, getDirectorySize(getCacheDir()))));
        }
    }

    /**
     * Adds up file lengths recursively. listFiles returns null for a non-directory or on an I/O
     * error, which counts as 0. Example: a file of 100 bytes plus a subfolder holding one 50-byte
     * file gives 150, because a directory adds only the sum of its contents and never its own
     * length.
     */
    private long getDirectorySize(File directory) {
        long size = 0;
        File[] files = directory != null ? directory.listFiles() : null;
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? getDirectorySize(file) : file.length();
            }
        }
        return size;
    }

    /**
     * A guest sees the sign-in buttons and the footer asking to sign in; a registered user sees
     * neither.
     */
    public void refreshFooter() {
        // A guest is either no user at all or a user whose profile still asks for sign-in.
        boolean guest = app.getCurrentUser() == null || app.getCurrentUser().shouldDisplayAuth();
        if (settingsFooter != null) {
            settingsFooter.setVisibility(guest ? View.VISIBLE : View.GONE);
        }
        // The fragment's view is null until the fragment has created it, so it is checked before
        // its visibility is set.
        if (loginFragment != null && loginFragment.getView() != null) {
            loginFragment.getView().setVisibility(guest ? View.VISIBLE : View.GONE);
        }
        // Rebinding is needed because the sign-out row and the adaptive testing row depend on the
        // same user state.
        bindSettings();
    }

    // SERVER

    @Background
    void fetchSettings() {
        // The server's options overwrite the cached ones, and the screen is then rebound. A failed
        // request or an invalid response is ignored, so the screen keeps the local values.
        webServerService.getSettings(new Callback<OptionsDTO>() {
            @Override
            public void success(OptionsDTO options, Response response) {
                if (options != null && options.isValid()) {
                    applyOptions(options);
                    bindSettings();
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    @Background
    public void refreshUser() {
        // Requests the profile with the simple-user scopes. A success hands the user to the UI
        // thread, and a failure keeps the cached user.
        webServerService.getProfileWithScopes(ProfileScopes.getForSimpleUser(), new Callback<ProfileDTO>() {
            @Override
            public void success(ProfileDTO profileDTO, Response response) {
                if (profileDTO != null && profileDTO.isValid() && profileDTO.getUser() != null) {
                    notifyRefreshUser(profileDTO.getUser());
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    @UiThread
    public void notifyRefreshUser(UserDTO user) {
        // The user is stored before refreshFooter runs, because refreshFooter and the bindSettings
        // it calls both read app.getCurrentUser().
        app.setUser(user);
        userActionManager.updateLocalSettings(user);
        refreshFooter();
    }

    /**
     * Stores the server's values of the options this screen shows.
     */
    private void applyOptions(OptionsDTO options) {
        // Each option is applied only when the response contains its key, so an option missing
        // from the response keeps its local value.
        if (options.contains(OPTION_LESSON_SOUNDS)) {
            app.getSettings().setLessonSoundsEnabled(options.getValue(OPTION_LESSON_SOUNDS));
        }
        if (options.contains(com.application.xeropan.android.Settings.SLOW_SOUND_PLAY_ENABLED)) {
            app.getSettings().setSlowSoundPlayEnabled(options.getValue(com.application.xeropan.android.Settings.SLOW_SOUND_PLAY_ENABLED));
        }
        if (options.contains(com.application.xeropan.android.Settings.TEST_MOTIVATION_ENABLED)) {
            app.getSettings().setTestMotivationEnabled(options.getValue(com.application.xeropan.android.Settings.TEST_MOTIVATION_ENABLED));
        }
        if (options.contains(OPTION_OPTIONAL_ADAPTIVE_TESTING)) {
            app.getSettings().setOptionalAdaptiveTestingEnabled(options.getValue(OPTION_OPTIONAL_ADAPTIVE_TESTING));
        }
        if (options.contains(com.application.xeropan.android.Settings.SETTINGS_SURVEY_COMPLETED)) {
            app.getSettings().setSurveyCompleted(options.getValue(com.application.xeropan.android.Settings.SETTINGS_SURVEY_COMPLETED));
        }
        if (options.contains(com.application.xeropan.android.Settings.SETTINGS_RATING_COMPLETED)) {
            app.getSettings().setRatingCompleted(options.getValue(com.application.xeropan.android.Settings.SETTINGS_RATING_COMPLETED));
        }
        if (options.contains(com.application.xeropan.android.Settings.SETTINGS_FACEBOOK_SHARE)) {
            app.getSettings().setFacebookShareCompleted(options.getValue(com.application.xeropan.android.Settings.SETTINGS_FACEBOOK_SHARE));
        }
        if (options.contains(com.application.xeropan.android.Settings.USER_LIKED_ON_FACEBOOK)) {
            app.getSettings().setUserLikedOnFacebook(options.getValue(com.application.xeropan.android.Settings.USER_LIKED_ON_FACEBOOK));
        }
    }

    /**
     * Sends the option as 1 or 0; a failure offers a retry with the same value.
     */
    @Background
    public void setOption(final String optionName, final boolean optionValue) {
        // true is sent as 1 and false as 0.
        setOption(optionName, optionValue ? 1 : 0, new Callback<OptionsDTO>() {
            @Override
            public void success(OptionsDTO options, Response response) {
                notifyOptionWasSet(optionName, options);
            }

            @Override
            public void failure(RetrofitError error) {
                // The dialog text is the string form of the error's cause, or an empty string when
                // there is no error or no cause.
                String message = error != null && error.getCause() != null ? error.getCause().toString() : "";
                handleError(new DialogMessage(message, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                    @Override
                    public void onRetry() {
                        // Retry calls this method again, so a repeated failure shows a fresh
                        // dialog each time until a send succeeds or the user dismisses it. Nothing
                        // is retried once the activity is finishing.
                        if (!isFinishing()) {
                            setOption(optionName, optionValue);
                        }
                    }
                }));
            }
        });
    }

    @UiThread
    public void notifyOptionWasSet(String name, OptionsDTO options) {
        // The response is applied only when it echoes the option just set. Otherwise the local
        // value written by the toggle handler stays.
        if (options != null && options.contains(name)) {
            applyOptions(options);
        }
        // An analytics failure is only printed, so it cannot break the UI-thread path that stored
        // the option.
        try {
            analyticsManager.trackEvent(AnalyticsManager.CTAEvent.SETTINGS_CHANGED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // OPTIONS

    public void onLessonSoundsToggled(CompoundButton button, boolean enabled) {
        // The local value changes first, so the toggle and every later read agree at once. If the
        // server call fails, the local value stays changed and a retry is offered.
        app.getSettings().setLessonSoundsEnabled(enabled);
        setOption(OPTION_LESSON_SOUNDS, enabled);
    }

    public void onSlowAudioToggled(CompoundButton button, boolean enabled) {
        app.getSettings().setSlowSoundPlayEnabled(enabled);
        setOption(com.application.xeropan.android.Settings.SLOW_SOUND_PLAY_ENABLED, enabled);
    }

    public void onMotivationToggled(CompoundButton button, boolean enabled) {
        app.getSettings().setTestMotivationEnabled(enabled);
        setOption(com.application.xeropan.android.Settings.TEST_MOTIVATION_ENABLED, enabled);
    }

    public void onOptionalAdaptiveTestingToggled(CompoundButton button, boolean enabled) {
        app.getSettings().setOptionalAdaptiveTestingEnabled(enabled);
        setOption(OPTION_OPTIONAL_ADAPTIVE_TESTING, enabled);
    }

    // LINKS

    public void onChooseLanguageClicked(View view) {
        // overridePendingTransition must follow start directly to replace the default transition
        // with a slide.
        LanguagesActivity_.intent(this).start();
        overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
    }

    public void onDailyRoutineClicked(View view) {
        DailyRoutineActivity_.intent(this).start();
        overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
    }

    public void onSurveyClicked(View view) {
        // Opened for a result with SURVEY_REQUEST_CODE, so the return lands in onActivityResult,
        // which marks the survey done.
        linkHelper.openSurvey(SURVEY_REQUEST_CODE, getString(R.string.googleFormsSurveyUrl));
    }

    public void onRateUsClicked(View view) {
        linkHelper.rateUsForSettings();
    }

    public void onFacebookLikeClicked(View view) {
        linkHelper.openFacebookForLike(FACEBOOK_LIKE_REQUEST_CODE);
    }

    /**
     * Shares the app's page of the learned language; only a completed share is rewarded.
     */
    public void onFacebookShareClicked(View view) {
        // When the platform cannot show a link share dialog, the click does nothing.
        if (!ShareDialog.canShow(ShareLinkContent.class)) {
            return;
        }
        // A new dialog is created and its callback registered on every click, against the
        // activity's callback manager, which receives the share result.
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(getCallbackManager(), new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // The flag is stored locally, sent to the server, and then the row is updated. A
                // cancelled or failed share leaves the row as it is.
                app.getSettings().setFacebookShareCompleted(true);
                setOption(com.application.xeropan.android.Settings.SETTINGS_FACEBOOK_SHARE, true);
                facebookShare.completeFacebookShare();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {
            }
        });
        // The shared link depends on the language the user is learning.
        shareDialog.show(new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(LanguageChooserUtils.getFacebookShareUrl(this, app.getLearnedLanguageCode())))
                .build());
    }

    public void onKnowledgeBaseClicked(View view) {
        openWebPage(getString(R.string.settings_knowledge_base), getString(R.string.knowledge_base_url));
    }

    public void onBlogClicked(View view) {
        try {
            // Tries an external viewer first. ActivityNotFoundException is a RuntimeException, so
            // a device with no handler falls back to the in-app web page.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.blog_url))));
        } catch (RuntimeException e) {
            openWebPage(getString(R.string.settings_blog), getString(R.string.blog_url));
        }
    }

    public void onPrivacyPolicyClicked(View view) {
        // The privacy policy and terms links come from the i18n helper rather than from a fixed
        // string resource.
        openWebPage(getString(R.string.privacy_policy_title), I18nHelper_.getInstance_(this).getPPLink());
    }

    public void onTermsClicked(View view) {
        openWebPage(getString(R.string.settings_terms_and_conditions), I18nHelper_.getInstance_(this).getTocLink());
    }

    public void onVersionHistoryClicked(View view) {
        openWebPage(getString(R.string.settings_version_history), getString(R.string.version_history_url));
    }

    private void openWebPage(String title, String url) {
        // Every in-app page opens with the coin counter hidden and the same slide transition as
        // the other screens.
        SimpleWebViewActivity_.intent(this).title(title).url(url).hideCoin(true).start();
        overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
    }

    /**
     * Rating is rewarded once the store page has been visited.
     */
    void handleSuccess() {
        // Unlike the survey path below, the rating flag is also sent to the server, so it survives
        // an options fetch.
        app.getSettings().setRatingCompleted(true);
        setOption(com.application.xeropan.android.Settings.SETTINGS_RATING_COMPLETED, true);
        rateUs.setVisibility(View.GONE);
        rateUsSeparator.setVisibility(View.GONE);
    }

    /**
     * The survey is not offered again once it has been opened.
     */
    void handleFollowUpSuccess() {
        // The survey flag is stored only in local settings here, with no setOption call.
        app.getSettings().setSurveyCompleted(true);
        questionnaire.setVisibility(View.GONE);
        surveySeparator.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked for the rate, survey or like requests, so any return from
        // those screens counts as completed.
        switch (requestCode) {
            case RATE_US_RESULT_CODE:
                new SettingsSuccessCallback(this).success();
                break;
            case SURVEY_REQUEST_CODE:
                new SettingsSuccessCallbackTwo(this).success();
                break;
            case FACEBOOK_LIKE_REQUEST_CODE:
                // Same order as the share path: local flag, then server, then the row's view.
                app.getSettings().setUserLikedOnFacebook(true);
                setOption(com.application.xeropan.android.Settings.USER_LIKED_ON_FACEBOOK, true);
                facebookLike.completeFacebookShare();
                break;
            case JOIN_CLASSROOM_REQUEST_CODE:
                // A successful join with a student already stored is handed to a runnable posted
                // on the main looper, so it runs after onActivityResult returns.
                if (resultCode == RESULT_OK && app.getStudent() != null) {
                    new Handler(Looper.getMainLooper()).post(new SettingsStudentRunnable(this, app.getStudent()));
                } else if (resultCode == 1) {
                    // The join dialog's code for a student who first goes through the classroom onboarding.
                    ClassRoomOnboardingActivity_.intent(this).classRoom(ClassRoomDataHolder.getClassroomToJoin())
                            .isNameChooserAndLoginNeeded(app.getCurrentUser().getClassroomInfo().isNeedToShowChangeNameScreen()).start();
                }
                break;
            default:
                // Codes not listed above, such as the login fragment's own requests, are passed on
                // so its sign-in flows receive their results.
                if (loginFragment != null) {
                    loginFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    // CLASSROOM

    public void onJoinClassroomClicked(View view) {
        showManualJoinToClassroomPopup();
    }

    @UiThread
    public void showManualJoinToClassroomPopup() {
        // The dialog's result comes back to onActivityResult under JOIN_CLASSROOM_REQUEST_CODE.
        ClassroomJoinDialogActivity_.intent(this).startForResult(JOIN_CLASSROOM_REQUEST_CODE);
    }

    public void onClassRoomJoined(Student student) {
        doOnSuccessFullJoin(student);
    }

    /**
     * The joined class is shown on the profile's classroom page, so this screen closes.
     */
    @UiThread
    void doOnSuccessFullJoin(Student student) {
        // The student is stored before the event fires and before the screen finishes.
        app.setStudent(student);
        ServiceBus.triggerEvent(new ShowMyClassRoomsPageEvent());
        finish();
    }

    // PROMOTION CODE

    public void onPromotionCodeClicked(View view) {
        // The input is final so the button lambda can read its text when the button is pressed.
        final OutlinedInput codeInput = OutlinedInput_.build(this);
        codeInput.bind(getString(R.string.settings_promotion_code_hint));
        UXDialogManager uxDialogManager = new UXDialogManager.Builder()
                .setTitle(getString(R.string.settings_promotion_code_popup_title))
                .setRequestKeyboardForEditText(true)
                .setNextButtonText(getString(R.string.settings_promotion_code_popup_cta))
                .setNextButtonListener(list -> onPromotionCodeEntered(codeInput.getText()))
                .setMiddleCustomView(codeInput)
                .setShowKeyboardOnEditTextClick(true)
                .showCloseButton()
                .build();
        simplePopupHelper.showUXDialog(this, uxDialogManager, true);
    }

    private void onPromotionCodeEntered(String code) {
        // The popup is closed first, so a blank or whitespace-only code simply closes it with no
        // request and no loading view.
        simplePopupHelper.closeDialogs();
        if (code == null || code.trim().isEmpty()) {
            return;
        }
        showFullScreenLoading();
        // The trimmed code is kept for Retry. For example, " ABC12 " is sent, and resent, as
        // "ABC12".
        promotionCodeSent = code.trim();
        redeemPromotionCode(promotionCodeSent)
                .done(new SettingsUserDoneCallback(this))
                .fail(new SettingsActivity2FailCallback(this));
    }

    /**
     * Resolves with the user the code was applied to, or fails with the server's message.
     */
    private Promise<UserDTO, String, Object> redeemPromotionCode(String code) {
        // The deferred is settled exactly once, by whichever Retrofit callback runs.
        final Deferred<UserDTO, String, Object> deferred = new DeferredObject<>();
        webServerService.redeemCoupon(code, new Callback<RedeemCouponRestResponse>() {
            @Override
            public void success(RedeemCouponRestResponse redeemResponse, Response response) {
                if (redeemResponse != null && redeemResponse.isValid() && redeemResponse.getUser() != null) {
                    // The message is stored before resolve, so done callbacks that run during
                    // resolve can already read it.
                    promotionCodeMessage = redeemResponse.getMessage();
                    deferred.resolve(redeemResponse.getUser());
                } else {
                    // Rejects with the server's error message when it has one, otherwise with an
                    // empty string. This covers a null response, an invalid one, and a valid one
                    // with no user.
                    deferred.reject(redeemResponse != null && redeemResponse.getErrorMessage() != null ? redeemResponse.getErrorMessage() : "");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                deferred.reject(error != null && error.getCause() != null ? error.getCause().toString() : "");
            }
        });
        return deferred.promise();
    }

    void handleUser(UserDTO user) {
        // The new user is stored before the rebind, so the rows reflect whatever the code changed.
        app.setUser(user);
        hideFullScreenLoading();
        bindSettings();
        if (promotionCodeMessage != null && !promotionCodeMessage.isEmpty()) {
            // The message popup is posted 300 ms later, after the rebind, and only when the server
            // sent a non-empty message.
            new Handler(Looper.getMainLooper()).postDelayed(new SettingsRunnable2(this, promotionCodeMessage), POPUP_CLOSE_DELAY);
        }
        new Handler(Looper.getMainLooper()).post(new SettingsRefreshRunnable(this));
    }

    /**
     * A refused promotion code: Retry sends the same code again.
     */
    void handleFailure(String message) {
        // Retry goes back through onPromotionCodeEntered, so it shows the loading view again and
        // resends the stored trimmed code.
        handleFailure(message, () -> onPromotionCodeEntered(promotionCodeSent));
    }

    void handleFailure(String message, Runnable retry) {
        // The loading view is hidden first, so the error dialog is not covered.
        hideFullScreenLoading();
        handleError(new DialogMessage(message, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
            @Override
            public void onRetry() {
                if (!isFinishing()) {
                    retry.run();
                }
            }
        }));
    }

    void handleMessage(String message) {
        // No popup is built once the activity is finishing. Emoji markup in the server message is
        // parsed before display.
        if (!isFinishing()) {
            UXDialogManager uxDialogManager = new UXDialogManager.Builder()
                    .setMessage(StringUtils.parseEmoji(message).toString())
                    .setNextButtonText(getString(R.string.settings_popup_ok))
                    .setNextButtonListener(new SettingsNextCallback(this))
                    .build();
            simplePopupHelper.showUXDialog(this, uxDialogManager, true);
        }
    }

    public void closeSimplePopups(List list) {
        // Closes all open popups through the shared popup helper.
        simplePopupHelper.closeDialogs();
    }

    // E-MAIL

    public void onAddEmailClicked(View view) {
        final OutlinedInput emailInput = OutlinedInput_.build(this);
        emailInput.bind(getString(R.string.email_input_hint));
        // Opens an e-mail keyboard. Validation is done separately by the watcher below.
        emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit. A valid address clears the error and enables the button,
                // and anything else shows the format error and disables it.
                if (StringUtils.isEmail(s.toString())) {
                    emailInput.clearError();
                    simplePopupHelper.getPopUpCta().enableButton();
                } else {
                    emailInput.setError(getString(R.string.email_input_error_wrong_email_format));
                    simplePopupHelper.getPopUpCta().disableButton(true);
                }
            }
        });
        UXDialogManager uxDialogManager = new UXDialogManager.Builder()
                .setTitle(getString(R.string.email_input_popup_title))
                .setRequestKeyboardForEditText(true)
                .setNextButtonText(getString(R.string.email_input_popup_cta))
                .setNextButtonListener(list -> onEmailEntered(emailInput.getText()))
                .setMiddleCustomView(emailInput)
                .setShowKeyboardOnEditTextClick(true)
                .showCloseButton()
                .build();
        simplePopupHelper.showUXDialog(this, uxDialogManager, true);
        // The button starts disabled, because the empty input has not triggered afterTextChanged
        // yet.
        simplePopupHelper.getPopUpCta().disableButton(true);
    }

    private void onEmailEntered(String email) {
        // The button can be pressed only while the text passes StringUtils.isEmail, so no further
        // check is made here.
        simplePopupHelper.closeDialogs();
        showFullScreenLoading();
        updateEmail(email);
    }

    @Background
    public void updateEmail(final String email) {
        // Two failure paths: a response without a valid user goes to handleFailure with a retry of
        // this call, and a network failure shows the error dialog directly.
        webServerService.updateEmail(email, new Callback<ProfileDTO>() {
            @Override
            public void success(ProfileDTO profileDTO, Response response) {
                if (profileDTO != null && profileDTO.isValid() && profileDTO.getUser() != null) {
                    notifyEmailChange(profileDTO);
                } else {
                    // The retry resends the same address that was entered.
                    handleFailure(profileDTO != null && profileDTO.getErrorMessage() != null ? profileDTO.getErrorMessage() : "", () -> updateEmail(email));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideFullScreenLoading();
                String message = error != null && error.getCause() != null ? error.getCause().toString() : "";
                handleError(new DialogMessage(message, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                    @Override
                    public void onRetry() {
                        if (!isFinishing()) {
                            updateEmail(email);
                        }
                    }
                }));
            }
        });
    }

    @UiThread
    public void notifyEmailChange(ProfileDTO profile) {
        // The loading view is hidden first, then the returned user is stored, and the label is
        // rebound from that user's address.
        hideFullScreenLoading();
        app.setUser(profile.getUser());
        bindEmailAddress(profile.getUser().getEmail());
    }

    // CACHE

    public void onDeleteCacheClicked(View view) {
        // Both image loader caches are cleared, then every file under the app cache directory is
        // removed, while the directory itself is kept.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        deleteDirectoryContent(getCacheDir());
        // Fades in the memory label. The listener passed here receives the end of the animation.
        AnimationHelper.alphaFadeInAnimation(memoryLabel, CACHE_LABEL_ANIM_TIME, new SettingsAnimationEndListener(this));
    }

    /**
     * Depth-first: a subdirectory's contents are deleted before the subdirectory itself, because
     * File.delete fails on a non-empty directory. delete results are ignored, so a file that
     * cannot be removed simply stays.
     */
    private void deleteDirectoryContent(File directory) {
        File[] files = directory != null ? directory.listFiles() : null;
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirectoryContent(file);
                }
                file.delete();
            }
        }
    }

    // LOGOUT AND PROFILE DELETION

    public void onLogoutClicked(View view) {
        // Only asks for confirmation. Nothing is signed out until the confirm listener is pressed.
        simplePopupHelper.showWordInfoDialog(this, getString(R.string.settings_logout_popup_title), getString(R.string.settings_logout_popup_message),
                getString(R.string.settings_logout_popup_ok), getString(R.string.settings_popup_cancel), 0,
                new SettingsConfirmLogoutClickListener(this), null, true);
    }

    public void onConfirmLogout(View view) {
        // Sign out is local only and makes no server request.
        clearUserAndLogOut();
    }

    public void onDeleteProfileClicked(View view) {
        simplePopupHelper.showWordInfoDialog(this, getString(R.string.settings_delete_profile_popup_title), getString(R.string.settings_delete_profile_popup_message),
                getString(R.string.settings_delete_profile_popup_ok), getString(R.string.settings_popup_cancel), 0,
                new SettingsConfirmDeleteProfileClickListener(this), null, true);
    }

    public void onConfirmDeleteProfile(View view) {
        // The loading view is shown before the background call and hidden only on failure.
        showFullScreenLoading();
        deleteProfile();
    }

    @Background
    protected void deleteProfile() {
        webServerService.deleteProfile(new Callback<DeleteProfileResponseDTO>() {
            @Override
            public void success(DeleteProfileResponseDTO deleteProfileResponseDTO, Response response) {
                try {
                    // An analytics failure is only printed, so the follow-up runnable is still
                    // posted.
                    analyticsManager.trackEvent(AnalyticsManager.CTAEvent.DELETE_PROFILE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posted to the main looper, because the Retrofit callback may not run on the UI
                // thread.
                new Handler(Looper.getMainLooper()).post(new SettingsActivity31Runnable(SettingsActivity.this));
            }

            @Override
            public void failure(RetrofitError error) {
                // The loading view is hidden before the error dialog. Retry shows it again before
                // resending.
                hideFullScreenLoading();
                String message = error != null && error.getCause() != null ? error.getCause().toString() : "";
                handleError(new DialogMessage(message, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                    @Override
                    public void onRetry() {
                        if (!isFinishing()) {
                            showFullScreenLoading();
                            deleteProfile();
                        }
                    }
                }));
            }
        });
    }

    /**
     * Drops the signed-in user, its token, student and cached classes from this device; the app starts again from
     * the splash screen as a new guest.
     */
    @UiThread
    protected void clearUserAndLogOut() {
        showFullScreenLoading();
        // Runs in the background, so the local state below is cleared without waiting for
        // Firebase.
        invalidateFcmToken();
        app.setAccessToken(null);
        app.setUser(null);
        app.setStudent(null);
        ClassRoomDataHolder.clear();
        // The next screen is opened 300 ms after the local state has been cleared, with the
        // loading view shown in the meantime.
        new Handler(Looper.getMainLooper()).postDelayed(new SettingsRunnable(this), SPLASH_SCREEN_DELAY);
    }

    @Background
    void invalidateFcmToken() {
        // deleteToken returns a Task that is not awaited, so the stored token is cleared as soon
        // as the request has started.
        FirebaseMessaging.getInstance().deleteToken();
        app.getSettings().setFcmToken(null);
    }

    public void openSplashScreen() {
        // The flags clear the whole task, so Back cannot return to this signed-out settings
        // screen.
        SplashActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        finish();
    }

    @Override
    public void finish() {
        // Every close, including the one after a classroom join or the restart at splash, uses the
        // reverse slide of the transition used to open screens from here.
        super.finish();
        overridePendingTransition(R.anim.activity_left_to_right_in, R.anim.activity_left_to_right_out);
    }
}
