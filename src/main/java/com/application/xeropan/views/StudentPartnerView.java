/*
 * A relative layout with only the standard constructors; it inflates nothing and does no drawing
 * or measuring of its own, so its content comes from whoever adds children.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A student partner row of the contact list, which draws a divider under each one.
 */
public class StudentPartnerView extends RelativeLayout {

    public StudentPartnerView(Context context) {
        super(context);
    }

    public StudentPartnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StudentPartnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
