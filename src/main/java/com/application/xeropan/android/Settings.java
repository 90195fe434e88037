/*
 * Persists the app's per-user flags, counters, tokens and small objects in one DPreference store,
 * with a typed getter and setter for each key. Each getter pairs a key constant with a default
 * that it returns while nothing has been written, so a fresh install reads false, true, zero, -1,
 * an empty string or null depending on the key. The user and the student are stored as Gson JSON.
 * Lists of push IDs and chat pushes are flattened into delimited strings by the private parse and
 * serialize helpers, which work as pairs. The only in-memory state is a cached user: setUser fills
 * it and getUser prefers it over the stored JSON. Some setters also write a second key, for
 * example setStuckInClass and setUser.
 */
package com.application.xeropan.android;

import android.content.Context;
import android.text.TextUtils;

import com.application.xeropan.chat.model.ChatBotSpeed;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.models.enums.Goal;
import com.application.xeropan.modules.tooltip.TooltipType;
import com.application.xeropan.push.PushNotification;
import com.application.xeropan.utils.ChosenLevelWrapper;
import com.application.xeropan.utils.GsonProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.dozen.dpreference.DPreference;

/**
 * Instances share data only through the persisted store. cachedUser belongs to one instance, so a
 * user set through one Settings object reaches another instance only through the stored JSON, and
 * only while that other instance has no cached user of its own.
 */
public class Settings {
    /**
     * Each constant below is the literal key under which a value is persisted. Changing a string
     * leaves whatever earlier runs stored under the old key unreachable by these accessors. The
     * public ones are also visible to other classes.
     */
    private static final String TIME_IN_LESSONS_START_TIMESTAMP = "time_in_lessons_start_timestamp";
    private static final String TIME_IN_LESSONS = "time_in_lessons";
    private static final String IS_PUSH_RECEIVED = "is_push_received";
    private static final String IS_EU_COUNTRY = "is_eu_country";
    private static final String PUSH_NOTIFICATIONS = "push_notifications";
    private static final String CHAT_PUSHES = "chat_pushes";
    /**
     * The force-redownload accessors use this value as the complete key, trailing underscore
     * included.
     */
    public static final String FORCE_REDOWNLOAD_MAPS = "force_redownload_maps_";
    public static final String USER = "user";
    private static final String SETTINGS_LESSON_SOUNDS = "settings_lesson_sounds";
    private static final String SETTINGS_FACEBOOK_TOKEN = "settings_facebook_token";
    private static final String SETTINGS_ISLAND_SOUNDS = "settings_Island_sounds";
    private static final String SETTINGS_EMAIL = "settings_email";
    public static final String SETTINGS_PRACTICE_REMINDER = "practice_reminder";
    private static final String SETTINGS_ANIMATIONS = "settings_animations";
    private static final String SETTINGS_NOTIFICATIONS = "settings_notifications";
    public static final String CURRENT_TUTORIAL = "current_tutorial";
    private static final String SETTINGS_ACCESS_TOKEN = "settings_access_token";
    public static final String SLOW_SOUND_PLAY_ENABLED = "slow_sound_play_enabled";
    private static final String SETTINGS_GCM_TOKEN = "settings_gcm_token";
    public static final String CONTENT_ACTIVITY_RUNNING = "content_activity_running";
    public static final String CHOSEN_GOAL = "chosen_goal";
    /**
     * Normally holds an int, but getChosenLevel also handles a string stored under this same key.
     */
    public static final String CHOSEN_LEVEL = "chosen_level";
    public static final String IS_FALLBACK = "is_fallback_needed";
    public static final String STUDENT = "student";
    public static final String STREAK_FLAMES = "streak_flames";
    private static final String STUCK_IN_CLASS = "stuck_in_class";
    public static final String CLASSROOM_TO_JOIN_AUTOMATICALLY = "classroom_to_join";
    public static final String CONTENT_LANGUAGE = "content_language";
    private static final String PENDING_LEARNED_LANGUAGE_CHANGE = "pending_learned_language_change";
    private static final String PENDING_LEARNED_LANGUAGE_CHANGE_SHOW_LEVEL_CHOOSER = "pending_learned_language_change_show_level_chooser";
    /**
     * Each of these twelve strings is CHOSEN_LEVEL's value followed by an underscore and a level
     * name.
     */
    public static final String CHOSEN_LEVEL_KEY_BEGINNER_I = "chosen_level_BEGINNER_I";
    public static final String CHOSEN_LEVEL_KEY_BEGINNER_II = "chosen_level_BEGINNER_II";
    public static final String CHOSEN_LEVEL_KEY_BEGINNER_III = "chosen_level_BEGINNER_III";
    public static final String CHOSEN_LEVEL_KEY_BEGINNER_IV = "chosen_level_BEGINNER_IV";
    public static final String CHOSEN_LEVEL_KEY_ADVANCED_I = "chosen_level_ADVANCED_I";
    public static final String CHOSEN_LEVEL_KEY_ADVANCED_II = "chosen_level_ADVANCED_II";
    public static final String CHOSEN_LEVEL_KEY_ADVANCED_III = "chosen_level_ADVANCED_III";
    public static final String CHOSEN_LEVEL_KEY_ADVANCED_IV = "chosen_level_ADVANCED_IV";
    public static final String CHOSEN_LEVEL_KEY_PROFESSIONAL_I = "chosen_level_PROFESSIONAL_I";
    public static final String CHOSEN_LEVEL_KEY_PROFESSIONAL_II = "chosen_level_PROFESSIONAL_II";
    public static final String CHOSEN_LEVEL_KEY_PROFESSIONAL_III = "chosen_level_PROFESSIONAL_III";
    public static final String CHOSEN_LEVEL_KEY_PROFESSIONAL_IV = "chosen_level_PROFESSIONAL_IV";
    public static final String VIDEO_LESSON_INTRO_SHOWN = "video_lesson_intro_shown";
    public static final String EXPRESSION_LEARNER_LESSON_INTRO_SHOWN = "expression_learner_intro_shown";
    public static final String TEACHBOT_EXPRESSION_LEARNER_LESSON_INTRO_SHOWN = "teachbot_expression_learner_intro_shown";
    public static final String TEACHBOT_LESSON_INTRO_SHOWN = "teachbot_lesson_intro_shown";
    public static final String CHECKPOINT_LESSON_INTRO_SHOWN = "checkpoint_lesson_intro_shown";
    public static final String GRAMMAR_LESSON_INTRO_SHOWN = "grammar_lesson_intro_shown";
    public static final String GRAMMAR_LESSON_NO_CONTENT_INTRO_SHOWN = "grammar_lesson_no_content_intro_shown";
    public static final String BONUS_LESSON_INTRO_SHOWN = "bonus_lesson_intro_shown";
    public static final String AUDIO_LESSON_INTRO_SHOWN = "audio_lesson_intro_shown";
    public static final String PRONUNCIATION_LESSON_INTRO_SHOWN = "pronuncation_lesson_intro_shown";
    public static final String DAILY_ENGLISH_LESSON_INTRO_SHOWN = "daily_english_lesson_intro_shown";

