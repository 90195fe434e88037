/*
 * Handles clicks for a skip button whose click handler can only go on its root layout once the
 * layout's views are bound. A listener passed earlier is stored and applied at that point.
 */
package com.application.xeropan.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.net.AnalyticsManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_tutorial_skip_button)
public class TutorialSkipButtonView extends LinearLayout {

    /**
     * False until init runs. While it is false, root is not yet bound and bind only stores the
     * listener.
     */
    private boolean isAfterViews = false;

    @ViewById
    RelativeLayout root;

    @Bean
    AnalyticsManager analyticsManager;

    private OnClickListener onClickListener;

    public TutorialSkipButtonView(Context context) {
        super(context);
    }

    public TutorialSkipButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TutorialSkipButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TutorialSkipButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void bind(final OnClickListener onClickListener) {
        this.onClickListener = onClickListener;

        if (isAfterViews) {
            // The wrapper forwards to the listener passed to this call, captured as the final
            // parameter, so each bind replaces the previous click handler on root.
            root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClick(v);
                }
            });
        }
    }

    @AfterViews
    void init() {
        isAfterViews = true;

        // Replays a bind made before the views existed, now that root can take the listener.
        bind(onClickListener);
    }

}
