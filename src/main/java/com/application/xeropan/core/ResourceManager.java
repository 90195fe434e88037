/*
 * Picks localized UI text by choosing between an English resource and a German "_de" variant of
 * each string, string array or resource name. Most getters read the current user's learned
 * language code from the injected application and pass a lambda to one of four private helpers.
 * Each helper returns an empty value when there is no user; otherwise it runs the lambda with the
 * caller's Resources, or the application's when no context is given. Getters that take a language
 * argument, or read the app locale, use the user-free helper, so they also work before anyone is
 * logged in. One piece of shared state, lessonLanguageCode, must be set through setLessonLanguage
 * before getLanguageCollisionTooltipText runs.
 */
package com.application.xeropan.core;

import android.content.Context;
import android.content.res.Resources;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.models.SelectableLanguageRes;
import com.application.xeropan.utils.UiUtils;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;

/**
 * AndroidAnnotations singleton scope gives the whole application one shared instance, so
 * lessonLanguageCode below is seen by every class that injects this bean.
 */
@EBean(scope = EBean.Scope.Singleton)
public class ResourceManager {

    /**
     * Injected by AndroidAnnotations with the running application, which supplies the current
     * user, the app locale and the fallback Resources used when a caller passes no context.
     */
    @App
    protected XeropanApplication app;

    /**
     * Written only by setLessonLanguage and read only by getLanguageCollisionTooltipText. It stays
     * null until the first set call, and a switch on a null String throws NullPointerException, so
     * that call order matters.
     */
    protected String lessonLanguageCode;

    /**
     * Returns the German array when the learned language is "de", and the English array for "en"
     * or any other code such as "fr". With no current user the helper returns an empty array
     * without running the lambda, so callers must cope with length 0.
     */
    public String[] getShopScreenProFunctionsText(Context context) {
        return provideWithSafeContextForStringArray(context, resources -> {
            // The helper has already made sure a user exists, but the code itself must also be
            // non-null, because switching on a null String throws NullPointerException; the same
            // holds for every getter below that reads it.
            String learnedLanguageCode = app.getCurrentUser().getLearnedLanguageCode();
            switch (learnedLanguageCode) {
                case "en": {
                    return resources.getStringArray(R.array.shop_screen_pro_functions_text);
                }
                case "de": {
                    return resources.getStringArray(R.array.shop_screen_pro_functions_text_de);
                }
                default: {
                    return resources.getStringArray(R.array.shop_screen_pro_functions_text);
                }
            }
        });
    }

    /**
     * Same choice as the shop texts, applied to the onboarding arrays; "de" gets the _de array,
     * everything else the English one, and no user yields an empty array.
     */
    public String[] getOnboardingShopScreenProFunctionsText(Context context) {
        return provideWithSafeContextForStringArray(context, resources -> {
            String learnedLanguageCode = app.getCurrentUser().getLearnedLanguageCode();
            switch (learnedLanguageCode) {
                case "en": {
                    return resources.getStringArray(R.array.on_boarding_shop_screen_pro_functions_text);
                }
                case "de": {
                    return resources.getStringArray(R.array.on_boarding_shop_screen_pro_functions_text_de);
                }
                default: {
                    return resources.getStringArray(R.array.on_boarding_shop_screen_pro_functions_text);
                }
            }
        });
    }

    /**
     * Builds a resource name from prefix plus suffix and resolves it through UiUtils, returning an
     * id rather than text. For "de" it first tries the name with "_de" appended and falls back to
     * the plain name when that gives 0; for example prefix "lesson_" and suffix "title" tries
     * "lesson_title_de" and then "lesson_title". With no current user it returns 0, the same value
     * the lookup treats as missing.
     */
    public int getStringResIdRespectingLearningLanguage(Context context, String prefix, String suffix) {
        return provideWithSafeContextForResId(context, resources -> {
            String learnedLanguageCode = app.getCurrentUser().getLearnedLanguageCode();
            switch (learnedLanguageCode) {
                case "en": {
                    // The Resources handed to the lambda is not used here; the name is resolved
                    // through the caller's context.
                    return UiUtils.getStringResName(context, prefix + suffix);
                }
                case "de": {
                    int resId = UiUtils.getStringResName(context, prefix + suffix + "_de");
                    // 0 is taken to mean there is no German variant of this name, which triggers
                    // the fallback to the plain name.
                    if (resId != 0) {
                        return resId;
                    } else {
                        return UiUtils.getStringResName(context, prefix + suffix);
                    }
                }
                default: {
                    return UiUtils.getStringResName(context, prefix + suffix);
                }
            }
        });
    }

