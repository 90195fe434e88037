/*
 * Concrete expression row that fills the base view from an ExpressionDTO in one of three modes. A
 * null entity shows only a progress spinner. A skeleton entity shows grey placeholder text with
 * its controls disabled. A real entity shows the expression, translation, progress image, picture,
 * heart, play icon, divider and label tag. In animated mode each of these elements is hidden and
 * then adds an alpha fade-in to a shared list, which startAnimations plays together and clears
 * when the set ends. init, which runs after view injection, creates that list and starts the
 * shimmer that a real bind stops.
 */
package com.application.xeropan.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.application.xeropan.R;
import com.application.xeropan.interfaces.ExpressionItemTooltipListener;
import com.application.xeropan.interfaces.ExpressionListItemCallback;
import com.application.xeropan.models.dto.ExpressionDTO;
import com.application.xeropan.models.dto.LabelDTO;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.ShimmerLoader;
import com.application.xeropan.utils.UiUtils;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_expression_list_item)
public class ExpressionListItemView extends ExpressionListItemBaseView {
    /**
     * Prefix for drawable names of statuses other than NONE and PASSIVE; the status value is
     * appended to it.
     */
    public static final String EXPRESSION_PROGRESS_PREFIX = "expression_progress_";
    /**
     * Used both for each fade-in animator and for the set that plays them.
     */
    private static final int FADE_IN_DURATION = 250;

    @ViewById
    RelativeLayout nameContainer, iconContainer;

    @ViewById
    protected ShimmerFrameLayout shimmerLayout;
    private ShimmerLoader shimmerLoader;

    @ViewById
    AppCompatTextView name, name_hun;
    @ViewById
    TextView expressionTag;
    @ViewById
    ImageView icon, progressImage;
    @ViewById
    CircularProgressView progressView;
    @ViewById
    View topDivider;

    /**
     * Fade-ins queued by makeUIComponentVisible during an animated bind; the list is created in
     * init and emptied when the set ends.
     */
    private List<ObjectAnimator> animations;
    /**
     * bind sets this to true for position 0 only; otherwise only setDividerVisibility changes it.
     */
    private boolean hideTopDivider;

    public ExpressionListItemView(final Context context) {
        super(context);
    }

    public ExpressionListItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpressionListItemView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shorthand that treats the item as not part of a sample lesson.
     */
    public void bind(int position, ExpressionDTO entity, boolean compactItem, boolean animated, ExpressionListItemCallback callback) {
        bind(position, entity, compactItem, animated, false, callback);
    }

    public void bind(int position, ExpressionDTO entity, boolean compactItem, boolean animated, boolean shouldAddTooltip, ExpressionItemTooltipListener listener, boolean isSampleLesson, ExpressionListItemCallback callback) {
        // Sample lessons never get the tooltip, even when one is requested.
        if (shouldAddTooltip && !isSampleLesson) {
            handleTooltip(entity, listener, position);
        }

        bind(position, entity, compactItem, animated, isSampleLesson, callback);
    }

