/*
 * Shows a language chooser in one of two modes: picking the app's display language for a learned
 * language, or picking a language to learn. Once the views are bound, init creates the adapter,
 * sets the titles and the tappable footer text for the mode, and binds a list of
 * SelectableLanguageModel rows. Row taps come back through onLanguageSelected and go to the
 * hosting context, captured in onAttach, if it implements SelectedLanguageManager.
 * setTargetLanguage and setLanguages only store values, so they must be called before init to
 * show. updateLanguageProgress rebuilds the learnable list later from a profile.
 */
package com.application.xeropan.fragments;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;
import com.application.xeropan.adapters.SelectableLanguageListAdapter;
import com.application.xeropan.core.ResourceManager;
import com.application.xeropan.core.XFragment;
import com.application.xeropan.interfaces.ClickableStringCallback;
import com.application.xeropan.interfaces.SelectedLanguageManager;
import com.application.xeropan.models.SelectableLanguageModel;
import com.application.xeropan.models.SelectableLanguageRes;
import com.application.xeropan.models.TargetLanguageRes;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.utils.LanguageChooserUtils;
import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.SpannableUtils;
import com.application.xeropan.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.partial_language_chooser)
public class LanguagesFragment extends XFragment {

    /**
     * Filled from fragment arguments and saved instance state; stays APP_LANGUAGE when neither
     * holds a value.
     */
    @FragmentArg
    @InstanceState
    protected LanguageChooserMode languageChooserMode = LanguageChooserMode.APP_LANGUAGE;

    /**
     * Learned language used to pick the offered app languages; when null, no instruction text and
     * no selected-language header are shown.
     */
    @InstanceState
    protected SelectableLanguageRes targetLanguage;

    @ViewById
    protected TextView languageChooserTitle, languageChooserFooterText, selectedLanguageText, languageChooserSelectorHeader, languageChooserSelectorDescription;

    @Bean
    protected ResourceManager resourceManager;

    @ViewById
    protected RecyclerView languageRecyclerView;
    /**
     * Recreated on every init; bind does nothing while it is null.
     */
    protected SelectableLanguageListAdapter adapter;

    /**
     * In LEARNED_LANGUAGE mode a list stored before init is kept and a default learnable list is
     * built only when none exists; APP_LANGUAGE mode rebuilds it on each init.
     */
    private ArrayList<SelectableLanguageModel> languageModels;
    private SimplePopupHelper simplePopupHelper;

    /**
     * Stays null when the host context does not implement the interface, and then every selection
     * is dropped.
     */
    private SelectedLanguageManager selectedLanguageManager;

    @AfterViews
    protected void init() {
        simplePopupHelper = new SimplePopupHelper();
        // The adapter must exist before setRecyclerView attaches it and before bind, which skips a
        // null adapter.
        adapter = new SelectableLanguageListAdapter(new LanguagesSelectionListener(this));
        setRecyclerView();
        switch (languageChooserMode) {

            case APP_LANGUAGE:
                languageChooserTitle.setText(getString(R.string.Language_Chooser_App_Language_Header));
                languageChooserSelectorHeader.setText(getString(R.string.Language_Chooser_App_Language_Selector_Header));
                languageChooserSelectorDescription.setVisibility(View.VISIBLE);
                adjustClickableText(this.languageChooserFooterText, getString(R.string.Cant_Find_Language_Dialog_Hint), new LanguagesClickableCallback(this));
                // The offered app languages depend on both the learned language and the current
                // locale, and each one is wrapped as an APP_LANGUAGE row.
                List<SelectableLanguageRes> selectableLanguages = TargetLanguageRes.getAvailableAppLanguagesByLearnedLanguage(targetLanguage, app.getCurrentLocale(), getContext());
                languageModels = new ArrayList<>();
                for (SelectableLanguageRes selectableLanguage : selectableLanguages) {
                    languageModels.add(new SelectableLanguageModel(selectableLanguage, SelectableLanguageModel.Mode.APP_LANGUAGE));
                }

                bind(languageModels);

                // The header text is a formatted string that contains the translated title, and
                // highlightInText then sets just that title substring in the bold font.
                if (targetLanguage != null) {
                    String appLanguageTitle = getString(targetLanguage.getLanguageTranslatedTitleRes());
                    String instruction = resourceManager.getAppLanguageChooserInstruction(getContext(), targetLanguage.getLanguageCode());
                    languageChooserSelectorDescription.setText(Html.fromHtml(instruction));

                    selectedLanguageText.setVisibility(View.VISIBLE);
                    String headerText = getString(R.string.Language_Chooser_Target_Language_Selected_Language, appLanguageTitle);
                    SpannableUtils.highlightInText(selectedLanguageText, "fonts/Roboto-Bold.ttf", appLanguageTitle, headerText);
                }
                break;
            case LEARNED_LANGUAGE:
                languageChooserTitle.setText(getString(R.string.Language_Chooser_Target_Language_Header));
                languageChooserSelectorHeader.setText(getString(R.string.Language_Chooser_Target_Language_Selector_Header));
                languageChooserSelectorDescription.setVisibility(View.GONE);
                // With the description hidden, the header gets a margin from the _7sdp dimension,
                // rounded to whole pixels; only the second margin argument is given.
                UiUtils.setMargin(this.languageChooserSelectorHeader, null, (int) Math.round(getResources().getDimension(R.dimen._7sdp)), null, null);
                adjustClickableText(this.languageChooserFooterText, getString(R.string.Cant_Find_Target_Language_Dialog_Hint), new LanguagesClickableListener(this));

                // Keeps a list stored by setLanguages or by an earlier updateLanguageProgress
                // instead of replacing it.
                if (languageModels == null) {
                    languageModels = LanguageChooserUtils.getLearnableLanguagesAsLanguageModels(null);
                }
                bind(languageModels);
                break;
        }
    }

