/*
 * Auto-resizing text view that styles itself in every constructor: centred gravity, the
 * test_border background, grey1 text and the RobotoMedium font loaded from assets. Every setText
 * call and every attach to a window reset the size bounds and call resizeText, so the size keeps
 * up with new text. helperChar is a plain flag that the view itself never reads.
 */
package com.application.xeropan.tests.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.views.AutoResizeTextView;

public class TestType7TextView extends AutoResizeTextView {

    private boolean helperChar;

    public TestType7TextView(Context context) {
        super(context);
        init();
    }

    public TestType7TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TestType7TextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void resize(){
        // Bounds are applied on every resize: the maximum is 16ssp and the minimum is text_tiny.
        this.setMaxTextSize(getResources().getDimension(R.dimen._16ssp));
        this.setMinTextSize(getResources().getDimension(R.dimen.text_tiny));
        this.resizeText();
    }

    public void clearBackground(){
        // Removes the border that init set; only calling init again brings it back.
        this.setBackground(null);
    }

    public void init(){
        this.setGravity( Gravity.CENTER );
        this.setBackground(getResources().getDrawable(R.drawable.test_border));
        this.setTextColor(getResources().getColor(R.color.grey1));
        this.setTypeface(Typeface.createFromAsset(this.getResources().getAssets(), "fonts/RobotoMedium.ttf"));
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // TextView's one-argument setText goes through this overload, so plain setText calls also
        // trigger a resize.
        super.setText(text, type);
        resize();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resizes again once the view is attached, using the same bounds.
        resize();
    }

    public boolean isHelperChar() { return helperChar; }

    public void setHelperChar(boolean helperChar) {
        this.helperChar = helperChar;
    }
}
