/*
 * Builds ready-to-show tooltip views. For a given TooltipType it reads the text and button labels
 * from Android resources, and for a few types from the passed text or the ResourceManager. It
 * packs them into a TooltipVM through its builder, picks one of three view classes and binds the
 * model and click listeners to that view. The four-argument createTooltip handles only RATE_US and
 * wires a second button, while the public five-argument one handles every other type with a single
 * OK listener. Nothing is cached: each call builds a new view, which TooltipManager then attaches
 * and tracks.
 */
package com.application.xeropan.modules.tooltip;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;

import com.application.xeropan.R;
import com.application.xeropan.core.ResourceManager;
import com.application.xeropan.utils.CenteredImageSpan;
import com.application.xeropan.utils.StringUtils;
import com.application.xeropan.views.TooltipBaseView;
import com.application.xeropan.views.TooltipDailyLessonView;
import com.application.xeropan.views.TooltipDailyLessonView_;
import com.application.xeropan.views.TooltipSimpleView;
import com.application.xeropan.views.TooltipSimpleView_;
import com.application.xeropan.views.TooltipWithIndicatorView;
import com.application.xeropan.views.TooltipWithIndicatorView_;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static methods and no state, so callers never create an instance and calls don't
 * affect each other.
 */
public class TooltipFactory {

    /**
     * Only DAILY_LESSON uses this view class.
     */
    private static TooltipDailyLessonView createDailyLessonTooltipView(Context context) {
        TooltipDailyLessonView tooltip = TooltipDailyLessonView_.build(context);
        return tooltip;
    }

    /**
     * Default view, used by every type except DAILY_LESSON and EXPRESSION_LEARNER_ITEM.
     */
    private static TooltipSimpleView createSimpleTooltipView(Context context) {
        TooltipSimpleView tooltip = TooltipSimpleView_.build(context);
        return tooltip;
    }

    /**
     * Two-button variant: the OK listener and the secondary listener are both handed to the view,
     * so the user can accept or decline.
     */
    static TooltipBaseView createTooltip(TooltipType type, Context context, View.OnClickListener okButtonListener, View.OnClickListener secondaryButtonListener) {
        // Both locals stay null unless a case below matches, so the caller must pass RATE_US for
        // the bind call to have a view to work on.
        TooltipBaseView tooltipView = null;
        TooltipVM tooltip = null;

        switch (type) {
            case RATE_US:
                tooltip = new TooltipVM.Builder()
                        .setTooltipText(context.getResources().getString(R.string.review_tooltip_text))
                        .setButtonText(context.getResources().getString(R.string.review_tooltip_cta_yes))
                        .setSecondaryButtonText(context.getResources().getString(R.string.review_tooltip_cta_not))
                        .build();
                tooltipView = createSimpleTooltipView(context);
                break;
        }

        // Binding happens after the switch, so every case only has to prepare the model and choose
        // a view class.
        tooltipView.bind(tooltip, okButtonListener, secondaryButtonListener);
        return tooltipView;
    }

