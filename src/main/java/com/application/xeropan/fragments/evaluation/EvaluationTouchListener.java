/*
 * Stateless singleton touch listener that delegates every touch to the static
 * BaseEvaluationFragment.onEvaluationTouch and returns its result, which tells Android whether the
 * event was consumed.
 */
package com.application.xeropan.fragments.evaluation;

import android.view.MotionEvent;
import android.view.View;

public final class EvaluationTouchListener implements View.OnTouchListener {
    public static final EvaluationTouchListener INSTANCE = new EvaluationTouchListener();

    private EvaluationTouchListener() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return BaseEvaluationFragment.onEvaluationTouch(v, event);
    }
}
