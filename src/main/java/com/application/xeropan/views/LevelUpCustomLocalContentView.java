/*
 * Shows the content panel of the level-up sales offer. After its views are bound, init sets the
 * title from a localized string. If the title contains the pro marker key, the marker's characters
 * are replaced with a crown image span. When the current user has a time limit on lessons, the
 * panel reuses its first two rows for timer and no-ads entries, hides the other two rows and adds
 * a bottom margin. setTitleVisibility lets callers show or hide the title.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.ResourceManager;
import com.application.xeropan.utils.ShopTitleCenteredImageSpan;
import com.application.xeropan.utils.UiUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_level_up_custom_local_content)
public class LevelUpCustomLocalContentView extends FrameLayout {
    @ViewById
    protected TextView titleTextView, conversationsText, grammarsText, vocabularyText, expressionsText;
    @ViewById
    protected ImageView conversationsIcon, grammarsIcon, vocabularyIcon, expressionsIcon;
    @ViewById
    protected ConstraintLayout customContainer;
    @App
    protected XeropanApplication app;
    /**
     * Supplies the localized title that init reads; it must be set before init runs.
     */
    @Bean
    ResourceManager resourceManager;

    public LevelUpCustomLocalContentView(Context context) {
        super(context);
    }

    public LevelUpCustomLocalContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LevelUpCustomLocalContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LevelUpCustomLocalContentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Draws the crown over characters startIndex to endIndex, sized from the label dimensions.
     * With the exclusive flags, text inserted at either edge is not covered by the image.
     */
    private void adjustImageSpan(Spannable spannable, int startIndex, int endIndex) {
        Drawable crown = getResources().getDrawable(R.drawable.crown_with_pro_hint);
        int crownHeight = Math.round(getResources().getDimension(R.dimen.pro_popup_hint_label_height));
        int crownWidth = Math.round(getResources().getDimension(R.dimen.pro_popup_hint_label_width));
        crown.setBounds(0, 0, crownWidth, crownHeight);
        ShopTitleCenteredImageSpan imageSpan = new ShopTitleCenteredImageSpan(crown);
        spannable.setSpan(imageSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Reuses the conversations and grammars rows for the timer and no-ads entries, and hides the
     * vocabulary and expressions rows with their icons. Only the last margin argument is passed to
     * setMargin.
     */
    private void bindForLessonTimer() {
        vocabularyText.setVisibility(View.GONE);
        expressionsText.setVisibility(View.GONE);
        vocabularyIcon.setVisibility(View.GONE);
        expressionsIcon.setVisibility(View.GONE);
        conversationsText.setText(getResources().getString(R.string.sales_offer_custom_content_timer));
        grammarsText.setText(getResources().getString(R.string.sales_offer_custom_content_no_ads));
        UiUtils.setMargin(customContainer, null, null, null, Math.round(getResources().getDimension(R.dimen._50sdp)));
        conversationsIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_sales_level_up_timer));
        grammarsIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_sales_level_up_no_ads));
    }

    /**
     * Returns false when no user is logged in, so the default four-row panel is kept.
     */
    private boolean hasTimeInLessonsLimit() {
        return (app.getCurrentUser() != null) ? app.getCurrentUser().hasTimeInLessonsLimit() : false;
    }

    /**
     * patternString is compiled as a regular expression, not matched as literal text. The result
     * is the start of the first match, or null if there is none. For example, pattern "X" in "Go X
     * now" gives 3.
     */
    public Integer findTargetTextStartIndex(String patternString, String textToSearch) {
        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher = pattern.matcher(textToSearch);
        Integer index = null;

        if (matcher.find()) {
            Log.d("MATCHER-->", "Target String Found");
            index = matcher.start();
        } else {
            Log.d("MATCHER-->", "Target String Not Found");
        }
        return index;
    }

    /**
     * Runs once the views are bound, because it writes to titleTextView and, on the timer path, to
     * the row views.
     */
    @AfterViews
    protected void init() {
        String localizedString = resourceManager.getLevelUpSalesOfferCustomContentTitle(getContext());
        String proSpanImageKey = getResources().getString(R.string.pro_span_image_key);
        Integer targetImageTextStartIndex = findTargetTextStartIndex(proSpanImageKey, localizedString);
        if (targetImageTextStartIndex != null) {
            Spannable spannable = new SpannableString(localizedString);
            // The span's end is the start plus the key's length, which equals the matched length
            // only when the key matches itself literally.
            adjustImageSpan(spannable, targetImageTextStartIndex, targetImageTextStartIndex + proSpanImageKey.length());
            titleTextView.setText(spannable);
        } else {
            titleTextView.setText(localizedString);
        }

        if (hasTimeInLessonsLimit()) {
            bindForLessonTimer();
        }
    }

    /**
     * Checks for null because this may be called before the views are bound.
     */
    public void setTitleVisibility(boolean visible) {
        if (titleTextView != null) {
            titleTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
