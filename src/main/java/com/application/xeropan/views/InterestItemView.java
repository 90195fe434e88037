/*
 * Tile for one interest category: an icon resolved from the category's icon name with a fallback,
 * the category name, a checked state shown by a badge and icon tint, and a click handler on the
 * root. bind applies these in that order. check tints whatever drawable the icon currently holds,
 * so it runs after the image is set.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.application.xeropan.R;
import com.application.xeropan.models.dto.ExpressionCategoryDTO;
import com.application.xeropan.utils.UiUtils;

import me.grantland.widget.AutofitTextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_interest_item)
public class InterestItemView extends RelativeLayout {

    @ViewById
    ConstraintLayout root;

    @ViewById
    ImageView icon;

    @ViewById
    ImageView interestItemBadge;

    @ViewById
    FrameLayout iconContainer;

    @ViewById
    AutofitTextView name;

    public InterestItemView(Context context) {
        super(context);
    }

    public InterestItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterestItemView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bind(ExpressionCategoryDTO category, OnClickListener clickListener) {
        setInterestImage(category);
        setInterestName(category);
        // Must follow setInterestImage because check tints the icon's current drawable and does
        // nothing if there is none.
        check(category.isChecked());
        setOnClickListenerForRoot(clickListener);
    }

    /**
     * Checked shows the badge and tints the icon white, and unchecked hides the badge and tints it
     * dark. The container's selected state follows too. Nothing changes if the badge, icon or its
     * drawable is missing.
     */
    public void check(boolean isChecked){
        if(interestItemBadge != null && icon != null && icon.getDrawable() != null) {
            if(isChecked){
                interestItemBadge.setVisibility(View.VISIBLE);
                icon.getDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_IN);
            }
            else{
                interestItemBadge.setVisibility(View.GONE);
                icon.getDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.ux_dark_background), PorterDuff.Mode.SRC_IN);
            }
            iconContainer.setSelected(isChecked);
        }
    }

    /**
     * Returns the text currently shown, i.e. whatever the last setInterestName set.
     */
    public String getName(){
        return name.getText().toString();
    }

    /**
     * Turns the icon name into a drawable id through UiUtils. A null name is thrown as
     * NotFoundException so that it takes the same default-icon path as a NotFoundException from
     * the lookup.
     */
    public void setInterestImage(ExpressionCategoryDTO category)  {
        int drawableResId;
        try {
            if(category.getIcon() == null)throw new Resources.NotFoundException();
            drawableResId = UiUtils.getDrawableResName(getContext(), category.getIcon());
        } catch (Resources.NotFoundException e) {
            //default icon
            drawableResId =  R.drawable.otthon;
        }
        icon.setImageResource(drawableResId);
    }

    public void setInterestName(ExpressionCategoryDTO category){
        name.setText(category.getName());
    }

    /**
     * The listener goes on the root layout, so a tap anywhere in the tile triggers it.
     */
    public void setOnClickListenerForRoot(OnClickListener onClickListener){
        root.setOnClickListener(onClickListener);
    }
}
