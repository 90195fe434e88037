/*
 * Shows a learner's expression totals as a number plus an animated circular chart split into
 * passive and active counts. reset returns the view to a loading state, with the spinner showing
 * and the number hidden. bind fills in the number, hides the spinner and, after a short delay,
 * animates the chart and fades the number in. Both methods need the child fields bound first,
 * which the subclass does.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.models.dto.ExpressionLearnerDTO;
import com.application.xeropan.utils.AnimationHelper;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_expression_bar_chart)
public class ExpressionBarChart extends RelativeLayout {

    /**
     * Both values are in milliseconds: the length of the counter's fade-in and the wait before the
     * chart animates.
     */
    private static final int BLOW_UP_DURATION = 500;
    private static final int CHART_DRAW_DELAY = 300;

    @ViewById
    protected AnimatedCircularBarChart circularBarChart;

    @ViewById
    protected TextView allExpressionsCounter;

    @ViewById
    protected CircularProgressView allExpressionsProgressBar;

    public ExpressionBarChart(Context context) {
        super(context);
    }

    public ExpressionBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpressionBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ExpressionBarChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A null DTO leaves the view unchanged. For example, 12 active and 30 passive expressions show
     * "42", and the chart later receives (30, 12), passive first. The Handler uses the calling
     * thread's Looper, so bind must be called on a thread that has one.
     */
    public void bind(final ExpressionLearnerDTO expressionLearnerDTO) {

        if (expressionLearnerDTO != null) {

            int allExpressionCount = expressionLearnerDTO.getActiveExpressionCount() + expressionLearnerDTO.getPassiveExpressionCount();

            allExpressionsCounter.setText(String.valueOf(allExpressionCount));
            // The counter's visibility is not changed here; revealing it is left to the delayed
            // animation call.
            allExpressionsProgressBar.setVisibility(View.GONE);


            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    circularBarChart.setProgressWithAnimation(expressionLearnerDTO.getPassiveExpressionCount(), expressionLearnerDTO.getActiveExpressionCount());

                    AnimationHelper.alphaFadeInWithBlowAnimation(allExpressionsCounter, BLOW_UP_DURATION);

                }
            }, CHART_DRAW_DELAY);


        }
    }

    /**
     * Puts the view back into its loading state so that a following bind can reveal the counter
     * and redraw the chart.
     */
    public void reset() {
        allExpressionsCounter.setVisibility(INVISIBLE);
        allExpressionsProgressBar.setVisibility(VISIBLE);
        circularBarChart.reset();
    }
}
