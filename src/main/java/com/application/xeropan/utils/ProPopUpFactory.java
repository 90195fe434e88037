/*
 * Builds the pro popup dialog and picks which variant a lesson gets. createDialogVM turns a Type
 * into a UxDialogProVM item holding an icon, a title and a subtitle. It then hands the item to
 * createDialogManager, which wraps it in a UXDialogManager with one fixed visual style: skip as
 * the cancel text, a styled next button with an info label and a find-out-more secondary button.
 * getProPopupTypeByLessonType and getProPopupTypeForBlockedLessons map a LessonVM to a Type, so a
 * lesson can go through one of them and then into createDialogVM. Both lookups fall back to a
 * content-lesson variant when the lesson or its type is null.
 */
package com.application.xeropan.utils;

import android.content.Context;

import com.application.xeropan.R;
import com.application.xeropan.models.DialogItemVM;
import com.application.xeropan.models.UxDialogProVM;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.models.viewmodel.LessonVM;

public class ProPopUpFactory {
    /**
     * Every variant shares this styling; only the item, the next button text, the info label text
     * and the two callbacks differ between calls. Dimension resources come back as float pixels
     * and are rounded to whole pixels for the margins, so 15.6 becomes 16. The title top padding
     * is forced to 0 and the info label container is always made visible.
     */
    private static UXDialogManager createDialogManager(UxDialogProVM uxDialogProVM, Context context, String nextButtonText, String infoLabelText, UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback dialogNextCallback, UXDialogManager.DialogWithCheckBoxHandler.DialogSecondaryButtonCallback dialogSecondaryButtonCallback) {
        return new UXDialogManager.Builder().addDialogItem(uxDialogProVM).setNextButtonText(nextButtonText).setCancelButtonText(context.getResources().getString(R.string.pro_popup_skip)).setCustomBgRes(R.drawable.pro_popup_bg).setCustomFontColor(R.color.white).setNextButtonTopMargin(Math.round(context.getResources().getDimension(R.dimen.pro_popup_next_button_top_margin))).setNextButtonBottomMargin(Math.round(context.getResources().getDimension(R.dimen.pro_popup_next_button_bottom_margin))).setNextButtonListener(dialogNextCallback).setBottomMargin(Math.round(context.getResources().getDimension(R.dimen.pro_popup_bottom_margin))).setTitleTopPadding(0).setNextButtonBgRes(R.drawable.pro_button_selector).setNextButtonTextColorRes(R.color.pro_popup_cta_text_color).setSecondaryButtonBgRes(R.drawable.shop_button_unselected_selector).setSecondaryButtonTextColor(R.color.shop_cta_gold).setSecondaryButtonTitle(context.getResources().getString(R.string.find_out_more_about_pro_button)).setSecondaryButtonCallback(dialogSecondaryButtonCallback).setNextButtonInfoLabelText(infoLabelText).setNextButtonInfoLabelContainerVisibility(true).build();
    }

