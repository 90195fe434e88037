/*
 * Array adapter that ignores its string items and, for each position, builds a new card for one
 * expression, loads its audio and shows its play control. Each card is kept in cards so callers
 * can reach it through getExpressionViewList, and clear releases the cards and drops the context
 * and expression.
 */
package com.application.xeropan.tests.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.application.xeropan.models.dto.ExpressionDTO;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.ExpressionDetailsView;

import java.util.ArrayList;
import java.util.List;

public class TestType10Adapter extends ArrayAdapter<String> {

    List<ExpressionDetailsView> cards = new ArrayList<>();
    Context context;
    ExpressionDTO expressionDTO;
    int page;


    public TestType10Adapter(Context context, int resource, List<String> numbers, ExpressionDTO expressionDTO, int page) {
        super(context, resource, numbers);
        this.context = context;
        this.page = page;
        this.expressionDTO = expressionDTO;
    }

    /**
     * Overrides clear without calling super, so the string items stay in the adapter; afterwards
     * cards is null and getExpressionViewList returns null.
     */
    @Override
    public void clear() {
        context = null;
        expressionDTO = null;
        if (cards!=null){
            for (ExpressionDetailsView view: cards) {
                view.clear();
            }
            cards.clear();
            cards = null;
        }
    }



    public List<ExpressionDetailsView> getExpressionViewList(){
        return cards;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is never reused: each call builds a fresh card and appends it to cards, so
        // repeated calls for one position add more views to the list.
        ExpressionDetailsView view = (ExpressionDetailsView) ExpressionDetailsView.buildForCard(context,expressionDTO);
        view.loadAudio();
        view.setPlayVisibility(true);
        // Cards are 65 percent of the width reported by UiUtils, cast down to an int, for example
        // 1080 pixels gives 702, and they size their height to their content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)((double)UiUtils.getWidth(context)*0.65),FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        view.setLayoutParams(layoutParams);
        cards.add(view);
        return view;
    }

}
