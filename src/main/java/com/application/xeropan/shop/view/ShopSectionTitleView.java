/*
 * Shows the shop screen heading in two forms: a main title split across title and subTitle, and a
 * single simpleTitle. Text comes from string arrays and strings. Highlighted words are either
 * coloured gold or covered by a crown image span, and both are located through
 * findTargetTextStartIndex. The non-trial title partials come from ResourceManager in init(),
 * which must run before bindMainTitle(false) is used. The two trial-mode flags record which text
 * set is showing, so changeMainTitle and changeSimpleTitle fade out, rebind and fade in only when
 * the requested mode differs.
 */
package com.application.xeropan.shop.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.application.xeropan.R;
import com.application.xeropan.core.ResourceManager;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.ShopTitleCenteredImageSpan;
import com.application.xeropan.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;

@EViewGroup(R.layout.view_shop_section_title)
public class ShopSectionTitleView extends FrameLayout{

    /**
     * Duration passed to both the fade-out and the fade-in, for the main title and the simple
     * title alike.
     */
    private static final int CHANGE_MAIN_TITLE_BLOW_SPEED = 200;

    @ViewById
    protected AppCompatTextView title;
    @ViewById
    protected AppCompatTextView subTitle;
    @ViewById
    protected TextView simpleTitle;
    @Bean
    ResourceManager resourceManager;

    @StringArrayRes(R.array.shop_screen_title_highlighted_words)
    protected String[] highlightedWords;
    @StringArrayRes(R.array.shop_screen_trial_title_partials)
    protected String[] shopScreenTrialTitlePartials;
    /**
     * Unlike the arrays around it, this one is not filled from a string array resource. It stays
     * null until init() loads it from ResourceManager.
     */
    protected String[] shopScreenTitlePartials;
    @StringArrayRes(R.array.shop_screen_trial_title_highlighted_words)
    protected String[] highlightedTrialWords;

    /**
     * True while the trial partials are bound. changeMainTitle compares its request against this
     * value.
     */
    private boolean mainTitleInTrialMode;
    private boolean simpleTitleInTrialMode;

    public ShopSectionTitleView(@NonNull Context context) {
        super(context);
    }

    public ShopSectionTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShopSectionTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShopSectionTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @AfterViews
    public void init(){
        shopScreenTitlePartials = resourceManager.getShopScreenTitlePartials(getContext());
    }

    //binds on the ui thread
    @UiThread
    public void bindMainTitle(boolean resizeTitle){
        // Does nothing before the views are bound, and the flag changes only when a bind actually
        // happens. true selects the trial partials and trial highlight words; false selects the
        // regular ones.
        if(title != null) {
            bind(resizeTitle ? shopScreenTrialTitlePartials : shopScreenTitlePartials, resizeTitle ? highlightedTrialWords : highlightedWords);
            mainTitleInTrialMode = resizeTitle;
        }
    }

    //changes the main title only if necessary
    @UiThread
    public void changeMainTitle(boolean trialMode){
        // Animates only when trialMode differs from the current flag: flag false with trialMode
        // true animates, while true with true does nothing. The flag itself is updated by the
        // rebind at the end of the fade-out.
        if((mainTitleInTrialMode && !trialMode) || (!mainTitleInTrialMode && trialMode))
            animateMainTitleChange(trialMode);
    }

    public void bindSimpleTitleWithCrownImage(@NonNull String text, @NonNull String[] highlighted){
        if(simpleTitle != null){
            // Emoji are parsed before the spannable is built, so the match indices below refer to
            // the text actually displayed.
            text = StringUtils.parseEmoji(text).toString();
            final SpannableString spannableString = new SpannableString(text);
            for(String highlightedWord : highlighted){
                Integer textStartIndex = findTargetTextStartIndex(highlightedWord, text);
                if(textStartIndex != null) {
                    // Covers the first match of each word with the crown image. The end index
                    // comes from the word's length, not from the match's length.
                    adjustImageSpan(spannableString, textStartIndex, textStartIndex + highlightedWord.length());
                }
            }
            simpleTitle.setText(spannableString);
        }
    }

    public void bindSimpleTitleWithoutCrownImage(@NonNull String text, @NonNull String[] highlighted){
        if(simpleTitle != null){
            text = StringUtils.parseEmoji(text).toString();
            final SpannableString spannableString = new SpannableString(text);
            for(String highlightedWord : highlighted){
                Integer textStartIndex = findTargetTextStartIndex(highlightedWord, text);
                if(textStartIndex != null) {
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ux_gold_color)), textStartIndex, textStartIndex + highlightedWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            simpleTitle.setText(spannableString);
        }
    }

    /**
     * true binds the trial title and its highlighted word from string resources; false takes the
     * title from ResourceManager. Either way the highlight is only coloured gold, and the mode is
     * recorded for changeSimpleTitle.
     */
    public void bindSimpleTitleWithoutCrownImage(boolean resizedTitle){
        final String fromRes;
        final String[] highlightedStrs;
        if(resizedTitle) {
            fromRes = getResources().getString(R.string.find_out_more_about_pro_screen_title_trial);
            highlightedStrs = new String[]{getResources().getString(R.string.find_out_more_about_pro_screen_title_trial_higlighted_word)};
        } else{
            fromRes = (resourceManager.getFindMoreAboutProScreenTitleNotTrial(getContext()));
            highlightedStrs = new String[]{getResources().getString(R.string.find_out_more_about_pro_screen_title_not_trial_higlighted_word)};
        }
        bindSimpleTitleWithoutCrownImage(fromRes, highlightedStrs);
        simpleTitleInTrialMode = resizedTitle;
    }

