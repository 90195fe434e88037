/*
 * Shows a user's profile result: avatar, name, level and progress, plus an optional tappable hint
 * that opens the level overlay. bind fills the views from a ProfileFragmentVM. When nullCheck
 * flags the views, bind only stores its arguments, and init replays it after injection;
 * isSetupComplete stops that replay once binding has run. scaleDown waits for the next layout pass
 * before shrinking the root.
 */
package com.application.xeropan.fragments.evaluation.viewFragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.OverlayActivity_;
import com.application.xeropan.R;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.models.ProfileFragmentVM;
import com.application.xeropan.views.NewProgressChangeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pkmmte.view.CircularImageView;

import me.grantland.widget.AutofitTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_profile_result)
public class ProfileResultFragment extends EvaluationViewFragment {

    @ViewById
    RelativeLayout root;
    @ViewById
    RelativeLayout smallCircleContainer;
    @ViewById
    TextView userName;
    @ViewById
    TextView lessonLevel;
    @ViewById
    ImageView smallCircle;
    @ViewById
    NewProgressChangeView progressChangeView;
    @ViewById
    CircularImageView userImage;
    @ViewById
    AutofitTextView level;
    @ViewById
    LinearLayout infoContainer;
    @ViewById
    LinearLayout footer;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings forward an overlay already in the task and closes the
     * activities above it. The level comes from the model's progress data.
     */
    public void openLevelOverlay(ProfileFragmentVM vm, View v) {
        OverlayActivity_.intent(getActivity()).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).
                messageCode(1).
                level(vm.getProgressChangeVM().getLevel()).start();
    }

    /**
     * Assigned only when bind is deferred, so init can replay it with the same arguments.
     */
    private ProfileFragmentVM profileFragmentVM;
    private boolean isHintMessage;

    public void bind(ProfileFragmentVM profileFragmentVM, boolean isHintMessage) {
        // When nullCheck flags these views, nothing is drawn and the arguments are kept for init
        // to retry.
        if (nullCheck(userName, userImage, progressChangeView)){
            this.profileFragmentVM=profileFragmentVM;
            this.isHintMessage=isHintMessage;
            return;
        }

        // A profile image URI takes priority over a drawable resource. If there is no URI and the
        // drawable id is 0, userImage keeps whatever it already shows.
        if (profileFragmentVM.getProfileImage() != null) {
            ImageLoader.getInstance().loadImage(profileFragmentVM.getProfileImage(), new ImageLoadingListener() {
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    // Do nothing
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The bitmap arrives asynchronously and may come after the view references
                    // have been cleared on view destruction, so userImage can be null here.
                    if (userImage != null) {
                        userImage.setImageBitmap(loadedImage);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Do nothing
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // Do nothing
                }
            });
        } else if (profileFragmentVM.getProfileImageDrawable() != 0) {
            userImage.setImageDrawable(getResources().getDrawable(profileFragmentVM.getProfileImageDrawable()));
        }
        // In the best-result case the level label and its circle are hidden, and the level text is
        // never set.
        if (profileFragmentVM.isYouAreTheBest()) {
            lessonLevel.setVisibility(View.GONE);
            smallCircleContainer.setVisibility(View.GONE);
        } else {
            lessonLevel.setText(String.valueOf(profileFragmentVM.getProgressChangeVM().getLevel()));
        }

        userName.setText(profileFragmentVM.getName().trim());

        progressChangeView.bind(profileFragmentVM.getProgressChangeVM(), true, false, 0, false);
        // Marks binding as done so a later init does not bind a second time.
        isSetupComplete = true;
        if (isHintMessage) {
            infoContainer.setVisibility(View.VISIBLE);
            infoContainer.setOnClickListener(new ProfileResultClickListener(this, profileFragmentVM));
        }

        userName.requestLayout();
    }

    public RelativeLayout getRoot() {
        return root;
    }

    public void hide() {
        getView().setVisibility(View.GONE);
    }

    /**
     * Runs after view injection. It replays a deferred bind, and does nothing if no model was
     * stored or binding already finished.
     */
    @AfterViews
    public void init() {
        if (!isSetupComplete && profileFragmentVM != null) {
            bind(profileFragmentVM, isHintMessage);
        }
    }

    @Override
    public void onDestroy() {
        // Drops the listener, which holds this fragment and the model. The check covers a
        // container that was already released or never found.
        if (infoContainer != null) {
            infoContainer.setOnClickListener(null);
        }
        super.onDestroy();
    }

    /**
     * Defers the shrink until root has been measured, because the pivot needs its width. If the
     * observer is not alive, nothing is scheduled.
     */
    public void scaleDown(){
        ViewTreeObserver vto = root.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Unregisters itself first so the changes apply for one layout pass only; the
                    // padding and height changes below would otherwise fire it again.
                    XActivity.removeOnGlobalLayoutListener(root, this);
                    footer.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.gap_small);
                    footer.requestLayout();
                    footer.setVisibility(View.VISIBLE);
                    root.setPadding(0,0,0,0);
                    root.setPivotY(0);
                    // Pivots at the top center. For example, a 1080 px wide root gets pivot (540,
                    // 0), and a scale of 0.78 shrinks it to about 842 px wide with its top edge
                    // kept in place.
                    root.setPivotX(root.getMeasuredWidth() / 2);
                    root.setScaleY(0.78f);
                    root.setScaleX(0.78f);
                }
            });
        }
    }
}