    public void bind(int position, ExpressionDTO entity, boolean compactItem, boolean animated, boolean isSampleLesson, ExpressionListItemCallback callback) {
        // Stored first so the click handlers and favourite request in the base class see the
        // current values.
        this.isSampleLesson = isSampleLesson;
        this.callback = callback;

        // This only switches to white; a non-compact bind leaves the row's existing background
        // unchanged.
        if (compactItem) {
            root.setBackgroundColor(getResources().getColor(R.color.white));
        }

        if (position == 0) {
            hideTopDivider = true;
        }

        if (entity != null) {
            // The model is kept for skeletons too, so base-class click checks can still see it
            // while the controls are disabled.
            this.model = entity;

            if (entity.isSkeleton()) {
                bindViewForLoading(position);

            } else {

                if (animated) {
                    // These elements are shown again later through makeUIComponentVisible, which
                    // in animated mode queues fade-ins instead of setting visibility.
                    hideUIComponents();
                }

                // Re-enables controls that an earlier skeleton bind may have disabled on this row.
                root.setEnabled(true);
                playIcon.setEnabled(true);
                favouriteIcon.setEnabled(true);

                // Removes the grey placeholder backgrounds left by the skeleton state.
                name.setBackgroundColor(getResources().getColor(R.color.white));
                name_hun.setBackgroundColor(getResources().getColor(R.color.white));

                playIcon.setImageDrawable(getResources().getDrawable(R.drawable.ux_play_icon));

                // Ends the shimmer started in init once real content is present.
                shimmerLoader.stopLoading();

                name.setText(entity.getExpression());
                // The translation is parsed as HTML, so any markup in it is rendered rather than
                // shown as text.
                name_hun.setText(android.text.Html.fromHtml(entity.getTranslatedExpression()));

                bindFavIcon(entity.isFavourite());

                // Sample lessons and items with a null status hide the progress image.
                if (entity.getStatus() != null && !isSampleLesson) {
                    switch (entity.getStatus()) {
                        case NONE:
                            progressImage.setImageResource(R.drawable.expression_progress_none);
                            break;
                        case PASSIVE:
                            progressImage.setImageResource(R.drawable.expression_progress_passive_advanced);
                            break;
                        default:
                            // Other statuses look up a drawable by name; for example, a status
                            // whose value is v maps to expression_progress_v.
                            progressImage.setImageResource(UiUtils.getDrawableResName(getContext(), EXPRESSION_PROGRESS_PREFIX + entity.getStatus().getValue()));
                            break;
                    }
                    makeUIComponentVisible(progressImage, animated);
                } else {
                    progressImage.setVisibility(View.GONE);
                }

                if (entity.getImage() != null) {
                    // The corner radius comes from a dimension resource, rounded to whole pixels.
                    UiUtils.displayImage(entity.getImage().getUrl(), icon, UiUtils.createCustomImageOption(Math.round(getResources().getDimension(R.dimen.ExpressionListItemView_corner_radius))));
                } else {
                    // A fallback picture is used when the expression has no image.
                    icon.setImageResource(R.drawable.chatbot_learned_expression);
                }

                makeUIComponentVisible(iconContainer, animated);
                makeUIComponentVisible(nameContainer, animated);

                /**
                 * Expressions without a server id (0) can't be favourited, so the icon is hidden and disabled.
                 */
                if (entity.getId() != 0) {
                    makeUIComponentVisible(favouriteIcon, animated);
                } else {
                    favouriteIcon.setEnabled(false);
                    favouriteIcon.setVisibility(View.INVISIBLE);
                }

                // Without audio the play icon is removed from layout, which matches the base class
                // ignoring play clicks without audio.
                if (entity.getAudio() != null) {
                    makeUIComponentVisible(playIcon, animated);
                } else {
                    playIcon.setVisibility(View.GONE);
                }

                // Clears any spinner that an earlier null bind left on this row.
                progressView.setIndeterminate(false);
                progressView.setVisibility(View.GONE);

                if (hideTopDivider) {
                    topDivider.setVisibility(View.GONE);
                } else {
                    makeUIComponentVisible(topDivider, animated);
                }

                if (entity.getLabel() != null) {
                    showExpressionTag(animated, entity.getLabel());
                } else {
                    expressionTag.setVisibility(View.GONE);
                }
            }

            // This also runs for skeletons, which queue no fade-ins of their own.
            if (animated) {
                startAnimations();
            }
        } else {
            // For a null entity the model and callback keep their earlier values; every content
            // element is hidden and only the spinner is shown.
            playIcon.setVisibility(View.INVISIBLE);
            iconContainer.setVisibility(View.INVISIBLE);
            nameContainer.setVisibility(View.INVISIBLE);
            favouriteIcon.setVisibility(View.INVISIBLE);
            topDivider.setVisibility(View.GONE);

            // When system animations are off, a full static ring at 100 is shown instead of an
            // indeterminate spin.
            if (UiUtils.isAnimationEnabled(getContext())) {
                progressView.setIndeterminate(true);
            } else {
                progressView.setProgress(100f);
                progressView.setIndeterminate(false);
            }
            progressView.setVisibility(View.VISIBLE);
        }
    }

