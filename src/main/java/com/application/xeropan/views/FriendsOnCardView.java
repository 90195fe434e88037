/*
 * Shows up to three friends' profile photos plus a count of the remaining friends on a card, and
 * fades them in together once every requested photo has reported back. bind resets the view, hides
 * the icons and the text, and starts one image load per shown friend. Each load callback, success
 * or failure, appends a fade-in animator to the shared animations list. When the list reaches the
 * expected size, that callback adds the count text if needed and calls startAnimation, which plays
 * all animators at once.
 */
package com.application.xeropan.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.classroom.model.IBindableUser;
import com.application.xeropan.models.dto.IBindableUserWrapper;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.UiUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

@EViewGroup(R.layout.view_friends_on_card)
public class FriendsOnCardView extends LinearLayout {

    /**
     * Serves both as the number of icons filled before the count text appears and as the threshold
     * for showing it: with 5 users, 3 icons load and the text gets 5 - 3 = 2.
     */
    private static final int MORE_FRIEND_ICON_POSITION = 3;
    /**
     * Fade-in length in milliseconds for each animator; startAnimation later calls
     * setDuration(500) on the whole set, which overrides each child's duration.
     */
    private static final int FADE_IN_TIME = 500;

    @ViewById
    protected RelativeLayout root;

    @ViewById
    protected TextView moreFriendsTextView;

    /**
     * Kept in first-to-fourth order; bind fills icons by index, so slot i shows user i.
     */
    @ViewsById({ R.id.firstIcon, R.id.secondIcon, R.id.thirdIcon, R.id.fourthIcon })
    protected List<CircleImageView> icons;

    /**
     * Kept so the asynchronous load callbacks can compare their progress with the user count from
     * the latest bind.
     */
    private IBindableUserWrapper userListWrapper;

    private boolean isAnimationInProgress = false;

    /**
     * Recreated on each bind; its size is the progress counter that decides when startAnimation
     * runs.
     */
    private List<ObjectAnimator> animations;


    public FriendsOnCardView(final Context context) {
        super(context);
    }

    public FriendsOnCardView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendsOnCardView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public FriendsOnCardView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Caps the number of icons filled at three: 5 gives 3, 2 gives 2, 0 gives 0.
     */
    private int getMaxLength(final int length) {
        return length < 3 ? length : 3;
    }