    public static UXDialogManager createDialogVM(Type type, Context context, String nextButtonText, String infoLabelText, String classroomInfo, UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback dialogNextCallback, UXDialogManager.DialogWithCheckBoxHandler.DialogSecondaryButtonCallback dialogSecondaryButtonCallback) {
        UxDialogProVM uxDialogProVM;
        // A null type gives a null result rather than a default dialog.
        if (type == null) {
            return null;
        }
        // The cases differ only in icon, title and subtitle. Most use the shared
        // pro_popup_subtitle. The BLOCKED_ cases instead pair the locked-lesson title with a
        // message for that lesson kind, and the classroom and timer cases build their texts
        // differently.
        switch (type) {
            case EXPRESSION_LEARNER:
                uxDialogProVM = new UxDialogProVM(DialogItemVM.DialogItemType.ITEM_PRO, R.drawable.pro_expression_categories_icon, context.getResources().getString(R.string.pro_popup_expression_learner_title), context.getResources().getString(R.string.pro_popup_subtitle));
                break;
            case EXPRESSION_CATEGORIES_PRO:
                uxDialogProVM = new UxDialogProVM(DialogItemVM.DialogItemType.ITEM_PRO, R.drawable.pro_expression_categories_icon, context.getResources().getString(R.string.pro_popup_expression_categories_title), context.getResources().getString(R.string.pro_popup_subtitle));
                break;
            case MINI_GRAMMAR_PRO:
                uxDialogProVM = new UxDialogProVM(DialogItemVM.DialogItemType.ITEM_PRO, R.drawable.pro_mini_grammar_icon, context.getResources().getString(R.string.pro_popup_mini_grammar_title), context.getResources().getString(R.string.pro_popup_subtitle));
                break;
            case SPEAK_BOT_TALK_PRO:
                uxDialogProVM = new UxDialogProVM(DialogItemVM.DialogItemType.ITEM_PRO, R.drawable.pro_speak_bot_talk_icon, context.getResources().getString(R.string.pro_popup_speak_bot_talk_title), context.getResources().getString(R.string.pro_popup_subtitle));
                break;
            case CATALOGUE_PRO:
                uxDialogProVM = new UxDialogProVM(DialogItemVM.DialogItemType.ITEM_PRO, R.drawable.pro_catalogue_icon, context.getResources().getString(R.string.pro_popup_catalogue_title), context.getResources().getString(R.string.pro_popup_subtitle));
                break;
            case GRAMMAR_PRO:
                uxDialogProVM = new UxDialogProVM(DialogItemVM.DialogItemType.ITEM_PRO, R.drawable.pro_grammar_icon, context.getResources().getString(R.string.pro_popup_grammar_title), context.getResources().getString(R.string.pro_popup_subtitle));
                break;
            case SPEAK_BOT_EXP_LEARNER_PRO:
                uxDialogProVM = new UxDialogProVM(DialogItemVM.DialogItemType.ITEM_PRO, R.drawable.pro_speak_bot_exp_learner_icon, context.getResources().getString(R.string.pro_popup_speak_bot_exp_learner_title), context.getResources().getString(R.string.pro_popup_subtitle));
                break;
            case CHECKPOINT_PRO:
                uxDialogProVM = new UxDialogProVM(DialogItemVM.DialogItemType.ITEM_PRO, R.drawable.pro_checkpoint_icon, context.getResources().getString(R.string.pro_popup_checkpoint_title), context.getResources().getString(R.string.pro_popup_subtitle));
                break;
            case CONTENT_LESSON:
                uxDialogProVM = new UxDialogProVM(DialogItemVM.DialogItemType.ITEM_PRO, R.drawable.pro_content_lesson_icon, context.getResources().getString(R.string.pro_popup_content_lesson_title), context.getResources().getString(R.string.pro_popup_subtitle));
                break;
            case FAVOURITES_PRO:
                uxDialogProVM = new UxDialogProVM(DialogItemVM.DialogItemType.ITEM_PRO, R.drawable.pro_favourite_icon, context.getResources().getString(R.string.pro_popup_favourites_title), context.getResources().getString(R.string.pro_popup_subtitle));
                break;
            case BLOCKED_EXPRESSION_LEARNER:
                uxDialogProVM = new UxDialogProVM(DialogItemVM.DialogItemType.ITEM_PRO, R.drawable.pro_expression_categories_icon, context.getResources().getString(R.string.pro_popup_locked_lesson_title), context.getResources().getString(R.string.pro_popup_expression_learner_locked_message));
                break;
            case BLOCKED_CONTENT_LESSON:
                uxDialogProVM = new UxDialogProVM(DialogItemVM.DialogItemType.ITEM_PRO, R.drawable.pro_content_lesson_icon, context.getResources().getString(R.string.pro_popup_locked_lesson_title), context.getResources().getString(R.string.pro_popup_content_lesson_locked_message));
                break;
            case BLOCKED_GRAMMAR:
                uxDialogProVM = new UxDialogProVM(DialogItemVM.DialogItemType.ITEM_PRO, R.drawable.pro_grammar_icon, context.getResources().getString(R.string.pro_popup_locked_lesson_title), context.getResources().getString(R.string.pro_popup_grammar_locked_message));
                break;
            case BLOCKED_SPEAK_BOT_EXP_LEARNER:
                uxDialogProVM = new UxDialogProVM(DialogItemVM.DialogItemType.ITEM_PRO, R.drawable.pro_speak_bot_exp_learner_icon, context.getResources().getString(R.string.pro_popup_locked_lesson_title), context.getResources().getString(R.string.pro_popup_speak_bot_expression_learner_locked_message));
                break;
            case BLOCKED_SPEAK_BOT_TALK:
                uxDialogProVM = new UxDialogProVM(DialogItemVM.DialogItemType.ITEM_PRO, R.drawable.pro_speak_bot_talk_icon, context.getResources().getString(R.string.pro_popup_locked_lesson_title), context.getResources().getString(R.string.pro_popup_speak_bot_locked_message));
                break;
            case PRONUNCIATION_PRO:
                uxDialogProVM = new UxDialogProVM(DialogItemVM.DialogItemType.ITEM_PRO, R.drawable.pro_pronunciation_icon, context.getResources().getString(R.string.pro_popup_pronunciation_title), context.getResources().getString(R.string.pro_popup_subtitle));
                break;
            case CLASSROOM_ASSIGNMENT_PRO:
                // The classroom variant uses a constructor without an icon resource, passing its
                // own subtitle plus classroomInfo. No other case reads classroomInfo.
                uxDialogProVM = new UxDialogProVM(DialogItemVM.DialogItemType.ITEM_PRO, context.getResources().getString(R.string.pro_popup_classroom_title), context.getResources().getString(R.string.pro_popup_classroom_subtitle), classroomInfo);
                break;
            case TIMER_PRO:
                // The subtitle is the time-until-unblock format string filled with a loading
                // placeholder text, so the item starts without a concrete time.
                uxDialogProVM = new UxDialogProVM(DialogItemVM.DialogItemType.ITEM_PRO, R.drawable.pro_run_out_time_icon, context.getResources().getString(R.string.pro_popup_run_out_time_title), context.getResources().getString(R.string.pro_popup_time_until_unblock, context.getResources().getString(R.string.pro_popup_time_until_unblock_loading)));
                break;
            default:
                // Fallback using the content-lesson icon, the locked-lesson title and the shared
                // subtitle.
                uxDialogProVM = new UxDialogProVM(DialogItemVM.DialogItemType.ITEM_PRO, R.drawable.pro_content_lesson_icon, context.getResources().getString(R.string.pro_popup_locked_lesson_title), context.getResources().getString(R.string.pro_popup_subtitle));
                break;
        }
        // Only the classroom variant gets a null secondary button callback; every other type
        // passes the caller's callback through. The classroom dialog's secondary button still gets
        // the same title and styling from createDialogManager.
        return type != Type.CLASSROOM_ASSIGNMENT_PRO ? createDialogManager(uxDialogProVM, context, nextButtonText, infoLabelText, dialogNextCallback, dialogSecondaryButtonCallback) : createDialogManager(uxDialogProVM, context, nextButtonText, infoLabelText, dialogNextCallback, null);
    }

