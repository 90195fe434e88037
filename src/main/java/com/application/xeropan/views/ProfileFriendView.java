/*
 * Shows one friend row: avatar with level, name, a points or correct-answers line, and optionally
 * three stars for an evaluation screen. bind() records its arguments and returns until init() has
 * run after view injection, and init() then replays the stored call. Mock view models get gray
 * placeholder text and padding through bindForMock() instead of real data. A null level object
 * skips the avatar and the XP text.
 */
package com.application.xeropan.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.models.ProfileFriendVM;
import com.application.xeropan.utils.UiUtils;

import me.grantland.widget.AutofitTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_profile_friend)
public class ProfileFriendView extends ProfileFriendBaseView {

    @ViewById
    UxProfileImage friendImage;

    @ViewById
    AutofitTextView pointsTextView;

    @ViewById
    AppCompatTextView userInfo;

    @ViewById
    LinearLayout textContainer;

    @ViewById
    LinearLayout starsContainer;

    @ViewById
    RelativeLayout userInfoContainer;

    @ViewById
    ImageView star1;

    @ViewById
    ImageView star2;

    @ViewById
    ImageView star3;

    @ViewById
    ConstraintLayout root;

    private com.squareup.picasso.Target target;

    /**
     * Set by init(); while false, bind() only stores its arguments for the later replay.
     */
    private boolean isAfterViews = false;

    /**
     * This and the next three fields hold the last bind() arguments so init() can replay them
     * unchanged.
     */
    private ProfileFriendVM profileFriendVM;
    private boolean isEvaluationFragment;
    private boolean hideStars;
    private boolean hideAnswers;

    public ProfileFriendView(Context context) {
        super(context);
    }

    public ProfileFriendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileFriendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ProfileFriendView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Placeholder layout for mock rows: gray filler text at a fixed size in both text views, with
     * all padding derived from one gap. A gap of 10 px gives text padding of 5 top and bottom and
     * 40 at the sides, and container side padding of 20; an odd gap loses half a pixel in gap / 2.
     */
    private void bindForMock() {
        userInfo.setText(getResources().getString(R.string.Profile_PlaceHolderText));
        userInfo.setBackgroundColor(getResources().getColor(R.color.light_shimming_gray));
        pointsTextView.setText(getResources().getString(R.string.Profile_PlaceHolderText));
        pointsTextView.setBackgroundColor(getResources().getColor(R.color.light_shimming_gray));
        // getDimension returns pixels, so setTextSize is told the value is in pixels.
        pointsTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._10ssp));
        userInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._10ssp));
        int gap          = (int) getResources().getDimension(R.dimen._5sdp);
        int textTopPad   = (int) (gap / 2);
        int textSidePad  = (int) (gap * 4);
        int boxSidePad   = (int) (gap * 2);
        userInfoContainer.setPadding(boxSidePad, 0, boxSidePad, 0);
        textContainer.setPadding(textSidePad, textTopPad, textSidePad, textTopPad);
        pointsTextView.requestLayout();
    }

    @UiThread
    public void bind(final ProfileFriendVM profileFriendVM, boolean isEvaluationFragment, boolean hideStars, boolean hideAnswers) {
        this.profileFriendVM    = profileFriendVM;
        this.isEvaluationFragment = isEvaluationFragment;
        this.hideStars          = hideStars;
        this.hideAnswers        = hideAnswers;
        if (!isAfterViews)
            return;

        // Empty listener: the row consumes clicks without acting on them
        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Stars are shown only for evaluation rows with hideStars false, and the model's star
        // count goes to UiUtils.setupStars.
        if (isEvaluationFragment && !hideStars) {
            showStars();
            UiUtils.setupStars(getContext(), star1, star2, star3, profileFriendVM.getStars(), true);
            starsContainer.requestLayout();
        }

        // Mock rows return after the placeholder, so alpha, ellipsizing, avatar, points and name
        // are not set from the model.
        if (profileFriendVM.isMock()) {
            bindForMock();
            return;
        }
        // Full opacity for real rows; mock rows never reach this line.
        root.setAlpha(1f);
        userInfo.setEllipsize(TextUtils.TruncateAt.END);

        // When getLevelDTO() is null the avatar is not bound. The non-evaluation points text below
        // is not set either.
        if (profileFriendVM.getLevelDTO() != null) {
            friendImage.bind(profileFriendVM.getProfileImage(), profileFriendVM.isTop10BadgeEarned(), profileFriendVM.getLevelDTO().getLevel());
        }

        if (!hideAnswers) {
            // Evaluation rows fill the correctAnswers string with lesson points and maximum, for
            // example 7 and 10; other rows show the level's XP points.
            if (isEvaluationFragment) {
                pointsTextView.setText(getResources().getString(R.string.ProfileFriendsView_correctAnswers,
                        String.valueOf(profileFriendVM.getLessonPoints()), String.valueOf(profileFriendVM.getMaxPoint())));
            } else if (profileFriendVM.getLevelDTO() != null) {
                pointsTextView.setText(getResources().getString(R.string.xp_format, String.valueOf(profileFriendVM.getLevelDTO().getPoints())));
            }
        } else {
            // With hideAnswers the points text is removed from the layout instead of being filled.
            pointsTextView.setVisibility(View.GONE);
        }
        userInfo.setText(profileFriendVM.getName());
    }

    /**
     * Sets the flag before replaying so the replayed bind() passes its guard; nothing is replayed
     * when bind() was never called.
     */
    @AfterViews
    void init() {
        isAfterViews = true;
        if (profileFriendVM != null)
            bind(profileFriendVM, isEvaluationFragment, hideStars, hideAnswers);
    }

    /**
     * Only makes starsContainer visible; the star images are set up by bind() through UiUtils.
     */
    public void showStars() {
        starsContainer.setVisibility(View.VISIBLE);
    }

}
