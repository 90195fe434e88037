/*
 * Creates TestMotivationController instances, a new one for each getInstance_ call. Each gets its
 * correct and wrong motivation texts from the string-array resources of the given context. Rebind
 * swaps the context and reloads both arrays, so the texts follow that context's resources.
 */
package com.application.xeropan.tests;

import android.content.Context;
import android.content.res.Resources;

import com.application.xeropan.R;

public final class TestMotivationController_
    extends TestMotivationController
{

    private Context context_;
    private Object rootFragment_;

    private TestMotivationController_(Context context) {
        context_ = context;
        init_();
    }

    private TestMotivationController_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static TestMotivationController_ getInstance_(Context context) {
        return new TestMotivationController_(context);
    }

    public static TestMotivationController_ getInstance_(Context context, Object rootFragment) {
        return new TestMotivationController_(context, rootFragment);
    }

    /**
     * Both arrays must be filled before provideMotivationText indexes into them.
     */
    private void init_() {
        Resources resources_ = context_.getResources();
        correctTexts = resources_.getStringArray(R.array.motivation_correct_texts);
        wrongTexts = resources_.getStringArray(R.array.motivation_not_correct_texts);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