    public void changeSimpleTitle(boolean newTextWithoutImage){
        // Uses the same toggle test as changeMainTitle, but it runs on the calling thread because
        // this method is not posted to the UI thread.
        if((simpleTitleInTrialMode && !newTextWithoutImage) || (!simpleTitleInTrialMode && newTextWithoutImage))
            animateSimpleTitleChange(newTextWithoutImage);
    }

    public void setResizableTitleVisibility(boolean visible){
        // Title and subtitle are shown or hidden together, and only once both are bound.
        if(title != null && subTitle != null) {
            title.setVisibility(visible ? View.VISIBLE : View.GONE);
            subTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setSimpleTitleVisibility(boolean visible){
        if(simpleTitle != null)
            simpleTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * titlePartials[0] becomes the title, and every later entry is concatenated into the subtitle:
     * {"Learn", " with ", "Pro"} gives title "Learn" and subtitle " with Pro". The array must have
     * at least one entry and title must be bound, because neither is checked here.
     */
    public void bind(String[] titlePartials, String[] highlighted) {
        //first bind title
        if (titlePartials[0] != null) {
            SpannableString spannableString = new SpannableString(titlePartials[0]);
            if (highlighted != null && highlighted.length != 0) {
                for (String highlightedWord : highlighted) {
                    Integer textStartIndex = findTargetTextStartIndex(highlightedWord, titlePartials[0]);
                    if (textStartIndex != null) {
                        // In the title, each highlighted word is coloured gold.
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ux_gold_color)), textStartIndex, textStartIndex + highlightedWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            title.setText(spannableString);
        }
        //then subtitle
        StringBuilder subTitleSB = new StringBuilder();
        for(int i = 1; i< titlePartials.length; ++i){
            subTitleSB.append(titlePartials[i]);
        }
        SpannableString spannableString = new SpannableString(subTitleSB);
        if (highlighted != null && highlighted.length != 0) {
            for (String highlightedWord : highlighted) {
                Integer textStartIndex = findTargetTextStartIndex(highlightedWord, subTitleSB.toString());
                if (textStartIndex != null) {
                    // In the subtitle, the same words are covered by the crown image instead.
                    adjustImageSpan(spannableString, textStartIndex, textStartIndex + highlightedWord.length());
                }
            }
            // Reached only when highlighted has entries. With a null or empty array the subtitle
            // keeps its previous text.
            subTitle.setText(spannableString);
        }
    }

    private void animateMainTitleChange(final boolean resizeTitle){
        // The rebind happens in the fade-out's end callback, so the text changes while the view is
        // invisible. The fade-in starts right after it.
        AnimationHelper.alphaFadeOutWithBlowAnimation(title, CHANGE_MAIN_TITLE_BLOW_SPEED, new AnimationHelper.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                bindMainTitle(resizeTitle);
                AnimationHelper.alphaFadeInWithBlowAnimation(title, CHANGE_MAIN_TITLE_BLOW_SPEED);
            }
        });
    }

    private void animateSimpleTitleChange(final boolean textWithoutCrownImage){
        AnimationHelper.alphaFadeOutWithBlowAnimation(simpleTitle, CHANGE_MAIN_TITLE_BLOW_SPEED, new AnimationHelper.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                bindSimpleTitleWithoutCrownImage(textWithoutCrownImage);
                AnimationHelper.alphaFadeInWithBlowAnimation(simpleTitle, CHANGE_MAIN_TITLE_BLOW_SPEED);
            }
        });
    }


    /**
     * Compiles targetText as a regular expression, so characters such as '.' or '(' in a
     * highlighted word act as pattern syntax. Returns the start of the first match, or null if
     * there is none; for "Pro" in "Go Pro" it returns 3. Callers therefore highlight only the
     * first occurrence.
     */
    public Integer findTargetTextStartIndex(String targetText, String mixedString){
        Pattern pattern = Pattern.compile(targetText);
        Matcher matcher = pattern.matcher(mixedString);

        boolean anyMatch=false;
        Integer startIdx = null;

        if (matcher.find())
        {
            anyMatch = true;
            Log.d("MATCHER-->", "Target String Found");
            startIdx =  matcher.start();
        }

        if(!anyMatch)
            Log.d("MATCHER-->", "Target String Not Found");

        return startIdx;
    }


    private void adjustImageSpan(@NonNull Spannable span, int start, int end){
        // The bounds are set from the width and height dimension resources before the span is
        // attached, so the image's size does not depend on the drawable's intrinsic size.
        Drawable d = getResources().getDrawable(R.drawable.crown_with_pro_hint);
        int imageSize = (int) Math.round(getResources().getDimension(R.dimen.pro_popup_hint_label_height));
        int width =  Math.round(getResources().getDimension(R.dimen.pro_popup_hint_label_width));
        d.setBounds(0, 0, width, imageSize);
        // With INCLUSIVE_EXCLUSIVE, text inserted at start joins the image span, while text
        // inserted at end does not.
        span.setSpan(new ShopTitleCenteredImageSpan(d), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

}