    /**
     * Returns resolved text, not an id, and chooses by the contentLanguage argument instead of the
     * user, which is why it goes through the user-free helper. German lookup falls back the same
     * way as getStringResIdRespectingLearningLanguage. It needs a non-null context, because
     * context.getString is called on it directly rather than on the Resources passed in.
     */
    public String getStringResIdRespectingContentLanguage(Context context, String prefix, String suffix, String contentLanguage) {
        return provideWithSafeContextWithoutUser(context, resources -> {
            // contentLanguage must be non-null, since a string switch throws NullPointerException
            // on null.
            switch (contentLanguage) {
                case "en": {
                    return context.getString(UiUtils.getStringResName(context, prefix + suffix));
                }
                case "de": {
                    int resId = UiUtils.getStringResName(context, prefix + suffix + "_de");
                    if (resId != 0) {
                        return context.getString(resId);
                    } else {
                        return context.getString(UiUtils.getStringResName(context, prefix + suffix));
                    }
                }
                default: {
                    return context.getString(UiUtils.getStringResName(context, prefix + suffix));
                }
            }
        });
    }

    /**
     * Title for the notification about the learned language: "de" maps to its own title resource,
     * and "en" or any other code to the English one. The result is an empty string when no user
     * exists.
     */
    public String getLearnedLanguageTitleForNotification(Context context) {
        return provideWithSafeContext(context, resources -> {
            String learnedLanguageCode = app.getCurrentUser().getLearnedLanguageCode();
            switch (learnedLanguageCode) {
                case "en": {
                    return resources.getString(R.string.learned_language_changed_to_en_notification_title);
                }
                case "de": {
                    return resources.getString(R.string.learned_language_changed_to_de_notification_title);
                }
                default: {
                    return resources.getString(R.string.learned_language_changed_to_en_notification_title);
                }
            }
        });
    }

    /**
     * The description has no language variant, yet it still uses the user-checking helper, so it
     * is empty whenever no user is logged in.
     */
    public String getLearnedLanguageDescriptionForNotification(Context context) {
        return provideWithSafeContext(context, resources -> resources.getString(R.string.learned_language_changed_notification_description));
    }

    /**
     * Returns a drawable resource name, not an id, so the caller has to resolve it. Like the
     * other learned-language lookups, this one returns an empty string when there is no user.
     */
    public String getLearnedLanguageIconForNotification() {
        // Checks the user directly rather than through a helper, because no Resources is needed to
        // return a name.
        if (app.getCurrentUser() == null) {
            return "";
        }
        String learnedLanguageCode = app.getCurrentUser().getLearnedLanguageCode();
        // "de" maps to the German flag name; "en" and every other code get the English flag name.
        switch (learnedLanguageCode) {
            case "en": {
                return "ux_login_flag_en";
            }
            case "de": {
                return "ux_login_flag_de";
            }
            default: {
                return "ux_login_flag_en";
            }
        }
    }

    /**
     * Shop title fragments chosen by learned language in the same way as the other shop arrays;
     * with no user the result is an empty array rather than null.
     */
    public String[] getShopScreenTitlePartials(Context context) {
        return provideWithSafeContextForStringArray(context, resources -> {
            String learnedLanguageCode = app.getCurrentUser().getLearnedLanguageCode();
            switch (learnedLanguageCode) {
                case "en": {
                    return resources.getStringArray(R.array.shop_screen_title_partials);
                }
                case "de": {
                    return resources.getStringArray(R.array.shop_screen_title_partials_de);
                }
                default: {
                    return resources.getStringArray(R.array.shop_screen_title_partials);
                }
            }
        });
    }

