/*
 * Stand-in for androidx.percentlayout's PercentRelativeLayout, which the registry does not serve.
 * Only what the app calls: a RelativeLayout whose children's LayoutParams carry a PercentLayoutInfo;
 * the margin percentages set there are applied against this layout's width, and the height
 * percentage against its height, when it measures.
 */
package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Percent attributes in the XML are not read here, so every PercentLayoutInfo value starts
        // unset; the public class fills the info from those attributes.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return new LayoutParams(params.width, params.height);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof LayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // These are the spec sizes with this layout's padding included; the public helper
        // subtracts the padding first.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup.LayoutParams params = getChildAt(i).getLayoutParams();
            if (params instanceof LayoutParams) {
                PercentLayoutHelper.PercentLayoutInfo info = ((LayoutParams) params).getPercentLayoutInfo();
                LayoutParams layoutParams = (LayoutParams) params;
                if (info.leftMarginPercent >= 0) {
                    layoutParams.leftMargin = Math.round(width * info.leftMarginPercent);
                }
                if (info.rightMarginPercent >= 0) {
                    layoutParams.rightMargin = Math.round(width * info.rightMarginPercent);
                }
                if (info.widthPercent >= 0) {
                    layoutParams.width = Math.round(width * info.widthPercent);
                }
                if (info.heightPercent >= 0) {
                    layoutParams.height = Math.round(height * info.heightPercent);
                }
            }
        }
        // The margins and sizes written above stay in the children's LayoutParams after this pass;
        // the public class restores the original values in onLayout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams {

        private final PercentLayoutHelper.PercentLayoutInfo percentLayoutInfo = new PercentLayoutHelper.PercentLayoutInfo();

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public PercentLayoutHelper.PercentLayoutInfo getPercentLayoutInfo() {
            return percentLayoutInfo;
        }
    }
}