    /**
     * One-button variant. textToAdd is read only by LEAGUE_LAST_WEEK_POSITION, and resourceManager
     * only by MINI_GRAMMAR and LANGUAGE_COLLISION, so for other types either argument may be null
     * without effect.
     */
    public static TooltipBaseView createTooltip(TooltipType type, Context context, View.OnClickListener okButtonListener, String textToAdd, ResourceManager resourceManager) {
        // As in the two-button variant, both stay null unless the type matches a case, so the type
        // must be one listed here.
        TooltipBaseView tooltipView = null;
        TooltipVM tooltip = null;

        switch (type) {
            case EXPRESSION_LEARNER:
                tooltip = new TooltipVM.Builder()
                        .setTooltipText(context.getResources().getString(R.string.Ux_Tooltip_Expression_Learner_Text))
                        .setButtonText(context.getResources().getString(R.string.expression_learner_tooltip_ok))
                        .build();

                tooltipView = createSimpleTooltipView(context);
                break;

            case EXPRESSION_LEARNER_ITEM:
                tooltip = new TooltipVM.Builder()
                        .setTooltipText(context.getResources().getString(R.string.Ux_Tooltip_Expression_Learner_Item_Text))
                        .setButtonText(context.getResources().getString(R.string.expression_learner_item_tooltip_ok))
                        .build();

                // The only type that gets the view with an indicator; it otherwise uses the same
                // kind of text and button model as the simple tooltips.
                tooltipView = createTooltipWithIndicatorView(context);
                break;

            case DAILY_LESSON:
                // Emoji parsing is tried first; its result is turned into a plain String with
                // toString() before it goes into the model.
                try {
                    tooltip = new TooltipVM.Builder()
                            .setTooltipText(StringUtils.parseEmoji(context.getResources().getString(R.string.daily_lesson_tutorial)).toString())
                            .setButtonText(context.getResources().getString(R.string.daily_lesson_tooltip_ok))
                            .build();
                } catch (Exception e) {
                    // On any exception the stack trace is printed and the model is rebuilt from
                    // the unparsed resource string, so the tooltip still appears with the same
                    // button.
                    e.printStackTrace();
                    tooltip = new TooltipVM.Builder()
                            .setTooltipText(context.getResources().getString(R.string.daily_lesson_tutorial))
                            .setButtonText(context.getResources().getString(R.string.daily_lesson_tooltip_ok))
                            .build();
                }

                tooltipView = createDailyLessonTooltipView(context);
                break;

            case LEVEL_LIST:
                tooltip = new TooltipVM.Builder()
                        .setTooltipText(context.getResources().getString(R.string.Ux_Tooltip_Level_List_Text))
                        .setButtonText(context.getResources().getString(R.string.level_list_tooltip_ok))
                        .build();

                tooltipView = createSimpleTooltipView(context);
                break;

            case GRAMMAR:
                tooltip = new TooltipVM.Builder()
                        .setTooltipText(context.getResources().getString(R.string.Ux_Tooltip_Grammar_Text))
                        .setButtonText(context.getResources().getString(R.string.grammar_tooltip_ok))
                        .build();

                tooltipView = createSimpleTooltipView(context);
                break;

            case THEMATIC_LESSON:
                tooltip = new TooltipVM.Builder()
                        .setTooltipText(context.getResources().getString(R.string.Ux_Tooltip_Thematic_Lesson_Text))
                        .setButtonText(context.getResources().getString(R.string.thematic_lesson_tooltip_ok))
                        .build();

                tooltipView = createSimpleTooltipView(context);
                break;

            case CATALOGUE:
                tooltip = new TooltipVM.Builder()
                        .setTooltipText(context.getResources().getString(R.string.Ux_Tooltip_Catalogue_Text))
                        .setButtonText(context.getResources().getString(R.string.catalogue_tootltip_ok))
                        .setBackgroundResId(R.drawable.basic_tooltip_background_white)
                        .build();

                tooltipView = createSimpleTooltipView(context);
                break;

            case CERTIFICATION:
                tooltip = new TooltipVM.Builder()
                        .setTooltipText(StringUtils.parseEmoji(context.getResources().getString(R.string.Ux_Tooltip_Certifications_Text)).toString())
                        .setButtonText(context.getResources().getString(R.string.certification_tootltip_ok))
                        .build();

                tooltipView = createSimpleTooltipView(context);
                break;

            case LEAGUE_LAST_WEEK_POSITION:
                // The text comes straight from the caller, so it is whatever textToAdd holds, null
                // included. The padding and margin are passed as raw float pixel values from
                // getDimension, without rounding.
                tooltip = new TooltipVM.Builder()
                        .setTooltipText(textToAdd)
                        .setButtonText(context.getResources().getString(R.string.league_last_week_position_button))
                        .setTextTopPadding(context.getResources().getDimension(R.dimen.ux_tooltip_level_list_text_top_padding))
                        .setButtonTopMarginDimen(context.getResources().getDimension(R.dimen._16sdp))
                        .build();
                tooltipView = createSimpleTooltipView(context);
                break;

            case CHAT_BOT:
                tooltip = new TooltipVM.Builder()
                        .setTooltipText(context.getResources().getString(R.string.chat_bot_tooltip))
                        .setButtonText(context.getResources().getString(R.string.chat_bot_tootltip_ok))
                        .build();

                tooltipView = createSimpleTooltipView(context);
                break;

            case LEAVE_THEMATIC:
                tooltip = new TooltipVM.Builder()
                        .setTooltipText(StringUtils.parseEmoji(context.getResources().getString(R.string.leave_thematic_tooltip_text)).toString())
                        .setButtonText(context.getResources().getString(R.string.leave_thematic_tooltip_button))
                        .build();

                tooltipView = createSimpleTooltipView(context);
                break;

            case CHAT_BOT_CLICKABLE_TEXT:
                tooltip = new TooltipVM.Builder()
                        .setTooltipText(context.getResources().getString(R.string.chat_bot_clickable_text_tooltip_text))
                        .setButtonText(context.getResources().getString(R.string.chat_bot_clickable_text_tooltip_button))
                        .build();

                tooltipView = createSimpleTooltipView(context);
                break;

            case CHAT_BOT_VOICE_RECORDER:
                // The text is wrapped in a SpannableString so that part of it can be replaced by
                // an inline microphone image.
                SpannableString spanTxt = new SpannableString(context.getResources().getString(R.string.chat_bot_voice_recorder_tooltip_text));
                String imageKey = context.getResources().getString(R.string.chat_bot_voice_recorder_tooltip_image_key);

                // -1 means "key not found"; if find() fails it stays negative and no image span is
                // set.
                int offset = -1;
                // The key string is compiled as a regular expression, so any regex metacharacters
                // in it are not matched literally.
                Pattern _Patterrn = Pattern.compile(imageKey);
                Matcher _Matcher = _Patterrn.matcher(context.getResources().getString(R.string.chat_bot_voice_recorder_tooltip_text));
                if (_Matcher.find()) {
                    offset = _Matcher.start();
                }
                if (offset > 0) {
                    // The icon size and extra line space are rounded from float dimensions to
                    // whole pixels, e.g. 13.6 becomes 14.
                    CenteredImageSpan img = new CenteredImageSpan(context, R.drawable.ic_mic_flag, Math.round(context.getResources().getDimension(R.dimen._13sdp)));
                    img.setExtraLineSpace(Math.round(context.getResources().getDimension(R.dimen.Can_not_find_language_popUp_extraLineSpace)));
                    // The span covers exactly the key's characters: a key of length 5 found at
                    // offset 12 is replaced over the range 12 to 17. With
                    // SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the start joins the span and text
                    // inserted at the end does not.
                    spanTxt.setSpan(img, offset, imageKey.length() + offset, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }


                // setSpannableText is used instead of setTooltipText so the image span survives; a
                // plain String would drop it.
                tooltip = new TooltipVM.Builder()
                        .setSpannableText(spanTxt)
                        .setButtonText(context.getResources().getString(R.string.chat_bot_voice_recorder_tooltip_button))
                        .build();

                tooltipView = createSimpleTooltipView(context);
                break;

            case CHAT_BOT_VOICE_SPEED:
                tooltip = new TooltipVM.Builder()
                        .setTooltipText(context.getResources().getString(R.string.chat_bot_voice_speed_tooltip_text))
                        .setButtonText(context.getResources().getString(R.string.chat_bot_voice_speed_tooltip_button))
                        .build();

                tooltipView = createSimpleTooltipView(context);
                break;

            case CHAT_BOT_GERMAN_KEYBOARD:
                tooltip = new TooltipVM.Builder()
                        .setTooltipText(context.getResources().getString(R.string.chat_bot_download_german_keyboard_tooltip))
                        .setButtonText(context.getResources().getString(R.string.chat_bot_download_german_keyboard_tooltip_button))
                        .build();

                tooltipView = createSimpleTooltipView(context);
                break;

            case MINI_GRAMMAR:
                // The text comes from ResourceManager rather than directly from resources, so this
                // case needs a non-null resourceManager.
                tooltip = new TooltipVM.Builder()
                        .setTooltipText(StringUtils.parseEmoji(resourceManager.getMiniGrammarTooltipText(context)).toString())
                        .setButtonText(context.getResources().getString(R.string.mini_grammar_tooltip_button))
                        .build();

                tooltipView = createSimpleTooltipView(context);
                break;

            case CLASSROOM_LIST:
                tooltip = new TooltipVM.Builder()
                        .setTooltipText(context.getResources().getString(R.string.classroom_list_tooltip_text))
                        .setButtonText(context.getResources().getString(R.string.Ux_Tooltip_Got_It_Button_Text))
                        .build();

                tooltipView = createSimpleTooltipView(context);
                break;

            case CLASSROOM_RETRY_RESOLVE_ASSIGNMENT:
                tooltip = new TooltipVM.Builder()
                        .setTooltipText(context.getResources().getString(R.string.retry_resolve_assignment_tooltip_text))
                        .setButtonText(context.getResources().getString(R.string.Ux_Tooltip_Got_It_Button_Text))
                        .build();

                tooltipView = createSimpleTooltipView(context);
                break;

            case CHAT_BOT_THEMATIC:
                // Reuses the mini grammar button label. The text is flagged as HTML type, and the
                // margins are rounded from float dimensions to int pixels.
                tooltip = new TooltipVM.Builder()
                        .setTooltipText(context.getResources().getString(R.string.chat_bot_thematic_tooltip_text))
                        .setButtonText(context.getResources().getString(R.string.mini_grammar_tooltip_button))
                        .setHtmlTextType()
                        .setTopMargin(Math.round(context.getResources().getDimension(R.dimen._8sdp)))
                        .setBottomMargin(Math.round(context.getResources().getDimension(R.dimen._10sdp)))
                        .build();

                tooltipView = createSimpleTooltipView(context);
                break;

            case LANGUAGE_COLLISION:
                tooltip = new TooltipVM.Builder()
                        .setTooltipText(resourceManager.getLanguageCollisionTooltipText(context))
                        .setButtonText(context.getResources().getString(R.string.language_collision_tooltip_button))
                        .build();

                tooltipView = createSimpleTooltipView(context);
                break;

            case DKT_ONBOARDING_ASSIGNMENT_LIST:
                tooltip = new TooltipVM.Builder()
                        .setTooltipText(context.getResources().getString(R.string.ux_tooltip_dkt_onboarding_text))
                        .setButtonText(context.getResources().getString(R.string.ok))
                        .build();

                tooltipView = createSimpleTooltipView(context);
                break;


        }

        // Only the OK listener is bound; these tooltips have no secondary button action.
        tooltipView.bind(tooltip, okButtonListener);
        return tooltipView;
    }

    /**
     * Only EXPRESSION_LEARNER_ITEM uses this view class.
     */
    private static TooltipWithIndicatorView createTooltipWithIndicatorView(Context context) {
        TooltipWithIndicatorView tooltipWithIndicatorView = TooltipWithIndicatorView_.build(context);
        return tooltipWithIndicatorView;
    }
}