    /**
     * Goal chooser title in settings: the _de string for a German learner, otherwise the English
     * one, and an empty string with no user.
     */
    public String getSettingGoalChooserTitle(Context context) {
        return provideWithSafeContext(context, resources -> {
            String learnedLanguageCode = app.getCurrentUser().getLearnedLanguageCode();
            switch (learnedLanguageCode) {
                case "en": {
                    return resources.getString(R.string.Setting_GoalChooser_Title);
                }
                case "de": {
                    return resources.getString(R.string.Setting_GoalChooser_Title_de);
                }
                default: {
                    return resources.getString(R.string.Setting_GoalChooser_Title);
                }
            }
        });
    }

    /**
     * Pro screen title for the non-trial case; it follows the usual "de" or English choice on the
     * learned language.
     */
    public String getFindMoreAboutProScreenTitleNotTrial(Context context) {
        return provideWithSafeContext(context, resources -> {
            String learnedLanguageCode = app.getCurrentUser().getLearnedLanguageCode();
            switch (learnedLanguageCode) {
                case "en": {
                    return resources.getString(R.string.find_out_more_about_pro_screen_title_not_trial);
                }
                case "de": {
                    return resources.getString(R.string.find_out_more_about_pro_screen_title_not_trial_de);
                }
                default: {
                    return resources.getString(R.string.find_out_more_about_pro_screen_title_not_trial);
                }
            }
        });
    }

    /**
     * First onboarding chat message. Its "en" branch and default branch resolve the same resource,
     * so any unrecognized code reads English.
     */
    public String getChatMessageOnboarding1Text(Context context) {
        return provideWithSafeContext(context, resources -> {
            String learnedLanguageCode = app.getCurrentUser().getLearnedLanguageCode();
            switch (learnedLanguageCode) {
                case "en": {
                    return resources.getString(R.string.ChatMessage_Onboarding_1);
                }
                case "de": {
                    return resources.getString(R.string.ChatMessage_Onboarding_1_de);
                }
                default: {
                    return resources.getString(R.string.ChatMessage_Onboarding_1);
                }
            }
        });
    }

    /**
     * Island tutorial text B, with a German variant for "de" learners and English otherwise.
     */
    public String getIslandTutorialTextB(Context context) {
        return provideWithSafeContext(context, resources -> {
            String learnedLanguageCode = app.getCurrentUser().getLearnedLanguageCode();
            switch (learnedLanguageCode) {
                case "en": {
                    return resources.getString(R.string.island_4_0_tutorial_text_b);
                }
                case "de": {
                    return resources.getString(R.string.island_4_0_tutorial_text_b_de);
                }
                default: {
                    return resources.getString(R.string.island_4_0_tutorial_text_b);
                }
            }
        });
    }

    /**
     * Companion to text B that selects tutorial text C by the same rule.
     */
    public String getIslandTutorialTextC(Context context) {
        return provideWithSafeContext(context, resources -> {
            String learnedLanguageCode = app.getCurrentUser().getLearnedLanguageCode();
            switch (learnedLanguageCode) {
                case "en": {
                    return resources.getString(R.string.island_4_0_tutorial_text_c);
                }
                case "de": {
                    return resources.getString(R.string.island_4_0_tutorial_text_c_de);
                }
                default: {
                    return resources.getString(R.string.island_4_0_tutorial_text_c);
                }
            }
        });
    }

    /**
     * Chooses by the app locale instead of the learned language, so it uses the user-free helper
     * and can run before login. The locale is lowercased before matching, so "DE" also picks the
     * German message.
     */
    public String getOnboardingNotificationMessage(Context context) {
        return provideWithSafeContextWithoutUser(context, resources -> {
            String locale = app.getAppLocale().toLowerCase();
            switch (locale) {
                case "en": {
                    return resources.getString(R.string.on_boarding_notification_message);
                }
                case "de": {
                    return resources.getString(R.string.on_boarding_notification_message_de);
                }
                default: {
                    return resources.getString(R.string.on_boarding_notification_message);
                }
            }
        });
    }

    /**
     * level and datePattern are passed as format arguments, level first and datePattern second,
     * into whichever Certification_Share_Message variant is chosen; with no user the result is an
     * empty string and nothing is formatted.
     */
    public String getCertificationShareMessage(Context context, String level, String datePattern) {
        return provideWithSafeContext(context, (resources) -> {
            String learnedLanguageCode = app.getCurrentUser().getLearnedLanguageCode();
            switch (learnedLanguageCode) {
                case "en": {
                    return resources.getString(R.string.Certification_Share_Message, level, datePattern);
                }
                case "de": {
                    return resources.getString(R.string.Certification_Share_Message_de, level, datePattern);
                }
                default: {
                    return resources.getString(R.string.Certification_Share_Message, level, datePattern);
                }
            }
        });
    }

