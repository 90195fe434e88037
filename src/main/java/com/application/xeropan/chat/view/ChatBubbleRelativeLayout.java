/*
 * A RelativeLayout that measures normally, then caps its own measured width at 65% of the width
 * UiUtils.getWidth reports, keeping the measured height.
 */
package com.application.xeropan.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.application.xeropan.utils.UiUtils;

public class ChatBubbleRelativeLayout extends RelativeLayout {

    public ChatBubbleRelativeLayout(Context context) {
        super(context);
    }

    public ChatBubbleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatBubbleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
            // Example: if getWidth returns 1080, maxWidth is (int)702.0 = 702, so a measured width
            // of 900 is reported as 702. Children keep the sizes super.onMeasure gave them.
            int maxWidth = (int)(UiUtils.getWidth(getContext())* 0.65f);
        if (width >maxWidth) {
            width = maxWidth;
        }
        setMeasuredDimension(width, height);
    }
}
