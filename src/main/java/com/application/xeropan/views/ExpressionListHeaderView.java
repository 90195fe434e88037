/*
 * Row that shows an uppercase section header above a nested expression item, and passes the bound
 * expression and callback through to that item.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.interfaces.ExpressionListItemCallback;
import com.application.xeropan.models.dto.ExpressionDTO;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_expression_list_header)
public class ExpressionListHeaderView extends ExpressionListItemBaseView {

    @ViewById
    TextView headerText;

    @ViewById
    ExpressionListItemView expressionView;

    public ExpressionListHeaderView(Context context) {
        super(context);
    }

    public ExpressionListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpressionListHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ExpressionListHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @AfterViews
    protected void init() {
        // Runs once the child views are bound, and turns on the nested item's divider.
        expressionView.setDividerVisibility(true);
    }

    public void bind(int position, ExpressionDTO expressionDTO, String text, boolean isRecord, ExpressionListItemCallback callback) {
        // With a null expression, only the header is hidden. The stored model and callback stay as
        // they were, and so does the nested item's earlier binding.
        if(expressionDTO != null){
            this.callback = callback;
            this.model = expressionDTO;
            // text must be non-null on this path. toUpperCase uses the default locale.
            headerText.setText(text.toUpperCase());
            headerText.setVisibility(VISIBLE);

            expressionView.bind(position,expressionDTO,false,isRecord,this.callback);
        }else {
            headerText.setVisibility(GONE);
        }
    }

}
