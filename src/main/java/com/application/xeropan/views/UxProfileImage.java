/*
 * Shows a circular profile picture with a rank shield, a weekly-contest badge and a nationality
 * flag inside a ConstraintLayout. Its guidelines and shield height depend on an imageType read
 * from XML attributes. Constructors that take an AttributeSet store imageType. After the views are
 * bound, init calls seizeImage, which picks the rank text size and guideline percentages, and for
 * types 2 and 3 the shield height. bind loads the URL or a default drawable, then
 * startRevealAnimation fades out the placeholders and shows the rank, shield and badge.
 * setForShimming returns to the placeholder look. startLevelUpAnimation raises and enlarges the
 * shield and rank for 300 ms, writes the new level, then lowers them.
 */
package com.application.xeropan.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.EffectManager;
import com.application.xeropan.models.SelectableLanguageRes;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.UiUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_ux_profile)
public class UxProfileImage extends FrameLayout {

    /**
     * Guideline positions as fractions of imageRoot along each guideline's axis, passed to
     * setGuidelinePercent. For example, 0.65 puts shieldTopGuideline at 65%.
     */
    private static final float SHIELD_GUIDELINE_TOP_PERCENTAGE_DEFAULT = 0.65f;
    private static final float SHIELD_GUIDELINE_SIDE_PERCENTAGE_DEFAULT = 0.6f;
    private static final float SHIELD_GUIDELINE_TOP_PERCENTAGE_FRIENDS = 0.6f;
    private static final float SHIELD_GUIDELINE_SIDE_PERCENTAGE_FRIENDS = 0.6f;
    private static final float SHIELD_GUIDELINE_TOP_PERCENTAGE_ADVERTISEMENT = 0.75f;
    private static final float SHIELD_GUIDELINE_SIDE_PERCENTAGE_ADVERTISEMENT = 0.68f;
    private static final float SHIELD_GUIDELINE_SIDE_PERCENTAGE_LEVEL_UP = 0.68f;
    /**
     * Shield heights as fractions of imageRoot's height, set with constrainPercentHeight. Types 0
     * and 1 never call setShieldSize, so they keep the layout's own shield height.
     */
    private static final float ADVERTISEMENT_SHIELD_SIZE = 0.33f;
    private static final float LEVEL_UP_SHIELD_SIZE = 0.5f;

    @ViewById
    protected CircleImageView userImage;

    @ViewById
    protected View imagePlaceholder;

    @ViewById
    protected ImageView weeklyContestBadge;

    @ViewById
    protected ImageView shield;

    @ViewById
    protected ImageView shieldPlaceholder;

    @ViewById
    protected TextView rankTextView;

    @ViewById
    protected Guideline weeklyContestBadgeTopGuideline;

    @ViewById
    protected ConstraintLayout imageRoot;

    @ViewById
    protected ImageView uxNationalityFlag;

    @ViewById
    protected ImageView uxNationalityFlagBg;

    /**
     * Read only in the level-up listener, to decide whether to play the sound.
     */
    @App
    protected XeropanApplication app;

    /**
     * With no attributes, imageType stays 0, so seizeImage applies the DEFAULT constants.
     */
    public UxProfileImage(Context context) {
        super(context);
    }

    /**
     * Selects the constant set in seizeImage: 0 DEFAULT, 1 FRIENDS, 2 ADVERTISEMENT, 3 LEVEL_UP.
     * This initializer runs right after super(...), before setAttributeStyle, so the attribute
     * value overwrites it.
     */
    private int imageType = 0;