    /**
     * Selects by the language argument rather than the user, so it works without a logged-in user;
     * language must be non-null for the string switch.
     */
    public String getNewGoalChooserTitle(Context context, String language) {
        return provideWithSafeContextWithoutUser(context, resources -> {
            switch (language) {
                case "en": {
                    return resources.getString(R.string.new_goal_chooser_title);
                }
                case "de": {
                    return resources.getString(R.string.new_goal_chooser_title_de);
                }
                default: {
                    return resources.getString(R.string.new_goal_chooser_title);
                }
            }
        });
    }

    /**
     * Level chooser title chosen from the explicit language argument, with the same "de" or
     * English rule and no user requirement.
     */
    public String getNewLevelChooserTitle(Context context, String language) {
        return provideWithSafeContextWithoutUser(context, resources -> {
            switch (language) {
                case "en": {
                    return resources.getString(R.string.new_level_chooser_title);
                }
                case "de": {
                    return resources.getString(R.string.new_level_chooser_title_de);
                }
                default: {
                    return resources.getString(R.string.new_level_chooser_title);
                }
            }
        });
    }

    /**
     * Recommendation subtitle chosen by the user's learned language; empty when no user exists.
     */
    public String getNewLevelRecommendationSubTitle(Context context) {
        return provideWithSafeContext(context, resources -> {
            String learnedLanguageCode = app.getCurrentUser().getLearnedLanguageCode();
            switch (learnedLanguageCode) {
                case "en": {
                    return resources.getString(R.string.new_level_recommendation_subTitle);
                }
                case "de": {
                    return resources.getString(R.string.new_level_recommendation_subTitle_de);
                }
                default: {
                    return resources.getString(R.string.new_level_recommendation_subTitle);
                }
            }
        });
    }

    /**
     * Tooltip text for mini grammar, using the _de string for German learners.
     */
    public String getMiniGrammarTooltipText(Context context) {
        return provideWithSafeContext(context, resources -> {
            String learnedLanguageCode = app.getCurrentUser().getLearnedLanguageCode();
            switch (learnedLanguageCode) {
                case "en": {
                    return resources.getString(R.string.mini_grammar_tooltip_text);
                }
                case "de": {
                    return resources.getString(R.string.mini_grammar_tooltip_text_de);
                }
                default: {
                    return resources.getString(R.string.mini_grammar_tooltip_text);
                }
            }
        });
    }

    /**
     * Teachbot button description in the library, chosen by learned language like the grammar
     * button below.
     */
    public String getLibraryTeachbotButtonDescription(Context context) {
        return provideWithSafeContext(context, resources -> {
            String learnedLanguageCode = app.getCurrentUser().getLearnedLanguageCode();
            switch (learnedLanguageCode) {
                case "en": {
                    return resources.getString(R.string.library_teachbot_button_description);
                }
                case "de": {
                    return resources.getString(R.string.library_teachbot_button_description_de);
                }
                default: {
                    return resources.getString(R.string.library_teachbot_button_description);
                }
            }
        });
    }

    /**
     * Grammar button description in the library, following the same "de" or English rule.
     */
    public String getLibraryGrammarButtonDescription(Context context) {
        return provideWithSafeContext(context, resources -> {
            String learnedLanguageCode = app.getCurrentUser().getLearnedLanguageCode();
            switch (learnedLanguageCode) {
                case "en": {
                    return resources.getString(R.string.library_grammar_button_description);
                }
                case "de": {
                    return resources.getString(R.string.library_grammar_button_description_de);
                }
                default: {
                    return resources.getString(R.string.library_grammar_button_description);
                }
            }
        });
    }

    /**
     * HUD flame info text chosen by the learned language code.
     */
    public String getHudFlameInfo(Context context) {
        return provideWithSafeContext(context, resources -> {
            String learnedLanguageCode = app.getCurrentUser().getLearnedLanguageCode();
            switch (learnedLanguageCode) {
                case "en": {
                    return resources.getString(R.string.Hud_Flame_info);
                }
                case "de": {
                    return resources.getString(R.string.Hud_Flame_info_de);
                }
                default: {
                    return resources.getString(R.string.Hud_Flame_info);
                }
            }
        });
    }

