/*
 * Shows a coin count in a single text child. The count comes from the first attribute of the
 * styled set when the view is created from XML, and init formats it into the coin_multiply string.
 * Instances need to come from the CoinView_ subclass, which inflates the layout, fills coinText
 * and then calls init; the constructors here only read the count.
 */
package com.application.xeropan.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup (R.layout.view_coin)
public class CoinView extends RelativeLayout   {

    // Stays 0 when the view is built in code or the attribute is absent, because getInteger falls
    // back to its second argument.
    private int coinNumber = 0;

    @ViewById
    TextView coinText;

    public CoinView(Context context) {
        super(context);
    }

    public CoinView(Context context, AttributeSet attrs) {
        super(context,attrs);
        if(attrs!=null)
        {
            TypedArray array =context.obtainStyledAttributes(attrs, R.styleable.CoinView_);
            coinNumber = array.getInteger(0,0);
            array.recycle();

        }
    }

    public CoinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(attrs!=null)
        {
            TypedArray array =context.obtainStyledAttributes(attrs, R.styleable.CoinView_);
            coinNumber = array.getInteger(0,0);
            array.recycle();

        }
    }

    @TargetApi(21)
    public CoinView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if(attrs!=null)
        {
            TypedArray array =context.obtainStyledAttributes(attrs, R.styleable.CoinView_);
            coinNumber = array.getInteger(0,0);
            array.recycle();
        }
    }
    @AfterViews
    public void init(){
        coinText.setText(getResources().getString(R.string.coin_multiply,String.valueOf(coinNumber)));
    }


}
