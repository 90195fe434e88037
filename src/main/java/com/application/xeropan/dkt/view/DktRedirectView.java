/*
 * Full-window overlay showing a logo: once its views are bound it adds itself to the host
 * activity's decor view, and hide removes it again. It assumes its Context is an Activity. The
 * AndroidAnnotations-generated subclass inflates the layout and triggers the setup.
 */
package com.application.xeropan.dkt.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.application.xeropan.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_dkt_redirect)
public class DktRedirectView extends FrameLayout {

    @ViewById
    protected ImageView dktLogo;

    public DktRedirectView(Context context) {
        super(context);
    }

    public DktRedirectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DktRedirectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DktRedirectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Reverses the addView done in init; the cast throws ClassCastException if the context is not
     * an Activity.
     */
    public void hide() {
        ((ViewGroup)(((Activity)getContext())).getWindow().getDecorView()).removeView(this);
    }

    @AfterViews
    void init() {
        // Being clickable makes the overlay consume touches, so they do not reach the views
        // beneath it.
        setClickable(true);
        ((ViewGroup)(((Activity)getContext())).getWindow().getDecorView()).addView(this);
    }
}
