/*
 * Shows a row of overlapping circular avatars for a list of students. After the layout is bound,
 * init fills usersRoot with three gray placeholder circles. bind replaces them with up to maxItems
 * avatars, each loaded from the student's profile image URL, plus a counter circle for the
 * students left over. Each image load, whether it fails or finishes, adds a fade-in animator to a
 * shared list, and startAnimation plays the collected animators together.
 */
package com.application.xeropan.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.application.xeropan.R;
import com.application.xeropan.classroom.model.StudentResponse;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.UiUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.users_presenter_view)
public class UsersPresenterView extends LinearLayout {

    @ViewById
    LinearLayout usersRoot;

    /**
     * Collects one fade-in animator per ended image load. It is recreated on each non-null bind
     * and read by the load callbacks and by startAnimation.
     */
    private List<ObjectAnimator> animations;
    /**
     * Number of avatars shown. The entry at this index becomes the counter instead of an avatar,
     * and later entries get no view.
     */
    private int maxItems = 6;
    /**
     * Size of the last non-null list passed to bind.
     */
    private int itemSize = 0;
    LayoutInflater inflater;

    public UsersPresenterView(Context context) {
        super(context);
    }

    public UsersPresenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UsersPresenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UsersPresenterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void fetchFriendPicture(String url, final CircleImageView icon) {
        UiUtils.displayImage(url, icon,
                new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // On failure the avatar falls back to the silhouette drawable. Any
                        // exception here is printed so it does not escape the loader callback.
                        try {
                            icon.setImageDrawable(getResources().getDrawable(R.drawable.profil_siluett));
                            animations.add(AnimationHelper.buildAlphaFadeInAnimation(icon, 500));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The animator is recorded before the bitmap is set. The set is started
                        // only when the bound list was longer than maxItems and the list holds as
                        // many animators as bound items.
                        animations.add(AnimationHelper.buildAlphaFadeInAnimation(icon, 500));
                        icon.setImageBitmap(loadedImage);

                        if (itemSize>maxItems) {
                            if (animations.size() == itemSize) {
                                startAnimation();
                            }
                        }
                    }

                });
    }

    private void startAnimation() {

        if (animations.size()>0) {
            AnimatorSet animatorSet = new AnimatorSet();
            // All collected animators run at once. setDuration on the set gives each of them 500
            // ms, and an empty list starts nothing.
            animatorSet.playTogether(animations.toArray(new ObjectAnimator[animations.size()]));
            animatorSet.setDuration(500);
            animatorSet.start();
        }
    }

    @AfterViews
    void init() {
        inflater = (LayoutInflater) com.facebook.FacebookSdk.getApplicationContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        // Three placeholders stand in before any bind. Each is a 24sdp square, and every one after
        // the first is pulled 5sdp toward the start by a negative margin so the circles overlap.
        for (int i=0;i<3;i++) {
            ImageView image = new CircleImageView(getContext());

            LinearLayout.LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);

            layoutParams.height = Math.round(getContext().getResources().getDimension(R.dimen._24sdp));
            layoutParams.width = Math.round(getContext().getResources().getDimension(R.dimen._24sdp));

            if (i!=0) {
                layoutParams.setMarginStart(-Math.round(getContext().getResources().getDimension(R.dimen._5sdp)));
            }

            image.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_gray_circle));
            image.setLayoutParams(layoutParams);
            image.requestLayout();

            usersRoot.addView(image, layoutParams);
        }
    }

    public void bind(List<StudentResponse> items) {

        // A null list leaves the current views as they are. An empty list clears the row and adds
        // nothing.
        if (items!=null) {

            animations = new ArrayList<>();

            // Clearing first also removes init's placeholders, so repeated binds do not stack
            // views.
            usersRoot.removeAllViews();
            itemSize = items.size();

            for (int i=0;i<itemSize;i++) {

                Log.d("CLASS_ITEM_UPDATE", items.get(i).getStudent().getId());

                // Example with 9 students and maxItems 6: indices 0 to 5 get avatars, index 6 gets
                // a counter showing 9 - 6 = 3, and indices 7 and 8 are only logged.
                if (i<maxItems) {
                    CircleImageView image = new CircleImageView(getContext());

                    LinearLayout.LayoutParams layoutParams = new LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT);

                    layoutParams.height = Math.round(getContext().getResources().getDimension(R.dimen._24sdp));
                    layoutParams.width = Math.round(getContext().getResources().getDimension(R.dimen._24sdp));

                    // Overlap as in init; the first avatar keeps its start margin.
                    if (i != 0) {
                        layoutParams.setMarginStart(-Math.round(getContext().getResources().getDimension(R.dimen._5sdp)));
                    }

                    image.setBorderColor(ContextCompat.getColor(getContext(), R.color.white));
                    image.setBorderWidth(Math.round(getContext().getResources().getDimension(R.dimen._2sdp)));
                    image.setLayoutParams(layoutParams);
                    image.requestLayout();

                    usersRoot.addView(image, layoutParams);

                    fetchFriendPicture(items.get(i).getStudent().getProfileImageUrl(), image);
                } else if (i==maxItems) {

                    TextView text = new TextView(getContext());
                    // The leftover count itemSize - maxItems is passed as a string argument to the
                    // format resource.
                    text.setText(getContext().getResources().getString(R.string.friends_on_card_view_more_friends_text, String.valueOf(itemSize-maxItems)));
                    text.setGravity(Gravity.CENTER);
                    text.setTextAppearance(getContext(), R.style.MoreUsersText);

                    LinearLayout.LayoutParams layoutParams = new LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT);

                    layoutParams.height = Math.round(getContext().getResources().getDimension(R.dimen._24sdp));
                    layoutParams.width = Math.round(getContext().getResources().getDimension(R.dimen._24sdp));
                    layoutParams.gravity = Gravity.CENTER;
                    // The counter always follows at least one avatar, so it always takes the
                    // negative margin.
                    layoutParams.setMarginStart(-Math.round(getContext().getResources().getDimension(R.dimen._5sdp)));

                    text.setLayoutParams(layoutParams);
                    text.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.white_circle));
                    text.requestLayout();

                    usersRoot.addView(text);

                }
            }
        }
    }
}