    /**
     * Only starts an asynchronous load of url into icon; the listener, not this method, decides
     * when the group animation starts.
     */
    private void fetchFriendPicture(final String url, final CircleImageView icon) {
        UiUtils.displayImage(url, icon, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(final String imageUri, final View view) {
            }

            @Override
            public void onLoadingFailed(final String imageUri, final View view, final com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                // A failed photo is replaced by the silhouette and still counts as a finished
                // load, so it does not hold back the fade-in of the others.
                try {
                    icon.setImageDrawable(getResources().getDrawable(R.drawable.profil_siluett));
                    animations.add(AnimationHelper.buildAlphaFadeInAnimation(icon, FADE_IN_TIME));
                    // More than three users: the set starts when the third animator arrives, after
                    // the count text is set; e.g. 7 users gives the text 7 - 3 = 4.
                    if (userListWrapper.getUsers().size() > MORE_FRIEND_ICON_POSITION) {
                        if (animations.size() == MORE_FRIEND_ICON_POSITION) {
                            moreFriendsTextView.setText(getContext().getResources().getString(R.string.friends_on_card_view_more_friends_text, String.valueOf(userListWrapper.getUsers().size() - MORE_FRIEND_ICON_POSITION)));
                            animations.add(AnimationHelper.buildAlphaFadeInAnimation(moreFriendsTextView, FADE_IN_TIME));
                            startAnimation();
                        }
                    } else {
                        // Three users or fewer: every user got an icon, so the last of them starts
                        // the set; with 2 users the second callback does it.
                        if (animations.size() == userListWrapper.getUsers().size()) {
                            startAnimation();
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
                // Mirrors the failure path: adds this icon's fade-in, then runs the same size
                // checks, so whichever load finishes last starts the set.
                animations.add(AnimationHelper.buildAlphaFadeInAnimation(icon, FADE_IN_TIME));
                if (userListWrapper.getUsers().size() > MORE_FRIEND_ICON_POSITION) {
                    if (animations.size() == MORE_FRIEND_ICON_POSITION) {
                        moreFriendsTextView.setText(getContext().getResources().getString(R.string.friends_on_card_view_more_friends_text, String.valueOf(userListWrapper.getUsers().size() - MORE_FRIEND_ICON_POSITION)));
                        animations.add(AnimationHelper.buildAlphaFadeInAnimation(moreFriendsTextView, FADE_IN_TIME));
                        startAnimation();
                    }
                } else {
                    if (animations.size() == userListWrapper.getUsers().size()) {
                        startAnimation();
                    }
                }
            }

            @Override
            public void onLoadingCancelled(final String imageUri, final View view) {
            }
        });
    }

    private void fetchFriendPicture(final String url, final CircleImageView icon, final boolean isAnimating) {
        UiUtils.displayImage(url, icon, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(final String imageUri, final View view) {
            }

            @Override
            public void onLoadingFailed(final String imageUri, final View view, final com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                try {
                    icon.setImageDrawable(getResources().getDrawable(R.drawable.profil_siluett));
                    animations.add(AnimationHelper.buildAlphaFadeInAnimation(icon, FADE_IN_TIME));
                    if (userListWrapper.getUsers().size() > MORE_FRIEND_ICON_POSITION) {
                        if (animations.size() == MORE_FRIEND_ICON_POSITION) {
                            moreFriendsTextView.setText(getContext().getResources().getString(R.string.friends_on_card_view_more_friends_text, String.valueOf(userListWrapper.getUsers().size() - MORE_FRIEND_ICON_POSITION)));
                            animations.add(AnimationHelper.buildAlphaFadeInAnimation(moreFriendsTextView, FADE_IN_TIME));
                            startAnimation();
                        }
                    } else {
                        if (animations.size() == userListWrapper.getUsers().size()) {
                            startAnimation();
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
                animations.add(AnimationHelper.buildAlphaFadeInAnimation(icon, FADE_IN_TIME));
                if (userListWrapper.getUsers().size() > MORE_FRIEND_ICON_POSITION) {
                    if (animations.size() == MORE_FRIEND_ICON_POSITION) {
                        moreFriendsTextView.setText(getContext().getResources().getString(R.string.friends_on_card_view_more_friends_text, String.valueOf(userListWrapper.getUsers().size() - MORE_FRIEND_ICON_POSITION)));
                        animations.add(AnimationHelper.buildAlphaFadeInAnimation(moreFriendsTextView, FADE_IN_TIME));
                        startAnimation();
                    }
                } else {
                    if (animations.size() == userListWrapper.getUsers().size()) {
                        startAnimation();
                    }
                }
            }

            @Override
            public void onLoadingCancelled(final String imageUri, final View view) {
            }
        });
    }

    /**
     * The size check keeps an empty list from starting an empty set.
     */
    private void startAnimation() {
        if (animations.size() > 0) {
            final AnimatorSet set = new AnimatorSet();
            set.playTogether(animations.toArray(new ObjectAnimator[animations.size()]));
            set.setDuration(500);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(final Animator animation) {
                    isAnimationInProgress = true;
                }

                @Override
                public void onAnimationRepeat(final Animator animation) {
                }

                @Override
                public void onAnimationEnd(final Animator animation) {
                    isAnimationInProgress = false;
                }

                @Override
                public void onAnimationCancel(final Animator animation) {
                }
            });
            set.start();
        }
    }

    /**
     * Can be called again for a new list, because all icons and the text are hidden and the
     * animator list is replaced before any new load starts.
     */
    public void bind(final IBindableUserWrapper userListWrapper) {
        this.userListWrapper = userListWrapper;

        for (int i = 0; i < icons.size(); i++) {
            icons.get(i).setVisibility(View.GONE);
        }
        moreFriendsTextView.setVisibility(View.GONE);

        // Must be fresh before the loads below start, since their callbacks append to it and
        // compare its size with the user count.
        animations = new ArrayList<>();

        // A null or empty user list leaves everything hidden and starts no load, so no animation
        // runs.
        if (userListWrapper.getUsers() != null && userListWrapper.getUsers().size() != 0) {
            for (int i = 0; i < getMaxLength(userListWrapper.getUsers().size()); i++) {
                // Each user is cast to IBindableUser for its photo URL; because of getMaxLength
                // only indices 0 to 2 are filled.
                fetchFriendPicture(((IBindableUser) userListWrapper.getUsers().get(i)).getProfilePhotoUrl(), icons.get(i));
            }
        }
    }

    /**
     * Runs on the UI thread through the generated subclass.
     */
    @UiThread
    protected void setDefaultProfileImage(final CircleImageView profileImage) {
        if (getContext() != null) {
            profileImage.setImageResource(R.drawable.profil_siluett);
        }
    }

}
