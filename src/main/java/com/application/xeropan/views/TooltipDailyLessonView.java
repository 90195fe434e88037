/*
 * Daily-lesson tooltip that hides in two stages. First it fades the text and the primary button
 * out together, then it collapses the outer container's width through hideWithHorizontalAnim.
 */
package com.application.xeropan.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.application.xeropan.R;
import com.application.xeropan.modules.tooltip.TooltipListener;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_tooltip_daily_lesson)
public class TooltipDailyLessonView extends TooltipBaseView {

    /**
     * Length in milliseconds of the first fade stage, before the width collapse.
     */
    private static final int ANIM_DURATION = 150;

    public TooltipDailyLessonView(Context context) {
        super(context);
    }

    public TooltipDailyLessonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TooltipDailyLessonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TooltipDailyLessonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void hideTooltip(final ViewGroup tooltipContainer, final TooltipListener listener) {
        AnimatorSet set = new AnimatorSet();
        // Only the text and the primary button fade here; the secondary button and the background
        // stay until the container collapses.
        ObjectAnimator anim = ObjectAnimator.ofFloat(tooltipText, View.ALPHA, 1f, 0f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(buttonContainer, View.ALPHA, 1f, 0f);

        set.play(anim).with(anim2);
        set.setDuration(ANIM_DURATION);
        // The second stage starts only after both fades end. If tooltipContainer is null, nothing
        // collapses and listener is never notified, because hideWithHorizontalAnim is what calls
        // it.
        set.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                if(tooltipContainer != null) {
                    hideWithHorizontalAnim(tooltipContainer, listener);
                }
            }
        });
        set.start();
    }
}
