/*
 * ProfileViewPager subclass that adds no behavior; both constructors forward to the parent, and
 * the AttributeSet one lets Android inflate it from XML.
 */
package com.application.xeropan.uielements;

import android.content.Context;
import android.util.AttributeSet;

import com.application.xeropan.profile.view.ProfileViewPager;

public class ExpressionLearnerViewPager extends ProfileViewPager {
    public ExpressionLearnerViewPager(Context context) {
        super(context);
    }

    public ExpressionLearnerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
