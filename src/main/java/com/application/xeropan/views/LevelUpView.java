/*
 * Drives a paged reward screen that switches between a certificate illustration and the user's
 * profile image, following the Mode given to bind. bind stores the LevelUpManager and mode, and
 * prepareView lays out the first page. Each handleClick runs the current mode's logic for
 * actualPage and then advances that counter. Pages slide the two containers sideways by the
 * display width measured in init, change the header through the TextSwitcher, and pass button
 * state and finishing to the LevelUpManager. clear resets manager, mode and page, and handleClick
 * needs a prior bind because it switches on mode.
 */
package com.application.xeropan.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.chat.ChatBotActivity;
import com.application.xeropan.core.NavigationHandler;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.LevelUpEndedEvent;
import com.application.xeropan.dkt.SessionManager;
import com.application.xeropan.fragments.evaluation.LevelUpManager;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.UiUtils;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_level_up)
public class LevelUpView extends FrameLayout {

    /**
     * Milliseconds for the slide and fade transitions between pages.
     */
    private static final int ANIM_DURATION = 300;
    /**
     * Milliseconds for fading out the skip-share link after a successful share.
     */
    private static final int FAST_ANIM_DURATION = 150;
    /**
     * Milliseconds that startLevelUpAnim waits before starting the profile image's level-up
     * animation.
     */
    private static final int LEVEL_UP_ANIM_DELAY = 500;

    @App
    protected XeropanApplication app;
    @Bean
    protected SessionManager sessionManager;

    @ViewById
    protected TextSwitcher textSwitcher;
    @ViewById
    protected ConstraintLayout illustrationContainer;
    @ViewById
    protected ConstraintLayout profileContainer;
    @ViewById
    protected UxProfileImage profileImage;
    @ViewById
    protected TextView nextWithoutShare;
    @ViewById
    protected ImageView academicCap;
    @ViewById
    protected TextView illustrationFooter;
    @ViewById
    protected TextView headerText;
    @ViewById
    protected CircularProgressView nextWithoutShareProgressBar;
    /**
     * Set by bind and nulled by clear; the click and share handlers check it before use.
     */
    private LevelUpManager levelUpManager;

    /**
     * Chooses which page sequence handleClick follows; it is null before bind and after clear.
     */
    private Mode mode;

    /**
     * Zero-based page index that handleClick advances after every click, even past the last page.
     * Further clicks then match no switch case and do nothing. In CERTIFICATE_AND_LEVEL_UP the
     * clicks run pages 0 (island description), 1 (share page) and 2 (finish).
     */
    private int actualPage = 0;

    /**
     * Set in init; containers at +displayWidth sit off the right edge of the screen, and those at
     * -displayWidth sit off the left.
     */
    private int displayWidth;


    public LevelUpView(Context context) {
        super(context);
    }

