/*
 * A text tile for a test option that shows a title, with an optional colored background or added
 * padding. Constructors only store the title, color resource, padding flag and touch listener, and
 * init applies them once the views are bound. bind replaces the title and reruns init only if the
 * views already exist. The copy constructor takes another tile's title and turns padding on.
 */
package com.application.xeropan.tests.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.application.xeropan.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_test_type_4_item)
public class TestType4ItemView extends RelativeLayout {

    private String title;
    /**
     * A drawable or color resource id used as the text background; 0 keeps the layout's own
     * background.
     */
    private int colorRes = 0;
    private boolean isAnimated = false;
    /**
     * Set once init has run; tells bind whether the views exist yet or the title has to wait for
     * init.
     */
    private boolean afterviews = false;
    private boolean addPadding = false;

    public TestType4ItemView(Context context) {
        super(context);
    }

    /**
     * Copies only the title from the other tile; its color resource is not carried over.
     */
    public TestType4ItemView(Context context, TestType4ItemView testType4ItemView, OnTouchListener myTouchListener) {
        super(context);

        this.title = testType4ItemView.getTitle();
        addPadding = true;
        setOnTouchListener(myTouchListener);
    }

    public TestType4ItemView(Context context, String title, OnTouchListener myTouchListener) {
        super(context);

        this.title = title;
        setOnTouchListener(myTouchListener);
    }

    public TestType4ItemView(Context context, String title) {
        super(context);

        this.title = title;
    }

    public TestType4ItemView(Context context, String title, int color) {
        super(context);

        this.title = title;
        this.colorRes = color;
    }

    public TestType4ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TestType4ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TestType4ItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @ViewById RelativeLayout root;
    @ViewById AppCompatTextView textView;

    @AfterViews
    public void init() {

        // With no title nothing is applied, so padding and color also wait until a title exists.
        if (title != null) {
            textView.setText(title);
            if (addPadding) {
                // All four sides get _4sdp, cast to whole pixels by truncation.
                root.setPadding((int)getResources().getDimension(R.dimen._4sdp), (int)getResources().getDimension(R.dimen._4sdp), (int)getResources().getDimension(R.dimen._4sdp), (int)getResources().getDimension(R.dimen._4sdp));
            }
            if (colorRes != 0) {
                // Clears the old background before the resource replaces it, and the text is made
                // white.
                textView.setBackground(null);
                textView.setBackgroundResource(colorRes);
                textView.setTextColor(getResources().getColor(R.color.white));
            }
        }

        afterviews = true;
    }

    /**
     * Before init only the title is stored and init applies it later; after init, init runs again,
     * reapplying padding and color as well.
     */
    public void bind(String text) {

        this.title = text;

        if (afterviews) {
            init();
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public AppCompatTextView getTextView() {
        return textView;
    }


    public boolean isAnimated() {
        return isAnimated;
    }

    public void setIsAnimated(boolean isAnimated) {
        this.isAnimated = isAnimated;
    }

}
