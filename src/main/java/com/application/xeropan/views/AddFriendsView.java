/*
 * Shows an add-friends prompt that is active or inactive depending on whether the current user
 * should be shown authentication, and opens the contacts screen from its button. The state is
 * worked out when the views are set up and again on each attach to a window. bind then applies one
 * of two fixed sets of text, image, button color and background.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.ContactsActivity_;
import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_add_friends)
public class AddFriendsView extends RelativeLayout {

    public enum AddFriendsViewState {
        ACTIVE, INACTIVE
    }

    @ViewById
    ImageView addFriendsImage;
    @ViewById
    TextView addFriendsText;
    @ViewById
    Button addFriendsButton;
    @ViewById
    RelativeLayout loadingFrame;
    @ViewById
    RelativeLayout addFriendsContainer;

    /**
     * Read in init and onAttachedToWindow, so it has to be set before the views are bound.
     */
    @App
    XeropanApplication app;

    /**
     * Set by init; until then onAttachedToWindow only records the state, because the views bind
     * would touch are not yet assigned.
     */
    protected boolean isAfterViews;

    /**
     * Written only in onAttachedToWindow; init binds directly without storing into it.
     */
    protected AddFriendsViewState state = AddFriendsViewState.INACTIVE;

    public AddFriendsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AddFriendsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddFriendsView(Context context) {
        super(context);
    }

    @AfterViews
    void init() {
        isAfterViews = true;
        // A user for whom shouldDisplayAuth is true gets INACTIVE, meaning a disabled button and
        // the inactive art; any other user gets ACTIVE.
        bind(app.getCurrentUser().shouldDisplayAuth() ? AddFriendsViewState.INACTIVE : AddFriendsViewState.ACTIVE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recomputed on every attach, so a view added again after the user's status changed shows
        // the current state.
        this.state = app.getCurrentUser().shouldDisplayAuth() ? AddFriendsViewState.INACTIVE : AddFriendsViewState.ACTIVE;
        if (isAfterViews) {
            bind(this.state);
        }
    }

    public void bind(AddFriendsViewState state) {
        // Any value other than ACTIVE takes the inactive branch; a null state throws here because
        // equals is called on it.
        if (state.equals(AddFriendsViewState.ACTIVE)) {
            addFriendsButton.setEnabled(true);
            addFriendsText.setText(getResources().getText(R.string.AddFriendsView_add_friends_active));
            addFriendsImage.setImageResource(R.drawable.add_friends_active);
            addFriendsButton.setTextColor(getResources().getColor(R.color.ux_general_blue));
            addFriendsButton.setBackgroundResource(R.drawable.add_friends_button_active);
        } else {
            addFriendsButton.setEnabled(false);
            addFriendsText.setText(getResources().getText(R.string.AddFriendsView_add_friends_inactive));
            addFriendsImage.setImageResource(R.drawable.add_friends_inactive);
            addFriendsButton.setTextColor(getResources().getColor(R.color.outlined_inactive_button_color));
            addFriendsButton.setBackgroundResource(R.drawable.add_friends_button_inactive);
        }
    }

    @Click(R.id.addFriendsButton)
    public void addFriendsButtonClicked() {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity. CLEAR_TOP
        // closes activities above an existing contacts screen in the task instead of stacking
        // another one.
        ContactsActivity_.intent(getContext()).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).start();
    }

    /**
     * GONE also takes the frame out of layout, not just out of sight.
     */
    public void setLoading(boolean isLoading) {
        loadingFrame.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

}
