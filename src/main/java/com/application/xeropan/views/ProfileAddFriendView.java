/*
 * Profile tile for adding a friend, which switches between a pulsing add image and a loading
 * spinner. bind stores the loading flag and, once the views are bound, fades the tile in and
 * applies the loading state. init marks the views as bound and makes the tile its own visibility
 * listener, so becoming visible starts the pulse and hiding stops it. The pulse starts only when
 * the views are bound and the tile is not loading.
 */
package com.application.xeropan.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.models.ProfileFriendVM;
import com.application.xeropan.presentation.OnVisibilityChange;
import com.application.xeropan.utils.AnimationHelper;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_profile_add_friend)
public class ProfileAddFriendView extends ProfileFriendBaseView implements OnVisibilityChange {
    @ViewById
    ConstraintLayout root;

    @ViewById
    TextView text;

    @ViewById
    ImageView addFriendImage;

    @ViewById
    CircularProgressView loadingView;

    @ViewById
    FrameLayout container;

    /**
     * Set to true by init, and bind and startPulseAnim skip view work while it is false.
     */
    private boolean isAfterViews = false;

    /**
     * Holds the last loading value from bind. startPulseAnim reads this field, so calling
     * setLoading(false) directly does not start the pulse while the field is still true.
     */
    private boolean isLoading;
    private OnVisibilityChange onVisibilityChange;

    public ProfileAddFriendView(Context context) {
        super(context);
    }

    public ProfileAddFriendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileAddFriendView(Context context, AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ProfileAddFriendView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @UiThread
    public void bind(ProfileFriendVM profileFriendVM) {
        // Stored before the view check, so a bind that arrives before init still decides whether a
        // later pulse may start.
        isLoading = profileFriendVM.isLoading();

        if (isAfterViews) {
            // Fades in only when root is INVISIBLE or GONE, so repeated binds of a tile that is
            // already visible do not replay the fade.
            if (root.getVisibility() != VISIBLE)
                AnimationHelper.alphaFadeInAnimation(root);

            setLoading(profileFriendVM.isLoading());
        }
    }

    @AfterViews
    void init() {
        isAfterViews = true;
        setOnVisibilityChange(this);
    }

    @Override
    public void onChange(ProfileAddFriendView item, int oldVisibility, int newVisibility) {
        // Reads the item's current visibility, which setVisibility has already applied before it
        // notifies.
        if (item.getVisibility() == VISIBLE)
            item.startPulseAnim();
        else
            item.stopPulseAnim();
    }

    /**
     * Enabled gives blue text and the add_friend image, and disabled gives the dark text and the
     * disabled image. Does nothing until both views are bound.
     */
    public void setButtonEnabled(boolean isEnabled) {
        if (addFriendImage != null && text != null) {
            text.setTextColor(getResources().getColor(isEnabled ? R.color.add_friends_button_blue : R.color
                    .ux_general_dark_text));
            addFriendImage.setImageResource(isEnabled ? R.drawable.add_friend : R.drawable.add_friend_disabled);
        }
    }

    public void setLoading(boolean isLoading) {
        if (isLoading) {
            stopPulseAnim();
            loadingView.setVisibility(VISIBLE);
            addFriendImage.setVisibility(INVISIBLE);
        } else {
            startPulseAnim();
            loadingView.setVisibility(INVISIBLE);
            addFriendImage.setVisibility(VISIBLE);
        }
    }

    public void setOnVisibilityChange(OnVisibilityChange onVisibilityChange) {
        this.onVisibilityChange = onVisibilityChange;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if (onVisibilityChange != null)
            onVisibilityChange.onChange(this, getVisibility(), visibility);
    }

    public void setWidth(int width) {
        // Edits root's layout params object in place, so the new width applies at the next layout
        // pass. root must already be bound.
        root.getLayoutParams().width = width;
    }

    @UiThread
    public void startPulseAnim() {
        if (isAfterViews && !isLoading) {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.add_friend_image_pulse);
            addFriendImage.startAnimation(anim);
        }
    }

    public void stopPulseAnim() {
        addFriendImage.clearAnimation();
    }
}
