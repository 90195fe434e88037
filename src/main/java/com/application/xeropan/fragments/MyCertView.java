/*
 * Profile card that shows certification progress for the user's current island. bind picks one
 * progression entry with getCurrentProgression, then fills in the title, the score text and a
 * percentage progress bar. A click on the button area logs an analytics event and opens the
 * certification screen with the whole list. If the list is null or empty, the views keep what they
 * showed before.
 */
package com.application.xeropan.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.TextViewCompat;

import com.application.xeropan.CertificationActivity_;
import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.models.dto.IslandProgressionDTO;
import com.application.xeropan.net.AnalyticsManager;
import com.application.xeropan.net.AnalyticsManager_;
import com.application.xeropan.utils.UiUtils;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_my_cert)
public class MyCertView extends FrameLayout {

    @App
    XeropanApplication app;
    @ViewById
    TextView certTitle;
    @ViewById
    TextView score;
    @ViewById
    TextView achievedCerts;
    @ViewById
    ProgressBar progressBar;
    @ViewById
    ConstraintLayout certButtonLayout;
    @ViewById
    ShimmerFrameLayout progressBarShimmerLayout;

    List<IslandProgressionDTO> islandProgressionDTOS;

    public MyCertView(Context context) {
        super(context);
    }

    public MyCertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyCertView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Integer percentage, truncated and capped at 100: 7 of 20 gives 35, and 25 of 20 gives 125,
     * which is capped to 100. With maxStars 0, a positive count gives infinity, which the int cast
     * turns into Integer.MAX_VALUE and the cap into 100, while 0 stars gives NaN, which casts to
     * 0.
     */
    private int calculateProgress(int earnedStars, int maxStars) {
        int result = (int) (earnedStars * 100.0f / maxStars);
        if (result > 100) {
            result = 100;
        }
        return result;
    }

    /**
     * The list is stored even when no entry is chosen, so the click handler can still open the
     * certification screen.
     */
    public void bind(List<IslandProgressionDTO> islandProgressionDTOS) {
        this.islandProgressionDTOS = islandProgressionDTOS;
        IslandProgressionDTO islandProgressionDTO = getCurrentProgression(islandProgressionDTOS);
        if (islandProgressionDTO != null) {
            if (getContext() == null) {
                return;
            }
            // The title comes from a string resource whose name ends with the island level.
            this.certTitle.setText(UiUtils.getStringResName(getContext(), "current_level_title_" + islandProgressionDTO.getIslandLevel()));
            this.score.setText(getContext().getResources().getString(R.string.Certification_Score_On_Profile, String.valueOf(islandProgressionDTO.getEarnedStars()), String.valueOf(islandProgressionDTO.getMaxStars())));
            int progress = calculateProgress(islandProgressionDTO.getEarnedStars(), islandProgressionDTO.getMaxStars());
            progressBar.setProgress(progress);
        }
    }

    /**
     * Returns the last entry whose level equals the app's current island, or else the first entry.
     * Returns null for a null or empty list.
     */
    public IslandProgressionDTO getCurrentProgression(List<IslandProgressionDTO> islandProgressionDTOList) {
        if (islandProgressionDTOList == null || islandProgressionDTOList.isEmpty()){
            return null;
        }

        IslandProgressionDTO firstIsland = islandProgressionDTOList.get(0);
        for (IslandProgressionDTO islandProgressionDTO : islandProgressionDTOList) {
            if (islandProgressionDTO.getIslandLevel() == app.getCurrentIsland()){
                firstIsland = islandProgressionDTO;
            }
        }
        return firstIsland;
    }

    @AfterViews
    void init() {
        // Type 1 is uniform auto-sizing, which shrinks the text to fit the view.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this.certTitle, 1);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this.achievedCerts, 1);
    }

    @Click(R.id.certButtonLayout)
    public void onCertificationClick() {
        if (islandProgressionDTOS != null) {
            // A failure in analytics is swallowed, so navigation still happens.
            try {
                AnalyticsManager_.getInstance_(getContext()).trackEvent(AnalyticsManager.CTAEvent.VIEW_CERTIFICATE);
            } catch (Exception e) {
            }
            // The stored list must be an ArrayList; any other List type makes this cast throw
            // ClassCastException.
            CertificationActivity_.intent(getContext()).islandProgressionDTOS((ArrayList<IslandProgressionDTO>) islandProgressionDTOS).start();
        }
    }

}