    public LevelUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LevelUpView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LevelUpView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    // Builds the text view shown by the text switcher
    static View createSwitcherTextView(LayoutInflater inflater) {
        TextView view = (TextView) inflater.inflate(R.layout.view_level_up_text_switcher, null);
        // Inflating with a null parent leaves the view with no layout params, so fill-parent frame
        // params are set here.
        view.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * CERTIFICATE mode has two pages. The first click swaps the illustration for the profile,
     * announces the end of the level-up and turns the manager's button into a share button. The
     * second click finishes the content.
     */
    private void handleClickInCertificateMode() {
        switch (actualPage) {
            case 0:

                textSwitcher.setText(getResources().getString(R.string.LevelUpView_Cert_Saved_Settings));
                // The illustration leaves to the left while profileContainer, parked off the right
                // edge at alpha 0 by prepareView, is brought in.
                AnimationHelper.setBackNavigationAnimation(illustrationContainer, ANIM_DURATION, -displayWidth, null);
                AnimationHelper.setForwardNavigationAnimation(profileContainer, ANIM_DURATION, null);

                // The skip-share link appears only for users who are not DKT members, matching
                // init, which hides it for members.
                if (!sessionManager.isDktMember()) {
                    AnimationHelper.alphaFadeInAnimation(nextWithoutShare, ANIM_DURATION);
                }

                ServiceBus.triggerEvent(new LevelUpEndedEvent(LevelUpView.EvolutionType.CERT));

                if (levelUpManager != null) {
                    levelUpManager.resetButton();
                    levelUpManager.setButtonToShare();
                }


                break;
            // Second click: the content is finished.
            case 1:
                if (levelUpManager != null) {
                    levelUpManager.finishContent();
                }
                break;
        }
    }

    /**
     * With no manager nothing happens, but handleClick still advances actualPage.
     */
    private void handleClickInLevelUpAndCertificateMode() {
        if (levelUpManager != null) {
            switch (actualPage) {
                case 0:
                    // Page 0 starts as the level-up profile page; this click moves to the island
                    // description.
                    textSwitcher.setText(levelUpManager.getLessonResult().getIslandCompleted().getDescription());

                    // The profile slides left off screen with a plain animator while the
                    // illustration, parked right at alpha 0 by prepareView, comes in.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(profileContainer, View.TRANSLATION_X, -displayWidth);
                    objectAnimator.setDuration(ANIM_DURATION);
                    objectAnimator.start();

                    AnimationHelper.setForwardNavigationAnimation(illustrationContainer, ANIM_DURATION,
                            new NavigationHandler.Executor() {
                                @Override
                                public void onEnd() {
                                    // Once the slide ends, the profile is rebound with level 0 and
                                    // parked off the right edge at alpha 0. The image is raised
                                    // and the cap shown, so the next click can bring it in as the
                                    // certificate page.
                                    if (profileContainer != null) {
                                        profileImage.bind(app.getCurrentUser().getProfileImageUrl(), false, 0);
                                        profileContainer.setTranslationX(displayWidth);
                                        profileContainer.setAlpha(0f);
                                        profileImage.setTranslationY(getResources().getDimension(R.dimen._minus14sdp));
                                        academicCap.setVisibility(VISIBLE);
                                    }
                                }
                            });

                    levelUpManager.resetButton();
                    break;
                // Second click: the same steps as page 0 in CERTIFICATE mode, showing the share
                // page.
                case 1:
                    textSwitcher.setText(getResources().getString(R.string.LevelUpView_Cert_Saved_Settings));
                    AnimationHelper.setBackNavigationAnimation(illustrationContainer, ANIM_DURATION, -displayWidth, null);
                    AnimationHelper.setForwardNavigationAnimation(profileContainer, ANIM_DURATION, null);
                    if (!sessionManager.isDktMember()) {
                        AnimationHelper.alphaFadeInAnimation(nextWithoutShare, ANIM_DURATION);
                    }

                    levelUpManager.resetButton();
                    levelUpManager.setButtonToShare();
                    ServiceBus.triggerEvent(new LevelUpEndedEvent(LevelUpView.EvolutionType.CERT));
                    break;
                // Third click finishes the content.
                case 2:
                    levelUpManager.finishContent();
                    break;
            }
        }
    }

    /**
     * LEVEL_UP has a single page, so every click finishes the content whatever actualPage holds.
     */
    private void handleClickInLevelUpMode() {
        if (levelUpManager != null) {
            levelUpManager.finishContent();
        }
    }

    /**
     * Sets the starting positions for the mode and does nothing when no manager is bound.
     * CERTIFICATE shows the illustration and parks the profile off the right edge. The level-up
     * modes show the profile and start its animation.
     */
    private void prepareView() {
        if (levelUpManager != null) {
            switch (mode) {
                case CERTIFICATE:
                    textSwitcher.setCurrentText(levelUpManager.getLessonResult().getIslandCompleted().getDescription());
                    illustrationFooter.setText(levelUpManager.getLessonResult().getIslandCompleted().getBottomDescription());
                    profileImage.bind(app.getCurrentUser().getProfileImageUrl(), false, 0);
                    illustrationContainer.setTranslationX(0);
                    illustrationContainer.setVisibility(VISIBLE);
                    illustrationContainer.setAlpha(1f);
                    profileContainer.setTranslationX(displayWidth);
                    profileContainer.setVisibility(VISIBLE);
                    profileContainer.setAlpha(0f);
                    break;
                case LEVEL_UP:
                    textSwitcher.setCurrentText(getResources().getString(R.string.LevelUpView_LevelUp));
                    // The image is bound with the previous level, for example 4 for a level-5
                    // user. startLevelUpAnim later passes the current level of 5.
                    profileImage.bind(app.getCurrentUser().getProfileImageUrl(), false, app.getCurrentUser().getLevel().getLevel() - 1);
                    // The cap and image offset are reset because CERTIFICATE_AND_LEVEL_UP's
                    // transition shows the cap and raises the image, and the same view can be
                    // bound again.
                    academicCap.setVisibility(GONE);
                    profileImage.setTranslationY(0);
                    illustrationContainer.setVisibility(GONE);
                    profileContainer.setVisibility(VISIBLE);
                    startLevelUpAnim();
                    levelUpManager.setButtonToDefault();
                    break;
                case CERTIFICATE_AND_LEVEL_UP:
                    textSwitcher.setCurrentText(getResources().getString(R.string.LevelUpView_LevelUp));
                    illustrationFooter.setText(levelUpManager.getLessonResult().getIslandCompleted().getBottomDescription());
                    profileImage.bind(app.getCurrentUser().getProfileImageUrl(), false, app.getCurrentUser().getLevel().getLevel() - 1);
                    profileContainer.setVisibility(VISIBLE);
                    academicCap.setVisibility(GONE);
                    profileImage.setTranslationY(0);
                    // The illustration waits off the right edge, invisible, for the first click of
                    // this mode.
                    illustrationContainer.setTranslationX(displayWidth);
                    illustrationContainer.setVisibility(VISIBLE);
                    illustrationContainer.setAlpha(0f);
                    startLevelUpAnim();
                    break;
            }
        }
    }

    /**
     * new Handler() binds to the calling thread's looper, so the animation runs on that thread
     * after the delay. The null check skips it if the image reference is gone.
     */
    private void startLevelUpAnim() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (profileImage != null) {
                    profileImage.startLevelUpAnimation(app.getCurrentUser().getLevel().getLevel());
                }
            }
        }, LEVEL_UP_ANIM_DELAY);
    }

    /**
     * Needs the views in place, since prepareView uses them at once; actualPage is not reset here,
     * only by clear.
     */
    public void bind(LevelUpManager levelUpManager, Mode mode) {
        this.levelUpManager = levelUpManager;
        this.mode = mode;
        prepareView();
    }

    /**
     * Only state is reset; view positions are set again by the next bind's prepareView.
     */
    public void clear() {
        this.mode = null;
        this.levelUpManager = null;
        this.actualPage = 0;
    }

    public void handleClick() {
        switch (mode) {
            case CERTIFICATE:
                handleClickInCertificateMode();
                break;
            case LEVEL_UP:
                handleClickInLevelUpMode();
                break;
            case CERTIFICATE_AND_LEVEL_UP:
                handleClickInLevelUpAndCertificateMode();
                break;
        }
        // Advanced after the handler runs, so each handler sees the index of the page being left.
        actualPage++;
    }

    /**
     * Runs once the views are bound, before any bind call can reach the TextSwitcher.
     */
    @AfterViews
    protected void init() {
        displayWidth = UiUtils.getWidth(getContext());
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // The factory must be set before setText or setCurrentText, because the switcher builds
        // its two child views from it.
        textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return createSwitcherTextView(inflater);
            }
        });
        textSwitcher.setInAnimation(getContext(), R.anim.image_switcher_in);
        textSwitcher.setOutAnimation(getContext(), R.anim.image_switcher_out);
        if (sessionManager.isDktMember()) {
            // INVISIBLE rather than GONE keeps the link's space in the layout.
            nextWithoutShare.setVisibility(INVISIBLE);
        } else {
            nextWithoutShare.setPaintFlags(nextWithoutShare.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        // When hosted in ChatBotActivity, one of headerText's margins is set to the _38sdp
        // dimension.
        if (getContext() instanceof ChatBotActivity) {
            UiUtils.setMargin(headerText, null, Math.round(getResources().getDimension(R.dimen._38sdp)), null, null);
        }

    }

    /**
     * Hides the link and shows a spinner in its place while the manager finishes; without a
     * manager nothing changes.
     */
    @Click(R.id.nextWithoutShare)
    protected void onNextWithoutShareClick() {
        if (nextWithoutShare == null) return;

        if (levelUpManager != null) {
            nextWithoutShare.setVisibility(INVISIBLE);
            nextWithoutShareProgressBar.setVisibility(VISIBLE);
            levelUpManager.finishContent();
            return;
        }

    }

    /**
     * Fades the link out and disables it so it cannot be tapped while transparent. The manager's
     * button is then set back to default.
     */
    public void onSuccessfulShareEvent() {
        if (nextWithoutShare != null) {
            nextWithoutShare.animate().alpha(0f).setDuration(FAST_ANIM_DURATION);
            nextWithoutShare.setEnabled(false);
            if (levelUpManager != null) {
                levelUpManager.setButtonToDefault();
                levelUpManager.resetButton();
            }
        }
    }

    /**
     * Selects the page sequence used by prepareView and handleClick.
     */
    public enum Mode {
        CERTIFICATE,
        LEVEL_UP,
        CERTIFICATE_AND_LEVEL_UP
    }

    /**
     * Only CERT is raised in this view, through LevelUpEndedEvent.
     */
    public enum EvolutionType {
        RANK_UP,
        LEVEL_UP,
        CERT,
        NONE
    }
}
