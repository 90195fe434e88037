/*
 * Keeps the app's locally stored user state in step with the server. sendUserAction posts an
 * action type and an int value through WebServerService and, when the reply is valid, replaces the
 * application's user object. updateLocalSettings copies the key/value settings of a UserDTO into
 * the application's settings store one key at a time. Most absent keys become false, but a few
 * become true and a few leave the local value untouched. Both methods rely on the app and
 * webServerService fields, which UserActionManager_ fills in before it hands out the single shared
 * instance.
 */
package com.application.xeropan.utils;

import android.util.Log;

import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.models.enums.Level;
import com.application.xeropan.models.enums.UserActionType;
import com.application.xeropan.modules.tooltip.TooltipType;
import com.application.xeropan.net.WebServerService;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * With singleton scope, UserActionManager_.getInstance_ builds one instance on the first request
 * and returns that same object afterwards, so the injected fields below are set only once.
 */
@EBean(scope = EBean.Scope.Singleton)
public class UserActionManager {

    /**
     * This field is filled in by init_ of the generated subclass. Get instances from getInstance_,
     * because a plain constructor leaves this field and app as null.
     */
    @Bean
    WebServerService webServerService;
    /**
     * The application object, whose current user and settings store are what both methods write
     * to.
     */
    @App
    XeropanApplication app;