    /**
     * Intro texts as an array. An empty array is returned when no user exists, so index access
     * needs a length check.
     */
    public String[] getIntro3_0Texts(Context context) {
        return provideWithSafeContextForStringArray(context, resources -> {
            String learnedLanguageCode = app.getCurrentUser().getLearnedLanguageCode();
            switch (learnedLanguageCode) {
                case "en": {
                    return resources.getStringArray(R.array.Intro3_0_Texts);
                }
                case "de": {
                    return resources.getStringArray(R.array.Intro3_0_Texts_de);
                }
                default: {
                    return resources.getStringArray(R.array.Intro3_0_Texts);
                }
            }
        });
    }

    /**
     * Info title for the expression learner, with a German variant for "de".
     */
    public String getExpressionLearnerInfoTitle(Context context) {
        return provideWithSafeContext(context, resources -> {
            String learnedLanguageCode = app.getCurrentUser().getLearnedLanguageCode();
            switch (learnedLanguageCode) {
                case "en": {
                    return resources.getString(R.string.expression_learner_intro_title);
                }
                case "de": {
                    return resources.getString(R.string.expression_learner_intro_title_de);
                }
                default: {
                    return resources.getString(R.string.expression_learner_intro_title);
                }
            }
        });
    }

    /**
     * Fifth onboarding chat message, selected like the first one.
     */
    public String getChatMessageOnboarding5(Context context) {
        return provideWithSafeContext(context, resources -> {
            String learnedLanguageCode = app.getCurrentUser().getLearnedLanguageCode();
            switch (learnedLanguageCode) {
                case "en": {
                    return resources.getString(R.string.ChatMessage_Onboarding_5);
                }
                case "de": {
                    return resources.getString(R.string.ChatMessage_Onboarding_5_de);
                }
                default: {
                    return resources.getString(R.string.ChatMessage_Onboarding_5);
                }
            }
        });
    }

    /**
     * Description of the pronunciation exercise; any code other than "de" yields the English text.
     */
    public String getPronounciationLessonExcerciseDescription(Context context) {
        return provideWithSafeContext(context, resources -> {
            String learnedLanguageCode = app.getCurrentUser().getLearnedLanguageCode();
            switch (learnedLanguageCode) {
                case "en": {
                    return resources.getString(R.string.pronunciation_lesson_exercise_description);
                }
                case "de": {
                    return resources.getString(R.string.pronunciation_lesson_exercise_description_de);
                }
                default: {
                    return resources.getString(R.string.pronunciation_lesson_exercise_description);
                }
            }
        });
    }

    /**
     * Stores the code that getLanguageCollisionTooltipText switches on. Because the bean is a
     * singleton, the value stays in place for all callers until the next call replaces it.
     */
    public void setLessonLanguage(String language) {
        this.lessonLanguageCode = language;
    }

    /**
     * Default ad header chosen by learned language; an empty string comes back when no user
     * exists.
     */
    public String getDefaultAdHeader(Context context) {
        return provideWithSafeContext(context, resources -> {
            String learnedLanguageCode = app.getCurrentUser().getLearnedLanguageCode();
            switch (learnedLanguageCode) {
                case "en": {
                    return resources.getString(R.string.default_ad_header);
                }
                case "de": {
                    return resources.getString(R.string.default_ad_header_de);
                }
                default: {
                    return resources.getString(R.string.default_ad_header);
                }
            }
        });
    }

    /**
     * Switches on lessonLanguageCode instead of the user's learned language, yet the helper still
     * returns an empty string when no user exists. setLessonLanguage must have run first, because
     * a null code makes this switch throw NullPointerException.
     */
    public String getLanguageCollisionTooltipText(Context context) {
        return provideWithSafeContext(context, resources -> {
            String languageCode = lessonLanguageCode;
            switch (languageCode) {
                case "en": {
                    return resources.getString(R.string.language_collision_tooltip_text);
                }
                case "de": {
                    return resources.getString(R.string.language_collision_tooltip_text_de);
                }
                default: {
                    return resources.getString(R.string.language_collision_tooltip_text);
                }
            }
        });
    }

