/*
 * Groups three stat items, for level, active and passive counts, under one root. init gives each
 * item its colour mode and title string once the views are bound. setup later passes the three
 * counts to the items, and hideGreyBackground sets the root's background to white.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.application.xeropan.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_expression_learner_stat)
public class ExpressionLearnerStatView extends LinearLayout {

    @ViewById
    LinearLayout root;
    @ViewById
    ExpressionLearnerStatItemView levelItem;
    @ViewById
    ExpressionLearnerStatItemView activeItem;
    @ViewById
    ExpressionLearnerStatItemView passiveItem;

    public ExpressionLearnerStatView(Context context) {
        super(context);
    }

    public ExpressionLearnerStatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpressionLearnerStatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Blue goes with the level title, green with active and red with passive; each item then shows
     * its spinner until it receives a value.
     */
    @AfterViews
    public void init(){

        levelItem.initiate(ExpressionLearnerStatItemView.Mode.BLUE, getResources().getString(R.string.expressionLearnerLevel));
        activeItem.initiate(ExpressionLearnerStatItemView.Mode.GREEN, getResources().getString(R.string.expressionLearnerActive));
        passiveItem.initiate(ExpressionLearnerStatItemView.Mode.RED, getResources().getString(R.string.expressionLearnerPassive));
    }

    /**
     * Arguments map to items by position: nLevel to the blue item, nActive to green and nPassive
     * to red, each counting up from 0 to its value.
     */
    public void setup(int nLevel, int nActive, int nPassive){
        levelItem.bind(nLevel);
        activeItem.bind(nActive);
        passiveItem.bind(nPassive);

    }

    public void hideGreyBackground(){
        // Overwrites whatever background the root had with the white colour resource.
        root.setBackgroundColor(getResources().getColor(R.color.white));
    }



}
