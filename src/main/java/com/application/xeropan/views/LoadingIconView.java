/*
 * Relative layout holding the circular progress view bound from view_loading_icon. init shows the
 * spinner once it is bound, and stopAnimation hides it with GONE, so it stops taking layout space.
 */
package com.application.xeropan.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.application.xeropan.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_loading_icon)
public class LoadingIconView extends RelativeLayout {
    @ViewById
    CircularProgressView loadingView;
    public LoadingIconView(Context context) {
        super(context);
    }

    public LoadingIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoadingIconView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Runs after loadingView is bound; calling it or stopAnimation before binding would hit a null
     * field.
     */
    @AfterViews
    public void init() {
        loadingView.setVisibility(VISIBLE);
    }
    /**
     * Only init() makes the spinner visible again after this.
     */
    public void stopAnimation(){
        loadingView.setVisibility(GONE);
    }
}
