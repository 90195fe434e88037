/*
 * Compare table that, once its views are bound, sets a title in which the first match of an image
 * key is drawn as a crown drawable. It then fills a vertical container with rows from
 * CompareTableItemFactory. The row list is kept so bind can forward the pro flag to a header row
 * in first position. Fields are filled and init is called by CompareTableView_.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.utils.CompareTableItemFactory;
import com.application.xeropan.utils.ShopTitleCenteredImageSpan;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_compare_table)
public class CompareTableView extends FrameLayout {

    @ViewById
    protected ConstraintLayout tableRoot;

    @ViewById
    protected TextView tableTitle;

    @ViewById
    protected LinearLayout itemContainer;

    /**
     * Null until init runs; bind checks this and does nothing before then.
     */
    private List<CompareTableItemBaseView> views;

    public CompareTableView(Context context) {
        super(context);
    }

    public CompareTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompareTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CompareTableView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Sizes the drawable from two dimension resources, label width by label height, and attaches
     * it as an image span over the key's characters, which draws it in place of that text.
     */
    private void adjustImageSpan(Spannable spannable, int startIndexOfImageRef, int endIndexOfImageRef) {
        Drawable d = getResources().getDrawable(R.drawable.crown_with_pro_hint);
        int textSize = Math.round(getResources().getDimension(R.dimen.pro_popup_hint_label_height));
        d.setBounds(0, 0, Math.round(getResources().getDimension(R.dimen.pro_popup_hint_label_width)), textSize);

        ShopTitleCenteredImageSpan imageSpan = new ShopTitleCenteredImageSpan(d);
        spannable.setSpan(imageSpan, startIndexOfImageRef, endIndexOfImageRef, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public void bind(boolean isProUser) {
        if (itemContainer != null) {
            // Only a header in position 0 is updated; rows elsewhere in the list are not examined.
            if (views != null && views.size() > 0) {
                if (views.get(0) instanceof CompareTableItemHeaderView) {
                    ((CompareTableItemHeaderView)views.get(0)).bind(isProUser);
                }
            }
        }
    }

    /**
     * imageKey is compiled as a regular expression, so any regex metacharacters in it take effect;
     * returns the start of the first match, or null when there is none.
     */
    public Integer findTargetTextStartIndex(String imageKey, String title) {
        Pattern pattern = Pattern.compile(imageKey);
        Matcher matcher = pattern.matcher(title);

        if (matcher.find()) {
            Log.d("MATCHER-->", "Target String Found");
            return matcher.start();
        } else {
            Log.d("MATCHER-->", "Target String Not Found");
            return null;
        }
    }

    @AfterViews
    protected void init() {
        String title = getResources().getString(R.string.compare_table_title);
        String imageKey = getResources().getString(R.string.pro_span_image_key);
        Integer targetStartIndex = findTargetTextStartIndex(imageKey, title);

        if (targetStartIndex != null) {
            SpannableString spannableTitle = new SpannableString(title);
            // The end index adds the key's own length, which equals the matched text only when the
            // key matches itself literally; for example, a match at index 10 with a 5-character
            // key spans 10 to 15.
            adjustImageSpan(spannableTitle, targetStartIndex, targetStartIndex + imageKey.length());
            tableTitle.setText(spannableTitle);
        } else {
            tableTitle.setText(title);
        }

        // Rows are appended in the order the factory returns them; bind relies on a header row
        // coming first.
        views = CompareTableItemFactory.getCompareItems(getContext());
        for (CompareTableItemBaseView view : views) {
            itemContainer.addView(view);
        }
    }

    public void setTitleVisible(boolean visible) {
        if (tableTitle != null) {
            tableTitle.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
