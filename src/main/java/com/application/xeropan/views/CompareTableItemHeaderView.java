/*
 * Header row of the compare table whose only behaviour is showing or hiding a subtitle depending
 * on whether the user is pro; the subtitle is looked up by the CompareTableItemHeaderView_
 * subclass after inflation.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_compare_table_item_header)
public class CompareTableItemHeaderView extends CompareTableItemBaseView {

    @ViewById
    protected TextView proHeaderSubtitle;

    public CompareTableItemHeaderView(Context context) {
        super(context);
    }

    public CompareTableItemHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompareTableItemHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CompareTableItemHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void bind(boolean isProUser) {
        // The field is null until inflation has bound it, so calls made earlier do nothing and are
        // not replayed later.
        if (proHeaderSubtitle != null) {
            proHeaderSubtitle.setVisibility(isProUser ? VISIBLE : GONE);
        }
    }
}
