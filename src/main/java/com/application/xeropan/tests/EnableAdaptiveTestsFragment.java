/*
 * Shows a prompt asking the user whether to continue with adaptive tests, and passes the answer to
 * the host ContentActivity. After the views are bound, init picks first-time or second-time copy
 * from the settings flags, wires the start button and the underlined dismiss text, and starts a
 * pulse on the icon. It also waits for the first layout pass so it can shrink the icon area on
 * short screens. Either answer runs the same sequence: record that the prompt was shown, tell the
 * activity which path to take, then post a delayed cleanup. Most entry points return early when
 * the fragment is not attached.
 */
package com.application.xeropan.tests;

import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.ContentActivity;
import com.application.xeropan.R;
import com.application.xeropan.core.XFragment;
import com.application.xeropan.interfaces.ClickableStringCallback;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.UxMainButtonView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_enable_adaptive_tests)
public class EnableAdaptiveTestsFragment extends XFragment {

    /**
     * Applied to the icon container's measured height when the screen is short; 0.8 turns a 500 px
     * container into 400 px.
     */
    private static final float ICON_CONTAINER_SCALE = 0.8f;
    /**
     * Applied to welcome_monster_icon_bg_size for both the width and height of the icon
     * background; a 200 px size becomes 180 px.
     */
    private static final float ICON_BG_SCALE = 0.9f;

    @ViewById
    protected TextView title;

    @ViewById
    protected TextView message;

    @ViewById
    protected UxMainButtonView startTestButton;

    @ViewById
    protected TextView dismissButton;

    @ViewById
    protected ImageView iconBackground;

    @ViewById
    protected FrameLayout iconContainer;

    @ViewById
    FrameLayout buttonContainer;

    @ViewById
    RelativeLayout contentContainer;

    /**
     * Stays false when the argument is absent. When true, the first-time copy is always shown and
     * no settings are written.
     */
    @FragmentArg
    protected boolean isSampleLesson;

    /**
     * Returns without touching views when detached, because getResources cannot be used on a
     * detached fragment.
     */
    private void bindRequestAdaptiveTestsScreenAtFirstTime() {
        if (!isAdded()) {
            return;
        }

        title.setText(getResources().getString(R.string.optional_adaptive_testing_first_time_title));
        message.setText(getResources().getString(R.string.optional_adaptive_testing_first_time_message));
    }

    private void bindRequestAdaptiveTestsScreenAtSecondTime() {
        if (!isAdded()) {
            return;
        }

        title.setText(getResources().getString(R.string.optional_adaptive_testing_second_time_title));
        message.setText(getResources().getString(R.string.optional_adaptive_testing_second_time_message));
    }

    /**
     * Compares the content's bottom edge with the space left after removing the button area and
     * two title-bar heights from the screen height. Example: a 1920 px screen, a 150 px title bar
     * and 200 px of buttons give a limit of 1920 - 300 - 200 = 1420, so a content bottom at 1500
     * triggers a resize. The result is only meaningful after layout, when getBottom and getHeight
     * are non-zero.
     */
    private boolean needToResize() {
        int screenHeightPixels = UiUtils.getHeight(getContext());
        int maxContentHeight = Math.round(getResources().getDimension(R.dimen.ux_title_bar_height) * 2);
        return contentContainer.getBottom() > (screenHeightPixels - maxContentHeight - buttonContainer.getHeight());
    }

    /**
     * Records one prompt per call. The first call sets the first-time flag, a later call sets the
     * second-time flag, and once both are set nothing changes. Each flag is stored in the settings
     * and also sent through the activity's setOption with value 1. Sample lessons record nothing.
     */
    private void saveUserSettings() {
        if (!isSampleLesson) {
            if (!app.getSettings().isOptionalAdaptiveTestingRequestedFirstTime()) {
                app.getSettings().setOptionalAdaptiveTestingRequestedFirstTime(true);
                ((ContentActivity) getActivity()).setOption("optional_adaptive_testing_requested_first_time", 1);
            } else if (!app.getSettings().isOptionalAdaptiveTestingRequestedSecondTime()) {
                app.getSettings().setOptionalAdaptiveTestingRequestedSecondTime(true);
                ((ContentActivity) getActivity()).setOption("optional_adaptive_testing_requested_second_time", 1);
            }
        }
    }

