/*
 * Renders one row of a league ranking for another user: profile image, name, one-based rank, XP
 * and a pro label, with placeholder views shown until real data is bound. bind fills the row from
 * a UserDTO. It also installs a click handler that opens ProfileFriendActivity for that user,
 * first disabling the calling screen through the callback when one is given.
 */
package com.application.xeropan.profile.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.ProfileFriendActivity;
import com.application.xeropan.ProfileFriendActivity_;
import com.application.xeropan.R;
import com.application.xeropan.models.dto.DTO;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.profile.helper.LeagueInvoker;
import com.application.xeropan.utils.OnOneClickListener;
import com.application.xeropan.utils.StringUtils;
import com.application.xeropan.views.UxProfileImage;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_league_user_item)
public class LeagueUserItemView extends FrameLayout {
    private final static float ACTIVE_EXPRESSION_IMAGE_SCALE = 0.08f;
    private final static int ICON_SCALE = 6;
    @ViewById
    protected LinearLayout proLabel;
    @ViewById
    protected View divider;

    @ViewById
    protected TextView xpView;
    @ViewById
    protected UxProfileImage leagueUserImage;
    @ViewById
    protected TextView userName;
    @ViewById
    protected TextView rank;

    @ViewById
    protected ConstraintLayout root;

    @ViewById
    protected View userNamePlaceholder;
    @ViewById
    protected View rankPlaceholder;
    @ViewById
    protected View xpPlaceholder;
    /**
     * Kept from the last bind so the click handler reads the open-from value and position of the
     * row as it is now.
     */
    private ProfileFriendActivity.OpenFrom openFrom;
    private UserDTO user;
    private int position;

    public LeagueUserItemView(Context context) {
        super(context);
    }

    public LeagueUserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeagueUserItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LeagueUserItemView(Context context, AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A null user leaves the row untouched, placeholders included. Otherwise the user's level,
     * state and payment must be non-null, since they are dereferenced without checks.
     */
    public void bind(UserDTO userDtO, int position, ProfileFriendActivity.OpenFrom openFrom, LeagueInvoker.ScreenCallback callback) {
        if (userDtO != null) {
            this.user = userDtO;
            this.position = position;
            this.openFrom = openFrom;
            // When the views are bound, swaps the placeholders for the real rank, name and XP
            // views.
            if (userName != null) {
                rank.setVisibility(VISIBLE);
                userName.setVisibility(VISIBLE);
                xpView.setVisibility(VISIBLE);
                rankPlaceholder.setVisibility(GONE);
                userNamePlaceholder.setVisibility(GONE);
                xpPlaceholder.setVisibility(GONE);
            }

            // An empty or missing image URL is bound too: the image then shows the default
            // picture, so a reused row does not show the previous user's image.
            leagueUserImage.bind(userDtO.getProfileImageUrl(), userDtO.isTop10BadgeEarned(),
                    userDtO.getLevel().getLevel(), userDtO.getLanguageCode());

            // Names are trimmed and passed through StringUtils.parseEmoji before display; a null
            // name skips this step.
            if (userDtO.getName() != null) {
                userName.setText(StringUtils.parseEmoji(userDtO.getName().trim()).toString());
            }

            // position is zero-based, so position 0 is shown as rank 1.
            rank.setText(getResources().getString(R.string.LeagueExpandableView_rank, String.valueOf(position + 1)));
            xpView.setText(getResources().getString(R.string.xp_format, String.valueOf(userDtO.getScore())));

            // Both branches set the visibility, so a reused row never keeps the previous user's
            // pro label.
            if (userDtO.getState().getPayment().isProStatus()) {
                proLabel.setVisibility(View.VISIBLE);
            } else {
                proLabel.setVisibility(View.GONE);
            }

            // Position 2, the third row, gets a 2sdp gold divider rounded to whole pixels.
            if (position == 2) {
                divider.getLayoutParams().height = Math.round(getResources().getDimension(R.dimen._2sdp));
                divider.setBackgroundColor(getResources().getColor(R.color.goldColor));
            }

            root.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    DTO dto = userDtO;
                    // Opens the profile only for a non-null user whose isValid check passes; the
                    // optional callback disables the current screen before the activity starts.
                    if (dto != null && dto.isValid()) {
                        if (callback != null) {
                            callback.disableScreen();
                        }

                        ProfileFriendActivity_
                                .intent(getContext())
                                .userDTO(userDtO)
                                .openFrom(LeagueUserItemView.this.openFrom)
                                .position(LeagueUserItemView.this.position)
                                .start();
                    }
                }
            });
        }
    }
}