    /**
     * Accepts an explicit Resources; the two-argument overload passes null so the helper's
     * Resources is used instead. The language is mapped through
     * SelectableLanguageRes.findByIdentifier, and only the GERMAN constant selects the German
     * text, while any other constant gets the default.
     */
    public String getPlacementTestDescriptionInstruction(Context context, Resources resources, String learnLang) {
        return provideWithSafeContextWithoutUser(context, resources1 -> {
            // explicitly passed resources take precedence over the context-derived ones
            Resources safeResources = resources != null ? resources : resources1;
            // The mapped value must not be null, because a switch over an enum throws
            // NullPointerException on null.
            SelectableLanguageRes selectableLanguageRes = SelectableLanguageRes.findByIdentifier(learnLang);
            switch (selectableLanguageRes) {
                case GERMAN: {
                    return safeResources.getString(R.string.placement_test_description_instruction_de);
                }
                default: {
                    return safeResources.getString(R.string.placement_test_description_instruction);
                }
            }
        });
    }

    /**
     * Text form of the app language chooser instruction, chosen by the language argument through
     * SelectableLanguageRes with GERMAN or default, and no user check.
     */
    public String getAppLanguageChooserInstruction(Context context, String language) {
        return provideWithSafeContextWithoutUser(context, resources -> {
            SelectableLanguageRes selectableLanguageRes = SelectableLanguageRes.findByIdentifier(language);
            switch (selectableLanguageRes) {
                case GERMAN: {
                    return resources.getString(R.string.Language_Chooser_App_Language_Description_OnBoarding_de);
                }
                default: {
                    return resources.getString(R.string.Language_Chooser_App_Language_Description_OnBoarding);
                }
            }
        });
    }

    /**
     * Delegates with null Resources, so the text comes from the context's resources or, with no
     * context, the application's.
     */
    public String getPlacementTestDescriptionInstruction(Context context, String learnLang) {
        return getPlacementTestDescriptionInstruction(context, null, learnLang);
    }

    /**
     * Returns only the resource id, with no Resources and no user check, so the caller resolves
     * it; the choice between the two ids matches the String overload above.
     */
    public int getAppLanguageChooserInstruction(String language) {
        SelectableLanguageRes selectableLanguageRes = SelectableLanguageRes.findByIdentifier(language);
        switch (selectableLanguageRes) {
            case GERMAN: {
                return R.string.Language_Chooser_App_Language_Description_OnBoarding_de;
            }
            default: {
                return R.string.Language_Chooser_App_Language_Description_OnBoarding;
            }

        }
    }

    /**
     * appName fills the format argument in both the English and the German message.
     */
    public String getContactShareMessage(Context context, String appName) {
        return provideWithSafeContext(context, resources -> {
            String learnedLanguageCode = app.getCurrentUser().getLearnedLanguageCode();
            switch (learnedLanguageCode) {
                case "en": {
                    return resources.getString(R.string.contact_share_message, appName);
                }
                case "de": {
                    return resources.getString(R.string.contact_share_message_de, appName);
                }
                default: {
                    return resources.getString(R.string.contact_share_message, appName);
                }
            }
        });
    }

    /**
     * Level chooser text for a completed placement test, chosen by learned language.
     */
    public String getPlacementTestCompletedOnLevelChooserText(Context context) {
        return provideWithSafeContext(context, resources -> {
            String learnedLanguageCode = app.getCurrentUser().getLearnedLanguageCode();
            switch (learnedLanguageCode) {
                case "en": {
                    return resources.getString(R.string.placement_test_completed_on_level_chooser_text);
                }
                case "de": {
                    return resources.getString(R.string.placement_test_completed_on_level_chooser_text_de);
                }
                default: {
                    return resources.getString(R.string.placement_test_completed_on_level_chooser_text);
                }
            }
        });
    }

    /**
     * Text of the cancel popup after a trial, with a German variant for "de".
     */
    public String getPurchaseCancelPopupAfterTrialText(Context context) {
        return provideWithSafeContext(context, resources -> {
            String learnedLanguageCode = app.getCurrentUser().getLearnedLanguageCode();
            switch (learnedLanguageCode) {
                case "en": {
                    return resources.getString(R.string.purchase_cancel_popup_after_trial_text);
                }
                case "de": {
                    return resources.getString(R.string.purchase_cancel_popup_after_trial_text_de);
                }
                default: {
                    return resources.getString(R.string.purchase_cancel_popup_after_trial_text);
                }
            }
        });
    }

