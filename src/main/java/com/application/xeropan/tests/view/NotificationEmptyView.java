/*
 * Empty-notifications panel built from the view_notofication_empty layout, with its TextViews
 * injected by the generated NotificationEmptyView_. After injection, init splits one string
 * resource into the two titles. Callers can read where the text ends on screen and set equal side
 * margins on it.
 */
package com.application.xeropan.tests.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.application.xeropan.R;
import com.application.xeropan.utils.UiUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_notofication_empty)
public class NotificationEmptyView extends LinearLayout {

    @ViewById
    protected  TextView mainTitle;
    @ViewById
    protected  TextView subTitle;
    @ViewById
    protected LinearLayout textContainer;

    public NotificationEmptyView(Context context) {
        super(context);
    }

    public NotificationEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NotificationEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns the screen y of the text container's bottom edge, or 0 before injection. For
     * example, a top at 400 and a height of 120 gives 520.
     */
    public int getTextLocationOnScreen() {
        if (textContainer != null) {
            int [] location = new int[2];
            textContainer.getLocationOnScreen(location);
            return location[1] + textContainer.getHeight();
        }

        return 0;
    }

    @AfterViews
    protected void init() {
        // The resource must contain a blank line ("\n\n"). With only one part, text[1] throws
        // ArrayIndexOutOfBoundsException, and any parts after the second are dropped.
        String[] text = getResources().getString(R.string.empty_notifications).split("\n\n");
        mainTitle.setText(text[0]);
        subTitle.setText(text[1]);
    }

    public void setSideMargin(int sideMargin) {
        if (textContainer != null) {
            // Puts the same value in the first and third margin positions of UiUtils.setMargin.
            UiUtils.setMargin(textContainer, sideMargin, null, sideMargin, null);
        }
    }
}
