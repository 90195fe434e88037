/*
 * A LinearLayout that holds one inflated text layout and, optionally, an option model. The
 * context-only constructor inflates view_test_type_1_text as its single child, and the model
 * constructor chains to it, so getTextView finds that child at index 0; the attribute-set
 * constructors add no child.
 */
package com.application.xeropan.tests.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.application.xeropan.R;
import com.application.xeropan.models.tests.TestOptionsDTO;

public class TestType1Item extends LinearLayout {

    /**
     * Public and never assigned here, so it reads 0 unless a caller sets it.
     */
    public int order;
    private TestOptionsDTO model;

    public TestType1Item(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the layout root's own layout params are not applied before
        // addView.
        addView(inflater.inflate(R.layout.view_test_type_1_text, null));
    }

    public TestType1Item(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TestType1Item(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TestType1Item(Context context, TestOptionsDTO model) {
        this(context);
        this.model = model;
    }

    public TestOptionsDTO getModel() {
        return model;
    }

    public void bind(String text) {

    }

    public AppCompatTextView getTextView() {
        // Casts child 0 to AppCompatTextView, so the inflated layout's root must be that type;
        // with no child, getChildAt gives null and so does this.
        return (AppCompatTextView) getChildAt(0);
    }

    public int getOrder() {
        return order;
    }
}