    /**
     * Base level chooser title chosen by the explicit language argument, so it needs no logged-in
     * user.
     */
    public String getBaseLevelChooserTitle(Context context, String language) {
        return provideWithSafeContextWithoutUser(context, resources -> {
            switch (language) {
                case "en": {
                    return resources.getString(R.string.base_level_chooser_title);
                }
                case "de": {
                    return resources.getString(R.string.base_level_chooser_title_de);
                }
                default: {
                    return resources.getString(R.string.base_level_chooser_title);
                }
            }
        });
    }

    /**
     * Label for the base level chooser when the learner has experience, chosen by the language
     * argument like the title above.
     */
    public String getBaseLevelChooserHasExperienceLabel(Context context, String language) {
        return provideWithSafeContextWithoutUser(context, resources -> {
            switch (language) {
                case "en": {
                    return resources.getString(R.string.base_level_chooser_has_experience_label);
                }
                case "de": {
                    return resources.getString(R.string.base_level_chooser_has_experience_label_de);
                }
                default: {
                    return resources.getString(R.string.base_level_chooser_has_experience_label);
                }
            }
        });
    }

    /**
     * Default social login text chosen by the user's learned language; it is empty when no user is
     * present, even though login screens may show it.
     */
    public String getSocialLoginDefaultLoginText(Context context) {
        return provideWithSafeContext(context, resources -> {
            String learnedLanguageCode = app.getCurrentUser().getLearnedLanguageCode();
            switch (learnedLanguageCode) {
                case "en": {
                    return resources.getString(R.string.socialLogin_defaultLoginText);
                }
                case "de": {
                    return resources.getString(R.string.socialLogin_defaultLoginText_de);
                }
                default: {
                    return resources.getString(R.string.socialLogin_defaultLoginText);
                }
            }
        });
    }

    /**
     * Permission message chosen by learned language; "de" gets the _de string.
     */
    public String getSrPermissionMessage(Context context) {
        return provideWithSafeContext(context, resources -> {
            String learnedLanguageCode = app.getCurrentUser().getLearnedLanguageCode();
            switch (learnedLanguageCode) {
                case "en": {
                    return resources.getString(R.string.sr_permission_message);
                }
                case "de": {
                    return resources.getString(R.string.sr_permission_message_de);
                }
                default: {
                    return resources.getString(R.string.sr_permission_message);
                }
            }
        });
    }

    /**
     * Custom content title for the level-up sales offer, with the usual German or English choice.
     */
    public String getLevelUpSalesOfferCustomContentTitle(Context context) {
        return provideWithSafeContext(context, resources -> {
            String learnedLanguageCode = app.getCurrentUser().getLearnedLanguageCode();
            switch (learnedLanguageCode) {
                case "en": {
                    return resources.getString(R.string.level_up_sales_offer_custom_content_title);
                }
                case "de": {
                    return resources.getString(R.string.level_up_sales_offer_custom_content_title_de);
                }
                default: {
                    return resources.getString(R.string.level_up_sales_offer_custom_content_title);
                }
            }
        });
    }

    /**
     * Language exam option for the new goal chooser, chosen by the language argument without a
     * user check.
     */
    public String getNewGoalChooserLanguageExam(Context context, String language) {
        return provideWithSafeContextWithoutUser(context, resources -> {
            switch (language) {
                case "en": {
                    return resources.getString(R.string.new_goal_chooser_language_exam);
                }
                case "de": {
                    return resources.getString(R.string.new_goal_chooser_language_exam_de);
                }
                default: {
                    return resources.getString(R.string.new_goal_chooser_language_exam);
                }
            }
        });
    }

    /**
     * Returns the string resource googleFormsSurveyUrl or its _de variant, chosen by
     * SelectableLanguageRes in the same GERMAN-or-default way as the placement test text.
     */
    public String getLanguageSurveyForSettings(Context context, String language) {
        return provideWithSafeContextWithoutUser(context, resources -> {
            SelectableLanguageRes selectableLanguageRes = SelectableLanguageRes.findByIdentifier(language);
            switch (selectableLanguageRes) {
                case GERMAN: {
                    return resources.getString(R.string.googleFormsSurveyUrl_de);
                }
                default: {
                    return resources.getString(R.string.googleFormsSurveyUrl);
                }
            }
        });
    }

