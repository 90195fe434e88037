/*
 * Shows one statistic row: a title, a coloured indicator line, an optional separator, a counter
 * and a circular spinner. initiate prepares the row for a colour mode, leaving the spinner
 * animating and the counter hidden. bind then hides the spinner and counts the number up from 0 to
 * the given value over one second. Both touch views that are injected after inflation, so they
 * must not be called before the views are bound.
 */
package com.application.xeropan.views;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_expression_learner_stat_item)
public class ExpressionLearnerStatItemView extends LinearLayout {

    /**
     * Picks the text and spinner colour and the indicator drawable; BLUE also hides the separator,
     * while GREEN and RED show it.
     */
    public enum Mode {
        BLUE,
        GREEN,
        RED
    }

    @ViewById
    AutoResizeTextView title;
    @ViewById
    LinearLayout lineIndicator;
    @ViewById
    TextView counter;
    @ViewById
    LinearLayout lineSeperator;
    @ViewById
    CircularProgressView progressView;

    public ExpressionLearnerStatItemView(Context context) {
        super(context);
    }

    public ExpressionLearnerStatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpressionLearnerStatItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * After-views hook with an empty body; the row is set up only when initiate is called.
     */
    @AfterViews
    void init(){

    }

    @UiThread
    public void initiate(Mode smode, String sTitle){
        title.setMaxTextSize(getResources().getDimension(R.dimen.text_medium));
        title.setMinTextSize(getResources().getDimension(R.dimen.text_nano));
        // resizeText is called before setText, so it runs on whatever text the title held before
        // this call.
        title.resizeText();
        title.setText(sTitle);
        // The counter is reset to "0" but made invisible further down, so only the spinner shows
        // until bind.
        counter.setText("0");
        progressView.setVisibility(VISIBLE);

        // The defaults match BLUE, so colour and background are set even if a mode has no case; a
        // null smode throws NullPointerException at the switch.
        int color = R.color.expressionLearnerCounter;
        int background = R.drawable.expression_blue_background;
        switch (smode){
            case BLUE:
                color = R.color.expressionLearnerCounter;
                background = R.drawable.expression_blue_background;
                lineSeperator.setVisibility(GONE);
                break;
            case GREEN:
                color = R.color.activeExpressionsColor;
                background = R.drawable.expression_green_background;
                lineSeperator.setVisibility(VISIBLE);
                break;
            case RED:
                color = R.color.passiveExpressionsColor;
                background = R.drawable.expression_red_background;
                lineSeperator.setVisibility(VISIBLE);
                break;
        }
        title.setTextColor(getResources().getColor(color));
        counter.setTextColor(getResources().getColor(color));
        // INVISIBLE rather than GONE keeps the counter's space in the layout, so the row does not
        // shift when bind shows it.
        counter.setVisibility(INVISIBLE);
        progressView.setColor(getResources().getColor(color));
        progressView.startAnimation();
        lineIndicator.setBackground(getResources().getDrawable(background));

    }

    @UiThread
    public void bind(int nValue) {
        counter.setVisibility(VISIBLE);
        // The spinner is stopped before it is removed, ending the animation begun in initiate.
        progressView.stopAnimation();
        progressView.setVisibility(GONE);
        // Zero is a fully transparent colour, which clears any background the counter had.
        counter.setBackgroundColor(0);
        counterAnimation(counter, nValue);
    }

    /**
     * The animator runs from 0 to number, and each frame writes the current value as text; a
     * negative number makes it count down.
     */
    public void counterAnimation( final TextView tv, int number){
        ValueAnimator numberAnimator = new ValueAnimator();
        numberAnimator.setObjectValues(0, number);
        numberAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tv.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        numberAnimator.setEvaluator(new TypeEvaluator<Integer>() {
            @Override
            public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
               // Linear interpolation rounded to the nearest integer: for number 7 at fraction 0.5
               // it gives 0 + 0.5 × 7 = 3.5, which rounds to 4.
               return  Math.round((startValue + (fraction * (endValue - startValue))));
            }
        });
        // One second, whatever the size of the target value.
        numberAnimator.setDuration(1000);
        numberAnimator.start();
    }
}
