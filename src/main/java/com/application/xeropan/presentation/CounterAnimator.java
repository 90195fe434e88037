/*
 * Animates a TextView's number from its current numeric text to a given value, writing each
 * frame's number either as plain text or through a format string resource.
 */
package com.application.xeropan.presentation;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.TextView;

public class CounterAnimator extends Animation {
    TextView textView;
    int targetValue;
    int currentValue;
    int stringResWrapper;

    public CounterAnimator(TextView textView, int value) {
        this(textView, value, 0);
    }

    /**
     * A value of 1 gets a 50 ms run and any other value 500 ms, both with a decelerating curve.
     * Text that is not an integer starts the count at 0.
     */
    public CounterAnimator(TextView textView, int value, int stringResWrapper) {
        super();

        setInterpolator(new DecelerateInterpolator());
        if(value == 1) {
            setDuration(50);
        } else {
            setDuration(500);
        }

        this.textView = textView;
        if(isInteger(textView.getText().toString())) {
            currentValue = Integer.parseInt(textView.getText().toString());
        } else {
            currentValue = 0;
        }
        // targetValue holds the distance to cover, not the end value: text "3" and value 10 give
        // currentValue 3 and targetValue 7.
        this.targetValue = value - currentValue;
        this.stringResWrapper = stringResWrapper;
    }

    public static boolean isInteger(String myString) {
        try {
            Integer.parseInt( myString );
            return true;
        } catch( NumberFormatException | NullPointerException e ) {
            return false;
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        if(stringResWrapper == 0) {
            // Each frame shows the start plus the truncated share of the distance; with 3 and 7 at
            // interpolatedTime 0.5 this is 3 + (int)3.5 = 6, and at 1.0 it reaches 10.
            textView.setText(String.valueOf(currentValue + (int)(targetValue * interpolatedTime)));
        } else {
            // A non-zero id is used as a format string, with the number passed as its string
            // argument.
            textView.setText(textView.getResources().getString(stringResWrapper, String.valueOf(currentValue + (int)(targetValue * interpolatedTime))));
        }
        textView.invalidate();
        textView.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);

    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

}