    /**
     * The persisted key does not follow the pattern of the constant's name, and its accessor
     * defaults to true rather than false, so keep both as they are to preserve stored state.
     */
    public static final String TUTORIAL_THEMATIC_PROF_COMPLETED = "LessonListTutorial_didrun";
    public static final String TUTORIAL_MENU_COMPLETED = "tutorial_menu_completed";
    public static final String TUTORIAL_PROFILE_COMPLETED = "tutorial_profile_completed";
    public static final String TUTORIAL_ISLAND_COMPLETED = "tutorial_island_completed";
    public static final String TUTORIAL_EXPRESSION_COMPLETED = "tutorial_expression_completed";
    public static final String TUTORIAL_LEVEL_JUMP_COMPLETED = "tutorial_level_jump_completed";
    public static final String CHAT_BOT_ONBOARDING_DONE = "chat_bot_onboarding_done";
    public static final String CHAT_BOT_EVALUATION_OPENED = "chat_bot_evaluation_opened";
    public static final String CHAT_BOT_GERMAN_KEYBOARD_TOOLTIP_ON_SCREEN = "chat_bot_german_keyboard_tooltip_on_screen";
    public static final String CHAT_BOT_VOICE_RECOGNITION_TOOLTIP_ON_SCREEN = "chat_bot_voice_recognition_tooltip_on_screen";
    public static final String CHAT_BOT_VOICE_SPEED_TOOLTIP_ON_SCREEN = "chat_bot_voice_speed_tooltip_on_screen";
    public static final String CHAT_BOT_SPEED_OVERRIDE = "chat_bot_speed_override";
    public static final String SETTINGS_JOIN_BETA_TESTER_COMPLETED = "join_beta_tester_complete";
    public static final String SETTINGS_GOOGLE_CONTACTS_FETCHED = "google_contacts_fetched";
    public static final String SETTINGS_FACEBOOK_CONTACTS_FETCHED = "facebook_contacts_fetched";
    public static final String SETTINGS_FACEBOOK_SHARE = "settings_facebook_share";

    public static final String SETTINGS_RATING_COMPLETED = "rating_complete";
    public static final String SETTINGS_SURVEY_COMPLETED = "survey_complete";
    public static final String USER_LIKED_ON_FACEBOOK = "facebook_liked";
    public static final String USER_FOLLOWED_TWITTER = "twitter_followed";
    public static final String LAST_RESOLVED_LESSON_RESULT = "last_resolved_lesson_result";
    public static final String LAST_RESOLVED_LESSON_ID = "last_resolved_lesson_id";
    public static final String LAST_VISITED_ISLAND = "last_visited_island_id";
    public static final String OPTION_ADAPTIVE_TESTING_REQUESTED_FIRST_TIME = "optional_adaptive_testing_requested_first_time";
    public static final String OPTION_ADAPTIVE_TESTING_REQUESTED_SECOND_TIME = "optional_adaptive_testing_requested_second_time";
    public static final String OPTION_ADAPTIVE_TESTING_ENABLED = "optional_adaptive_testing_enabled";
    public static final String NEED_LESSON_INTRO = "need_lesson_intro";
    public static final String FIRST_COMIC_SEEN = "first_comic_seen";

    public static final String NEED_TO_SEND_CHARGED_ALERT = "need_to_send_charged_alert";
    public static final String AD_COUNTER = "ad_counter";
    public static final String AD_EVALUATION_COUNTER = "ad_evaluation_counter";
    public static final String AD_SHOWING = "ad_showing";
    private static final String INVITATION_TOKEN = "invitation_token";
    public static final String DEEPLINK_INVITATION_CODE = "deeplink_invitation_code";
    private static final String CLASSROOM_CODE = "classroom_code";
    public static final String NEEDS_TO_JOIN_TO_A_CLASS = "needs_to_join_to_a_class";
    public static final String OPTION_IN_MARKETING = "opt_in_marketing";
    public static final String OPTION_IN_SYSTEM = "opt_in_system";
    public static final String SETTINGS_NOTIFICATION_OTHER = "other";
    public static final String SETTINGS_NOTIFICATION_WEEKEND = "weekend";
    public static final String SETTINGS_NOTIFICATION_STUDY_GROUP = "study_group";
    /**
     * getChosenLevel returns this sentinel when no level has been stored under CHOSEN_LEVEL.
     */
    public static final int NO_LEVEL = -1;
    public static final int FONT_SIZE_SMALL = 0;
    public static final int FONT_SIZE_NORMAL = 1;
    public static final int FONT_SIZE_BIG = 2;
    public static final String CLASSROOM_INTEREST_CHOOSER_SHOWN = "classroom_interest_chooser_shown";
    public static final String LANGUAGE = "language";
    public static final String TRANSLATION_TOOLTIP_SHOWN = "translation_tooltip_shown";
    public static final String TEST_TYPE_12_COUNTER = "test_type_12_counter";
    public static final String TEST_MOTIVATION_ENABLED = "motivation_enabled";
    private static final String LESSON_TIMER_SESSION_STARTED = "lesson_timer_session_started";


    public static final String ON_BOARDING_PRO_OFFER_SHOWN = "on_boarding_pro_offer_shown";
    public static final String NOTIFICATION_BADGE_COUNT = "notification_badge_count";
    public static final String EXPRESSION_CARD_ONBOARDING_COUNTER = "expression_card_onboarding_counter";
    public static final String IS_2_4_USER = "is_2_4_user";
    public static final String INTRO_2_4_SHOWN = "intro_2_4_shown";
    public static final String INTRO_4_0_SHOWN = "intro_4_0_shown";
    public static final String INTRO_4_0_PRONUNCIATION_SHOWN = "intro_4_0_pronunciation_shown";
    public static final String TUTORIAL_FLOW_END = "tutorial_flow_end";
    public static final String EXPRESSION_FAVOURITE_ONBOARDING_DONE = "expression_favourite_onboarding_done";
    public static final String FONT_SIZE_SCALE_POPUP_SHOWN = "font_size_scale_popup_shown";
    public static final String INTRO_3_0_SHOWN = "intro_3_0_shown";
    public static final String DRAG_N_DROP_LETTER_TEST_CURSOR_SHOWED = "drag_n_drop_letter_test_cursor_showed";
    public static final String TOO_EASY_NOTIFICATION = "too_easy_notification";
    public static final String FIRST_FREE_MINI_GRAMMAR_SHOWED = "first_free_mini_grammar_showed";
    public static final String FIRST_WRONG_ANSWER_MOTIVATION_SHOWN = "first_wrong_answer_motivation_shown";
    public static final String FIRST_TIME_ISLAND_ANALYTICS_SENT = "first_time_island_analytics_sent";
    public static final String WELCOME_TUTORIAL_DONE = "welcome_tutorial_done";
    /**
     * getter and setter for this flag use the same text as a literal instead of this constant, so
     * the two must change together.
     */
    public static final String WELCOME_GERMAN_SHOWN = "welcome_german_shown";
    public static final String FORCE_TAP_TO_FIRST_THEMATIC_SHOWN = "shown_ab_test_force_to_tap_on_the_first_thematics";

    public static final String FOLLOWER_NOTIFICATIONS_ENABLED = "follower_notifications_enabled";
    private static final String DAILY_TASK_IS_SHOWED_WHEN_APP_OPENED = "daily_task_is_showed_when_app_opened";
    public static final String TIMER_FLOATING_TUTORIAL_SHOWN = "timer_floating_tutorial_shown";
    private static final String SHOW_2A_ONBOARDING_MESSAGE = "show_2a_onboarding_message";
    /**
     * getTimeInApp and storeTimeInApp use the same text as a literal, so this constant and those
     * literals must stay equal.
     */
    public static final String TIME_IN_APP = "time_in_app";

    /**
     * The single backing store for every accessor. It is created once in the constructor and is
     * never replaced.
     */
    private final DPreference dPreference;
    /**
     * Holds the last user passed to setUser on this instance, possibly null. getUser returns it in
     * place of parsing JSON, but getUser never fills it itself.
     */
    private UserDTO cachedUser;

    public Settings(Context context) {
        // Every instance opens the store under the same name "default", so separate instances read
        // and write the same keys.
        dPreference = new DPreference(context, "default");
    }

