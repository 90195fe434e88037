/*
 * Shows one language as a row with an icon, a title and an optional collected-stars count, and
 * passes taps on the row to an interactor. bind fills the row from a SelectableLanguageModel and
 * makes it enabled or dimmed depending on the model's mode. init attaches the click listener after
 * the child views are looked up, but only when an interactor was given to the constructor. The
 * model stored by bind is what onLanguageClicked hands to the interactor, so a tap before any
 * accepted bind does nothing.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.adapters.SelectableLanguageListAdapter;
import com.application.xeropan.models.CollectedStarsModel;
import com.application.xeropan.models.SelectableLanguageModel;
import com.application.xeropan.models.TargetLanguageRes;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_selectable_language_item)
public class SelectableLanguageItemView extends FrameLayout {

    @ViewById
    protected ConstraintLayout languageSelectorRoot;

    @ViewById
    protected ImageView languageImage;

    @ViewById
    protected TextView languageText;

    @ViewById
    protected LinearLayout collectedStarsContainer;

    @ViewById
    protected TextView collectedStars;

    /**
     * Set only by the (Context, interactor) constructor. It stays null for the XML-style
     * constructors, in which case init installs no click listener.
     */
    private SelectableLanguageListAdapter.SelectableLanguageInteractor interactor;

    /**
     * Last model accepted by bind. It keeps its previous value when bind returns early.
     */
    private SelectableLanguageModel languageModel;

    public SelectableLanguageItemView(Context context) {
        super(context);
    }

    public SelectableLanguageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableLanguageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SelectableLanguageItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SelectableLanguageItemView(Context context, SelectableLanguageListAdapter.SelectableLanguageInteractor interactor) {
        super(context);
        this.interactor = interactor;
    }

    /**
     * Restores full opacity and turns on enabled, clickable and focusable, reversing
     * setInactiveState. This is needed because a reused view may have been dimmed by an earlier
     * bind.
     */
    private void setActiveState() {
        languageSelectorRoot.setAlpha(1);
        languageSelectorRoot.setEnabled(true);
        languageSelectorRoot.setClickable(true);
        languageSelectorRoot.setFocusable(true);
    }

    /**
     * Dims the root to 30% opacity and turns off enabled, clickable and focusable, so the row
     * cannot be picked.
     */
    private void setInactiveState() {
        languageSelectorRoot.setAlpha(0.3f);
        languageSelectorRoot.setEnabled(false);
        languageSelectorRoot.setClickable(false);
        languageSelectorRoot.setFocusable(false);
    }

    /**
     * The view argument is ignored; the interactor receives the bound model.
     */
    public void onLanguageClicked(View view) {
        if (languageModel != null)
            interactor.onLanguageSelected(languageModel);
    }

    public void bind(SelectableLanguageModel languageModel, Resources systemResource) {
        // Nothing changes when the model or its language resource is missing, so the view keeps
        // what it showed before.
        if(languageModel == null || languageModel.getLanguageRes() == null)
            return;

        this.languageModel = languageModel;
        // In learned-language mode the row state follows the active flag of the matching
        // TargetLanguageRes entry. In app-language mode the row is always enabled. Any other mode
        // leaves the state as it was.
        if(languageModel.getMode().equals(SelectableLanguageModel.Mode.LEARNED_LANGUAGE)) {
            boolean isActive = TargetLanguageRes.findByLanguage(languageModel.getLanguageRes()).isActive();

            if (isActive)
                setActiveState();
            else
                setInactiveState();
        }

        if(languageModel.getMode().equals(SelectableLanguageModel.Mode.APP_LANGUAGE))
            setActiveState();

        // A Resources object from the caller takes precedence over the view's own, so the icon,
        // title and star text all come from the same source.
        Resources resources = (systemResource != null) ? systemResource : getContext().getResources();

        languageImage.setImageDrawable(resources.getDrawable(languageModel.getLanguageRes().getLanguageIconRes()));

        // Learned languages show the translated title; other modes show the plain title.
        String title = languageModel.getMode().equals(SelectableLanguageModel.Mode.LEARNED_LANGUAGE)
                ? resources.getString(languageModel.getLanguageRes().getLanguageTranslatedTitleRes())
                : resources.getString(languageModel.getLanguageRes().getLanguageTitleRes());

        languageText.setText(title);

        CollectedStarsModel collectedStarsModel = languageModel.getCollectedStarsModel();
        // The container is hidden when the new model has no stars, so a reused view does not
        // keep showing stars from an earlier model.
        if(collectedStarsModel != null) {
            collectedStarsContainer.setVisibility(View.VISIBLE);
            // The format string receives the collected count first and the maximum second, for
            // example 12 and 30.
            collectedStars.setText(resources.getString(R.string.Language_Chooser_Collected_Stars,
                    collectedStarsModel.getCollectedStars(),
                    collectedStarsModel.getMaxStars()));
        } else {
            collectedStarsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after the child views are looked up, so languageSelectorRoot is already assigned here.
     */
    @AfterViews
    void init() {
        if(interactor != null) {
            languageSelectorRoot.setOnClickListener(view -> onLanguageClicked(view));
        }
    }
}