    public UxProfileImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributeStyle(attrs);
    }

    public UxProfileImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttributeStyle(attrs);
    }

    public UxProfileImage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setAttributeStyle(attrs);
    }

    /**
     * Called from init once views are bound, so the ConstraintSet clones see imageRoot's children.
     * For an imageType outside 0–3 no case matches. Both guidelines then move to 0 and the rank
     * text size becomes 0 px.
     */
    private void seizeImage() {
        float rankTextSize = 0;
        float shieldGuidelineSideProportion = 0;
        float shieldGuidelineTopProportion = 0;
        switch (imageType) {
            case 0:
                rankTextSize = getResources().getDimension(R.dimen._11ssp);
                shieldGuidelineSideProportion = SHIELD_GUIDELINE_SIDE_PERCENTAGE_DEFAULT;
                shieldGuidelineTopProportion = SHIELD_GUIDELINE_TOP_PERCENTAGE_DEFAULT;
                break;
            case 1:
                rankTextSize = getResources().getDimension(R.dimen._9ssp);
                shieldGuidelineSideProportion = SHIELD_GUIDELINE_SIDE_PERCENTAGE_FRIENDS;
                shieldGuidelineTopProportion = SHIELD_GUIDELINE_TOP_PERCENTAGE_FRIENDS;
                break;
            case 2:
                rankTextSize = getResources().getDimension(R.dimen._13ssp);
                shieldGuidelineSideProportion = SHIELD_GUIDELINE_SIDE_PERCENTAGE_ADVERTISEMENT;
                shieldGuidelineTopProportion = SHIELD_GUIDELINE_TOP_PERCENTAGE_ADVERTISEMENT;
                setShieldSize(ADVERTISEMENT_SHIELD_SIZE);
                // Only type 2 changes the shield drawable. Other types keep the layout's image.
                shield.setImageResource(R.drawable.ic_gold_shield_borderless);
                break;
            case 3:
                shieldGuidelineSideProportion = SHIELD_GUIDELINE_SIDE_PERCENTAGE_LEVEL_UP;
                // Written as a literal here; its value equals
                // SHIELD_GUIDELINE_TOP_PERCENTAGE_DEFAULT.
                shieldGuidelineTopProportion = 0.65f;
                rankTextSize = getResources().getDimension(R.dimen._16ssp);
                setShieldSize(LEVEL_UP_SHIELD_SIZE);
                break;
        }

        // Applied for every type after the switch, including types with no matching case.
        setShieldGuideLine(shieldGuidelineTopProportion, shieldGuidelineSideProportion);
        setRankTextSize(rankTextSize);
    }

    /**
     * Reads index 0 of the UxProfileImage_ styleable, defaulting to 0. Any exception is printed,
     * and imageType keeps its earlier value of 0.
     */
    private void setAttributeStyle(AttributeSet attrs) {
        try {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.UxProfileImage_);
            imageType = a.getInt(0, 0);
            a.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the default drawable, then runs the same reveal as a started load. Does nothing while
     * userImage is unbound.
     */
    private void setFallbackImage(boolean isWeeklyContestProfile, int rank) {
        if (userImage != null) {
            userImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_default_profile));
            startRevealAnimation(isWeeklyContestProfile, rank);
        }
    }

    /**
     * getDimension already returns scaled pixels. Passing the size as PX avoids scaling it a
     * second time as sp.
     */
    private void setRankTextSize(float textSize) {
        if (rankTextView != null) {
            rankTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    /**
     * Cloning imageRoot's current constraints first means only the two guideline percents change
     * when the set is applied back.
     */
    private void setShieldGuideLine(final float top, final float left) {
        if (imageRoot != null) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(imageRoot);
            constraintSet.setGuidelinePercent(R.id.shieldTopGuideline, top);
            constraintSet.setGuidelinePercent(R.id.shieldSideGuideline, left);
            constraintSet.applyTo(imageRoot);
        }
    }

    /**
     * The shield and its placeholder get the same percent height, so the placeholder covers the
     * shield's area.
     */
    private void setShieldSize(final float size) {
        if (imageRoot != null) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(imageRoot);
            constraintSet.constrainPercentHeight(R.id.shield, size);
            constraintSet.constrainPercentHeight(R.id.shieldPlaceholder, size);
            constraintSet.applyTo(imageRoot);
        }
    }

    /**
     * A rank above 0 shows the number on the shield; 0 or below hides both. The placeholders fade
     * out in every case. The badge fades in only for weekly-contest profiles and is hidden
     * otherwise.
     */
    private void startRevealAnimation(boolean isWeeklyContestProfile, int rank) {
        if (userImage != null) {
            AnimationHelper.alphaFadeOutAnimation(imagePlaceholder);
            if (rank > 0) {
                rankTextView.setText(String.valueOf(rank));
                rankTextView.setVisibility(VISIBLE);
                shield.setVisibility(VISIBLE);
            } else {
                rankTextView.setVisibility(GONE);
                shield.setVisibility(GONE);
            }
            AnimationHelper.alphaFadeOutAnimation(shieldPlaceholder);
            if (isWeeklyContestProfile) {
                AnimationHelper.alphaFadeInAnimation(weeklyContestBadge);
            } else {
                weeklyContestBadge.setVisibility(GONE);
            }
        }
    }

    /**
     * Passes a null nationality, so the flag is left as it is.
     */
    public void bind(String userImageUrl, boolean isWeeklyContestProfile, int rank) {
        bind(userImageUrl, isWeeklyContestProfile, rank, null);
    }

    /**
     * A null or empty URL goes straight to the fallback. Otherwise the reveal runs when loading
     * starts, not when it completes. A failure sets the default image and reveals again.
     * Completion and cancellation add nothing.
     */
    public void bind(String userImageUrl, final boolean isWeeklyContestProfile, final int rank, final String nationality) {
        if (userImageUrl == null || userImageUrl.isEmpty()) {
            setFallbackImage(isWeeklyContestProfile, rank);
        } else {
            UiUtils.displayImage(userImageUrl, userImage, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    startRevealAnimation(isWeeklyContestProfile, rank);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Exceptions from the fallback are printed and swallowed, so they stop inside
                    // this loader callback.
                    try {
                        setFallbackImage(isWeeklyContestProfile, rank);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }

        // The flag is handled apart from the image. The fades run only while uxNationalityFlag is
        // not yet VISIBLE, so rebinding a shown flag does not replay them.
        if (nationality != null && !nationality.isEmpty()) {
            setNationalityFlag(nationality);
            if (uxNationalityFlag.getVisibility() != VISIBLE) {
                AnimationHelper.alphaFadeInAnimation(uxNationalityFlag);
                AnimationHelper.alphaFadeInAnimation(uxNationalityFlagBg);
            }
        }
    }

    @AfterViews
    protected void init() {
        seizeImage();
    }

    @UiThread
    public void levelUp(int newLevel) {
        // A level of 0 is ignored, so the text keeps its previous value.
        if (rankTextView != null && newLevel != 0) {
            rankTextView.setText(String.valueOf(newLevel));
        }
    }

    /**
     * Returns to the loading look. Alpha is reset to 1 because the reveal fades the placeholders
     * out, and making them visible alone would leave them faded. The rank and badge are hidden.
     */
    public void setForShimming() {
        if (shieldPlaceholder != null) {
            imagePlaceholder.setAlpha(1f);
            shieldPlaceholder.setAlpha(1f);
            shieldPlaceholder.setVisibility(VISIBLE);
            imagePlaceholder.setVisibility(VISIBLE);
            rankTextView.setVisibility(GONE);
            weeklyContestBadge.setVisibility(GONE);
        }
    }

    /**
     * Looks up the language resource by identifier and draws its icon scaled to icon_large. Any
     * exception from the lookup or the scaling falls back to the ux_login_flag_en drawable.
     */
    @UiThread
    public void setNationalityFlag(String nationality) {
        try {
            SelectableLanguageRes selectableLanguageRes = SelectableLanguageRes.findByIdentifier(nationality);
            uxNationalityFlag.setImageBitmap(UiUtils.getScaledDrawable(getResources(), selectableLanguageRes.getLanguageIconRes(), R.dimen.icon_large));

        } catch (Exception e) {
            uxNationalityFlag.setImageBitmap(UiUtils.getScaledDrawable(getResources(), R.drawable.ux_login_flag_en, R.dimen.icon_large));
        }
    }

    @UiThread
    public void startLevelUpAnimation(final int newLevel) {
        if (shield != null) {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animatorShieldUp = ObjectAnimator.ofFloat(shield, "translationY", 0f, -50f);
            ObjectAnimator animatorShieldScaleX = ObjectAnimator.ofFloat(shield, "scaleX", 1f, 1.1f);
            ObjectAnimator animatorShieldScaleY = ObjectAnimator.ofFloat(shield, "scaleY", 1f, 1.1f);
            ObjectAnimator animatorTextUp = ObjectAnimator.ofFloat(rankTextView, "translationY", 0f, -50f);
            ObjectAnimator animatorTextScaleX = ObjectAnimator.ofFloat(rankTextView, "scaleX", 1f, 1.1f);
            ObjectAnimator animatorTextScaleY = ObjectAnimator.ofFloat(rankTextView, "scaleY", 1f, 1.1f);

            animatorSet.setDuration(300);
            animatorSet.playTogether(animatorShieldUp, animatorShieldScaleX, animatorShieldScaleY, animatorTextUp, animatorTextScaleX, animatorTextScaleY);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The sound plays at the start only when lesson sounds are enabled in
                    // settings.
                    if (app.getSettings().getLessonSoundsEnabled()) {
                        EffectManager.playResource(getContext(), R.raw.level_rank_certificate);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The second phase runs only while shield is still set. Otherwise the views
                    // remain raised and enlarged.
                    if (shield != null) {
                        // The number is set before the views drop back, so they return showing the
                        // new level.
                        levelUp(newLevel);
                        AnimatorSet animatorSet = new AnimatorSet();
                        ObjectAnimator animatorShieldDown = ObjectAnimator.ofFloat(shield, "translationY", -50f, 0f);
                        ObjectAnimator animatorShieldScaleX = ObjectAnimator.ofFloat(shield, "scaleX", 1.1f, 1f);
                        ObjectAnimator animatorShieldScaleY = ObjectAnimator.ofFloat(shield, "scaleY", 1.1f, 1f);
                        ObjectAnimator animatorTextDown = ObjectAnimator.ofFloat(rankTextView, "translationY", -50f, 0f);
                        ObjectAnimator animatorTextScaleX = ObjectAnimator.ofFloat(rankTextView, "scaleX", 1.1f, 1f);
                        ObjectAnimator animatorTextScaleY = ObjectAnimator.ofFloat(rankTextView, "scaleY", 1.1f, 1f);

                        animatorSet.setDuration(300);
                        animatorSet.playTogether(animatorShieldDown, animatorShieldScaleX, animatorShieldScaleY, animatorTextDown, animatorTextScaleX, animatorTextScaleY);
                        animatorSet.start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            animatorSet.start();
        }

    }

}