    /**
     * The call is asynchronous through a Retrofit Callback. The method returns at once, and the
     * application's user changes only later, when success runs.
     */
    public void sendUserAction(UserActionType userActionType, int value) {
        webServerService.sendUserAction(userActionType, value, new Callback<UserDTO>() {
            @Override
            public void success(UserDTO userDTO, Response response) {
                // A reply that fails isValid leaves the current user object in place, so only
                // replies the DTO itself accepts overwrite it.
                if (userDTO.isValid()) {
                    app.setUser(userDTO);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {

            }
        });
    }

    /**
     * The result is only the side effects on app.getSettings(); nothing is returned. Each key is
     * tested with contains and then read with getValue. The branch type sets what an absent key
     * does: with an else, the flag is reset to a fixed default; without one, the local value
     * survives. Example: a settings object holding only survey_complete stores its value, sets
     * facebook_liked and the other reset-style flags to false, and leaves practice_reminder as it
     * was.
     */
    public void updateLocalSettings(UserDTO userDTO) {
        // When there is no settings object at all, nothing is written and every local flag keeps
        // its previous value. A settings object that merely lacks a key resets most flags instead.
        if (userDTO.getUserSettings() != null) {
            if (userDTO.getUserSettings().contains("survey_complete")) {
                app.getSettings().setSurveyCompleted(userDTO.getUserSettings().getValue("survey_complete"));
            } else {
                app.getSettings().setSurveyCompleted(false);
            }

            if (userDTO.getUserSettings().contains("facebook_liked")) {
                app.getSettings().setUserLikedOnFacebook(userDTO.getUserSettings().getValue("facebook_liked"));
            } else {
                app.getSettings().setUserLikedOnFacebook(false);
            }

            if (userDTO.getUserSettings().contains("rating_complete")) {
                app.getSettings().setRatingCompleted(userDTO.getUserSettings().getValue("rating_complete"));
            } else {
                app.getSettings().setRatingCompleted(false);
            }

            if (userDTO.getUserSettings().contains("join_beta_tester_complete")) {
                app.getSettings().setJoinBetaTesterCompleted(userDTO.getUserSettings().getValue("join_beta_tester_complete"));
            } else {
                app.getSettings().setJoinBetaTesterCompleted(false);
            }

            if (userDTO.getUserSettings().contains("tutorial_expression_completed")) {
                app.getSettings().setExpressionTutorialCompleted(userDTO.getUserSettings().getValue("tutorial_expression_completed"));
            } else {
                app.getSettings().setExpressionTutorialCompleted(false);
            }

            if (userDTO.getUserSettings().contains("tutorial_island_completed")) {
                app.getSettings().setIslandTutorialCompleted(userDTO.getUserSettings().getValue("tutorial_island_completed"));
            } else {
                app.getSettings().setIslandTutorialCompleted(false);
            }

            if (userDTO.getUserSettings().contains("tutorial_level_jump_completed")) {
                app.getSettings().setLevelJumpTutorialCompleted(userDTO.getUserSettings().getValue("tutorial_level_jump_completed"));
            } else {
                app.getSettings().setLevelJumpTutorialCompleted(false);
            }

            if (userDTO.getUserSettings().contains("tutorial_profile_completed")) {
                app.getSettings().setProfileTutorialCompleted(userDTO.getUserSettings().getValue("tutorial_profile_completed"));
            } else {
                app.getSettings().setProfileTutorialCompleted(false);
            }

            if (userDTO.getUserSettings().contains("tutorial_flow_end")) {
                app.getSettings().setTutorialFlowEnd(userDTO.getUserSettings().getValue("tutorial_flow_end"));
            } else {
                app.getSettings().setTutorialFlowEnd(false);
            }

            // This block and the next two have no else branch. When one of these keys is absent,
            // the locally stored notification and reminder preferences stay as they were instead
            // of dropping to false.
            if (userDTO.getUserSettings().contains("too_easy_notification")) {
                app.getSettings().setTooEasyNotification(userDTO.getUserSettings().getValue("too_easy_notification"));
            }

            if (userDTO.getUserSettings().contains("follower_notifications_enabled")) {
                app.getSettings().setFollowerNotificationEnabled(userDTO.getUserSettings().getValue("follower_notifications_enabled"));
            }

            if (userDTO.getUserSettings().contains("practice_reminder")) {
                app.getSettings().setPracticeReminderEnabled(userDTO.getUserSettings().getValue("practice_reminder"));
            }

            // Only the presence of a chosen_level key counts; its value is never read. A key that
            // is present with any value therefore selects that level's Level.getValue().
            if (userDTO.getUserSettings().contains("chosen_level_BEGINNER_I")) {
                app.getSettings().setChosenLevel(Level.BEGINNER_I.getValue());
            }
            // These are plain ifs, not else-ifs, so when several keys are present the last one
            // checked wins. For example, with chosen_level_BEGINNER_II and chosen_level_ADVANCED_I
            // both present, ADVANCED_I's value is what stays stored. With none present, the chosen
            // level is left unchanged.
            if (userDTO.getUserSettings().contains("chosen_level_BEGINNER_II")) {
                app.getSettings().setChosenLevel(Level.BEGINNER_II.getValue());
            }
            if (userDTO.getUserSettings().contains("chosen_level_BEGINNER_III")) {
                app.getSettings().setChosenLevel(Level.BEGINNER_III.getValue());
            }
            if (userDTO.getUserSettings().contains("chosen_level_BEGINNER_IV")) {
                app.getSettings().setChosenLevel(Level.BEGINNER_IV.getValue());
            }
            if (userDTO.getUserSettings().contains("chosen_level_ADVANCED_I")) {
                app.getSettings().setChosenLevel(Level.ADVANCED_I.getValue());
            }
            if (userDTO.getUserSettings().contains("chosen_level_ADVANCED_II")) {
                app.getSettings().setChosenLevel(Level.ADVANCED_II.getValue());
            }
            if (userDTO.getUserSettings().contains("chosen_level_ADVANCED_III")) {
                app.getSettings().setChosenLevel(Level.ADVANCED_III.getValue());
            }
            if (userDTO.getUserSettings().contains("chosen_level_ADVANCED_IV")) {
                app.getSettings().setChosenLevel(Level.ADVANCED_IV.getValue());
            }
            if (userDTO.getUserSettings().contains("chosen_level_PROFESSIONAL_I")) {
                app.getSettings().setChosenLevel(Level.PROFESSIONAL_I.getValue());
            }
            if (userDTO.getUserSettings().contains("chosen_level_PROFESSIONAL_II")) {
                app.getSettings().setChosenLevel(Level.PROFESSIONAL_II.getValue());
            }
            if (userDTO.getUserSettings().contains("chosen_level_PROFESSIONAL_III")) {
                app.getSettings().setChosenLevel(Level.PROFESSIONAL_III.getValue());
            }
            if (userDTO.getUserSettings().contains("chosen_level_PROFESSIONAL_IV")) {
                app.getSettings().setChosenLevel(Level.PROFESSIONAL_IV.getValue());
            }

            // The opt-in consents reset to false when absent, so a missing key turns an earlier
            // local true back off.
            if (userDTO.getUserSettings().contains("opt_in_system")) {
                app.getSettings().setUserOptionInSystem(userDTO.getUserSettings().getValue("opt_in_system"));
            } else {
                app.getSettings().setUserOptionInSystem(false);
            }

            if (userDTO.getUserSettings().contains("opt_in_marketing")) {
                app.getSettings().setUserOptionInMarketing(userDTO.getUserSettings().getValue("opt_in_marketing"));
            } else {
                app.getSettings().setUserOptionInMarketing(false);
            }

            if (userDTO.getUserSettings().contains("classroom_interest_chooser_shown")) {
                app.getSettings().setClassroomInterestChooserShown(userDTO.getUserSettings().getValue("classroom_interest_chooser_shown"));
            } else {
                app.getSettings().setClassroomInterestChooserShown(false);
            }

            // Tooltip flags come from TooltipType.getTypes(), so a type that gains a settings key
            // is synced here without editing this method.
            for (TooltipType tooltipType : TooltipType.getTypes()) {
                // A type whose key is null is skipped entirely. Its local completion state is
                // neither read from the DTO nor reset.
                if (tooltipType.getUserSettingsKey() != null) {
                    if (userDTO.getUserSettings().contains(tooltipType.getUserSettingsKey())) {
                        app.getSettings().setTooltipCompleted(userDTO.getUserSettings().getValue(tooltipType.getUserSettingsKey()), tooltipType);
                        // These debug lines, and the ones in the intro blocks below, show in
                        // logcat which flags came from the server and which were defaulted to
                        // false.
                        Log.d("USER_SET-->", tooltipType.getUserSettingsKey() + " shown? :" + userDTO.getUserSettings().getValue(tooltipType.getUserSettingsKey()));
                    } else {
                        app.getSettings().setTooltipCompleted(false, tooltipType);
                        Log.d("USER_SET-->", tooltipType.getUserSettingsKey() + " not saved on server. So default: false");
                    }
                }
            }

            // The version intro flags follow the same present-or-false rule as the tooltips, and
            // each branch writes one debug line.
            if (userDTO.getUserSettings().contains("intro_2_4_shown")) {
                app.getSettings().set2_4IntroCompleted(userDTO.getUserSettings().getValue("intro_2_4_shown"));
                Log.d("USER_SET-->", "intro_2_4_shown shown? :" + userDTO.getUserSettings().getValue("intro_2_4_shown"));
            } else {
                app.getSettings().set2_4IntroCompleted(false);
                Log.d("USER_SET-->", "intro_2_4_shown not saved on server. So default: false");
            }

            if (userDTO.getUserSettings().contains("intro_3_0_shown")) {
                app.getSettings().set3_0IntroCompleted(userDTO.getUserSettings().getValue("intro_3_0_shown"));
                Log.d("USER_SET-->", "intro_3_0_shown shown? :" + userDTO.getUserSettings().getValue("intro_3_0_shown"));
            } else {
                app.getSettings().set3_0IntroCompleted(false);
                Log.d("USER_SET-->", "intro_3_0_shown not saved on server. So default: false");
            }

            if (userDTO.getUserSettings().contains("intro_4_0_shown")) {
                app.getSettings().set4_0IntroCompleted(userDTO.getUserSettings().getValue("intro_4_0_shown"));
                Log.d("USER_SET-->", "intro_4_0_shown shown? :" + userDTO.getUserSettings().getValue("intro_4_0_shown"));
            } else {
                app.getSettings().set4_0IntroCompleted(false);
                Log.d("USER_SET-->", "intro_4_0_shown not saved on server. So default: false");
            }

            // welcome_tutorial_done has no else branch, so an absent key keeps the local value
            // rather than resetting it, as with the notification flags above.
            if (userDTO.getUserSettings().contains("welcome_tutorial_done")) {
                app.getSettings().setWelcomeTutorialDone(userDTO.getUserSettings().getValue("welcome_tutorial_done"));
                Log.d("USER_SET-->", "welcome_tutorial_done :" + userDTO.getUserSettings().getValue("welcome_tutorial_done"));
            }

            // Absent contact keys reset to false, so after a sync that lacks them both fetched
            // flags read false locally.
            if (userDTO.getUserSettings().contains("google_contacts_fetched")) {
                app.getSettings().setGoogleContactsFetched(userDTO.getUserSettings().getValue("google_contacts_fetched"));
            } else {
                app.getSettings().setGoogleContactsFetched(false);
            }

            if (userDTO.getUserSettings().contains("facebook_contacts_fetched")) {
                app.getSettings().setFacebookContactsFetched(userDTO.getUserSettings().getValue("facebook_contacts_fetched"));
            } else {
                app.getSettings().setFacebookContactsFetched(false);
            }

            // Here the default is true, the opposite of most flags. For example, an empty settings
            // object leaves this flag true while the lesson intro flags below become false.
            if (userDTO.getUserSettings().contains("LessonListTutorial_didrun")) {
                app.getSettings().setTutorialThematicProfCompleted(userDTO.getUserSettings().getValue("LessonListTutorial_didrun"));
            } else {
                app.getSettings().setTutorialThematicProfCompleted(true);
            }

            if (userDTO.getUserSettings().contains("pronuncation_lesson_intro_shown")) {
                app.getSettings().setPronunciationLessonIntroShown(userDTO.getUserSettings().getValue("pronuncation_lesson_intro_shown"));
            } else {
                app.getSettings().setPronunciationLessonIntroShown(false);
            }

            if (userDTO.getUserSettings().contains("expression_learner_intro_shown")) {
                app.getSettings().setExpressionLearnerLessonIntroShown(userDTO.getUserSettings().getValue("expression_learner_intro_shown"));
            } else {
                app.getSettings().setExpressionLearnerLessonIntroShown(false);
            }

            if (userDTO.getUserSettings().contains("teachbot_expression_learner_intro_shown")) {
                app.getSettings().setTeachbotExpressionLearnerLessonIntroShown(userDTO.getUserSettings().getValue("teachbot_expression_learner_intro_shown"));
            } else {
                app.getSettings().setTeachbotExpressionLearnerLessonIntroShown(false);
            }

            if (userDTO.getUserSettings().contains("video_lesson_intro_shown")) {
                app.getSettings().setVideoLessonIntroShown(userDTO.getUserSettings().getValue("video_lesson_intro_shown"));
            } else {
                app.getSettings().setVideoLessonIntroShown(false);
            }

            if (userDTO.getUserSettings().contains("audio_lesson_intro_shown")) {
                app.getSettings().setAudioLessonIntroShown(userDTO.getUserSettings().getValue("audio_lesson_intro_shown"));
            } else {
                app.getSettings().setAudioLessonIntroShown(false);
            }

            if (userDTO.getUserSettings().contains("grammar_lesson_intro_shown")) {
                app.getSettings().setGrammarLessonIntroShown(userDTO.getUserSettings().getValue("grammar_lesson_intro_shown"));
            } else {
                app.getSettings().setGrammarLessonIntroShown(false);
            }

            if (userDTO.getUserSettings().contains("grammar_lesson_no_content_intro_shown")) {
                app.getSettings().setGrammarLessonNoContentIntroShown(userDTO.getUserSettings().getValue("grammar_lesson_no_content_intro_shown"));
            } else {
                app.getSettings().setGrammarLessonNoContentIntroShown(false);
            }

            if (userDTO.getUserSettings().contains("teachbot_lesson_intro_shown")) {
                app.getSettings().setTeachbotLessonIntroShown(userDTO.getUserSettings().getValue("teachbot_lesson_intro_shown"));
            } else {
                app.getSettings().setTeachbotLessonIntroShown(false);
            }

            if (userDTO.getUserSettings().contains("checkpoint_lesson_intro_shown")) {
                app.getSettings().setCheckpointLessonIntroShown(userDTO.getUserSettings().getValue("checkpoint_lesson_intro_shown"));
            } else {
                app.getSettings().setCheckpointLessonIntroShown(false);
            }

            if (userDTO.getUserSettings().contains("daily_english_lesson_intro_shown")) {
                app.getSettings().setDailyEnglishLessonIntroShown(userDTO.getUserSettings().getValue("daily_english_lesson_intro_shown"));
            } else {
                app.getSettings().setDailyEnglishLessonIntroShown(false);
            }

            if (userDTO.getUserSettings().contains("bonus_lesson_intro_shown")) {
                app.getSettings().setBonusLessonIntroShown(userDTO.getUserSettings().getValue("bonus_lesson_intro_shown"));
            } else {
                app.getSettings().setBonusLessonIntroShown(false);
            }

            if (userDTO.getUserSettings().contains("intro_4_0_pronunciation_shown")) {
                app.getSettings().set4_0_PronunciationShown(userDTO.getUserSettings().getValue("intro_4_0_pronunciation_shown"));
            } else {
                app.getSettings().set4_0_PronunciationShown(false);
            }

            // need_lesson_intro also defaults to true when missing. An absent key stores true, not
            // false, which is the reverse of the neighbouring intro flags.
            if (userDTO.getUserSettings().contains("need_lesson_intro")) {
                app.getSettings().setNeedLessonIntro(userDTO.getUserSettings().getValue("need_lesson_intro"));
            } else {
                app.getSettings().setNeedLessonIntro(true);
            }

            if (userDTO.getUserSettings().contains("translation_tooltip_shown")) {
                app.getSettings().setTranslationTooltipShown(userDTO.getUserSettings().getValue("translation_tooltip_shown"));
            } else {
                app.getSettings().setTranslationTooltipShown(false);
            }

            // The three adaptive testing flags are set independently. A reply with only
            // optional_adaptive_testing_requested_first_time stores that value and sets the
            // enabled and second-time flags to false.
            if(userDTO.getUserSettings().contains("optional_adaptive_testing_enabled")) {
                app.getSettings().setOptionalAdaptiveTestingEnabled(userDTO.getUserSettings().getValue("optional_adaptive_testing_enabled"));
            } else {
                app.getSettings().setOptionalAdaptiveTestingEnabled(false);
            }

            if(userDTO.getUserSettings().contains("optional_adaptive_testing_requested_first_time")) {
                app.getSettings().setOptionalAdaptiveTestingRequestedFirstTime(userDTO.getUserSettings().getValue("optional_adaptive_testing_requested_first_time"));
            } else {
                app.getSettings().setOptionalAdaptiveTestingRequestedFirstTime(false);
            }

            if(userDTO.getUserSettings().contains("optional_adaptive_testing_requested_second_time")) {
                app.getSettings().setOptionalAdaptiveTestingRequestedSecondTime(userDTO.getUserSettings().getValue("optional_adaptive_testing_requested_second_time"));
            } else {
                app.getSettings().setOptionalAdaptiveTestingRequestedSecondTime(false);
            }

            if(userDTO.getUserSettings().contains("timer_floating_tutorial_shown")) {
                app.getSettings().setTimerFloatingTutorialShown(userDTO.getUserSettings().getValue("timer_floating_tutorial_shown"));
            } else {
                app.getSettings().setTimerFloatingTutorialShown(false);
            }

            // This is the last key synced. A new flag added after it needs a deliberate default,
            // because this method mixes reset-to-false, reset-to-true and keep-current rules.
            if(userDTO.getUserSettings().contains("welcome_german_shown")) {
                app.getSettings().setWelcomeGermanShown(userDTO.getUserSettings().getValue("welcome_german_shown"));
            } else {
                app.getSettings().setWelcomeGermanShown(false);
            }

        }
    }
}
