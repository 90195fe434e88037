/*
 * Maps a language code to per-language values and builds the language-related dialogs. Lookups
 * resolve the code with SelectableLanguageRes.findByIdentifier and switch on the result: GERMAN
 * gets its own value and every other result falls back to the English one. The dialog methods
 * assemble a UXDialogManager through its builder and hand it to SimplePopupHelper. The next-button
 * handlers call helper.closeDialogs before any follow-up action. The two list-building methods
 * turn progress DTOs into CollectedStarsModel entries and then into one SelectableLanguageModel
 * per TargetLanguageRes value.
 */
package com.application.xeropan.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.application.xeropan.R;
import com.application.xeropan.models.ClickableTextDelegate;
import com.application.xeropan.models.CollectedStarsModel;
import com.application.xeropan.models.ImageSpanDelegate;
import com.application.xeropan.models.SelectableLanguageModel;
import com.application.xeropan.models.SelectableLanguageRes;
import com.application.xeropan.models.TargetLanguageRes;
import com.application.xeropan.models.dto.LanguageProgressDTO;
import com.application.xeropan.presentation.SimpleSuccessCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class LanguageChooserUtils {
    /**
     * Island counts per language. getIslandCount returns one of these, and hasNextIsland compares
     * an index against it.
     */
    public static final int ENGLISH_LEVEL_COUNTER = 13;
    public static final int GERMAN_LEVEL_COUNTER = 7;

    private LanguageChooserUtils() {
    }

    /**
     * GERMAN gives 7. ENGLISH and any other enum value share the default branch and give 13.
     */
    public static int getIslandCount(String languageCode) {
        SelectableLanguageRes selectedLanguageRes = SelectableLanguageRes.findByIdentifier(languageCode);
        switch (selectedLanguageRes) {
            case GERMAN:
                return GERMAN_LEVEL_COUNTER;
            case ENGLISH:
            default:
                return ENGLISH_LEVEL_COUNTER;
        }
    }

    /**
     * Does nothing when context or helper is null. resources is dereferenced without a check, so
     * it must be non-null. The message shows a flag image in place of the key text and turns the
     * support address into a tappable link. The next button only closes the open dialogs.
     */
    public static void showCantFindNativeLanguageDialog(final Context context,
                                                        final Resources resources,
                                                        final SimplePopupHelper helper) {
        if (context != null && helper != null) {
            final UXDialogManager overrideStyle = new UXDialogManager.Builder()
                    .setTitle(resources.getString(R.string.Cant_Find_Language_Dialog_Title))
                    .setTitleBottomPadding(Math.round(context.getResources().getDimension(R.dimen.Can_not_find_language_popUp_titleBottomPadding)))
                    .setMessage(resources.getString(R.string.Cant_Find_Language_Dialog_Message))
                    .setNextButtonText(resources.getString(R.string.Cant_Find_Language_Dialog_Next_Button))
                    .setNextButtonTopMargin(Math.round(context.getResources().getDimension(R.dimen.Can_not_find_language_popUp_nextButtonTopMargin)))
                    .setImageSpanDelegate(new ImageSpanDelegate(resources.getString(R.string.Cant_Find_Language_Dialog_Flag_Key),
                            R.drawable.ux_login_flag_en,
                            R.dimen.level_jump_popup_span_icon_size))
                    .setClickableTextDelegate(new ClickableTextDelegate(resources.getString(R.string.mailAdress),
                            () -> {
                                // Opens an e-mail chooser addressed to the support address
                                Intent intent = new Intent(Intent.ACTION_SENDTO);
                                intent.setData(Uri.parse("mailto: " + resources.getString(R.string.mailAdress)));
                                context.startActivity(Intent.createChooser(intent, resources.getString(R.string.Send_Email)));
                            }))
                    .setNextButtonListener(list -> helper.closeDialogs())
                    .showCloseButton()
                    .build();
            helper.showUXDialog(context, overrideStyle, true);
        }
    }

    /**
     * Skipped entirely when context is null. Otherwise helper must be non-null, and the context
     * must be an Activity because LinkHelper casts it. Any open dialogs are closed before the
     * survey web view starts.
     */
    private static void openSurvey(final Context context, final Resources resources, final SimplePopupHelper helper, final String surveyUrl) {
        if (context != null) {
            helper.closeDialogs();
            new LinkHelper(context).openSurveyForTargetLanguages(resources, surveyUrl);
        }
    }

    public static void showAskLearnableLanguageSuggestionDialog(final Context context,
                                                                final Resources resources,
                                                                final SimplePopupHelper helper) {
        // A null context yields a null URL, but openSurvey then returns without using it.
        openSurvey(context, resources, helper, context != null ? context.getResources().getString(R.string.ask_learnable_language_suggestion_dialog_url) : null);
    }

    /**
     * Example for an English code: islandIndex 12 gives 12 < 13, which is true; islandIndex 13
     * gives false.
     */
    public static boolean hasNextIsland(final String languageCode, final int islandIndex) {
        return islandIndex < getIslandCount(languageCode);
    }

    /**
     * Shown only when context, helper and resources are all non-null. targetLanguageRes is not
     * checked and must be non-null, because its translated title is formatted into the message.
     * The next button closes the dialogs and then runs callback. The cancel callback runs
     * cancelCallback without closing any dialogs itself. Either callback may be null.
     */
    public static void showForceEnglish(final Context context,
                                        final Resources resources,
                                        final TargetLanguageRes targetLanguageRes,
                                        final SimplePopupHelper helper,
                                        final SimpleSuccessCallback callback,
                                        final SimpleSuccessCallback cancelCallback) {
        if (context != null && helper != null && resources != null) {
            final UXDialogManager overrideStyle = new UXDialogManager.Builder()
                    .setTitle(resources.getString(R.string.force_english_popup_title))
                    .setTitleBottomPadding(Math.round(context.getResources().getDimension(R.dimen.Can_not_find_language_popUp_titleBottomPadding)))
                    .setMessage(resources.getString(R.string.force_english_popup_message, context.getString(targetLanguageRes.getTargetLanguageRes().getLanguageTranslatedTitleRes())))
                    .setNextButtonText(resources.getString(R.string.force_english_popup_button))
                    .setNextButtonTopMargin(Math.round(context.getResources().getDimension(R.dimen.Can_not_find_language_popUp_nextButtonTopMargin)))
                    .setNextButtonListener(list -> {
                        helper.closeDialogs();
                        if (callback != null) {
                            callback.success();
                        }
                    })
                    .setCancelButtonText(resources.getString(R.string.force_english_popup_secondary))
                    .preventCancelCallbackInvokeOnDismiss()
                    .setCancelCallback(() -> {
                        if (cancelCallback != null) {
                            cancelCallback.success();
                        }
                    })
                    .build();
            helper.showUXDialog(context, overrideStyle, true);
        }
    }

    /**
     * Null or empty input returns English before any lookup runs. After the lookup, GERMAN maps to
     * Locale.GERMAN and every other value maps to Locale.ENGLISH.
     */
    public static Locale getLocaleForAndroidTTS(String target) {
        if (target == null || target.isEmpty()) {
            return Locale.ENGLISH;
        }

        SelectableLanguageRes language = SelectableLanguageRes.findByIdentifier(target);
        switch (language) {
            case GERMAN:
                return Locale.GERMAN;
            case ENGLISH:
            default:
                return Locale.ENGLISH;
        }
    }

    /**
     * Returns exactly one model per TargetLanguageRes value, in that enum's order. Star entries
     * are keyed by the language they resolve to, so when two entries share a language the later
     * one wins. Entries for languages that are not among the targets are dropped. A target with no
     * entry gets the star-less constructor.
     */
    private static ArrayList<SelectableLanguageModel> getLearnableLanguagesAsLanguageModels(ArrayList<CollectedStarsModel> collectedStars) {
        ArrayList<SelectableLanguageModel> ret = new ArrayList<>();
        HashMap<SelectableLanguageRes, CollectedStarsModel> collectedStarsHashMap = new HashMap<>();

        if (collectedStars != null && !collectedStars.isEmpty()) {
            for (CollectedStarsModel star : collectedStars) {
                collectedStarsHashMap.put(SelectableLanguageRes.findByIdentifier(star.getLanguageCode()), star);
            }
        }

        for (TargetLanguageRes in : TargetLanguageRes.values()) {
            if (collectedStarsHashMap.containsKey(in.getTargetLanguageRes())) {
                ret.add(new SelectableLanguageModel(in.getTargetLanguageRes(), collectedStarsHashMap.get(in.getTargetLanguageRes())));
            } else {
                ret.add(new SelectableLanguageModel(in.getTargetLanguageRes()));
            }
        }
        return ret;
    }

    /**
     * A null list, or one holding only null entries, leaves the star list empty, so every model
     * comes back without stars. Each non-null DTO must have a non-null learned language. Its code
     * is copied along with the collected and maximum star counts.
     */
    public static ArrayList<SelectableLanguageModel> getLearnableLanguagesAsLanguageModels(List<LanguageProgressDTO> languageProgress) {
        ArrayList<CollectedStarsModel> collectedStars = new ArrayList<>();

        if (languageProgress != null) {
            for (LanguageProgressDTO dto : languageProgress) {
                if (dto != null) {
                    collectedStars.add(new CollectedStarsModel(dto.getLearnedLanguage().getLanguageCode(), dto.getCollectedStars(), dto.getMaxStars()));
                }
            }
        }
        return getLearnableLanguagesAsLanguageModels(collectedStars);
    }

    /**
     * Returns an empty string when context is null. Otherwise it returns the German share link for
     * GERMAN and the English one for everything else.
     */
    public static String getFacebookShareUrl(Context context, String languageCode) {
        String ret = "";
        if (context != null) {
            SelectableLanguageRes selectedLanguageRes = SelectableLanguageRes.findByIdentifier(languageCode);
            switch (selectedLanguageRes) {
                case GERMAN:
                    ret = context.getResources().getString(R.string.share_on_facebook_de);
                    break;
                case ENGLISH:
                default:
                    ret = context.getResources().getString(R.string.share_on_facebook_en);
            }
        }
        return ret;
    }

    /**
     * True only when some non-null DTO has exactly this enum value as its learned language and is
     * not a new profile. Example for GERMAN with entries [null, German new profile, German
     * existing profile]: the first two are skipped and the third returns true. A null language, or
     * a null or empty list, returns false at once.
     */
    public static boolean hasLanguageProgress(SelectableLanguageRes language, List<LanguageProgressDTO> languageProgress) {
        if (language == null || languageProgress == null || languageProgress.size() <= 0) {
            return false;
        }

        Iterator<LanguageProgressDTO> iterator = languageProgress.iterator();
        while (iterator.hasNext()) {
            LanguageProgressDTO dto = iterator.next();
            if (dto != null && dto.getLearnedLanguage() == language && !dto.isNewProfile()) {
                return true;
            }
        }
        return false;
    }
}
