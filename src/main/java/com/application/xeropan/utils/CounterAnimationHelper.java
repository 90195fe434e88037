package com.application.xeropan.utils;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.widget.TextView;

public class CounterAnimationHelper {
    public static void animateCounterFromInitialValue(final TextView tv, int value) {

        ValueAnimator va = new ValueAnimator();
        int initialValue = 0;
        try {
            // A label that is not a plain integer, such as empty text, makes the animation start
            // at 0.
            initialValue = Integer.parseInt(tv.getText().toString());
        } catch (Exception e) {

        }

        va.setObjectValues(initialValue, value);

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (tv != null) {
                    tv.setText(String.valueOf(animation.getAnimatedValue()));
                }
            }
        });

        va.setEvaluator(new TypeEvaluator<Integer>() {
            @Override
            public Integer evaluate(float fraction, Integer startValue, Integer endValue)
            {
                // Rounds the linear value, so counting 0 to 10 at fraction 0.25 shows 3.
                return Math.round(startValue + (endValue - startValue) * fraction);
            }
        });

        va.setDuration(1000);
        va.start();

    }

    public static void animateCounter(final TextView tv, int value) {

        ValueAnimator va = new ValueAnimator();

        // The animator runs from 0 up to the given value.
        va.setObjectValues(0, value);

        // Called for every animation frame so that the TextView shows the current value.
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tv.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });

        // Interpolates whole numbers between the start and end values.
        va.setEvaluator(new TypeEvaluator<Integer>() {
            @Override
            public Integer evaluate(float fraction, Integer startValue, Integer endValue)
            {
                return Math.round(startValue + (endValue - startValue) * fraction);
            }
        });
        va.setDuration(1000);
        va.start();

    }

    public static void animateCounterFromTo(final TextView tv, int totalAnimationTime, int from, int value) {

        ValueAnimator va = new ValueAnimator();
        // When the end is not above the start the duration becomes 0, so the final value is shown
        // at once.
        if (value - from < 1) {
            totalAnimationTime = 0;
        }
        // The animator runs from the given start value up to the given end value.
        va.setObjectValues(from, value);

        // Called for every animation frame so that the TextView shows the current value.
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tv.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });

        // Interpolates whole numbers between the start and end values.
        va.setEvaluator(new TypeEvaluator<Integer>() {
            @Override
            public Integer evaluate(float fraction, Integer startValue, Integer endValue)
            {
                return Math.round(startValue + (endValue - startValue) * fraction);
            }
        });
        va.setDuration(totalAnimationTime);
        va.start();
    }
}
