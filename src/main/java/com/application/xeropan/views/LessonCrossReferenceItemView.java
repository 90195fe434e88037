/*
 * Row view for a cross-reference item. It shows the item name and, while the item is locked, a
 * lock icon and a coin price; its play button forwards clicks only once the item is unlocked. bind
 * fills the views from a CrossReferenceItemVM. For an unlocked item, bind at once runs
 * playUnlockAnimation, which pulses the play icon, shrinks and fades the lock, and blows up and
 * fades the coins, then hides both. The @ViewById fields are assigned by
 * LessonCrossReferenceItemView_ after inflation, so bind must only be called on an instance
 * obtained through its build methods.
 */
package com.application.xeropan.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.models.viewmodel.CrossReferenceItemVM;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.UiUtils;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_lesson_cross_reference_list_item)
public class LessonCrossReferenceItemView extends RelativeLayout {

    @App
    XeropanApplication app;

    @ViewById
    TextView text;

    @ViewById
    TextView coinValue;

    @ViewById
    ImageView lock;

    @ViewById
    ImageView play;

    @ViewById
    ImageView coinIcon;

    @ViewById
    LinearLayout coinContainer;

    /**
     * Copied from the model in bind and set true again when the unlock animation ends. The click
     * handler reads it at tap time, not at bind time.
     */
    private boolean isUnlocked;

    private CrossReferenceItemVM model;

    public LessonCrossReferenceItemView(Context context) {
        super(context);
    }

    public LessonCrossReferenceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LessonCrossReferenceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public LessonCrossReferenceItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void bind(CrossReferenceItemVM model, final OnClickListener clickListener) {
        this.model = model;

        this.text.setText(model.getName());

        this.lock.setImageBitmap(UiUtils.getScaledDrawable(this.getResources(), R.drawable.icon_grammar_lock, R.dimen.evaluationSkillPlayCirce));
        this.play.setImageBitmap(UiUtils.getScaledDrawable(this.getResources(), R.drawable.icon_grammar_list_item, this.getResources().getDimension(R.dimen.evaluationSkillPlayCirce)));

        // Unlocked rows drop the price block from the layout. Locked rows show the lock and the
        // numeric price.
        if (model.isUnlocked()) {
            coinContainer.setVisibility(View.GONE);
        } else {
            this.lock.setVisibility(View.VISIBLE);
            this.coinValue.setText(String.valueOf(model.getPricing().getPrice()));
        }

        // This runs after the branch above, so a price of 0 replaces the numeric "0" with the free
        // label and hides the coin icon. A null pricing skips this step.
        if(model.getPricing() != null && model.getPricing().getPrice() == 0) {
            coinIcon.setVisibility(View.GONE);
            coinValue.setText(getContext().getString(R.string.lesson_start_cross_reference_free));
        }

        isUnlocked = model.isUnlocked();

        // Unlocked items animate on every bind, including when a row is bound again.
        if (isUnlocked) {
            playUnlockAnimation();
        }
        play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on a locked row are ignored completely: there is no push feedback and no
                // callback. The callback receives the whole row rather than the play button, so
                // the listener can reach getModel.
                if (isUnlocked) {
                    onTouchAnimation();
                    if (clickListener != null) {
                        clickListener.onClick(LessonCrossReferenceItemView.this);
                    }
                }
            }
        });
    }

    public CrossReferenceItemVM getModel() {
        return model;
    }

    public TextView getText() {
        return text;
    }

    public void onTouchAnimation() {
        AnimationHelper.push(play).start();
    }

    /**
     * Timeline: for 0–200 ms the lock and play icons both shrink from scale 1 to 0.7. Once the
     * play X shrink ends, play grows back to 1 while the lock fades to alpha 0, for 200–400 ms.
     * The coin container scales from 1 to 2 and fades out from the start. The coin animators get
     * no duration, and the set sets none, so they keep the animator default.
     */
    public void playUnlockAnimation() {

        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator playScaleXShrink = ObjectAnimator.ofFloat(play, "scaleX", 1f, 0.7f);
        playScaleXShrink.setInterpolator(new DecelerateInterpolator());
        playScaleXShrink.setDuration(200);

        ObjectAnimator playScaleYShrink = ObjectAnimator.ofFloat(play, "scaleY", 1f, 0.7f);
        playScaleYShrink.setInterpolator(new DecelerateInterpolator());
        playScaleYShrink.setDuration(200);

        ObjectAnimator playScaleXGrow = ObjectAnimator.ofFloat(play, "scaleX", 0.7f, 1f);
        playScaleXGrow.setInterpolator(new AccelerateInterpolator());
        playScaleXGrow.setDuration(200);

        ObjectAnimator playScaleYGrow = ObjectAnimator.ofFloat(play, "scaleY", 0.7f, 1f);
        playScaleYGrow.setInterpolator(new AccelerateInterpolator());
        playScaleYGrow.setDuration(200);

        ObjectAnimator lockScaleX = ObjectAnimator.ofFloat(lock, "scaleX", 1f, 0.7f);
        lockScaleX.setInterpolator(new DecelerateInterpolator());
        lockScaleX.setDuration(200);

        ObjectAnimator lockScaleY = ObjectAnimator.ofFloat(lock, "scaleY", 1f, 0.7f);
        lockScaleY.setInterpolator(new DecelerateInterpolator());
        lockScaleY.setDuration(200);

        ObjectAnimator lockAlpha = ObjectAnimator.ofFloat(lock, "alpha", 1f, 0f);
        lockAlpha.setInterpolator(new DecelerateInterpolator());
        lockAlpha.setDuration(200);

        ObjectAnimator coinScaleX = ObjectAnimator.ofFloat(coinContainer, "scaleX", 1f, 2f);
        coinScaleX.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator coinScaleY = ObjectAnimator.ofFloat(coinContainer, "scaleY", 1f, 2f);
        coinScaleY.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator coinAlpha = ObjectAnimator.ofFloat(coinContainer, "alpha", 1f, 0f);
        coinAlpha.setInterpolator(new DecelerateInterpolator());

        animatorSet.play(lockScaleX)
                .with(lockScaleY)
                .with(playScaleXShrink)
                .with(playScaleYShrink);

        // Chaining after(playScaleXShrink) sequences this group after the whole first group, since
        // all of those run for the same 200 ms.
        animatorSet.play(playScaleYGrow)
                .with(playScaleXGrow)
                .with(lockAlpha)
                .after(playScaleXShrink);

        animatorSet.play(coinScaleX)
                .with(coinScaleY)
                .with(coinAlpha);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Alpha 0 still leaves the views taking up space. Setting them GONE removes them
                // from the layout once the animation completes.
                coinContainer.setVisibility(View.GONE);
                lock.setVisibility(View.GONE);

                // This makes the play button respond even if the animation was started on a row
                // bound as locked.
                isUnlocked = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }
}
