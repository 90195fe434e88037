/*
 * Base for lesson screens. At creation it decides whether the lesson is a sample lesson, either
 * from a sample-test intent action or from a sample id passed as an extra, and picks the settings
 * manager to match. While a sample lesson is started, the screen switches the locale to the sample
 * language, and it restores the app locale on stop. It also shows a low-volume toast on the first
 * resume and flags when a lesson's content language differs from the user's learned language. It
 * fetches and updates language profiles, and offers a dialog that sends the user to display
 * settings when the system font scale is large. Subclasses supply the lesson and display results,
 * which are shown after open assignments are fetched.
 */
package com.application.xeropan;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.Toast;

import com.application.xeropan.classroom.model.AssignmentResponse;
import com.application.xeropan.classroom.model.StudentNotFoundEvent;
import com.application.xeropan.classroom.utils.ClassRoomDataHolder;
import com.application.xeropan.classroom.utils.ClassRoomErrorHandler;
import com.application.xeropan.core.ResourceManager;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.event.FontScaleIncreasedDialogHandledEvent;
import com.application.xeropan.interfaces.DialogCallback;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.models.enums.ProfileScopes;
import com.application.xeropan.models.responses.LessonResultResponse;
import com.application.xeropan.modules.LessonManager;
import com.application.xeropan.tests.LessonSettingsManager;
import com.application.xeropan.tests.LessonSettingsManagerImpl_;
import com.application.xeropan.tests.SampleLessonSettingsManagerImpl_;
import com.application.xeropan.tests.TestVolumeHelper;
import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.UXDialogManager;
import com.application.xeropan.utils.UiUtils;

import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity
public abstract class BaseContentActivity extends XActivity {

    /**
     * The large-font dialog may be offered when the font scale is at or above this value. For
     * example, a scale of 1.3 does not trigger it and 1.35 does.
     */
    private static final float FONT_SCALE_FIRST_LEVEL_VALUE = 1.35f;
    @Bean
    protected TestVolumeHelper testVolumeHelper;
    @Bean
    protected ResourceManager resourceManager;
    @Bean
    protected LessonManager lessonManager;
    @Extra
    protected String sampleLessonLanguageCode = "";
    /**
     * A value of -1 means this is not a sample lesson. isSampleLesson treats any value above -1,
     * including 0, as a sample lesson.
     */
    @Extra
    protected int sampleLessonId = -1;
    protected UserDTO user;
    protected LessonSettingsManager lessonSettingsManager;
    /**
     * Set when the user leaves for display settings. The next onResume consumes it, so the handled
     * event fires once, on return.
     */
    protected boolean hasToFireFontScaleIncreasedDialogHandledEventOnNextResume;
    /**
     * Lets the volume check run only on the first resume, because handleTurnUpVolumeMessage clears
     * it.
     */
    protected boolean canShowTurnUpVolumeMessage = true;
    /**
     * Stays empty until getLanguageProfile records the learned language. Once it is non-empty,
     * hasLanguageCollision reports a collision for any lesson it checks, and updateLanguageProfile
     * sends this value.
     */
    private String appLearnedLanguageId = "";
    /**
     * Captured in onCreate from the current user's language code, and later sent alongside
     * appLearnedLanguageId to updateLanguage.
     */
    protected String originalLanguageId;
    /**
     * Kept when the assignment fetch fails, so that onStudentNotFoundEvent can still show the
     * result.
     */
    protected LessonResultResponse lessonResultResponseToSave;

    /**
     * Callback pair for the profile requests. onError receives null when a response arrived but
     * its profile was missing or invalid.
     */
    public interface BaseContentLanguageProfileManager {
        void onSuccess(UserDTO user);

