/*
 * A login sheet view that starts off-screen, shifted down by its own measured height, and slides
 * up into place while two backdrop views supplied by the host fade in. It slides back down while
 * they fade out, and then tells a dismiss callback. The host calls bind to hand over the
 * backdrops, the callback and the border choice. animateIn and dismiss both depend on
 * authDialogHeight, which the first layout pass records. init runs once the child views exist; it
 * starts that measurement and wires the close button so that a click ends in dismiss.
 */
package com.application.xeropan.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.application.xeropan.R;
import com.application.xeropan.interfaces.AuthBottomSheetDismissCallback;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.views.UxMainButtonView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.auth_bottom_sheet)
public class AuthBottomSheet extends FrameLayout{

    /**
     * Height in pixels, recorded on the first layout pass. dismiss slides back to this offset, so
     * if dismiss runs before layout the value is 0 and the sheet does not move.
     */
    private int authDialogHeight = 0;

    /**
     * Backdrops owned by the host and given in bind; dismiss does nothing unless both are set.
     */
    View statusBarBackground;
    View bottomSheetBackground;

    @ViewById
    protected UxMainButtonView uxFacebookLoginButton;
    @ViewById
    protected UxMainButtonView uxGoogleLoginButton;
    @ViewById
    protected UxMainButtonView uxDktLoginButton;

    @ViewById
    ImageView closeButton;
    @ViewById
    ConstraintLayout contentRoot;
    @ViewById
    TextView footerText;
    @ViewById
    TextView descriptionLabel;

    /**
     * May stay null; dismiss then animates out without notifying anyone.
     */
    AuthBottomSheetDismissCallback dismissCallback;

    public AuthBottomSheet(@NonNull Context context) {
        super(context);
    }

    public AuthBottomSheet(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AuthBottomSheet(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only the no-border case changes anything: it paints contentRoot white, and otherwise the
     * layout's own background is kept.
     */
    private void setBorder(boolean hasBorder) {
        if (!hasBorder) {
            contentRoot.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        }
    }

    private void setOnCloseButtonClickedListener() {
        // The listener is attached only when the layout provided a close button.
        if (closeButton != null){
            closeButton.setOnClickListener(new AuthBottomSheetClickListener(AuthBottomSheet.this));
        }
    }

    // Measures the sheet once laid out and moves it below its own height so it can slide in.
    private void startMeasureLoginBottomSheet(){
        final ViewTreeObserver observer = getViewTreeObserver();

        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                authDialogHeight = getMeasuredHeight();
                setTranslationY(authDialogHeight);
                // Removing the listener keeps later layout passes from pushing an already shown
                // sheet back off-screen.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void onCloseClicked(View view){
        dismiss();
    }

    public void animateIn() {
        // Slides from the off-screen offset to 0 over 200 ms. The view's animator holds a single
        // listener, so this call replaces the one that dismiss set, and dismiss replaces this one.
        animate()
                .translationY(0)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(200)
                .setListener(
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                AnimationHelper.alphaFadeInAnimation(statusBarBackground, 200);
                                AnimationHelper.alphaFadeInAnimation(bottomSheetBackground, 200);
                            }
                        });
    }

    /**
     * hasBorder is unboxed in setBorder, so it must not be null; call bind before animateIn or
     * dismiss, both of which use the backdrops.
     */
    public void bind(Boolean hasBorder, View statusBarBackground, View bottomSheetBackground, AuthBottomSheetDismissCallback callback) {
        this.statusBarBackground = statusBarBackground;
        this.bottomSheetBackground = bottomSheetBackground;
        this.dismissCallback = callback;
        setBorder(hasBorder);
    }

    public void dismiss() {
        // Without both backdrops nothing animates and the callback is never called.
        if (statusBarBackground != null && bottomSheetBackground != null) {
            animate()
                    .translationY(authDialogHeight)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(200)
                    .setListener(
                            new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Fires only after the 200 ms slide-out has finished.
                                    if (dismissCallback != null) {
                                        dismissCallback.onDismiss();
                                    }
                                }

                                @Override
                                public void onAnimationStart(Animator animation) {
                                    AnimationHelper.alphaFadeOutAnimation(
                                            statusBarBackground, 200);
                                    AnimationHelper.alphaFadeOutAnimation(
                                            bottomSheetBackground, 200);
                                }
                            });
        }
    }

    public void hideDescription() {
        descriptionLabel.setVisibility(View.GONE);
    }

    @AfterViews
    public void init() {
        startMeasureLoginBottomSheet();
        setOnCloseButtonClickedListener();
    }

    public void setFooterText(int localisedResource) {
        // Expects a string resource id, not literal text.
        footerText.setText(localisedResource);
    }
}
