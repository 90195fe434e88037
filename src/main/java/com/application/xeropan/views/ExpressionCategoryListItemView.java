/*
 * Draws one expression category tile: an icon, a name, a counter of learned against total
 * expressions and an optional tag, with a shimmer placeholder while data loads. init must run
 * first, because it creates the animator list and the shimmer loader that bind uses. bind always
 * starts the shimmer. A skeleton model keeps the shimmer running and hides the content, while a
 * real model stops it, fills the views and queues fade-in animators, which startAnimations then
 * plays together. prepareToRefresh hides the tag and counters before a refreshed bind, and
 * pulseIcon animates the icon frame.
 */
package com.application.xeropan.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.models.dto.ExpressionCategoryDTO;
import com.application.xeropan.models.enums.SubscriptionState;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.ShimmerLoader;
import com.application.xeropan.utils.UiUtils;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_expression_category_list_item)
public class ExpressionCategoryListItemView extends LinearLayout {

    @ViewById
    ImageView icon;

    @ViewById
    FrameLayout iconContainer;

    @ViewById
    AutofitTextView name;

    @ViewById
    ImageView itemLockedIcon;

    @ViewById
    View expressionItemBadge;

    @ViewById
    TextView counterActualValue;

    @ViewById
    TextView counterMaxValue;

    @ViewById
    RelativeLayout itemTagContainer;

    @ViewById
    TextView itemTagText;

    @ViewById
    RelativeLayout root;

    @ViewById
    ShimmerFrameLayout shimmerLayout;

    @ViewById
    ImageView shimmerPlaceholder;

    @ViewById
    LinearLayout valuesContainer;

    @ViewById
    RelativeLayout contentRoot;


    /**
     * Fade-ins queued by makeUIComponentVisible during a bind; null until init runs, and cleared
     * when a played set ends.
     */
    private List<ObjectAnimator> animations;

    private ExpressionCategoryDTO model;

    /**
     * These are static and so shared by all instances; only the single-argument constructor
     * assigns them.
     */
    private static int darkColor;

    private static int whiteColor;

    public static final int FADE_IN_DURATION = 300;

    private ShimmerLoader shimmerLoader;

    public ExpressionCategoryListItemView(Context context) {
        super(context);

        darkColor = getResources().getColor(R.color.expressionLearnerDark);

        whiteColor = getResources().getColor(R.color.white);
    }

    public ExpressionCategoryListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpressionCategoryListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Disables touches on the content and hides the tag, name and counters, so only the shimmer
     * shows.
     */
    private void bindForLoading() {
        if (root != null) {
            contentRoot.setEnabled(false);
            itemTagContainer.setVisibility(GONE);
            name.setVisibility(GONE);
            valuesContainer.setVisibility(GONE);
        }
    }

    /**
     * With animation, the fade-in is only queued and not started; startAnimations plays it.
     * Without animation, the view is shown at once.
     */
    private void makeUIComponentVisible(View component, boolean shouldAnimate) {
        if (shouldAnimate) {
            ObjectAnimator fadeIn = AnimationHelper.buildAlphaFadeInAnimation(component, FADE_IN_DURATION);
            if (animations != null) {
                animations.add(fadeIn);
            }
        } else {
            component.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs the list created by init. An empty list starts nothing; otherwise all queued fade-ins
     * run together with a shared 300 ms duration, and the list is emptied when the set ends.
     */
    private void startAnimations() {

        if (animations.size() > 0) {

            AnimatorSet set = new AnimatorSet();
            set.playTogether(animations.toArray(new ObjectAnimator[animations.size()]));
            set.setDuration(FADE_IN_DURATION);
            set.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (animations != null) {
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
            set.start();
        }
    }

    /**
     * A null model only starts the shimmer and leaves the previously bound model in place.
     */
    public void bind(int pos, ExpressionCategoryDTO model, boolean shouldAnimate) {

        Context context = getContext();

        shimmerLoader.startLoading();

        if (model != null) {
            this.model = model;

            if (model.isSkeleton()) {
                bindForLoading();

            } else {
                shimmerLoader.stopLoading();

                contentRoot.setEnabled(true);

                // Hides the icon first so that its queued fade-in starts from a hidden state.
                if (shouldAnimate) {
                    icon.setVisibility(View.GONE);
                }

                name.setText(model.getName());

                counterActualValue.setText(String.valueOf(model.getUserExpressionsCount()));

                counterMaxValue.setText(context.getResources().getString(R.string.Ux_Expression_Learner_Category_Counter_Max_Value, String.valueOf(model.getAllExpressionsCount())));

                int iconId;

                // A missing icon name is turned into the same NotFoundException as a failed
                // lookup, so both cases fall back to the default drawable.
                try {
                    if (model.getIcon() != null) {
                        iconId = UiUtils.getDrawableResName(context, model.getIcon());
                    } else {
                        throw new Resources.NotFoundException();
                    }
                } catch (Resources.NotFoundException exception) {
                    iconId = R.drawable.otthon;
                }

                icon.setImageResource(iconId);
                // Locked categories never show a tag. Unlocked ones show it only when a label
                // exists, using default text when the label has none, and the tag always fades in,
                // whatever shouldAnimate is.
                if (model.getSubscriptionState().equals(SubscriptionState.LOCKED)) {
                    itemTagContainer.setVisibility(GONE);
                } else {

                    if (model.getLabel() != null) {
                        itemTagText.setText(model.getLabel().getLabelText() != null ?
                                model.getLabel().getLabelText() :
                                getResources().getString(R.string.Ux_Expression_Learner_Item_Tag_Default_Text));
                        makeUIComponentVisible(itemTagContainer, true);
                    } else {
                        itemTagContainer.setVisibility(GONE);
                    }
                }

                makeUIComponentVisible(icon, shouldAnimate);
                makeUIComponentVisible(name, shouldAnimate);
                // The counters always fade in, even when shouldAnimate is false.
                makeUIComponentVisible(valuesContainer, true);

                startAnimations();
            }
        }
    }

    /**
     * Returns the last non-null model passed to bind, or null if bind has not received one.
     */
    public ExpressionCategoryDTO getModel() {
        return model;
    }

    /**
     * Runs once the child views are bound. The placeholder is shown here and hidden again by the
     * loader's onLoaded callback.
     */
    @AfterViews
    protected void init() {
        animations = new ArrayList<>();

        shimmerLoader = new ShimmerLoader(shimmerLayout) {
            @Override
            protected void onLoading() {
                // Not used at the moment
            }

            @Override
            protected void onLoaded() {
                shimmerPlaceholder.setVisibility(View.GONE);
            }
        };

        shimmerPlaceholder.setVisibility(View.VISIBLE);
    }

    /**
     * Passes the width spec as the height spec too, so the height is measured against the width
     * constraint; an exact 300 px width gives a 300 px tall item.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    /**
     * valuesContainer becomes INVISIBLE rather than GONE, so it keeps its space and the layout
     * does not shift before the next bind fades it in.
     */
    public void prepareToRefresh() {
        itemTagContainer.setVisibility(GONE);
        valuesContainer.setVisibility(INVISIBLE);
    }

    @UiThread
    /**
     * Pulses the {@link ExpressionCategoryListItemView#iconContainer}.
     */
    public void pulseIcon() {
        // The listener clears the animation from the frame once it ends.
        Animation pulseAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.indicator_pulse);

        iconContainer.startAnimation(pulseAnimation);

        pulseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iconContainer.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
