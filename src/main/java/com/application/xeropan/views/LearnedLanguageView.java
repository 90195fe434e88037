/*
 * A row view that shows the user's learned language as an icon and translated title, along with a
 * collected-star count taken from a profile. Tapping the row or its icon opens the language
 * picker. The `@ViewById` and `@App` fields are filled in by the `LearnedLanguageView_` subclass,
 * so `bind` only works once that subclass has inflated the layout. After that, `bind` can be
 * called repeatedly with profiles. The click handler starts the picker activity, logs an analytics
 * event and then sets the slide transition.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.application.xeropan.LanguagesActivity_;
import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.models.SelectableLanguageRes;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.net.AnalyticsManager;
import com.application.xeropan.net.AnalyticsManager_;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * The annotated layout is inflated and attached by `LearnedLanguageView_`, which also looks up the
 * child views by their field names and wires the click handler below.
 */
@EViewGroup(R.layout.view_learned_language)
public class LearnedLanguageView extends FrameLayout {

    @ViewById
    protected TextView collectedStarsByLanguage;

    @ViewById
    protected TextView learnedLanguage;

    @ViewById
    protected ImageView learnedLanguageImage;

    @App
    protected XeropanApplication app;

    protected ProfileDTO profile;

    public LearnedLanguageView(@NonNull Context context) {
        super(context);
    }

    public LearnedLanguageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LearnedLanguageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LearnedLanguageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A null dto is ignored, so the view keeps whatever it showed before. The stars come from the
     * given profile, but the language comes from the application's current user, not from the dto.
     */
    public void bind(ProfileDTO dto) {
        if(dto != null) {
            this.profile = dto;
            int collectedStarsByLanguageValue = profile.getMyResults().getCollectedStars();
            // The star count is passed as a format argument to the string resource rather than set
            // as raw text.
            collectedStarsByLanguage.setText(getResources().getString(R.string.profile_language_collected_stars, collectedStarsByLanguageValue));

            SelectableLanguageRes languageRes = SelectableLanguageRes.findByIdentifier(app.getCurrentUser().getLearnedLanguageCode());
            learnedLanguageImage.setImageResource(languageRes.getLanguageIconRes());
            learnedLanguage.setText(getResources().getString(languageRes.getLanguageTranslatedTitleRes()));
        }
    }

    /**
     * Both the whole button layout and the image alone lead here, so either tap opens the picker.
     */
    @Click({R.id.learnedLanguageButtonLayout, R.id.learnedLanguageImage})
    public void onChangeLanguageClick() {
        LanguagesActivity_.intent(getContext()).start();
        // Tracking runs after the activity start and any exception is only printed, so an
        // analytics failure never blocks navigation.
        try {
            AnalyticsManager_.getInstance_(getContext()).trackEvent(AnalyticsManager.CTAEvent.LEARN_OTHER_LANGUAGE);
        } catch (Exception e) { e.printStackTrace(); }
        // `overridePendingTransition` exists only on activities and must follow `start()` to
        // affect that transition. With a non-activity context the default animation is used.
        if(getContext() instanceof AppCompatActivity) {
            ((AppCompatActivity) getContext()).overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
        }
    }
}