    /**
     * Taps that arrive after the fragment is detached are ignored.
     */
    public void onLanguageSelected(SelectableLanguageModel languageModel) {
        if (isAdded()) {
            handleSelectedLanguage(languageModel);
        }
    }

    private void handleSelectedLanguage(SelectableLanguageModel languageModel) {
        if (selectedLanguageManager != null) {
            switch (languageChooserMode) {
                case APP_LANGUAGE:
                    selectedLanguageManager.onAppLanguageSelected(languageModel);
                    break;
                case LEARNED_LANGUAGE:
                    // A learned language is forwarded only when its TargetLanguageRes entry
                    // reports isAvailableToLearn; other taps have no effect here.
                    if (TargetLanguageRes.findByLanguage(languageModel.getLanguageRes()).isAvailableToLearn()) {
                        selectedLanguageManager.onLearnedLanguageSelected(languageModel);
                    }

                    break;
            }
        }
    }

    private void setRecyclerView() {
        if (isAdded()) {
            final LinearLayoutManager llm = new LinearLayoutManager(getContext());
            languageRecyclerView.setLayoutManager(llm);
            languageRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * One ClickableSpan covers the whole text, so a tap anywhere on it runs the callback.
     * LinkMovementMethod is what lets the span receive taps, and the transparent highlight hides
     * the press colour. updateDrawState only turns on underlining.
     */
    protected void adjustClickableText(TextView textView, String text, final ClickableStringCallback callback) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (callback != null) {
                    callback.execute();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Replaces the adapter contents as a whole and refreshes every row.
     */
    public void bind(ArrayList<SelectableLanguageModel> data) {
        if (adapter != null) {
            adapter.clear();
            adapter.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    public void showCantFindNativeLanguageDialog() {
        LanguageChooserUtils.showCantFindNativeLanguageDialog(getContext(), getResources(), simplePopupHelper);
    }

    public void showAskLearnableLanguageSuggestionDialog() {
        LanguageChooserUtils.showAskLearnableLanguageSuggestionDialog(getContext(), getResources(), simplePopupHelper);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SelectedLanguageManager) {
            selectedLanguageManager = (SelectedLanguageManager) context;
        }
    }

    /**
     * Detaches the adapter from the list when the view is torn down; the next init creates a new
     * one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (languageRecyclerView != null) {
            languageRecyclerView.setAdapter(null);
        }
    }

    /**
     * Only stores the list, with no rebind, so it is shown only if called before init.
     */
    public void setLanguages(ArrayList<SelectableLanguageModel> result) {
        this.languageModels = result;
    }

    public void setTargetLanguage(SelectableLanguageRes targetLanguage) {
        this.targetLanguage = targetLanguage;
    }

    /**
     * A missing profile or empty progress leaves the current list as it is; otherwise the
     * learnable list is rebuilt and bound, whatever the mode.
     */
    public void updateLanguageProgress(ProfileDTO profile) {
        if (isAdded() && profile != null && profile.getLanguageProgress() != null && profile.getLanguageProgress().size() > 0) {
            languageModels = LanguageChooserUtils.getLearnableLanguagesAsLanguageModels(profile.getLanguageProgress());
            bind(languageModels);
        }
    }

    public enum LanguageChooserMode {APP_LANGUAGE, LEARNED_LANGUAGE}

}
