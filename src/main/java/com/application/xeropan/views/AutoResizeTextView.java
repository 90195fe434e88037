package com.application.xeropan.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.application.xeropan.R;

public class AutoResizeTextView extends AppCompatTextView {

	/**
	 * Sizes here are used as pixel values, because resizeText applies them with COMPLEX_UNIT_PX.
	 */
	public static final float MAX_TEXT_SIZE = 28f;
	public static final float MIN_TEXT_SIZE = 16f;
	/**
	 * Caps the bisection steps. The 1 px tolerance normally ends the loop much sooner.
	 */
	private static final int BISECTION_LOOP_WATCH_DOG = 30;
    private static final String mEllipsis = "...";
    private float mMaxTextSize = MAX_TEXT_SIZE;
    private float mMinTextSize = MIN_TEXT_SIZE;

    private OnTextResizeListener mTextResizeListener;
    private boolean mNeedsResize = false;
    private boolean mAddEllipsis = true;

    private float mTextSize;
    private float mSpacingMult = 1.0f;
    private float mSpacingAdd = 0.0f;

	public AutoResizeTextView(Context context) {
		this(context, null);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

        // Attribute indices 0 and 1 must match the order of the attributes in the
        // AutoResizeTextView styleable.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AutoResizeTextView);

        setMaxTextSize(a.getFloat(0, MAX_TEXT_SIZE));
        setMinTextSize(a.getFloat(1, MIN_TEXT_SIZE));
        // The starting size that resetTextSize restores before each new fit.
        mTextSize = getTextSize();

        Log.d("TextSize", getMinTextSize() + " " + getMaxTextSize() + " -> " + mTextSize);
	}

    private int getTextHeight(CharSequence source, TextPaint paint, int width, float textSize) {
        // Measure with a copy of the paint at the given size
        TextPaint paintCopy = new TextPaint(paint);
        paintCopy.setTextSize(textSize);
        // The spacing values must match the ones the view uses, or the measured height will differ
        // from the height on screen.
        StaticLayout layout = new StaticLayout(source, paintCopy, width, Layout.Alignment.ALIGN_NORMAL, mSpacingMult, mSpacingAdd, true);
        return layout.getHeight();
    }

    public boolean getAddEllipsis() {
        return mAddEllipsis;
    }

    public float getMaxTextSize() {
        return mMaxTextSize;
    }

    public float getMinTextSize() {
        return mMinTextSize;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed || mNeedsResize) {
            // Uses the new bounds here, because getWidth and getHeight may not be updated yet
            // during this layout pass.
            int widthLimit = (right - left) - getCompoundPaddingLeft() - getCompoundPaddingRight();
            int heightLimit = (bottom - top) - getCompoundPaddingBottom() - getCompoundPaddingTop();
            resizeText(widthLimit, heightLimit);
        }
        // Resizing before super.onLayout means the new text size is already set when the children
        // are placed.
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            mNeedsResize = true;
        }
    }

    /**
     * When text changes, set the force resize flag to true and reset the text
     * size.
     */
    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        // Set first, so the next layout pass runs a resize. setText from the ellipsis path comes
        // back through here too.
        mNeedsResize = true;
        // Since this view may be reused, it is good to reset the text size
        resetTextSize();
    }

    /**
     * Reset the text to the original size
     */
    public void resetTextSize() {
        if (mTextSize > 0) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }
    }

    /**
     * Resize the text size with default width and height
     */
	public void resizeText() {
        int heightLimit = getHeight() - getPaddingBottom() - getPaddingTop();
        int widthLimit = getWidth() - getPaddingLeft() - getPaddingRight();
        resizeText(widthLimit, heightLimit);
	}

    /**
     * Resize the text size with specified width and height
     *
     * @param width
     * @param height
     */
    public void resizeText(int width, int height) {
        CharSequence text = getText();
        // Do not resize if the view does not have dimensions or there is no text
        if (text == null || text.length() == 0 || height <= 0 || width <= 0 || mTextSize == 0) {
            return;
        }
        // Get the text view's paint object
        TextPaint textPaint = getPaint();
        // Store the current text size
        float oldTextSize = textPaint.getTextSize();

        float low = mMinTextSize;
        float high = mMaxTextSize;

        getTextHeight(text, textPaint, width, (low + high) / 2);

        // Bisect between the min and max text size for the largest size that fits the height
        for (int i = 1; i < BISECTION_LOOP_WATCH_DOG && (high - low) > 1.0f; i++) {
            float proposed = (low + high) / 2;
            if (getTextHeight(text, textPaint, width, proposed) > height) {
                high = proposed;
            } else {
                low = proposed;
            }
        }

        int textHeight = getTextHeight(text, textPaint, width, low);

        // The text is cut only when even the minimum size overflows, because low stays at
        // mMinTextSize only when every probe overflowed.
        if (mAddEllipsis && low == mMinTextSize && textHeight > height) {
            // Make a copy of the original TextPaint object for measuring
            TextPaint textPaintCopy = new TextPaint(textPaint);
            textPaintCopy.setTextSize(low);

            // Create the layout
            StaticLayout layout = new StaticLayout(text, textPaintCopy, width, Layout.Alignment.ALIGN_NORMAL, mSpacingMult, mSpacingAdd, false);

            // Check that we have a least one line of rendered text
            if (layout.getLineCount() > 0) {
                // Since the line at the specific vertical position would be cut off, we must trim up to the previous line
                int lastLine = layout.getLineForVertical(height) - 1;

                if (lastLine < 0) {
                    setText("");
                } else {
                    int start = layout.getLineStart(lastLine);
                    int end = layout.getLineEnd(lastLine);

                    float lineWidth = layout.getLineWidth(lastLine);
                    float ellipseWidth = textPaintCopy.measureText(mEllipsis);

                    // Trim characters off until we have enough room to draw the ellipsis
                    while (width < lineWidth + ellipseWidth) {
                        // Shortens the line one character at a time from its end until the
                        // ellipsis fits. The result is the text up to end, followed by the
                        // ellipsis.
                        lineWidth = textPaintCopy.measureText(text.subSequence(start, --end + 1).toString());
                    }
                    setText(text.subSequence(0, end) + mEllipsis);
                }
            }
        }

        // Goes through the override, so mTextSize becomes the fitted size and later resets start
        // from it.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, low);
        setLineSpacing(mSpacingAdd, mSpacingMult);

        if (mTextResizeListener != null) {
            mTextResizeListener.onTextResize(this, oldTextSize, low);
        }

        mNeedsResize = false;
	}

    public void setAddEllipsis(boolean addEllipsis) {
        mAddEllipsis = addEllipsis;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        // Keeps a copy of the spacing values, used when measuring in getTextHeight.
        mSpacingMult = mult;
        mSpacingAdd = add;
    }

	public void setMaxTextSize(float maxTextSize) {
		mMaxTextSize = maxTextSize;
        requestLayout();
        invalidate();
	}

	public void setMinTextSize(float minTextSize) {
		mMinTextSize = minTextSize;
        requestLayout();
        invalidate();
	}

    /**
     * Set the listener for callbacks when having been resized
     */
	public void setOnResizeListener(OnTextResizeListener listener) {
		mTextResizeListener = listener;
	}

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        mTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        mTextSize = getTextSize();
    }

    /**
     * Callback for resizing events
     */
	public static interface OnTextResizeListener {
		public void onTextResize(TextView textView, float oldSize, float newSize);
	}

}