        void onError(RetrofitError error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (app.getCurrentUser() != null) {
            originalLanguageId = app.getCurrentUser().getLanguageCode();
        }
        // An intent action takes priority and may set the sample id and language from intent
        // extras. Without an action, a sample id passed as an extra is enough to set up sample
        // resources.
        if (isSampleLessonFromIntent()) {
            handleIntentAction(getIntent().getAction());
        } else if (sampleLessonId != -1){
            initSampleLessonResources();
        }

        // Runs after the sample setup, so a sample settings manager chosen there is kept. Regular
        // lessons get the normal manager.
        if (lessonSettingsManager == null) {
            this.lessonSettingsManager = LessonSettingsManagerImpl_.getInstance_(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applied on every start, not just the first, because onStop reverts to the app locale
        // each time.
        if (isSampleLesson() && !sampleLessonLanguageCode.isEmpty()) {
            changeLanguage(sampleLessonLanguageCode);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isSampleLesson()) {
            changeLanguage(app.getCurrentLocale());
        }
    }

    /**
     * Sets both the JVM default locale and this activity's resource configuration, so strings
     * loaded afterwards come in that language. Views that are already inflated are not reloaded
     * here.
     */
    private void changeLanguage(String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        conf.setLocale(locale);
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag that hasLanguageCollision may have set, so a collision does not outlive
        // this screen.
        app.setUserInLanguageCollision(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handleTurnUpVolumeMessage();

        if (hasToFireFontScaleIncreasedDialogHandledEventOnNextResume) {
            hasToFireFontScaleIncreasedDialogHandledEventOnNextResume = false;
            ServiceBus.triggerEvent(new FontScaleIncreasedDialogHandledEvent());
        }
    }

    protected abstract LessonDTO provideLessonDTO();

    protected abstract LessonDTO provideLessonForFontScaleCheck();

    private void handleSampleLessonIntentAction() {
        // Only a non-negative id switches the screen into sample mode. A missing or empty language
        // extra falls back to the app locale; for example, id 5 with no language gives sample
        // lesson 5 in the current app locale.
        int sampleTestId = getIntent().getIntExtra("sample_test_id", -1);
        if (sampleTestId > -1) {
            this.sampleLessonId = sampleTestId;
            if (getIntent().getStringExtra("sample_test_language_code") != null && !getIntent().getStringExtra("sample_test_language_code").isEmpty()) {
                this.sampleLessonLanguageCode = getIntent().getStringExtra("sample_test_language_code");
            } else {
                this.sampleLessonLanguageCode = app.getCurrentLocale();
            }
            initSampleLessonResources();
        }
    }

    /**
     * Points the lesson manager's sample test service at the sample language, or at the app locale
     * when that is empty. The settings manager is assigned only if none exists yet; in onCreate
     * this runs before the default manager is picked.
     */
    private void initSampleLessonResources() {
        if (this.lessonManager != null) {
            this.lessonManager.setLanguageSampleTestWebServerService(!sampleLessonLanguageCode.isEmpty() ? sampleLessonLanguageCode : app.getCurrentLocale());
        }
        if (this.lessonSettingsManager == null) {
            this.lessonSettingsManager = SampleLessonSettingsManagerImpl_.getInstance_(this);
        }
    }

    /**
     * Any non-empty action counts, including ones handleIntentAction ignores. In that case no
     * sample setup happens and the sampleLessonId extra is not consulted.
     */
    private boolean isSampleLessonFromIntent() {
        return getIntent() != null && getIntent().getAction() != null && !getIntent().getAction().isEmpty();
    }

    @Override
    @Subscribe
    public void onStudentNotFoundEvent(StudentNotFoundEvent studentNotFoundEvent) {
        super.onStudentNotFoundEvent(studentNotFoundEvent);
        // After the base handling, the result saved by a failed assignment fetch is shown. It may
        // be null if no fetch has failed.
        showResult(lessonResultResponseToSave);
    }

    protected void handleIntentAction(String action) {
        // Called only from onCreate, and only with a non-null action. Both sample actions share
        // the same handling, and any other action does nothing.
        switch (action) {
            case "com.application.xeropan.VIEW_SAMPLE_TEST":
            case "com.application.xeropan.VIEW_SAMPLE_TEACHBOT_TEST":
                handleSampleLessonIntentAction();
                break;
        }
    }

    public LessonSettingsManager getLessonSettingsManager() {
        return lessonSettingsManager;
    }

    public boolean isSampleLesson() {
        return sampleLessonId > -1;
    }

    public String getLanguageCode() {
        // Returns an empty string when the subclass has no lesson to provide.
        if (provideLessonDTO() != null) {
            return provideLessonDTO().getLessonContentLanguageId();
        }
        return "";
    }


    @Background
    protected void getOpenAssignments(final LessonResultResponse lessonResultResponse) {
        // Runs on a background thread. On success, it caches the assignment list globally (when
        // one is present) and shows the result. On failure, it stores the result first, so that
        // either the retry callback or a StudentNotFoundEvent can show it later.
        classRoomWebServerService.getOpenAssignments(app.getCurrentUser().getId(), new Callback<AssignmentResponse>() {
            @Override
            public void failure(RetrofitError error) {
                lessonResultResponseToSave = lessonResultResponse;
                ClassRoomErrorHandler.handleError(error, BaseContentActivity.this, new BaseContentRetryCallback(BaseContentActivity.this, lessonResultResponse));
            }

            @Override
            public void success(AssignmentResponse assignmentResponse, Response response) {
                if (assignmentResponse != null && assignmentResponse.getAssignments() != null) {
                    ClassRoomDataHolder.setAssignmentList(assignmentResponse.getAssignments());
                }

                showResult(lessonResultResponse);
            }
        });
    }
    protected abstract void showResult(LessonResultResponse lessonResultResponse);

    /**
     * The helper decides from the audio manager whether to warn, and records that the warning was
     * shown. Any exception is printed and swallowed, so the volume check cannot interrupt resume.
     * The flag is cleared even when no toast is shown, so the check runs once per activity
     * instance.
     */
    protected void handleTurnUpVolumeMessage() {
        if (canShowTurnUpVolumeMessage) {
            try {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (testVolumeHelper.needShowTurnUpVolumeMessage(audioManager)) {
                    Toast.makeText(this, getResources().getString(R.string.turn_up_volume_message), Toast.LENGTH_LONG).show();
                    testVolumeHelper.setTurnUpVolumeMessageShowed(true);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        canShowTurnUpVolumeMessage = false;
    }

    public void cancelDialog(DialogCallback dialogCallback) {
        getSimplePopupHelper().closeDialogs();
        if (dialogCallback != null) {
            dialogCallback.onDialogCanceled();
        }
    }

    /**
     * The selected item ids are not passed on; the callback receives the popup helper instead.
     */
    public void acceptDialog(DialogCallback dialogCallback, List selectedItemIds) {
        getSimplePopupHelper().closeDialogs();
        if (dialogCallback != null) {
            dialogCallback.onDialogAccepted(simplePopupHelper);
        }
    }

    /**
     * A collision is possible only when the lesson has a content language, a user is logged in and
     * this is not a sample lesson. It is then true if the content language differs from the
     * learned language or a learned language was already recorded; for example, content "de" with
     * learned "en" gives true. The result is stored in the app flag, and every other path stores
     * false.
     */
    protected boolean hasLanguageCollision(LessonDTO lessonDTO) {
        boolean hasCollision = false;
        if (lessonDTO != null && lessonDTO.getLessonContentLanguageId() != null) {
            if (app.getCurrentUser() != null && !isSampleLesson()) {
                if (!lessonDTO.getLessonContentLanguageId().equals(app.getCurrentUser().getLearnedLanguageCode()) || !appLearnedLanguageId.isEmpty()) {
                    hasCollision = true;
                }
                app.setUserInLanguageCollision(hasCollision);
                return hasCollision;
            }
        }
        app.setUserInLanguageCollision(false);
        return false;
    }

    @Background
    protected void updateLanguageProfile(final BaseContentLanguageProfileManager manager) {
        webServerService.updateLanguage(originalLanguageId, appLearnedLanguageId, new Callback<ProfileDTO>() {
            @Override
            public void failure(RetrofitError error) {
                if (manager != null) {
                    manager.onError(error);
                }
            }

            @Override
            public void success(ProfileDTO profileDTO, Response response) {
                if (manager != null) {
                    if (profileDTO != null && profileDTO.isValid()) {
                        app.setUser(profileDTO.getUser());
                        manager.onSuccess(profileDTO.getUser());
                    } else {
                        manager.onError(null);
                    }
                }
            }
        });
    }

    @UiThread
    protected void getLanguageProfile(final BaseContentLanguageProfileManager manager, String languageCode) {
        if (!isFinishing()) {
            appLearnedLanguageId = app.getCurrentUser().getLearnedLanguageCode();
            webServerService.getProfileWithScopes(ProfileScopes.getForSimpleUser(), languageCode, new Callback<ProfileDTO>() {
                @Override
                public void failure(RetrofitError error) {
                    if (manager != null) {
                        manager.onError(error);
                    }
                }

                @Override
                public void success(ProfileDTO profileDTO, Response response) {
                    if (manager != null) {
                        if (profileDTO != null && profileDTO.isValid()) {
                            manager.onSuccess(profileDTO.getUser());
                        } else {
                            manager.onError(null);
                        }
                    }
                }
            });
        }
    }

    /**
     * Accepting marks the popup as shown, both in local settings and in an option, then opens
     * display settings and defers the handled event until onResume. Cancelling marks it shown
     * locally, closes the dialogs and fires the event at once. Either way, the event fires once.
     */
    protected void checkFontScale() {
        if (hasToShowFontScaleIncreasedDialog()) {
            showSystemFontScaleIsNotDefaultDialog(new DialogCallback() {

                @Override
                public void onDialogAccepted(SimplePopupHelper simplePopupHelper) {
                    app.getSettings().setFontSizeScalePopupShown(true);
                    setOption("font_size_scale_popup_shown", 1);
                    hasToFireFontScaleIncreasedDialogHandledEventOnNextResume = true;
                    startActivity(new Intent(android.provider.Settings.ACTION_DISPLAY_SETTINGS));
                }

                @Override
                public void onDialogCanceled() {
                    app.getSettings().setFontSizeScalePopupShown(true);
                    simplePopupHelper.closeDialogs();
                    ServiceBus.triggerEvent(new FontScaleIncreasedDialogHandledEvent());
                }

            });
        }
    }

    /**
     * True when the scale is at least 1.35, the popup has not been shown yet, and the lesson is
     * not an onboarding lesson; having no lesson also counts as allowed. For example, a scale of
     * 1.5 on an onboarding lesson gives false.
     */
    public boolean hasToShowFontScaleIncreasedDialog() {
        return (UiUtils.getFontScale(this) >= FONT_SCALE_FIRST_LEVEL_VALUE && !app.getSettings().getFontSizeScalePopupShown()) &&
                ((provideLessonDTO() != null && provideLessonDTO().getLessonType() != LessonType.ONBOARDING_LESSON) || provideLessonDTO() == null);
    }

    protected void showSystemFontScaleIsNotDefaultDialog(final DialogCallback dialogCallback) {
        // Does nothing when there is no popup helper or one is already showing; in that case
        // neither callback runs from here.
        if (getSimplePopupHelper() != null && !getSimplePopupHelper().isShowing()) {
            UXDialogManager uxDialogManager = new UXDialogManager.Builder()
                    .setTitle(getString(R.string.font_scale_increased_dialog_title))
                    .setTitleBottomPadding(Math.round(getResources().getDimension(R.dimen.Can_not_find_language_popUp_titleBottomPadding)))
                    .setMessage(getString(R.string.font_scale_increased_dialog_description))
                    .setNextButtonText(getString(R.string.font_scale_increased_dialog_main_cta_text))
                    .setNextButtonTopMargin(Math.round(getResources().getDimension(R.dimen.Can_not_find_language_popUp_nextButtonTopMargin)))
                    .setNextButtonListener(selectedItemIds -> acceptDialog(dialogCallback, selectedItemIds))
                    .setCancelButtonText(getString(R.string.font_scale_increased_dialog_secondary_cta_text))
                    .setCancelCallback(() -> cancelDialog(dialogCallback))
                    .build();
            getSimplePopupHelper().showUXDialog(BaseContentActivity.this, uxDialogManager, false);
        }
    }

}
