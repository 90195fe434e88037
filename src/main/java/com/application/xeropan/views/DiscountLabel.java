/*
 * Renders a discount badge: a text on a tinted background framed by header images, in one of three
 * colour schemes chosen by a layout attribute. Construction reads the attributes and resolves
 * drawable, colour and padding values into fields. Those values are applied to the child views
 * only later, in init, once the views are bound, so the fields must already be set when init runs.
 * bind sets the text, and reverseLabel switches to the mirrored background with only the left
 * header showing.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_discount_label)
public class DiscountLabel extends FrameLayout {

    /**
     * Values of the label type attribute; prepareLabelStyle and reverseLabel switch on them, and 0
     * (gold) is also what initVariables uses when the attribute is absent.
     */
    private static final int GOLD_LABEL = 0;
    private static final int WHITE_LABEL = 1;
    private static final int BLUE_LABEL = 2;

    @ViewById
    protected FrameLayout contentContainer;

    @ViewById
    protected TextView discountText;

    @ViewById
    protected ImageView leftLabelHeader;

    @ViewById
    protected ImageView rightLabelHeader;

    /**
     * Horizontal padding in whole pixels, applied by setPadding to both the left and right of
     * discountText.
     */
    private int sidePadding;

    /**
     * Drawable id used for both header images; chosen from the label type during construction and
     * read by setLabelStyle.
     */
    private int labelHeaderResource;

    /**
     * Background drawable id for contentContainer; reverseLabel overwrites it with the matching
     * reversed background.
     */
    private int contentContainerResource;

    /**
     * Colour resource id for the discount text; it is resolved to an actual colour only in
     * setLabelStyle.
     */
    private int textColorResource;

    /**
     * Kept after construction so reverseLabel can pick the reversed background of the same scheme.
     */
    private int labelType;

    /**
     * No attributes here, so initVariables falls back to the default label type and side padding.
     */
    public DiscountLabel(Context context) {
        super(context);
        initVariables(null);
    }

    public DiscountLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVariables(attrs);
    }

    public DiscountLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVariables(attrs);
    }

    public DiscountLabel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initVariables(attrs);
    }

    /**
     * Reads index 1 of the styleable array as the label type (default 0, gold) and index 0 as the
     * big-padding flag (default false), then resolves style and padding from them. Any exception
     * is printed and swallowed, so construction still completes; steps after the failing one do
     * not run.
     */
    private void initVariables(AttributeSet attributeSet) {

        try {
            TypedArray typedArray =
                    getContext().obtainStyledAttributes(attributeSet, R.styleable.DiscountLabel_);

            labelType = typedArray.getInt(1, 0);

            boolean hasBigPadding = typedArray.getBoolean(0, false);

            prepareLabelStyle(labelType);

            preparePadding(hasBigPadding);

            typedArray.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Values other than 0, 1 or 2 match no case and leave all three resource fields at 0. Gold and
     * white share the dark text colour, while blue uses white text.
     */
    private void prepareLabelStyle(int labelType) {
        switch (labelType) {
            case GOLD_LABEL:
                labelHeaderResource = R.drawable.ic_label_header_gold;
                contentContainerResource = R.drawable.gold_discount_label_bg;
                textColorResource = R.color.discount_label_dark_text;
                break;
            case WHITE_LABEL:
                labelHeaderResource = R.drawable.ic_label_header_white;
                contentContainerResource = R.drawable.white_discount_label_bg;
                textColorResource = R.color.discount_label_dark_text;
                break;
            case BLUE_LABEL:
                labelHeaderResource = R.drawable.ic_label_header_blue;
                contentContainerResource = R.drawable.blue_discount_label_bg;
                textColorResource = R.color.white;
                break;
        }
    }

    /**
     * getDimension returns pixels as a float, which is rounded to the nearest int; for example,
     * 12.6 becomes 13.
     */
    private void preparePadding(boolean hasBigPadding) {
        sidePadding = hasBigPadding ?
                Math.round(getResources().getDimension(R.dimen.discount_label_big_side_padding)) :
                Math.round(getResources().getDimension(R.dimen.discount_label_normal_side_padding));
    }


    /**
     * Runs from init, after the child views are bound; the ids it reads were chosen during
     * construction, and both headers get the same drawable.
     */
    private void setLabelStyle() {
        leftLabelHeader.setImageResource(labelHeaderResource);
        rightLabelHeader.setImageResource(labelHeaderResource);
        contentContainer.setBackground(getResources().getDrawable(contentContainerResource));
        discountText.setTextColor(getResources().getColor(textColorResource));
    }

    /**
     * Replaces only the left and right padding with sidePadding and keeps the top and bottom
     * values from the layout.
     */
    private void setPadding() {
        if (discountText != null) {
            discountText.setPadding(sidePadding, discountText.getPaddingTop(), sidePadding, discountText.getPaddingBottom());
        }
    }

    /**
     * Before the views are bound, discountText is null and the text is dropped without effect.
     */
    public void bind(String text) {
        if (discountText != null) {
            discountText.setText(text);
        }
    }

    @AfterViews
    protected void init() {
        setLabelStyle();
        setPadding();
    }

    /**
     * Does nothing until both headers are bound. Because contentContainerResource is overwritten,
     * any later setLabelStyle call would also use the reversed background; calling this twice just
     * applies the same state again.
     */
    public void reverseLabel() {

        if (leftLabelHeader != null && rightLabelHeader != null) {

            switch (labelType) {
                case GOLD_LABEL:
                    contentContainerResource = R.drawable.gold_discount_label_bg_reversed;
                    break;
                case WHITE_LABEL:
                    contentContainerResource = R.drawable.white_discount_label_bg_reversed;
                    break;
                case BLUE_LABEL:
                    contentContainerResource = R.drawable.blue_discount_label_bg_reversed;
                    break;
            }

            contentContainer.setBackground(getResources().getDrawable(contentContainerResource));
            leftLabelHeader.setVisibility(View.VISIBLE);
            rightLabelHeader.setVisibility(View.GONE);
        }
    }
}