    public static Type getProPopupTypeByLessonType(LessonVM lessonVM) {
        // Fallback for a null lesson, a null lesson type or any lesson type without its own case.
        Type type = Type.CONTENT_LESSON;
        if (lessonVM == null) {
            return type;
        }
        LessonType lessonType = lessonVM.getLessonType();
        if (lessonType == null) {
            return type;
        }
        switch (lessonType) {
            case DAILY:
                return Type.CATALOGUE_PRO;
            case EXPRESSION_LEARNER:
                // The only mapping here that depends on more than the lesson type. A speak-bot
                // expression learner gets SPEAK_BOT_EXP_LEARNER_PRO, and any other expression
                // learner gets EXPRESSION_LEARNER.
                return lessonVM.isSpeakBotExpressionLearner() ? Type.SPEAK_BOT_EXP_LEARNER_PRO : Type.EXPRESSION_LEARNER;
            case LESSON:
                return Type.CONTENT_LESSON;
            case CHECKPOINT:
                return Type.CHECKPOINT_PRO;
            case CHAT_BOT:
                return Type.SPEAK_BOT_TALK_PRO;
            case GRAMMAR:
                return Type.GRAMMAR_PRO;
            case PRONUNCIATION_LESSON:
                return Type.PRONUNCIATION_PRO;
            default:
                return type;
        }
    }

    /**
     * Maps a lesson to one of the BLOCKED_ Types. A null lesson, a null type or an unmatched type
     * gives BLOCKED_CONTENT_LESSON.
     */
    public static Type getProPopupTypeForBlockedLessons(LessonVM lessonVM) {
        Type type = Type.BLOCKED_CONTENT_LESSON;
        if (lessonVM == null) {
            return type;
        }
        LessonType lessonType = lessonVM.getLessonType();
        if (lessonType == null) {
            return type;
        }
        // Chosen by the position of the lesson type in LessonType
        int ordinal = lessonType.ordinal();
        // Ordinal 0 returns the same value as the fallback; the check only makes that case
        // explicit.
        if (ordinal == 0) {
            return Type.BLOCKED_CONTENT_LESSON;
        }
        if (ordinal != 1) {
            // In this nested ternary, ordinal 2 gives BLOCKED_SPEAK_BOT_TALK, ordinal 7 gives
            // BLOCKED_GRAMMAR and any other value, such as 3, gives BLOCKED_CONTENT_LESSON.
            // Because positions are compared instead of constants, inserting or reordering
            // LessonType constants changes these results without a compile error.
            return ordinal != 2 ? ordinal != 7 ? type : Type.BLOCKED_GRAMMAR : Type.BLOCKED_SPEAK_BOT_TALK;
        }
        // Reached only for ordinal 1, which splits into the speak-bot or the plain blocked
        // expression-learner variant.
        return lessonVM.isSpeakBotExpressionLearner() ? Type.BLOCKED_SPEAK_BOT_EXP_LEARNER : Type.BLOCKED_EXPRESSION_LEARNER;
    }

    /**
     * Neither lookup method returns FAVOURITES_PRO, EXPRESSION_CATEGORIES_PRO, MINI_GRAMMAR_PRO,
     * CLASSROOM_ASSIGNMENT_PRO or TIMER_PRO. These reach createDialogVM only when a caller names
     * them directly.
     */
    public enum Type {
        EXPRESSION_LEARNER,
        FAVOURITES_PRO,
        EXPRESSION_CATEGORIES_PRO,
        MINI_GRAMMAR_PRO,
        SPEAK_BOT_TALK_PRO,
        CATALOGUE_PRO,
        GRAMMAR_PRO,
        SPEAK_BOT_EXP_LEARNER_PRO,
        CHECKPOINT_PRO,
        CONTENT_LESSON,
        BLOCKED_EXPRESSION_LEARNER,
        BLOCKED_CONTENT_LESSON,
        BLOCKED_GRAMMAR,
        BLOCKED_SPEAK_BOT_EXP_LEARNER,
        BLOCKED_SPEAK_BOT_TALK,
        PRONUNCIATION_PRO,
        CLASSROOM_ASSIGNMENT_PRO,
        TIMER_PRO
    }
}