    public void startAdaptiveTests(View view) {
        // The cast below needs the host to be a ContentActivity, so any other host turns this into
        // a no-op.
        if (!isAdded() || !(getContext() instanceof ContentActivity)) {
            return;
        }

        // Settings are saved before the activity is told to continue, so the flags are already set
        // when it acts.
        saveUserSettings();

        ((ContentActivity) getContext()).continueWithAdaptiveTests();
        clear();
    }

    /**
     * Makes the whole string one clickable span that runs the callback, and does nothing on tap
     * when the callback is null. LinkMovementMethod is what delivers taps to a ClickableSpan;
     * without it the text would not react.
     */
    protected void adjustClickableText(TextView textView, String plainString, ClickableStringCallback callback) {
        SpannableString spannableString = new SpannableString(plainString);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (callback != null) {
                    callback.execute();
                }
            }

            // Only turns on the underline and skips the base implementation, so the text keeps its
            // own color instead of the link color.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Hides the highlight that LinkMovementMethod draws behind a tapped span.
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    public void clear() {
        if (!isAdded()) {
            return;
        }

        // Posts an EnableAdaptiveTestsRunnable 300 ms later on a Handler bound to the calling
        // thread's Looper.
        new Handler().postDelayed(new EnableAdaptiveTestsRunnable(this), 300);
    }

    public void stopIconAnimation() {
        if (!isAdded()) {
            return;
        }

        // Any exception from clearing the animation is printed and swallowed instead of
        // propagated.
        try {
            iconBackground.clearAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same guard and order as startAdaptiveTests, but tells the activity to continue without
     * adaptive tests.
     */
    public void skipAdaptiveTests() {
        if (!isAdded() || !(getContext() instanceof ContentActivity)) {
            return;
        }

        saveUserSettings();

        ((ContentActivity) getContext()).continueWithoutAdaptiveTests();
        clear();
    }

    @AfterViews
    protected void init() {
        // The copy is chosen from the flags as they stand before this prompt is recorded, because
        // saving happens only on a button press. If both flags are already set, neither bind
        // method runs and the title and message keep their layout text.
        if (!isSampleLesson) {
            if (!app.getSettings().isOptionalAdaptiveTestingRequestedFirstTime()) {
                bindRequestAdaptiveTestsScreenAtFirstTime();
            } else if (!app.getSettings().isOptionalAdaptiveTestingRequestedSecondTime()) {
                bindRequestAdaptiveTestsScreenAtSecondTime();
            }
        } else {
            bindRequestAdaptiveTestsScreenAtFirstTime();
        }

        startTestButton.bind(new EnableAdaptiveTestsClickListener(this));

        if (buttonContainer != null) {
            // Bottoms and heights are zero until the first layout pass, so the sizing check waits
            // for it.
            buttonContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (buttonContainer != null) {
                        // Removing the listener right away makes the resize and the translation
                        // run only on the first layout.
                        buttonContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        return;
                    }

                    if (getContext() == null || !isAdded()) {
                        return;
                    }

                    if (needToResize()) {
                        resizeForSmallScreens();
                    }

                    // The title and message are lifted by _20sdp on every screen, whether or not a
                    // resize happened.
                    message.setTranslationY(-getResources().getDimension(R.dimen._20sdp));
                    title.setTranslationY(-getResources().getDimension(R.dimen._20sdp));
                }
            });
        }

        adjustClickableText(dismissButton, getResources().getString(R.string.optional_adaptive_testing_secondary_button), new EnableAdaptiveTestsClickableCallback(this));

        // stopIconAnimation is what clears this pulse. The icon container becomes visible only
        // after the animation has started.
        Animation pulse = AnimationUtils.loadAnimation(getActivity(), R.anim.pulse_for_chatbot_mic);
        iconBackground.startAnimation(pulse);
        iconContainer.setVisibility(View.VISIBLE);
    }

    protected void resizeForSmallScreens() {
        // Drops the content container's margins and shrinks the icon area by the scale constants;
        // only iconContainer is asked to lay out again.
        UiUtils.setMargin(contentContainer, 0, 0, 0, 0);
        iconContainer.getLayoutParams().height = Math.round(iconContainer.getHeight() * ICON_CONTAINER_SCALE);
        iconBackground.getLayoutParams().height = Math.round(getResources().getDimension(R.dimen.welcome_monster_icon_bg_size) * ICON_BG_SCALE);
        iconBackground.getLayoutParams().width = Math.round(getResources().getDimension(R.dimen.welcome_monster_icon_bg_size) * ICON_BG_SCALE);

        iconContainer.requestLayout();
    }
}