    /**
     * Turns comma-separated text into integers and skips any token that fails to parse, so one bad
     * token does not fail the whole list. For example, "4,x,9" yields [4, 9] and prints one stack
     * trace.
     */
    private ArrayList<Integer> parseIntArray(String pushNotifications) {
        final ArrayList<Integer> resultList = new ArrayList<>();
        // split drops trailing empty tokens, so "4,9," gives two tokens. An empty middle token, as
        // in "4,,9", still reaches parseInt and is skipped there.
        final List<String> arrList = new ArrayList<>(Arrays.asList(pushNotifications.split(",")));

        for (final String s : arrList) {
            try {
                resultList.add(Integer.parseInt(s));
            } catch (final NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return resultList;
    }

    /**
     * Reverses serializePush. It splits on "/" and has Gson read each segment as one
     * PushNotification, so the result keeps the stored order.
     */
    private ArrayList<PushNotification> parsePushArray(String pushNotifications) {
        final ArrayList<PushNotification> resultList = new ArrayList<>();
        final List<String> arrList = new ArrayList<>(Arrays.asList(pushNotifications.split("/")));

        for (final String s : arrList) {
            try {
                PushNotification notification = GsonProvider.getGson().fromJson(s, PushNotification.class);
                resultList.add(notification);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        return resultList;
    }

    /**
     * Writes decimal strings joined by commas, the format parseIntArray reads. For example, [3, 7]
     * becomes "3,7", and an empty list becomes "", which getPushNotifications reads back as an
     * empty list. A null element becomes the text "null", which parseIntArray later drops as
     * unparseable.
     */
    private String serializeIntArray(List<Integer> pushNotifications) {
        List<String> integers = new ArrayList<>();
        for (Integer pushNotification : pushNotifications) {
            integers.add(String.valueOf(pushNotification));
        }
        return TextUtils.join(",", integers);
    }

    /**
     * Turns each notification into one Gson JSON object and joins the objects with "/", the same
     * separator parsePushArray splits on. An empty list yields "", which getChatPushes treats as
     * no pushes.
     */
    private String serializePush(List<PushNotification> pushNotifications) {
        List<String> pushes = new ArrayList<>();
        for (PushNotification pushNotification : pushNotifications) {
            pushes.add(GsonProvider.getGson().toJson(pushNotification, PushNotification.class));
        }
        return TextUtils.join("/", pushes);
    }

    //SETTINGS_FACEBOOK_TOKEN

    public void setFacebookToken(String settingsValue) {
        // Stores the token exactly as given. getFacebookToken returns null until a value has been
        // written.
        dPreference.setPrefString(SETTINGS_FACEBOOK_TOKEN, settingsValue);
    }

    public String getFacebookToken() {
        return dPreference.getPrefString(SETTINGS_FACEBOOK_TOKEN, null);
    }

    //DAILY_ENGLISH_LESSON_INTRO_SHOWN


    public boolean isDailyEnglishLessonIntroShown() {
        // Like the other lesson intro flags below, this reads false until its setter writes a
        // value. Each flag has its own key, so marking one intro does not affect the others.
        return dPreference.getPrefBoolean(DAILY_ENGLISH_LESSON_INTRO_SHOWN, false);
    }


    public void setDailyEnglishLessonIntroShown(boolean isShown) {
        dPreference.setPrefBoolean(DAILY_ENGLISH_LESSON_INTRO_SHOWN, isShown);
    }

    public boolean isStuckInClass() {
        // Any non-empty stored class code counts as stuck. The default and the value written by
        // clearStuckInClass are both "", so both read as not stuck.
        return !dPreference.getPrefString(STUCK_IN_CLASS, "").isEmpty();
    }

    public String getStuckInClass() {
        // Returns the stored code, or "" when none is set. isStuckInClass is built on the same
        // read.
        return dPreference.getPrefString(STUCK_IN_CLASS, "");
    }

    public void setStuckInClass(String classCode) {
        // Only a non-null, non-empty code raises the 2a onboarding flag, and it does so before the
        // code is stored. Passing "" or null leaves that flag as it was.
        boolean firstTimeJoin = classCode != null && !classCode.isEmpty();
        if (firstTimeJoin) {
            show2aOnboardingMessage(true);
        }

        dPreference.setPrefString(STUCK_IN_CLASS, classCode);
    }

    public void clearStuckInClass() {
        // Goes through setStuckInClass so that the empty string is stored. The onboarding flag is
        // left alone because the code is empty.
        setStuckInClass("");
    }

    public void setClassRoomCode(String code) {
        dPreference.setPrefString(CLASSROOM_CODE, code);
    }

    public String getClassRoomCode() {
        // Returns null, not "", when no classroom code has been stored.
        return dPreference.getPrefString(CLASSROOM_CODE, null);
    }

    public void setSlowSoundPlayEnabled(boolean b) {
        dPreference.setPrefBoolean(SLOW_SOUND_PLAY_ENABLED, b);
    }

    public boolean isSlowSoundPlayEnabled() {
        // Defaults to true, so slow playback counts as enabled until something stores false.
        return dPreference.getPrefBoolean(SLOW_SOUND_PLAY_ENABLED, true);
    }

    //BONUS_LESSON_INTRO_SHOWN


    public boolean isBonusLessonIntroShown() {
        // Reads false until the matching setter stores a value.
        return dPreference.getPrefBoolean(BONUS_LESSON_INTRO_SHOWN, false);
    }

    public void setBonusLessonIntroShown(boolean isShown) {
        dPreference.setPrefBoolean(BONUS_LESSON_INTRO_SHOWN, isShown);
    }

    //AUDIO_LESSON_INTRO_SHOWN

    public boolean isAudioLessonIntroShown() {
        return dPreference.getPrefBoolean(AUDIO_LESSON_INTRO_SHOWN, false);
    }

    public void setAudioLessonIntroShown(boolean isShown) {
        dPreference.setPrefBoolean(AUDIO_LESSON_INTRO_SHOWN, isShown);
    }


    //PRONUNCIATION_LESSON_INTRO_SHOWN

    public boolean isPronunciationLessonIntroShown() {
        return dPreference.getPrefBoolean(PRONUNCIATION_LESSON_INTRO_SHOWN, false);
    }

    public void setPronunciationLessonIntroShown(boolean isShown) {
        dPreference.setPrefBoolean(PRONUNCIATION_LESSON_INTRO_SHOWN, isShown);
    }

    //GRAMMAR_LESSON_INTRO_SHOWN
    public boolean isGrammarLessonIntroShown() {
        // Kept under its own key, separate from the no-content grammar intro flag below, so the
        // two are tracked independently.
        return dPreference.getPrefBoolean(GRAMMAR_LESSON_INTRO_SHOWN, false);
    }

    public void setGrammarLessonIntroShown(boolean isShown) {
        dPreference.setPrefBoolean(GRAMMAR_LESSON_INTRO_SHOWN, isShown);
    }

    //GRAMMAR_LESSON_NO_CONTENT_INTRO_SHOWN
    public boolean isGrammarLessonNoContentIntroShown() {
        return dPreference.getPrefBoolean(GRAMMAR_LESSON_NO_CONTENT_INTRO_SHOWN, false);
    }

    public void setGrammarLessonNoContentIntroShown(boolean isShown) {
        dPreference.setPrefBoolean(GRAMMAR_LESSON_NO_CONTENT_INTRO_SHOWN, isShown);
    }

    //TEACHBOT_LESSON_INTRO_SHOWN

    public boolean isTeachbotLessonIntroShown() {
        return dPreference.getPrefBoolean(TEACHBOT_LESSON_INTRO_SHOWN, false);
    }

    public void setTeachbotLessonIntroShown(boolean isShown) {
        dPreference.setPrefBoolean(TEACHBOT_LESSON_INTRO_SHOWN, isShown);
    }

    //TEACHBOT_EXPRESSION_LEARNER_LESSON_INTRO_SHOWN

    public boolean isTeachbotExpressionLearnerLessonIntroShown() {
        return dPreference.getPrefBoolean(TEACHBOT_EXPRESSION_LEARNER_LESSON_INTRO_SHOWN, false);
    }

    public void setTeachbotExpressionLearnerLessonIntroShown(boolean isShown) {
        dPreference.setPrefBoolean(TEACHBOT_EXPRESSION_LEARNER_LESSON_INTRO_SHOWN, isShown);
    }

    //EXPRESSION_LEARNER_LESSON_INTRO_SHOWN

    public boolean isExpressionLearnerLessonIntroShown() {
        return dPreference.getPrefBoolean(EXPRESSION_LEARNER_LESSON_INTRO_SHOWN, false);
    }

    public void setExpressionLearnerLessonIntroShown(boolean isShown) {
        dPreference.setPrefBoolean(EXPRESSION_LEARNER_LESSON_INTRO_SHOWN, isShown);
    }

    //VIDEO_LESSON_INTRO_SHOWN

    public boolean isVideoLessonIntroShown() {
        return dPreference.getPrefBoolean(VIDEO_LESSON_INTRO_SHOWN, false);
    }

    public void setVideoLessonIntroShown(boolean isShown) {
        dPreference.setPrefBoolean(VIDEO_LESSON_INTRO_SHOWN, isShown);
    }

    //CHECKPOINT


    public boolean isCheckpointLessonIntroShown() {
        return dPreference.getPrefBoolean(CHECKPOINT_LESSON_INTRO_SHOWN, false);
    }

    public void setCheckpointLessonIntroShown(boolean isShown) {
        dPreference.setPrefBoolean(CHECKPOINT_LESSON_INTRO_SHOWN, isShown);
    }

    //CHAT_BOT_ONBOARDING_DONE
    public boolean isChatBotOnboardingDone() {
        // The chat bot flags below all default to false. Each keeps a single boolean under its own
        // key, and the setters overwrite it without checking the previous value.
        return dPreference.getPrefBoolean(CHAT_BOT_ONBOARDING_DONE, false);
    }

    public void setChatBotOnboardingDone(boolean isShown) {
        dPreference.setPrefBoolean(CHAT_BOT_ONBOARDING_DONE, isShown);
    }


    //CHAT_BOT_EVALUATION_OPENED
    public boolean isChatBotEvaluationOpened() {
        return dPreference.getPrefBoolean(CHAT_BOT_EVALUATION_OPENED, false);
    }

    public void setChatBotEvaluationOpened(boolean isShown) {
        dPreference.setPrefBoolean(CHAT_BOT_EVALUATION_OPENED, isShown);
    }

    //CHAT_BOT_GERMAN_KEYBOARD_TOOLTIP_ON_SCREEN
    public boolean isChatBotGermanKeyboardTooltipOnScreen() {
        return dPreference.getPrefBoolean(CHAT_BOT_GERMAN_KEYBOARD_TOOLTIP_ON_SCREEN, false);
    }

    public void setChatBotGermanKeyboardTooltipOnScreen(boolean isShown) {
        dPreference.setPrefBoolean(CHAT_BOT_GERMAN_KEYBOARD_TOOLTIP_ON_SCREEN, isShown);
    }

    //CHAT_BOT_VOICE_RECOGNITION_TOOLTIP_ON_SCREEN
    public boolean isChatBotVoiceRecognitionTooltipOnScreen() {
        return dPreference.getPrefBoolean(CHAT_BOT_VOICE_RECOGNITION_TOOLTIP_ON_SCREEN, false);
    }

    public void setChatBotVoiceRecognitionTooltipOnScreen(boolean isShown) {
        dPreference.setPrefBoolean(CHAT_BOT_VOICE_RECOGNITION_TOOLTIP_ON_SCREEN, isShown);
    }

    //CHAT_BOT_VOICE_SPEED_TOOLTIP_ON_SCREEN
    public boolean isChatBotVoiceSpeedTooltipOnScreen() {
        return dPreference.getPrefBoolean(CHAT_BOT_VOICE_SPEED_TOOLTIP_ON_SCREEN, false);
    }

    public void setChatBotVoiceSpeedTooltipOnScreen(boolean isShown) {
        dPreference.setPrefBoolean(CHAT_BOT_VOICE_SPEED_TOOLTIP_ON_SCREEN, isShown);
    }

    /**
     * This flag and the completion flags that follow default to false until their setters store a
     * value.
     */
    public boolean IsJoinBetaTesterCompleted() {
        return dPreference.getPrefBoolean(SETTINGS_JOIN_BETA_TESTER_COMPLETED, false);
    }

    public void setJoinBetaTesterCompleted(boolean userStatus) {
        dPreference.setPrefBoolean(SETTINGS_JOIN_BETA_TESTER_COMPLETED, userStatus);
    }

    public boolean IsRatingCompleted() {
        return dPreference.getPrefBoolean(SETTINGS_RATING_COMPLETED, false);
    }

    public void setRatingCompleted(boolean isCompleted) {
        dPreference.setPrefBoolean(SETTINGS_RATING_COMPLETED, isCompleted);
    }

    public boolean IsSurveyCompleted() {
        return dPreference.getPrefBoolean(SETTINGS_SURVEY_COMPLETED, false);
    }

    public void setSurveyCompleted(boolean isCompleted) {
        dPreference.setPrefBoolean(SETTINGS_SURVEY_COMPLETED, isCompleted);
    }

    public boolean IsUserLikedOnFacebook() {
        return dPreference.getPrefBoolean(USER_LIKED_ON_FACEBOOK, false);
    }

    public void setUserLikedOnFacebook(boolean selected) {
        dPreference.setPrefBoolean(USER_LIKED_ON_FACEBOOK, selected);
    }

    public boolean IsUserFollowedOnTwitter() {
        return dPreference.getPrefBoolean(USER_FOLLOWED_TWITTER, false);
    }

    public void setUserFollowedOnTwitter(boolean selected) {
        dPreference.setPrefBoolean(USER_FOLLOWED_TWITTER, selected);
    }

    public int getLastResolvedLessonId() {
        // Returns 0 when no lesson id has been stored.
        return dPreference.getPrefInt(LAST_RESOLVED_LESSON_ID, 0);
    }

    public void setLastResolvedLessonResult(int result) {
        dPreference.setPrefInt(LAST_RESOLVED_LESSON_RESULT, result);
    }

    /**
     * Writes 0, which is also the getter's default, so after a delete the result reads the same as
     * one never set.
     */
    public void deleteLastResolvedLessonResult() {
        dPreference.setPrefInt(LAST_RESOLVED_LESSON_RESULT, 0);
    }

    public int getLastResolvedLessonResult() {
        return dPreference.getPrefInt(LAST_RESOLVED_LESSON_RESULT, 0);
    }

    public void setLastResolvedLessonId(int id) {
        dPreference.setPrefInt(LAST_RESOLVED_LESSON_ID, id);
    }

    //LAST_VISITED_ISLAND_ID

    public int getLastVisitedIsland() {
        // Returns -1 when no island is stored. clearLastVisitedIsland writes the same -1, and
        // setUser overwrites this key with the user's current island.
        return dPreference.getPrefInt(LAST_VISITED_ISLAND, -1);
    }

    public void setLastVisitedIsland(int islandId) {
        dPreference.setPrefInt(LAST_VISITED_ISLAND, islandId);
    }

    public void clearLastVisitedIsland() {
        dPreference.setPrefInt(LAST_VISITED_ISLAND, -1);
    }

    //TUTORIAL_THEMATIC_PROF_COMPLETED

    public boolean isTutorialThematicProfCompleted() {
        // Unlike the other tutorial flags, this defaults to true, so on a fresh install it reads
        // as completed until false is stored.
        return dPreference.getPrefBoolean(TUTORIAL_THEMATIC_PROF_COMPLETED, true);
    }

    public void setTutorialThematicProfCompleted(boolean uSet) {
        dPreference.setPrefBoolean(TUTORIAL_THEMATIC_PROF_COMPLETED, uSet);
    }

    //TUTORIAL_MENU_COMPLETED

    public boolean isTutorialMenuCompleted() {
        return dPreference.getPrefBoolean(TUTORIAL_MENU_COMPLETED, false);
    }

    /**
     * Takes no argument and can only store true. No method in this class writes false to this key.
     */
    public void setTutorialMenuCompleted() {
        dPreference.setPrefBoolean(TUTORIAL_MENU_COMPLETED, true);
    }

    //TUTORIAL_PROFILE_COMPLETED

    public boolean IsProfileTutorialCompleted() {
        return dPreference.getPrefBoolean(TUTORIAL_PROFILE_COMPLETED, false);
    }

    public void setProfileTutorialCompleted(boolean uSet) {
        dPreference.setPrefBoolean(TUTORIAL_PROFILE_COMPLETED, uSet);
    }

    //TUTORIAL_ISLAND_COMPLETED

    public boolean IsIslandTutorialCompleted() {
        return dPreference.getPrefBoolean(TUTORIAL_ISLAND_COMPLETED, false);
    }

    public void setIslandTutorialCompleted(boolean uSet) {
        dPreference.setPrefBoolean(TUTORIAL_ISLAND_COMPLETED, uSet);
    }

    //TUTORIAL_EXPRESSION_COMPLETED

    public boolean IsExpressionTutorialCompleted() {
        return dPreference.getPrefBoolean(TUTORIAL_EXPRESSION_COMPLETED, false);
    }

    public void setExpressionTutorialCompleted(boolean uSet) {
        dPreference.setPrefBoolean(TUTORIAL_EXPRESSION_COMPLETED, uSet);
    }

    //TUTORIAL_LEVEL_JUMP_COMPLETED

    public boolean isLevelJumpTutorialCompleted() {
        return dPreference.getPrefBoolean(TUTORIAL_LEVEL_JUMP_COMPLETED, false);
    }

    public void setLevelJumpTutorialCompleted(boolean uSet) {
        dPreference.setPrefBoolean(TUTORIAL_LEVEL_JUMP_COMPLETED, uSet);
    }


    public String getFcmToken() {
        // The token is kept under the key named SETTINGS_GCM_TOKEN. getFcmToken and setFcmToken
        // must both keep using that constant to see the same value, and the getter returns null
        // until it is set.
        return dPreference.getPrefString(SETTINGS_GCM_TOKEN, null);
    }

    public void setFcmToken(String token) {
        dPreference.setPrefString(SETTINGS_GCM_TOKEN, token);
    }

    public String getAccessToken() {
        // Returns null until a token has been stored.
        return dPreference.getPrefString(SETTINGS_ACCESS_TOKEN, null);
    }

    public void setAccessToken(String token) {
        dPreference.setPrefString(SETTINGS_ACCESS_TOKEN, token);
    }

    public boolean getIslandSoundsEnabled() {
        // The sound, animation, notification and practice reminder switches that follow all
        // default to true, so they read as on until a setter stores false.
        return dPreference.getPrefBoolean(SETTINGS_ISLAND_SOUNDS, true);
    }

    public void setIslandSoundsEnabled(boolean value) {
        dPreference.setPrefBoolean(SETTINGS_ISLAND_SOUNDS, value);
    }

    public boolean getAnimationsEnabled() {
        return dPreference.getPrefBoolean(SETTINGS_ANIMATIONS, true);
    }

    public void setAnimationsEnabled(boolean value) {
        dPreference.setPrefBoolean(SETTINGS_ANIMATIONS, value);
    }

    public boolean getLessonSoundsEnabled() {
        return dPreference.getPrefBoolean(SETTINGS_LESSON_SOUNDS, true);
    }

    public void setLessonSoundsEnabled(boolean value) {
        dPreference.setPrefBoolean(SETTINGS_LESSON_SOUNDS, value);
    }

    public boolean getNotificationsEnabled() {
        return dPreference.getPrefBoolean(SETTINGS_NOTIFICATIONS, true);
    }

    public void setNotificationsEnabled(boolean value) {
        dPreference.setPrefBoolean(SETTINGS_NOTIFICATIONS, value);
    }

    public String getEmail() {
        // Returns an empty string, not null, when no email has been stored.
        return dPreference.getPrefString(SETTINGS_EMAIL, "");
    }

    public void setEmail(String email) {
        dPreference.setPrefString(SETTINGS_EMAIL, email);
    }

    public boolean getPracticeReminderEnabled() {
        return dPreference.getPrefBoolean(SETTINGS_PRACTICE_REMINDER, true);
    }

    public void setPracticeReminderEnabled(boolean value) {
        dPreference.setPrefBoolean(SETTINGS_PRACTICE_REMINDER, value);
    }

    public int getCurrentTutorial() {
        // Defaults to 1 rather than 0 when no tutorial has been stored.
        return dPreference.getPrefInt(CURRENT_TUTORIAL, 1);
    }

    public void setCurrentTutorial(int tutorialId) {
        dPreference.setPrefInt(CURRENT_TUTORIAL, tutorialId);
    }

    public Student getStudent() {
        // When nothing is stored, the null default goes straight to Gson, which returns null for
        // null input, so this returns null.
        return GsonProvider.getGson().fromJson(dPreference.getPrefString(STUDENT, null), Student.class);
    }

    public void setStudent(Student student) {
        // Stores the Gson JSON of the student. Passing null stores Gson's "null" text, which
        // getStudent reads back as null.
        dPreference.setPrefString(STUDENT, GsonProvider.getGson().toJson(student));
    }

    public UserDTO getUser() {
        // A user cached by setUser on this instance wins over the stored JSON, even when the store
        // was changed through another instance.
        if (cachedUser != null) {
            return cachedUser;
        }
        // Parses the stored JSON on every call while nothing is cached. The parsed object is not
        // kept in cachedUser, so repeated calls return separate objects.
        return GsonProvider.getGson().fromJson(dPreference.getPrefString(USER, null), UserDTO.class);
    }

    public void setUser(UserDTO user) {
        // The order is: cache first, then persist, then mirror the user's current island into
        // LAST_VISITED_ISLAND, so that getLastVisitedIsland matches the user just stored.
        cachedUser = user;
        dPreference.setPrefString(USER, GsonProvider.getGson().toJson(user));
        // A null user clears the cache and stores JSON null, but leaves the last visited island
        // unchanged.
        if (user != null) {
            setLastVisitedIsland(user.getCurrentIsland());
        }
    }

    public void setForceRedownloadMaps(boolean value) {
        dPreference.setPrefBoolean(FORCE_REDOWNLOAD_MAPS, value);
    }

    public boolean isForceRedownloadMaps() {
        // Defaults to false.
        return dPreference.getPrefBoolean(FORCE_REDOWNLOAD_MAPS, false);
    }

    public boolean isContentActivityRunning() {
        return dPreference.getPrefBoolean(CONTENT_ACTIVITY_RUNNING, false);
    }

    public void setContentActivityRunning(boolean isRunning) {
        dPreference.setPrefBoolean(CONTENT_ACTIVITY_RUNNING, isRunning);
    }

    public void setChosenGoal(int goal) {
        dPreference.setPrefInt(CHOSEN_GOAL, goal);
    }

    public int getChosenGoal() {
        // With nothing stored, returns the goal value of Goal.SKIP rather than a sentinel such as
        // -1.
        return dPreference.getPrefInt(CHOSEN_GOAL, Goal.SKIP.getGoalValue());
    }

    public int getChosenLevel() {
        // Reads the level as an int and returns NO_LEVEL when the key is absent.
        try {
            return dPreference.getPrefInt(CHOSEN_LEVEL, NO_LEVEL);
        } catch (ClassCastException e) {
            return ChosenLevelWrapper.parseLevelFromStringToInt(dPreference.getPrefString(CHOSEN_LEVEL, null));
        }
    }

    public void setChosenLevel(int level) {
        // Always writes an int, so later reads take the int path in getChosenLevel.
        dPreference.setPrefInt(CHOSEN_LEVEL, level);
    }

    public boolean isFallbackStored() {
        return dPreference.getPrefBoolean(IS_FALLBACK, false);
    }

    public void setIsFallbackStored(boolean isFallback) {
        dPreference.setPrefBoolean(IS_FALLBACK, isFallback);
    }

    public int getFlames() {
        // Returns 0 when no flame count has been stored.
        return dPreference.getPrefInt(STREAK_FLAMES, 0);
    }

    public void setFlames(int flameCount) {
        dPreference.setPrefInt(STREAK_FLAMES, flameCount);
    }

    public String getContentLanguage() {
        // Returns an empty string when no content language has been stored.
        return dPreference.getPrefString(CONTENT_LANGUAGE, "");
    }

    public boolean hasPendingLanguageChange() {
        // True only for a non-empty stored id. The null check covers a stored null, since the
        // default itself is an empty string. The key is read twice.
        return getPendingLearnedLanguageChangeLanguageId() != null && !getPendingLearnedLanguageChangeLanguageId().isEmpty();
    }

    public void clearPendingLearnedLanguageChangeLanguageId() {
        // Writes "", which hasPendingLanguageChange treats as no pending change. The level chooser
        // flag is kept under a separate key and is not cleared here.
        setPendingLearnedLanguageChangeLanguageId("");
    }

    public String getPendingLearnedLanguageChangeLanguageId() {
        return dPreference.getPrefString(PENDING_LEARNED_LANGUAGE_CHANGE, "");
    }

    public void setPendingLearnedLanguageChangeLanguageId(String language) {
        dPreference.setPrefString(PENDING_LEARNED_LANGUAGE_CHANGE, language);
    }

    public boolean needShowLevelChooserForPendingLearnedLanguageChange() {
        // Defaults to false, and it is independent of whether a pending language id is stored.
        return dPreference.getPrefBoolean(PENDING_LEARNED_LANGUAGE_CHANGE_SHOW_LEVEL_CHOOSER, false);
    }

    public void setNeedShowLevelChooserForPendingLearnedLanguageChange(boolean b) {
        dPreference.setPrefBoolean(PENDING_LEARNED_LANGUAGE_CHANGE_SHOW_LEVEL_CHOOSER, b);
    }

    public void setContentLanguage(String fromLanguage) {
        dPreference.setPrefString(CONTENT_LANGUAGE, fromLanguage);
    }

    public boolean needLessonIntro() {
        // Defaults to true, so a lesson intro counts as needed until false is stored.
        return dPreference.getPrefBoolean(NEED_LESSON_INTRO, true);
    }

    public void setNeedLessonIntro(boolean needLessonIntro) {
        dPreference.setPrefBoolean(NEED_LESSON_INTRO, needLessonIntro);
    }

    public boolean isOptionalAdaptiveTestingRequestedFirstTime() {
        // The three adaptive testing flags are stored separately, each defaulting to false.
        // Nothing here links the first-time, second-time and enabled values.
        return dPreference.getPrefBoolean(OPTION_ADAPTIVE_TESTING_REQUESTED_FIRST_TIME, false);
    }

    public void setOptionalAdaptiveTestingRequestedFirstTime(boolean optionalAdaptiveTestingRequestedFirstTime) {
        dPreference.setPrefBoolean(OPTION_ADAPTIVE_TESTING_REQUESTED_FIRST_TIME, optionalAdaptiveTestingRequestedFirstTime);
    }

    public boolean isOptionalAdaptiveTestingRequestedSecondTime() {
        return dPreference.getPrefBoolean(OPTION_ADAPTIVE_TESTING_REQUESTED_SECOND_TIME, false);
    }

    public void setOptionalAdaptiveTestingRequestedSecondTime(boolean optionalAdaptiveTestingRequestedSecondTime) {
        dPreference.setPrefBoolean(OPTION_ADAPTIVE_TESTING_REQUESTED_SECOND_TIME, optionalAdaptiveTestingRequestedSecondTime);
    }

    public boolean isOptionalAdaptiveTestingEnabled() {
        return dPreference.getPrefBoolean(OPTION_ADAPTIVE_TESTING_ENABLED, false);
    }

    public void setOptionalAdaptiveTestingEnabled(boolean optionalAdaptiveTestingEnabled) {
        dPreference.setPrefBoolean(OPTION_ADAPTIVE_TESTING_ENABLED, optionalAdaptiveTestingEnabled);
    }

    public void increaseAdCount() {
        // Reads, increments and writes the stored counter. It starts at 0, becomes 1 after the
        // first call and 2 after the second, and resetAdCount puts it back to 0.
        dPreference.setPrefInt(AD_COUNTER, dPreference.getPrefInt(AD_COUNTER, 0) + 1);
    }

    public void resetAdCount() {
        dPreference.setPrefInt(AD_COUNTER, 0);
    }

    public int getAdCount() {
        return dPreference.getPrefInt(AD_COUNTER, 0);
    }

    public void setAdShowing(boolean adShowing) {
        dPreference.setPrefBoolean(AD_SHOWING, adShowing);
    }

    public boolean isShowAds() {
        // Reads the flag written by setAdShowing and defaults to false.
        return dPreference.getPrefBoolean(AD_SHOWING, false);
    }

    public void setInvitationToken(String invitationToken) {
        dPreference.setPrefString(INVITATION_TOKEN, invitationToken);
    }

    public String getInvitationToken() {
        // Returns null until a token has been stored.
        return dPreference.getPrefString(INVITATION_TOKEN, null);
    }

    public void setInvitationCode(String invitationCode) {
        dPreference.setPrefString(DEEPLINK_INVITATION_CODE, invitationCode);
    }

    public String getInvitationCode() {
        // Uses the DEEPLINK_INVITATION_CODE key, which is separate from the invitation token.
        // Returns null until set.
        return dPreference.getPrefString(DEEPLINK_INVITATION_CODE, null);
    }

    public boolean isNeedsToJoinClassAfterRestart() {
        // Defaults to false.
        return dPreference.getPrefBoolean(NEEDS_TO_JOIN_TO_A_CLASS, false);
    }

    public void setNeedsToJoinClassAfterRestart(boolean b) {
        dPreference.setPrefBoolean(NEEDS_TO_JOIN_TO_A_CLASS, b);
    }

    public boolean getUserOptionInMarketing() {
        // Both opt-in values read false until a setter stores a value.
        return dPreference.getPrefBoolean(OPTION_IN_MARKETING, false);
    }

    public void setUserOptionInMarketing(boolean b) {
        dPreference.setPrefBoolean(OPTION_IN_MARKETING, b);
    }

    public boolean getUserOptionInSystem() {
        return dPreference.getPrefBoolean(OPTION_IN_SYSTEM, false);
    }

    public void setUserOptionInSystem(boolean b) {
        dPreference.setPrefBoolean(OPTION_IN_SYSTEM, b);
    }

    //SETTINGS_FACEBOOK_SHARE

    public boolean isFacebookShareCompleted() {
        return dPreference.getPrefBoolean(SETTINGS_FACEBOOK_SHARE, false);
    }

    public void setFacebookShareCompleted(boolean b) {
        dPreference.setPrefBoolean(SETTINGS_FACEBOOK_SHARE, b);
    }

    //SETTINGS_FACEBOOK_CONTACTS_FETCHED

    public boolean isFacebookContactsFetched() {
        return dPreference.getPrefBoolean(SETTINGS_FACEBOOK_CONTACTS_FETCHED, false);
    }

    public void setFacebookContactsFetched(boolean b) {
        dPreference.setPrefBoolean(SETTINGS_FACEBOOK_CONTACTS_FETCHED, b);
    }

    //SETTINGS_GOOGLE_CONTACTS_FETCHED

    public boolean isGoogleContactsFetched() {
        return dPreference.getPrefBoolean(SETTINGS_GOOGLE_CONTACTS_FETCHED, false);
    }

    public void setGoogleContactsFetched(boolean b) {
        dPreference.setPrefBoolean(SETTINGS_GOOGLE_CONTACTS_FETCHED, b);
    }

    public int isPushReceived() {
        // Returns an int despite the is- prefix: -1 when nothing has been written, otherwise
        // whatever setIsPushReceived stored.
        return dPreference.getPrefInt(IS_PUSH_RECEIVED, -1);
    }

    public void setIsPushReceived(int value) {
        dPreference.setPrefInt(IS_PUSH_RECEIVED, value);
    }

    public ArrayList<Integer> getPushNotifications() {
        String pushNotifications = dPreference.getPrefString(PUSH_NOTIFICATIONS, null);
        try {
            // Missing or empty text goes straight to an empty list. This also covers the ""
            // written by storePushNotifications(null).
            if (pushNotifications != null && !"".equals(pushNotifications)) {
                return parseIntArray(pushNotifications);
            } else {
                return new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
            storePushNotifications(null);
        }

        return new ArrayList<>();
    }

    public void storePushNotifications(List<Integer> pushNotifications) {
        // null is stored as "" rather than removing the key, and it reads back as an empty list.
        if (pushNotifications == null) {
            dPreference.setPrefString(PUSH_NOTIFICATIONS, "");
        } else {
            dPreference.setPrefString(PUSH_NOTIFICATIONS, serializeIntArray(pushNotifications));
        }
    }

    public void storeChatPush(List<PushNotification> pushNotifications) {
        if (pushNotifications == null) {
            dPreference.setPrefString(CHAT_PUSHES, "");
        } else {
            // Uses the "/" separated JSON format that getChatPushes reads back through
            // parsePushArray.
            dPreference.setPrefString(CHAT_PUSHES, serializePush(pushNotifications));
        }
    }

    public ArrayList<PushNotification> getChatPushes() {
        String pushNotifications = dPreference.getPrefString(CHAT_PUSHES, null);
        try {
            // Missing or empty text, including the "" written by storeChatPush(null), yields an
            // empty list.
            if (pushNotifications != null && !"".equals(pushNotifications)) {
                return parsePushArray(pushNotifications);
            } else {
                return new ArrayList<>();
            }
        } catch (Exception e) {
            // Resets the key to "" after an unexpected failure, so a stored value that cannot be
            // read does not fail every later call.
            e.printStackTrace();
            storeChatPush(null);
        }

        return new ArrayList<>();
    }

    public boolean getTranslationTooltipShown() {
        return dPreference.getPrefBoolean(TRANSLATION_TOOLTIP_SHOWN, false);
    }

    /**
     * Whatever boolean is passed is stored as the translation tooltip flag.
     */
    public void setTranslationTooltipShown(boolean animationsEnabled) {
        dPreference.setPrefBoolean(TRANSLATION_TOOLTIP_SHOWN, animationsEnabled);
    }

    public void setClassroomInterestChooserShown(boolean egs) {
        dPreference.setPrefBoolean(CLASSROOM_INTEREST_CHOOSER_SHOWN, egs);
    }

    public boolean isClassroomInterestChooserShown() {
        // Defaults to false.
        return dPreference.getPrefBoolean(CLASSROOM_INTEREST_CHOOSER_SHOWN, false);
    }

    public void setLanguage(String languageCode) {
        dPreference.setPrefString(LANGUAGE, languageCode);
    }

    public String getLanguage() {
        // Returns null until a language code has been stored.
        return dPreference.getPrefString(LANGUAGE, null);
    }

    public int getAdEvaluationCount() {
        return dPreference.getPrefInt(AD_EVALUATION_COUNTER, 0);
    }

    public void increaseAdEvaluationCount() {
        // Works like the ad counter: it adds one to the stored value, starting from 0, and
        // resetAdEvaluationCount returns it to 0.
        dPreference.setPrefInt(AD_EVALUATION_COUNTER, dPreference.getPrefInt(AD_EVALUATION_COUNTER, 0) + 1);
    }

    public void resetAdEvaluationCount() {
        dPreference.setPrefInt(AD_EVALUATION_COUNTER, 0);
    }

    public boolean getDailyTaskIsShowedWhenAppOpened() {
        return dPreference.getPrefBoolean(DAILY_TASK_IS_SHOWED_WHEN_APP_OPENED, false);
    }

    public void setDailyTaskIsShowedWhenAppOpened(boolean isShowed) {
        dPreference.setPrefBoolean(DAILY_TASK_IS_SHOWED_WHEN_APP_OPENED, isShowed);
    }

    public int getTestType12Count() {
        return dPreference.getPrefInt(TEST_TYPE_12_COUNTER, 0);
    }

    public void increaseTestType12Count() {
        // Increments through the getter, so the first call stores 1.
        dPreference.setPrefInt(TEST_TYPE_12_COUNTER, getTestType12Count() + 1);
    }

    public boolean isTestMotivationEnabled() {
        // Defaults to true, so motivation counts as enabled until false is stored.
        return dPreference.getPrefBoolean(TEST_MOTIVATION_ENABLED, true);
    }

    public void setTestMotivationEnabled(boolean motivationEnabled) {
        dPreference.setPrefBoolean(TEST_MOTIVATION_ENABLED, motivationEnabled);
    }

    public boolean getLessonTimerSessionStarted() {
        // Defaults to false.
        return dPreference.getPrefBoolean(LESSON_TIMER_SESSION_STARTED, false);
    }

    public void setLessonTimerSessionStarted(boolean started) {
        dPreference.setPrefBoolean(LESSON_TIMER_SESSION_STARTED, started);
    }

    public boolean isOnBoardingProOfferShown() {
        // Defaults to true, so the offer reads as already shown until false is stored.
        return dPreference.getPrefBoolean(ON_BOARDING_PRO_OFFER_SHOWN, true);
    }

    public void setOnBoardingProOfferShown(boolean isShown) {
        dPreference.setPrefBoolean(ON_BOARDING_PRO_OFFER_SHOWN, isShown);
    }

    public void incrementNotificationBadgeCount() {
        // The badge count starts at 0, goes up by one for each call and returns to 0 on clear. For
        // example, two increments followed by one clear read back 0.
        int currentBadgeCount = getNotificationBadgeCount();
        dPreference.setPrefInt(NOTIFICATION_BADGE_COUNT, currentBadgeCount + 1);
    }

    public int getNotificationBadgeCount() {
        return dPreference.getPrefInt(NOTIFICATION_BADGE_COUNT, 0);
    }

    public void clearNotificationBadgeCount() {
        dPreference.setPrefInt(NOTIFICATION_BADGE_COUNT, 0);
    }

    public int getExpressionCardOnboardingCount() {
        // The Settings. prefix names the same key as the bare constant used elsewhere.
        return dPreference.getPrefInt(Settings.EXPRESSION_CARD_ONBOARDING_COUNTER, 0);
    }

    public void increaseExpressionCardOnboardingCount() {
        // Adds one to the stored count, starting from 0.
        dPreference.setPrefInt(Settings.EXPRESSION_CARD_ONBOARDING_COUNTER, dPreference.getPrefInt(Settings.EXPRESSION_CARD_ONBOARDING_COUNTER, 0) + 1);
    }

    public boolean is2_4User() {
        // Defaults to false. The intro flags below are stored independently of this value.
        return dPreference.getPrefBoolean(IS_2_4_USER, false);
    }

    public void set2_4User(boolean is2_4_user) {
        dPreference.setPrefBoolean(IS_2_4_USER, is2_4_user);
    }

    public boolean is2_4IntroCompleted() {
        return dPreference.getPrefBoolean(INTRO_2_4_SHOWN, false);
    }

    public void set2_4IntroCompleted(boolean introCompleted) {
        dPreference.setPrefBoolean(INTRO_2_4_SHOWN, introCompleted);
    }

    public boolean is4_0IntroCompleted() {
        // Defaults to false, and it is separate from the pronunciation intro flag below.
        return dPreference.getPrefBoolean(Settings.INTRO_4_0_SHOWN, false);

    }

    public void set4_0IntroCompleted(boolean introCompleted) {
        dPreference.setPrefBoolean(INTRO_4_0_SHOWN, introCompleted);
    }


    public boolean is4_0_PronunciationShown() {
        return dPreference.getPrefBoolean(Settings.INTRO_4_0_PRONUNCIATION_SHOWN, false);

    }

    public void set4_0_PronunciationShown(boolean shown) {
        dPreference.setPrefBoolean(INTRO_4_0_PRONUNCIATION_SHOWN, shown);
    }

    public boolean is3_0IntroCompleted() {
        // Defaults to false.
        return dPreference.getPrefBoolean(INTRO_3_0_SHOWN, false);
    }

    public void set3_0IntroCompleted(boolean introCompleted) {
        dPreference.setPrefBoolean(INTRO_3_0_SHOWN, introCompleted);
    }

    public boolean getTimerFloatingTutorialShown() {
        // The tutorial and popup flags that follow default to false until their setters store a
        // value.
        return dPreference.getPrefBoolean(TIMER_FLOATING_TUTORIAL_SHOWN, false);
    }

    public void setTimerFloatingTutorialShown(boolean timerFloatingTutorialShown) {
        dPreference.setPrefBoolean(TIMER_FLOATING_TUTORIAL_SHOWN, timerFloatingTutorialShown);
    }

    public boolean getFontSizeScalePopupShown() {
        return dPreference.getPrefBoolean(FONT_SIZE_SCALE_POPUP_SHOWN, false);
    }

    public void setFontSizeScalePopupShown(boolean b) {
        dPreference.setPrefBoolean(FONT_SIZE_SCALE_POPUP_SHOWN, b);
    }

    public boolean getDragNDropLetterTestCursorShowed() {
        return dPreference.getPrefBoolean(DRAG_N_DROP_LETTER_TEST_CURSOR_SHOWED, false);
    }

    public void setDragNDropLetterTestCursorShowed(boolean b) {
        dPreference.setPrefBoolean(DRAG_N_DROP_LETTER_TEST_CURSOR_SHOWED, b);
    }

    public boolean isFirstFreeMiniGrammarShowed() {
        // Defaults to false.
        return dPreference.getPrefBoolean(Settings.FIRST_FREE_MINI_GRAMMAR_SHOWED, false);
    }

    public void setFirstFreeMiniGrammarShowed(boolean showed) {
        dPreference.setPrefBoolean(Settings.FIRST_FREE_MINI_GRAMMAR_SHOWED, showed);
    }

    public int getTooEasyNotification() {
        // Returns one of three states: -1 when never written, 1 after
        // setTooEasyNotification(true), and 0 after setTooEasyNotification(false).
        return dPreference.getPrefInt(TOO_EASY_NOTIFICATION, -1);
    }

    public void setTooEasyNotification(boolean show) {
        // Maps the boolean to 1 or 0, so -1 can only come from the getter's default.
        dPreference.setPrefInt(TOO_EASY_NOTIFICATION, show ? 1 : 0);
    }

    public boolean getFollowerNotificationEnabled() {
        // Defaults to true, unlike most flags here.
        return dPreference.getPrefBoolean(FOLLOWER_NOTIFICATIONS_ENABLED, true);

    }

    public void setFollowerNotificationEnabled(boolean enabled) {
        dPreference.setPrefBoolean(FOLLOWER_NOTIFICATIONS_ENABLED, enabled);
    }

    public boolean isFirstWrongAnswerMotivationShown() {
        // Defaults to false.
        return dPreference.getPrefBoolean(FIRST_WRONG_ANSWER_MOTIVATION_SHOWN, false);
    }

    public void setFirstWrongAnswerMotivationShown(boolean b) {
        dPreference.setPrefBoolean(FIRST_WRONG_ANSWER_MOTIVATION_SHOWN, b);

    }

    public boolean isFirstTimeIslandAnalyticsSent() {
        // Defaults to false.
        return dPreference.getPrefBoolean(FIRST_TIME_ISLAND_ANALYTICS_SENT, false);
    }

    public void setFirstTimeIslandAnalyticsSent(boolean b) {
        dPreference.setPrefBoolean(FIRST_TIME_ISLAND_ANALYTICS_SENT, b);
    }



    public boolean isWelcomeTutorialDone() {
        // Defaults to false, and it is separate from TUTORIAL_FLOW_END.
        return dPreference.getPrefBoolean(WELCOME_TUTORIAL_DONE, false);
    }

    public void setWelcomeTutorialDone(boolean welcomeTutorialDone) {
        dPreference.setPrefBoolean(WELCOME_TUTORIAL_DONE, welcomeTutorialDone);
    }

    public boolean isTutorialFlowEnd() {
        return dPreference.getPrefBoolean(TUTORIAL_FLOW_END, false);
    }

    public void setTutorialFlowEnd(boolean isDone) {
        dPreference.setPrefBoolean(TUTORIAL_FLOW_END, isDone);
    }

    public boolean isExpressionFavouriteOnboardingDone() {
        return dPreference.getPrefBoolean(EXPRESSION_FAVOURITE_ONBOARDING_DONE, false);
    }

    public void setExpressionFavouriteOnboardingDone(boolean isDone) {
        dPreference.setPrefBoolean(EXPRESSION_FAVOURITE_ONBOARDING_DONE, isDone);
    }

    public boolean isEuCountry() {
        // Defaults to false until setIsEuCountry stores a value.
        return dPreference.getPrefBoolean(IS_EU_COUNTRY, false);
    }

    public void setIsEuCountry(boolean isEu) {
        dPreference.setPrefBoolean(IS_EU_COUNTRY, isEu);
    }

    public boolean isWelcomeGermanShown() {
        // Uses a literal equal to WELCOME_GERMAN_SHOWN's value, so the setter, this getter and the
        // constant must change together.
        return dPreference.getPrefBoolean("welcome_german_shown", false);
    }

    public void setWelcomeGermanShown(boolean welcomeGermanShown) {
        dPreference.setPrefBoolean("welcome_german_shown", welcomeGermanShown);
    }

    public boolean isFirstComicSeen() {
        // Defaults to false.
        return dPreference.getPrefBoolean(FIRST_COMIC_SEEN, false);
    }

    public void setFirstComicSeen(boolean seen) {
        dPreference.setPrefBoolean(FIRST_COMIC_SEEN, seen);
    }

    //SHOW_2A_ONBOARDING_MESSAGE
    public void show2aOnboardingMessage(boolean showOnboarding) {
        // This method shares its name with the getter below, and the boolean parameter selects the
        // write. setStuckInClass also calls it with true whenever a non-empty class code is
        // stored.
        dPreference.setPrefBoolean(SHOW_2A_ONBOARDING_MESSAGE, showOnboarding);
    }

    public boolean show2aOnboardingMessage() {
        // Defaults to false. It becomes true either through the overload above or as a side effect
        // of setStuckInClass with a non-empty code.
        return dPreference.getPrefBoolean(SHOW_2A_ONBOARDING_MESSAGE, false);
    }

    public boolean isTooltipCompleted(TooltipType tooltipType) {
        // The key comes from the TooltipType, and it lives in the same store as the constants
        // above, so a tooltip key equal to one of them would share its value. Reads false until
        // set.
        return dPreference.getPrefBoolean(tooltipType.getUserSettingsKey(), false);
    }

    public void setTooltipCompleted(boolean completed, TooltipType tooltipType) {
        dPreference.setPrefBoolean(tooltipType.getUserSettingsKey(), completed);
    }

    public long getTimeInApp() {
        // Uses the literal equal to TIME_IN_APP, stored as a long with a default of 0.
        return dPreference.getPrefLong("time_in_app", 0L);
    }

    public void storeTimeInApp(long totalTime) {
        // Replaces the stored value rather than adding to it, so callers must pass the running
        // total.
        dPreference.setPrefLong("time_in_app", totalTime);
    }

    public ChatBotSpeed getChatbotSpeedOverride() {
        // Returns null when no override has been stored. Otherwise valueOf maps the stored name
        // back to its constant and throws IllegalArgumentException if the name matches none.
        String value = dPreference.getPrefString(CHAT_BOT_SPEED_OVERRIDE, null);
        return value != null ? ChatBotSpeed.valueOf(value) : null;
    }

    public void setChatbotSpeedOverride(ChatBotSpeed override) {
        // The override must not be null, because name() is called on it. The stored enum name is
        // what getChatbotSpeedOverride passes to valueOf.
        dPreference.setPrefString(CHAT_BOT_SPEED_OVERRIDE, override.name());
    }
}
