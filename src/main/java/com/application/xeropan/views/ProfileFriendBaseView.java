/*
 * Plain LinearLayout base for profile friend views that passes each constructor form through to
 * the parent, so subclasses can be built in code or inflated from XML.
 */
package com.application.xeropan.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ProfileFriendBaseView extends LinearLayout {
    public ProfileFriendBaseView(Context context) {
        super(context);
    }

    public ProfileFriendBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileFriendBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This constructor form exists only from API level 21.
     */
    @TargetApi(21)
    public ProfileFriendBaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
