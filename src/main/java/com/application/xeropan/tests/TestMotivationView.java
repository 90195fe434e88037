/*
 * Shows a motivation message as an illustration beside a text bubble, laid out from
 * view_test_motivation. Bind stores the message type, sets the text and the image, and for the
 * wide variant passes a margin for only the fourth side of the root layout to UiUtils.setMargin.
 * The ViewById fields are assigned by TestMotivationView_ after inflation, so bind needs an
 * instance obtained through its build.
 */
package com.application.xeropan.tests;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.application.xeropan.R;
import com.application.xeropan.utils.UiUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_test_motivation)
public class TestMotivationView extends FrameLayout {

    private static final float HAPPY_DOC_BUBBLE_GUIDELINE = 0.49f;
    private static final float STRONG_DOC_BUBBLE_GUIDELINE = 0.43f;
    private static final float WIDE_BUBBLE_RATIO = 0.8f;

    @ViewById
    protected ImageView motivationImage;

    @ViewById
    protected TextView motivationText;

    @ViewById
    protected Guideline bubbleGuideLine;

    @ViewById
    protected ConstraintLayout root;

    @ViewById
    protected LinearLayout bubbleContainer;

    /**
     * Stays STRONG until bind stores another type. Both types get the same image drawable.
     */
    protected MotivationType motivationType = MotivationType.STRONG;

    public enum MotivationType{
        HAPPY,
        STRONG
    }

    public TestMotivationView(Context context) {
        super(context);
    }

    public TestMotivationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TestMotivationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TestMotivationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void bind(MotivationType motivationType, String motivationText, boolean shouldWide){
        // A null type or text leaves the view untouched.
        if(motivationType == null || motivationText == null){
            return;
        }
        this.motivationType = motivationType;

        this.motivationText.setText(motivationText);
        this.motivationImage.setImageDrawable(getResources().getDrawable(R.drawable.motivation_doc));

        if (shouldWide) {
            // The dimension resolves to pixels for the current screen and is rounded to whole
            // pixels, so 27.5 px becomes 28.
            float px = getResources().getDimension(R.dimen._20sdp);
            int margin = Math.round(px);

            UiUtils.setMargin(root, null, null, null, margin);
        }
    }
}
