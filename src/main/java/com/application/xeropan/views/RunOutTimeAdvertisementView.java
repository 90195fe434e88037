/*
 * Panel that shows an advertisement's title and description plus a remaining-time text when time
 * has run out. bind may be called before the views are bound: the DTO is then only stored, and
 * init replays it once views exist; after init, bind writes straight to the views. A null DTO or
 * empty description falls back to resource strings. In the description, the first match of the
 * pro_span_image_key string is overlaid with a crown drawable through an image span.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.models.dto.SelfAdvertisementDTO;
import com.application.xeropan.utils.ShopTitleCenteredImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_run_out_time_advertisement)
public class RunOutTimeAdvertisementView
        extends FrameLayout {

    @ViewById
    protected TextView title;

    @ViewById
    protected TextView description;

    @ViewById
    protected TextView remainingTimeUntilRestart;

    /**
     * Holds the DTO passed to bind before init so it can be applied once views are bound.
     */
    private SelfAdvertisementDTO advertisement;

    /**
     * Set by init; before it, bind only stores the DTO because the text views are still null.
     */
    private boolean initialized;

    public RunOutTimeAdvertisementView(Context context) {
        super(context);
    }

    public RunOutTimeAdvertisementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RunOutTimeAdvertisementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RunOutTimeAdvertisementView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The span covers start to end of the key text, so those characters are drawn as the crown
     * icon, sized 43sdp wide and 18sdp high rounded to whole pixels.
     */
    private void adjustImageSpan(final Spannable spannable, int start, int end) {

        Drawable originalIcon = getResources().getDrawable(R.drawable.crown_with_pro_hint);

        float targetImageHeight = getResources().getDimension(R.dimen._18sdp);
        float targetImageWidth = getResources().getDimension(R.dimen._43sdp);

        originalIcon.setBounds(
                0,
                0,
                Math.round(targetImageWidth),
                Math.round(targetImageHeight)
        );
        ShopTitleCenteredImageSpan imageSpan = new ShopTitleCenteredImageSpan(originalIcon);
        spannable.setSpan(imageSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Null or empty text gives the fallback description; otherwise the key's first match gets the
     * icon. Example: a key of length 5 found at index 10 is covered by a span over 10 to 15.
     */
    private void setDescription(String descrition) {

        if (descrition == null || descrition.isEmpty()) {
            String runOutTimeAdvertisementFallbackDescription = getResources().getString(R.string.run_out_time_advertisement_fallback_description);
            description.setText(runOutTimeAdvertisementFallbackDescription);

        } else {
            String proSpanImageKey = getResources().getString(R.string.pro_span_image_key);
            // The key string is compiled as a regular expression, so any regex characters in it
            // are read as pattern syntax, not literal text.
            Integer targetTextStartIndex = findTargetTextStartIndex(proSpanImageKey, descrition);
            if (targetTextStartIndex != null) {
                Spannable spannable = new SpannableString(descrition);
                adjustImageSpan(spannable, targetTextStartIndex, targetTextStartIndex + proSpanImageKey.length());
                description.setText(spannable);
            } else {
                description.setText(descrition);
            }
        }
    }

    /**
     * Only the title is checked for null; the description is assumed to be bound whenever the
     * title is.
     */
    private void setFallbackAdvertisement() {

        if (title != null) {

            String runOutTimeAdvertisementFallbackTitle = getResources().getString(R.string.run_out_time_advertisement_fallback_title);
            title.setText(runOutTimeAdvertisementFallbackTitle);

            String runOutTimeAdvertisementFallbackDescription = getResources().getString(R.string.run_out_time_advertisement_fallback_description);
            description.setText(runOutTimeAdvertisementFallbackDescription);
        }
    }

    /**
     * Before init only the latest DTO is kept, so a later null replaces an earlier value; init
     * skips a null DTO, leaving the layout's own text in place.
     */
    public void bind(SelfAdvertisementDTO advertisement) {

        if (initialized) {

            if (advertisement != null) {
                title.setText(advertisement.getTitle());
                setDescription(advertisement.getDescription());
            } else {
                setFallbackAdvertisement();
            }

        } else {
            this.advertisement = advertisement;
        }
    }

    /**
     * Returns the start of the first match, or null when the pattern is absent; each outcome is
     * logged.
     */
    public Integer findTargetTextStartIndex(String targetString, String description) {

        Pattern r = Pattern.compile(targetString);
        Matcher m = r.matcher(description);
        Integer targetTextStartIndex = null;
        if (m.find()) {
            Log.d("MATCHER-->", "Target String Found");
            targetTextStartIndex = m.start();
        } else {
            Log.d("MATCHER-->", "Target String Not Found");
        }
        return targetTextStartIndex;
    }

    @AfterViews
    protected void init() {

        // Set first so the bind call below takes the direct path instead of storing the DTO again.
        initialized = true;

        // Starts the remaining time at zero in all three slots until setRemainingTimeUntilRestart
        // supplies a real value.
        remainingTimeUntilRestart.setText(getResources().getString(R.string.remaining_time_until_unblock, 0, 0, 0));

        if (advertisement != null) {
            bind(advertisement);
        }
    }

    /**
     * The null check allows calls before the views are bound; such text is dropped, and init then
     * shows zeros.
     */
    public void setRemainingTimeUntilRestart(String remainingTimeUntilRestart) {

        if (this.remainingTimeUntilRestart != null) {
            this.remainingTimeUntilRestart.setText(remainingTimeUntilRestart);
        }
    }
}
