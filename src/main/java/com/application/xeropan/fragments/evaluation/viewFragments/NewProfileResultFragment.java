/*
 * Shows a profile result card with the user's picture, name, level, active and passive expression
 * counts and a progress change view, plus an optional tappable hint that opens an overlay for a
 * result. bind fills the views from a ProfileFragmentVM. If bind is called before the views exist,
 * it only stores the model and the hint flag; init, which runs after views are bound, replays that
 * bind unless setup has already completed. scaleDown shrinks the whole card after the next layout
 * pass, and onDestroy detaches the hint click listener.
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
import com.application.xeropan.views.ProgressChangeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pkmmte.view.CircularImageView;

import me.grantland.widget.AutofitTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_new_profile_result)
public class NewProfileResultFragment extends EvaluationViewFragment {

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
    ProgressChangeView progressChangeView;
    @ViewById
    CircularImageView userImage;
    @ViewById
    LinearLayout infoContainer;
    @ViewById
    LinearLayout footer;
    @ViewById
    TextView activeScore;
    @ViewById
    TextView passiveScore;
    @ViewById
    AutofitTextView activeTitle;
    @ViewById
    AutofitTextView passiveTitle;

    /**
     * Hint flag saved by an early bind so that init can pass it back into bind.
     */
    private boolean isHintMessage;
    /**
     * Request code under which the overlay is started for a result; the getter lets the host match
     * it when the result arrives.
     */
    private static final int INFO_ACTIVITY_REQUEST_CODE = 456;

    public static int getInfoActivityRequestCode() {
        return INFO_ACTIVITY_REQUEST_CODE;
    }


    /**
     * Model kept from an early bind. It stays null if bind was never called, and in that case init
     * does nothing.
     */
    private ProfileFragmentVM profileFragmentVM;

    public void bind(final ProfileFragmentVM profileFragmentVM, final boolean isHintMessage) {

        // views not bound yet: keep the data until init() runs
        if (nullCheck(userName, userImage, progressChangeView)) {
            this.profileFragmentVM = profileFragmentVM;
            this.isHintMessage = isHintMessage;
            return;
        }

        // A non-null profile image is loaded asynchronously and takes precedence. The drawable id
        // is used only when it is absent, and an id of 0 leaves the current picture unchanged.
        if (profileFragmentVM.getProfileImage() != null) {
            ImageLoader.getInstance().loadImage(profileFragmentVM.getProfileImage(), new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    // The view may have been destroyed before loading finishes, so the bitmap is
                    // dropped in that case.
                    if (userImage != null) {
                        userImage.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } else if (0 != profileFragmentVM.getProfileImageDrawable()) {
            userImage.setImageDrawable(getResources().getDrawable(profileFragmentVM.getProfileImageDrawable()));
        }

        // The best-result case hides the level text and its circle container; otherwise the level
        // shown comes from the progress model.
        if(profileFragmentVM.isYouAreTheBest()) {
            lessonLevel.setVisibility(View.GONE);
            smallCircleContainer.setVisibility(View.GONE);
        } else {
            lessonLevel.setText(String.valueOf(profileFragmentVM.getProgressChangeVM().getLevel()));
        }
        userName.setText(profileFragmentVM.getName());

        activeScore.setText(String.valueOf(profileFragmentVM.getActiveExpressionCount()));
        passiveScore.setText(String.valueOf(profileFragmentVM.getPassiveExpressionCount()));
        progressChangeView.bind(profileFragmentVM.getProgressChangeVM(), true, true);

        // Marks binding as done, so a later init does not bind again.
        isSetupComplete = true;

        if (isHintMessage) {
            infoContainer.setVisibility(View.VISIBLE);
            infoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the overlay with the current level, clearing activities above it, and
                    // waits for its result under INFO_ACTIVITY_REQUEST_CODE.
                    OverlayActivity_.intent(getActivity()).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).messageCode(1).level(profileFragmentVM.getProgressChangeVM().getLevel()).startForResult(INFO_ACTIVITY_REQUEST_CODE);
                }
            });

            // Right padding reserves room for the hint icon beside the name: one and a half small
            // gaps plus a tiny icon. With gap_small at 8 px and icon_tiny at 16 px, diff is 8 + 4
            // + 16 = 28 px; the int cast drops any fraction.
            int diff = (int) (getResources().getDimension(R.dimen.gap_small) + getResources().getDimension(R.dimen.gap_small) / 2 + getResources().getDimension(R.dimen.icon_tiny));
            userName.setPadding(0, 0, diff, 0);
        }
    }

    public RelativeLayout getRoot() {
        return root;
    }

    @Override
    public void onDestroy() {
        // The field is null once the view is destroyed, hence the check.
        if (infoContainer != null) {
            infoContainer.setOnClickListener(null);
        }
        super.onDestroy();
    }

    public void scaleDown() {

        // root must already be bound. The changes wait for the next layout pass so that the
        // measured width is known.
        ViewTreeObserver vto = root.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // Removed first so the footer and scale changes apply only once, not on every
                    // later layout.
                    XActivity.removeOnGlobalLayoutListener(root, this);

                    footer.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.gap_small);
                    footer.requestLayout();
                    footer.setVisibility(View.VISIBLE);

                    root.setPadding(0, 0, 0, 0);

                    // A pivot at top centre keeps the card anchored at its top edge while it
                    // shrinks to 78 percent. A root measured 1000 px wide gets pivotX 500.
                    root.setPivotY(0);
                    root.setPivotX(root.getMeasuredWidth() / 2);
                    root.setScaleY(0.78f);
                    root.setScaleX(0.78f);
                }
            });
        }
    }

    public void hide() {
        getView().setVisibility(View.GONE);
    }

    @AfterViews
    public void init() {

        // Replays a bind that arrived before the views existed; does nothing if no model was
        // stored or if binding already ran.
        if(!isSetupComplete && profileFragmentVM != null) {
            bind(profileFragmentVM, isHintMessage);
        }
    }

    public void refreshMargins() {

        // Requires progressChangeView to be bound; the margin work is delegated entirely to that
        // view.
        progressChangeView.setAllMargins();
    }
}
