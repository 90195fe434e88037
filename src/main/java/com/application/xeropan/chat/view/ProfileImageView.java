/*
 * Shows an avatar in the single inner ImageView: bind(int) sets a drawable resource, and
 * bind(String) passes a path to UiUtils.displayImage. Both need profileImageView, which is set
 * only after the layout is inflated.
 */
package com.application.xeropan.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.application.xeropan.R;
import com.application.xeropan.utils.UiUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_profile_image)
public class ProfileImageView extends LinearLayout {


    @ViewById
    ImageView profileImageView;

    public ProfileImageView(Context context) {
        super(context);
    }

    public ProfileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(int imageRes) {
        this.profileImageView.setImageResource(imageRes);
    }

    public void bind(String imagePath) {
        UiUtils.displayImage(imagePath, this.profileImageView);
    }
}
