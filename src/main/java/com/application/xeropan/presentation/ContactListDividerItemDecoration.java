/*
 * Draws a horizontal divider line below each visible StudentPartnerView row of a RecyclerView,
 * spanning the width inside the list's horizontal padding; other child views get no line.
 */
package com.application.xeropan.presentation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;
import com.application.xeropan.views.StudentPartnerView;

public class ContactListDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    /**
     * Default divider will be used
     */
    public ContactListDividerItemDecoration(Context context) {
        mDivider = context.getResources().getDrawable(R.drawable.line);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            boolean notLast = i == childCount - 1;

            if(child instanceof StudentPartnerView) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }
}