    private void hideUIComponents() {
        iconContainer.setVisibility(View.GONE);
        nameContainer.setVisibility(View.GONE);
        playIcon.setVisibility(View.GONE);
        favouriteIcon.setVisibility(View.GONE);
        topDivider.setVisibility(View.GONE);
    }

    private void makeUIComponentVisible(View component, boolean animation) {
        // In animated mode the visibility is not set here; the component only gets a queued
        // fade-in, and nothing happens if init has not yet created the list.
        if (animation) {
            ObjectAnimator animator = AnimationHelper.buildAlphaFadeInAnimation(component, FADE_IN_DURATION);
            if (animations != null) {
                animations.add(animator);
            }
        } else {
            component.setVisibility(View.VISIBLE);
        }
    }

    private void showExpressionTag(boolean animation, LabelDTO tagModel) {
        // A tag needs both a type and a text; otherwise it is hidden.
        if (tagModel.getType() != null && tagModel.getLabelText() != null) {
            // Only NEW_ACTIVE_EXPRESSION gets the active background; every other type uses the
            // passive one.
            Drawable bg = tagModel.getType().equals(LabelDTO.Type.NEW_ACTIVE_EXPRESSION) ?
                    getResources().getDrawable(R.drawable.new_active_expression_tag_bg) :
                    getResources().getDrawable(R.drawable.new_passive_expression_tag_bg);

            expressionTag.setText(tagModel.getLabelText());
            expressionTag.setBackground(bg);

            makeUIComponentVisible(expressionTag, animation);
        } else {
            expressionTag.setVisibility(View.GONE);
        }
    }

    private void startAnimations() {
        // With an empty list no set is built, as in non-animated binds.
        if (animations.size() > 0) {
            AnimatorSet alphaAnimatorSet = new AnimatorSet();
            // All queued fade-ins run in parallel rather than one after another.
            alphaAnimatorSet.playTogether(animations.toArray(new ObjectAnimator[animations.size()]));
            alphaAnimatorSet.setDuration(FADE_IN_DURATION);
            alphaAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (animations != null) {
                        // Emptying the list when the set ends lets the next animated bind start
                        // with only its own fade-ins.
                        animations.clear();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            alphaAnimatorSet.start();
        }
    }

    @AfterViews
    protected void init() {
        // The list is created here, after views are injected, so the null check in
        // makeUIComponentVisible only skips calls made before this point.
        animations = new ArrayList<>();
        // The loading hooks are empty; only the start and stop of the shimmer are used.
        shimmerLoader = new ShimmerLoader(shimmerLayout) {
            @Override
            protected void onLoading() {
            }

            @Override
            protected void onLoaded() {
            }
        };
        shimmerLoader.startLoading();
    }

    /**
     * In the skeleton state, grey blocks and placeholder strings stand in for the text, and the
     * card, play and favourite controls stay disabled until a real bind re-enables them.
     */
    private void bindViewForLoading(int position) {
        icon.setImageResource(R.drawable.expression_loading_icon);
        name.setBackgroundColor(getResources().getColor(R.color.loadingBackground));
        name_hun.setBackgroundColor(getResources().getColor(R.color.loadingBackground));
        name.setText(getResources().getString(R.string.loadingGapForExpressionCategoryValues));
        name_hun.setText(getResources().getString(R.string.loadingGapForExpressionCategoryName));
        playIcon.setImageDrawable(getResources().getDrawable(R.drawable.ux_play_loading_icon));

        root.setEnabled(false);
        playIcon.setEnabled(false);
        favouriteIcon.setEnabled(false);

        // Uses the position directly and leaves hideTopDivider unchanged.
        topDivider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    public void setDividerVisibility(boolean hideTopDivider) {
        // Ignored before topDivider is injected, and the flag is not stored in that case either.
        if (topDivider != null) {
            this.hideTopDivider = hideTopDivider;
            topDivider.setVisibility(hideTopDivider ? View.GONE : View.VISIBLE);
        }
    }

}
