/*
 * Renders one daily-lesson card: bind copies a LessonDTO's title, read time, hint, new badge, lock
 * state and completion state onto the layout's views, then either keeps the shimmer skeleton
 * running or loads the cover image. The image callbacks and the fallback path both end by passing
 * coverImage to addAnimation and starting the card animations. The lesson, listener and position
 * that bind stores are used later by the click handlers, removeBadge and the bonus-state helpers.
 * init must have created shimmerLoader before bind runs, and bind resets the tags and indicators
 * so that a previous binding leaves none of them behind.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.interfaces.DailyLessonItemClickListener;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.models.enums.SubscriptionState;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.ShimmerLoader;
import com.application.xeropan.utils.ThematicRes;
import com.application.xeropan.utils.UiUtils;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_daily_lesson_card)
public class DailyLessonBasicCardView extends LessonCardView {

    /**
     * Actions reported to DailyLessonItemClickListener: this class sends INFO and OPEN_LESSON, and
     * DailyLessonFollowUsView sends ON_FOLLOW_US.
     */
    public enum ClickAction {
        TUTORIAL_OK, INFO, OPEN_LESSON, OPEN_PRO_OFFER, ON_FOLLOW_US
    }

    @ViewById
    protected ShimmerFrameLayout shimmerLayout;
    @App
    XeropanApplication app;
    @ViewById
    protected ConstraintLayout root, contentRoot, contentContainer;
    @ViewById
    protected SelectableRoundedImageView coverImage;
    @ViewById
    protected TextView cardHint, availableTag, time, titleTextView, bonusLessonRequiredStarsText;
    @ViewById
    protected FrameLayout cardHintContainer;
    @ViewById
    protected ImageView badge, lessonCompletedIcon,  bonusLessonLockedIcon,bonusLessonStarIcon, cardProTag;
    @ViewById
    protected LinearLayout infoIconContainer,bonusLessonTag;

    /**
     * Kept from the last bind; removeBadge marks it seen, and the bonus helpers read its name and
     * star requirement from it.
     */
    private LessonDTO lessonDTO;
    private DailyLessonItemClickListener clickListener;
    /**
     * Passed back to the listener with each click.
     */
    private int position;
    /**
     * Created in init; both branches at the end of bind call it, so bind requires init to have run
     * first.
     */
    private ShimmerLoader shimmerLoader;

    public DailyLessonBasicCardView(Context context) {
        super(context);
    }

    public DailyLessonBasicCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyLessonBasicCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DailyLessonBasicCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Used when the cover cannot be shown (no URL, a failed load or a cancelled load). It puts the
     * placeholder drawable in place, stops a running shimmer and then starts the animations the
     * same way a successful load does.
     */
    private void setFallbackBgForCard() {
        //fallback image
        if (coverImage != null) {
            coverImage.setImageDrawable(getResources().getDrawable(R.drawable.szokartya_loading));
            if (shimmerLayout.getVisibility() == View.VISIBLE) {
                shimmerLayout.stopShimmer();
            }
            addAnimation(coverImage);
            startCardAnimations();
        }
    }

    /**
     * Rebinds the card to a lesson. theme may be null, in which case the badge uses the red badge
     * colour and the general background colour instead of the theme's secondary and primary
     * colours.
     */
    public void bind(int position, final LessonDTO lessonDTO, ThematicRes theme, DailyLessonItemClickListener clickListener) {
        this.position = position;
        this.lessonDTO = lessonDTO;
        this.clickListener = clickListener;

        // Clears animations left from an earlier bind before the image callbacks add coverImage
        // again.
        clearCardAnimations();

        // Skeleton items swap the content for the shimmer; in this class the content is made
        // visible again only in ShimmerLoader's onLoaded.
        if (lessonDTO.isSkeleton()) {
            contentContainer.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);
        }
        // Hidden at the start of each bind; after this, coverImage is touched only by the image
        // load callbacks and the fallback.
        coverImage.setVisibility(View.INVISIBLE);

        // An empty title is cleared and an empty hint hides the hint container, so no text from
        // the previous binding remains.
        if (lessonDTO.getName() != null && !lessonDTO.getName().isEmpty())
            titleTextView.setText(lessonDTO.getName());
        else
            titleTextView.setText("");

        if (lessonDTO.getReadTime() != null && !lessonDTO.getReadTime().isEmpty()) {
            // The raw read time string is inserted into the x_minute resource; a null or empty
            // value hides the field instead.
            time.setText(getContext().getResources().getString(R.string.x_minute, lessonDTO.getReadTime()));
            time.setVisibility(View.VISIBLE);
        } else {
            time.setVisibility(View.GONE);
        }

        if (lessonDTO.getHint() != null && !lessonDTO.getHint().isEmpty()) {
            cardHint.setText(lessonDTO.getHint());
            cardHintContainer.setVisibility(View.VISIBLE);
        } else {
            cardHintContainer.setVisibility(View.GONE);
        }

        // The badge background is expected to be a GradientDrawable; any other type throws
        // ClassCastException, which is caught, so binding continues with the badge colours
        // unchanged. The stroke width rounds the dimension in pixels, so 2.5 becomes 3.
        if (badge != null) {
            try {

                GradientDrawable drawable = (GradientDrawable) badge.getBackground();

                drawable.setColor(theme != null ? getResources().getColor(theme.getSecondaryColorRes()) : getResources().getColor(R.color.red_badge_color));
                drawable.setStroke(Math.round(getResources().getDimension(R.dimen.red_badge_stroke_width)), theme != null ? getResources().getColor(theme.getPrimaryColorRes()) : getResources().getColor(R.color.general_bg_color));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The new badge fades in only for unseen, non-skeleton lessons whose type is set and is
        // not BONUS_LESSON; in every other case, including a null type, the badge is made
        // invisible.
        if (!lessonDTO.seenBefore() && !lessonDTO.isSkeleton() && lessonDTO.getLessonType() != null &&
                !lessonDTO.getLessonType().equals(LessonType.BONUS_LESSON))
            AnimationHelper.alphaFadeInAnimation(badge);
        else
            badge.setVisibility(View.INVISIBLE);

        // Reset the PRO tag and the bonus indicators left from the previous binding.
        cardProTag.setVisibility(View.GONE);
        bonusLessonTag.setVisibility(View.GONE);
        availableTag.setVisibility(View.GONE);
        bonusLessonLockedIcon.setVisibility(View.GONE);
        bonusLessonRequiredStarsText.setVisibility(View.GONE);
        bonusLessonStarIcon.setVisibility(View.GONE);

        // A LOCKED lesson has two outcomes. A regular, skeleton or untyped lesson gets the locked
        // background and the PRO tag. A typed bonus lesson goes to setItemForLockedState instead,
        // which clears that background again and shows the required-stars indicators.
        if (lessonDTO.getSubscriptionState() != null &&
                lessonDTO.getSubscriptionState().equals(SubscriptionState.LOCKED)) {
            contentRoot.setBackground(getResources().getDrawable(R.drawable.locked_catalogue_lesson_bg));
            if (lessonDTO.isSkeleton() || lessonDTO.getLessonType() == null || !lessonDTO.getLessonType().equals(LessonType.BONUS_LESSON))
                cardProTag.setVisibility(View.VISIBLE);
            else
                setItemForLockedState();
        } else {
            // The lesson is not locked for this user, but the PRO tag still shows when the state
            // ignoring PRO is LOCKED and the user's getAbInfo flag isProLabelVisibleToEveryone is
            // set. Bonus lessons and skeletons are excluded.
            if (!lessonDTO.isSkeleton() && lessonDTO.getLessonType() != null && lessonDTO.getSubscriptionStateWithoutProState().equals(SubscriptionState.LOCKED) && app.getCurrentUser().getAbInfo().isProLabelVisibleToEveryone() && !lessonDTO.getLessonType().equals(LessonType.BONUS_LESSON))
                cardProTag.setVisibility(View.VISIBLE);
            else
                cardProTag.setVisibility(View.GONE);
            // Removes any locked background a previous bind set.
            contentRoot.setBackground(null);
            if (!lessonDTO.isSkeleton()&& lessonDTO.getLessonType() != null && lessonDTO.getLessonType().equals(LessonType.BONUS_LESSON))
                setItemForUnlockedState();
        }

        // Any nonzero best result counts as completed.
        lessonCompletedIcon.setVisibility(lessonDTO.getBestResult() != 0 ? View.VISIBLE : View.GONE);

        // Skeletons keep the shimmer loading; a real lesson starts the cover load and then stops
        // the loader.
        if (lessonDTO.isSkeleton()) {
            shimmerLoader.startLoading();
        } else {
            fetchCoverPicture(lessonDTO.getCoverImageRect());
            shimmerLoader.stopLoading();
        }
    }

    /**
     * Loads rect into coverImage with the SQUARE option. A null URL, a failed load or a cancelled
     * load all take the fallback; a successful load stops a visible shimmer and starts the card
     * animations.
     */
    protected void fetchCoverPicture(String rect) {
        if (rect != null) {
            UiUtils.displayImage(rect, coverImage, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    setFallbackBgForCard();
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if (coverImage != null) {
                        if (shimmerLayout.getVisibility() == View.VISIBLE) {
                            shimmerLayout.stopShimmer();
                        }
                        addAnimation(coverImage);
                        startCardAnimations();
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    setFallbackBgForCard();
                }
            }, UiUtils.ImageOption.SQUARE);
        } else {
            setFallbackBgForCard();
        }
    }

    /**
     * Reports INFO; a click before the first bind is dropped, because no listener is set yet.
     */
    @Click(R.id.infoIconContainer)
    protected void infoIconClicked() {
        if (clickListener != null)
            clickListener.onClick(this, position, ClickAction.INFO);
    }

    /**
     * Runs once the views are bound and creates the loader that bind depends on. onLoaded reveals
     * the content with an AutoTransition on root and hides the shimmer.
     */
    @AfterViews
    protected void init() {
        shimmerLoader = new ShimmerLoader(shimmerLayout) {
            @Override
            protected void onLoading() {
            }

            @Override
            protected void onLoaded() {
                TransitionManager.beginDelayedTransition(root, new AutoTransition());
                contentContainer.setVisibility(View.VISIBLE);
                shimmerLayout.setVisibility(View.GONE);
            }
        };
    }

    @Click(R.id.root)
    protected void openDailyLesson() {
        if (clickListener != null)
            clickListener.onClick(this, position, ClickAction.OPEN_LESSON);
    }

    /**
     * Sets seenBefore on the DTO as well as hiding the badge, so a later bind of the same DTO
     * keeps the badge hidden. Does nothing before the first bind.
     */
    public void removeBadge() {
        if (badge != null && lessonDTO != null) {
            lessonDTO.setSeenBefore(true);
            badge.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * The bonus lesson is still locked: shows the lock, the star icon and a required-stars text
     * built from getRequiredStarsToOpen, hides the available tag, and removes the locked
     * background that bind set just before.
     */
    @UiThread
    void setItemForLockedState(){
        Log.i("BONUS","Bonus lesson star icon is null: "+(bonusLessonStarIcon==null));
        Log.i("BONUS","Bonus lesson star icon , VISIBLE for bonusLesson"+lessonDTO.getName());
        contentRoot.setBackground(null);
        bonusLessonRequiredStarsText.setText(getResources().getString(R.string.bonus_lessons_required_stars,lessonDTO.getRequiredStarsToOpen()));
        bonusLessonLockedIcon.setVisibility(View.VISIBLE);
        bonusLessonRequiredStarsText.setVisibility(View.VISIBLE);
        bonusLessonStarIcon.setVisibility(View.VISIBLE);
        bonusLessonTag.setVisibility(View.VISIBLE);
        availableTag.setVisibility(View.GONE);
    }
    /**
     * The bonus lesson is open: shows the bonus and available tags and hides the lock, the star
     * and the required-stars text.
     */
    @UiThread
    void setItemForUnlockedState(){
        bonusLessonTag.setVisibility(View.VISIBLE);
        availableTag.setVisibility(View.VISIBLE);
        bonusLessonLockedIcon.setVisibility(View.GONE);
        bonusLessonRequiredStarsText.setVisibility(View.GONE);
        Log.i("BONUS","Bonus lesson star icon is null: "+(bonusLessonStarIcon==null));
        Log.i("BONUS","Bonus lesson star icon , GONE for bonusLesson"+lessonDTO.getName());
        bonusLessonStarIcon.setVisibility(View.GONE);

    }


    /**
     * Shakes the star icon, which this class shows only in the locked bonus state.
     */
    public void shakeStarAnim() {
        if (bonusLessonStarIcon != null) {
            bonusLessonStarIcon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_lightly));
        }
    }

    @Override
    protected void startCardAnimations() {
        super.startCardAnimations();
    }
}