    /**
     * The second permission message variant, chosen by learned language like
     * getSrPermissionMessage.
     */
    public String getSrGooglePermissionMessage(Context context) {
        return provideWithSafeContext(context, resources -> {
            String learnedLanguageCode = app.getCurrentUser().getLearnedLanguageCode();
            switch (learnedLanguageCode) {
                case "en": {
                    return resources.getString(R.string.sr_google_permission_message);
                }
                case "de": {
                    return resources.getString(R.string.sr_google_permission_message_de);
                }
                default: {
                    return resources.getString(R.string.sr_google_permission_message);
                }
            }
        });
    }

    /**
     * Popup title for the learning reminder; it and the plain reminder title below follow the same
     * rule.
     */
    public String getLearningReminderPopupTitle(Context context) {
        return provideWithSafeContext(context, resources -> {
            String learnedLanguageCode = app.getCurrentUser().getLearnedLanguageCode();
            switch (learnedLanguageCode) {
                case "en": {
                    return resources.getString(R.string.LearningReminder_reminder_title_popup);
                }
                case "de": {
                    return resources.getString(R.string.LearningReminder_reminder_title_popup_de);
                }
                default: {
                    return resources.getString(R.string.LearningReminder_reminder_title_popup);
                }
            }
        });
    }

    /**
     * Non-popup reminder title, with a German variant for "de" learners and English otherwise.
     */
    public String getLearningReminderTitle(Context context) {
        return provideWithSafeContext(context, resources -> {
            String learnedLanguageCode = app.getCurrentUser().getLearnedLanguageCode();
            switch (learnedLanguageCode) {
                case "en": {
                    return resources.getString(R.string.LearningReminder_reminder_title);
                }
                case "de": {
                    return resources.getString(R.string.LearningReminder_reminder_title_de);
                }
                default: {
                    return resources.getString(R.string.LearningReminder_reminder_title);
                }
            }
        });
    }

    // Falls back to the application's resources when no context is given
    private String provideWithSafeContext(Context context, Action action) {
        // With no user the lambda is never run and an empty string comes back; most lambdas passed
        // here read app.getCurrentUser() and would otherwise fail on it.
        if (app.getCurrentUser() == null || action == null) {
            return "";
        }

        // Runs the lambda once and returns its result unchanged, so any exception from a resource
        // lookup reaches the caller.
        return action.executeAction(context != null ? context.getResources() : app.getResources());
    }

    /**
     * Array counterpart of provideWithSafeContext with the same guard, returning an empty array as
     * the fallback so callers can loop over the result without a null check.
     */
    private String[] provideWithSafeContextForStringArray(Context context, StringArrayAction action) {
        if (app.getCurrentUser() == null || action == null) {
            return new String[0];
        }

        return action.executeAction(context != null ? context.getResources() : app.getResources());
    }

    /**
     * Omits the user check for lookups driven by an explicit language or the app locale; only a
     * null action produces an empty string.
     */
    private String provideWithSafeContextWithoutUser(Context context, Action action) {
        if (action == null) {
            return "";
        }

        return action.executeAction(context != null ? context.getResources() : app.getResources());
    }

    /**
     * Id counterpart. It returns 0 when there is no user, the same value the name lookup treats as
     * a missing resource, so callers test one value for both cases.
     */
    private int provideWithSafeContextForResId(Context context, ResIdAction action) {
        if (app.getCurrentUser() == null || action == null) {
            return 0;
        }

        return action.executeAction(context != null ? context.getResources() : app.getResources());
    }

    /**
     * These interfaces differ only in return type, so each helper takes a lambda that returns
     * exactly its own result type: String here.
     */
    private interface Action {
        String executeAction(Resources resources);
    }

    /**
     * Used by the array helper, so a lambda can return a String[] from getStringArray.
     */
    private interface StringArrayAction {
        String[] executeAction(Resources resources);
    }

    /**
     * Returns a primitive int, so resource ids pass through the id helper without boxing.
     */
    private interface ResIdAction {
        int executeAction(Resources resources);
    }
}
