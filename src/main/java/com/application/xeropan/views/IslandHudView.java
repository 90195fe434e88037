/*
 * Renders the island screen's heads-up bar: a streak counter, a stars counter, a learned-language
 * icon, a level chooser and a sliding banner that counts down until lessons unlock. bind fills the
 * same two stat slots in one of two ways. For a user with a lesson time limit who is not pro, the
 * first slot shows stars and the second shows the remaining lesson time. Otherwise the first slot
 * shows the streak and the second shows the stars. The lessonTimer and invoker fields are created
 * lazily and shared by bind, setBackgroundAlpha, startLookingForRestartTime and
 * onProSubscriptionEvent. Taps are passed on as ServiceBus events or as info bars.
 */
package com.application.xeropan.views;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.event.OpenLanguageChooserEvent;
import com.application.xeropan.core.event.OpenLevelChooserEvent;
import com.application.xeropan.core.event.TimerClickEvent;
import com.application.xeropan.game.GameActivity;
import com.application.xeropan.models.SelectableLanguageRes;
import com.application.xeropan.models.dto.IslandDTO;
import com.application.xeropan.models.dto.ThematicDTO;
import com.application.xeropan.models.enums.NotificationType;
import com.application.xeropan.tests.LessonTimer;
import com.application.xeropan.tests.LessonTimer_;
import com.application.xeropan.utils.AnimateViewVisibilityInvoker;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.NotificationHelper;
import com.application.xeropan.utils.UiUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_island_hud)
public class IslandHudView extends FrameLayout {


    /**
     * Fade duration in milliseconds used by setHudVisibility for the whole HUD.
     */
    public static final int ANIM_TIME = 300;
    /**
     * Duration in milliseconds of the stars counter's count-up animation.
     */
    public static final int SLOW_ANIM_TIME = 1000;

    @ViewById
    protected ConstraintLayout root;


    @ViewById
    protected TextView streakText;

    @ViewById
    protected TextView starsText;

    @Bean
    protected NotificationHelper notificationHelper;

    @ViewById
    protected View background;

    @ViewById
    protected CardView levelChooser;

    @ViewById
    protected ConstraintLayout statContainer;

    @ViewById
    protected FrameLayout notchContainer;

    @ViewById
    protected TextView timeUntilLessonsUnblocked;

    @ViewById
    protected ConstraintLayout timeUntilRestartContainer;

    @ViewById
    protected CardView timeUntilRestartCard;

    @ViewById
    protected ImageView starsIcon;

    @ViewById
    protected ImageView flameIcon;

    @ViewById
    protected ImageView hudLanguageIcon;

    /**
     * Set only by a bind whose island passes validation; until then showFlameInfo ignores taps.
     */
    protected Activity activity;
    /**
     * Created on demand by initTimer and set back to null by onProSubscriptionEvent, so the next
     * timer-mode bind gets a fresh instance.
     */
    protected LessonTimer lessonTimer;
    /**
     * Slides timeUntilRestartContainer in and out; created with lessonTimer in initTimer and
     * cleared with it.
     */
    protected AnimateViewVisibilityInvoker invoker;

    @App
    protected XeropanApplication app;
    public IslandHudView(Context context) {
        super(context);
    }

    public IslandHudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IslandHudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IslandHudView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @AfterViews
    protected void init() {
        // The HUD starts GONE, so the first setHudVisibility(true) takes the fade-in path instead
        // of being skipped.
        root.setVisibility(View.GONE);

        // A method reference fits here because triggerIslandTimerClick takes a single View,
        // matching OnClickListener.
        timeUntilRestartCard.setOnClickListener(IslandHudView::triggerIslandTimerClick);
    }

    public void bind(IslandDTO dto, Activity activity) {
        // All three conditions must hold to render. A null background means the views are not
        // bound yet, and this case also falls into the error branch below.
        if(dto != null && dto.isValid() && background != null) {
            this.activity = activity;

            // Only the first thematic sets the colour; its illustration name is mapped through
            // UiUtils to a primary colour, which tints both the bar and the notch strip.
            ThematicDTO thematic = dto.getThematics().get(0);
            int primaryColorRes = UiUtils.getThematicResByIllustrationName(activity, thematic.getIllustrationImageRes()).getPrimaryColorRes();
            this.background.setBackgroundColor(getResources().getColor(primaryColorRes));
            this.notchContainer.setBackgroundColor(getResources().getColor(primaryColorRes));

            setLearnedLanguage();

            if(lessonTimerAvailable()) {
                bindValuesWithTimer(dto);
            } else {
                bindValuesWithoutTimer(dto);
            }
        } else if(activity instanceof XActivity) {
            String errorMessage;
            // The island's own message is used when it is non-empty; a null or empty message falls
            // back to the generic invalid-island string.
            if(dto != null && dto.getErrorMessage() != null && !dto.getErrorMessage().isEmpty()) {
                errorMessage = dto.getErrorMessage();
            } else {
                errorMessage = getResources().getString(R.string.island_is_not_valid);
            }

            ((XActivity) activity).handleError(new DialogMessage(errorMessage, DialogMessage.DialogType.ERROR,
                    new DialogErrorMessageAdapter() {
                        @Override
                        public void onRetry() {
                            // Retry runs the whole bind again with the same dto and activity.
                            IslandHudView.this.bind(dto, activity);
                        }
                    }));
        }
    }


    static void triggerIslandTimerClick(View view) {
        // The TimerClickEvent is tagged with Place.ISLAND so listeners can tell this tap from
        // timer taps elsewhere.
        ServiceBus.triggerEvent(new TimerClickEvent(TimerClickEvent.Place.ISLAND, "island"));
    }

    private void setLearnedLanguage(){
        SelectableLanguageRes learnedLang = SelectableLanguageRes.findByIdentifier(app.getCurrentUser().getLearnedLanguageCode());
        hudLanguageIcon.setImageResource(learnedLang.getLanguageIconRes());
    }

    /**
     * Non-timer layout: the flame slot shows the streak and the stars slot counts up the stars.
     */
    private void bindValuesWithoutTimer(IslandDTO dto) {
        flameIcon.setImageDrawable(getResources().getDrawable(R.drawable.hud_flame_icon));
        starsIcon.setImageDrawable(getResources().getDrawable(R.drawable.hud_stars_icon));
        if(streakText != null) {
            updateFlame(dto.getMyResults().getCurrentStreakCount());
        }
        animateUpStarsCount(dto.getCurrentStars(), dto.getMaxStars(), starsText);
    }

    /**
     * Timer layout: the flame slot gets the stars icon and the counter, and the stars slot gets
     * the timer icon and the available time text.
     */
    private void bindValuesWithTimer(IslandDTO dto) {
        flameIcon.setImageDrawable(getResources().getDrawable(R.drawable.hud_stars_icon));
        starsIcon.setImageDrawable(getResources().getDrawable(R.drawable.hud_timer_icon));
        animateUpStarsCount(dto.getCurrentStars(), dto.getMaxStars(), streakText);
        initTimer();
        if(invoker != null) {
            // The banner appears only when no lesson time is left. The visibility checks stop the
            // slide animation from replaying when the banner is already in place.
            if(lessonTimer.hasTimeToSolveLessons()) {
                if(timeUntilRestartContainer.getVisibility() != View.GONE) {
                    invoker.hideView();
                }
            } else {
                if(timeUntilRestartContainer.getVisibility() != View.VISIBLE) {
                    invoker.showView();
                }
            }
        }
        starsText.setText(lessonTimer.getFormattedAvailableTime());

    }

    /**
     * Example: a time-limited user who is not pro gives true; a pro user, or no current user,
     * gives false.
     */
    private boolean lessonTimerAvailable() {
        return hasTimeInLessonsLimit() && app.getCurrentUser() != null && !app.getCurrentUser().isPro();
    }

    private boolean hasTimeInLessonsLimit() {
        if(app.getCurrentUser() != null) {
            return app.getCurrentUser().hasTimeInLessonsLimit();
        }
        return false;
    }

    /**
     * Counts from 0 up to the current stars. For instance, 12 of 30 stars shows values 0 through
     * 12, each against 30, over one second. With animations off, the final text is written at
     * once.
     */
    private void animateUpStarsCount(int currentStarCount, int maxStarCount, TextView textView) {
        if(textView != null) {
            if(UiUtils.isAnimationEnabled(getContext())) {
                ValueAnimator valueAnimator = ValueAnimator.ofInt(0, currentStarCount);
                valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                valueAnimator.addUpdateListener(animation -> updateStarsCounter(textView, maxStarCount, animation));

                valueAnimator.setDuration(SLOW_ANIM_TIME);
                valueAnimator.start();
            } else {
                textView.setText(getResources().getString(R.string.island_hud_stars_counter, currentStarCount, maxStarCount));
            }
        }
    }

    /**
     * Called on every animation frame; it reads the animator's current integer and formats it
     * against the fixed maximum.
     */
    public void updateStarsCounter(TextView textView, int maxStarCount, ValueAnimator valueAnimator) {
        int count = (int) valueAnimator.getAnimatedValue();
        if(textView != null) {
            textView.setText(
                    getResources().getString(
                            R.string.island_hud_stars_counter, count, maxStarCount));
        }
    }

    /**
     * Chooses the wording by count: above 99 uses the short form (e.g. 150), 2 to 99 the plural,
     * and 1, 0 or negatives the singular.
     */
    private void updateFlame(int daysCount) {
        if(streakText != null) {
            if(daysCount > 99) {
                streakText.setText(getResources().getString(R.string.island_hud_streak_days_short, daysCount));
            } else if(daysCount > 1) {
                streakText.setText(getResources().getString(R.string.island_hud_streak_days_plural, daysCount));
            } else {
                streakText.setText(getResources().getString(R.string.island_hud_streak_days_singular, daysCount));
            }
        }
    }

    /**
     * Animates only on a real change: a fade-in when root is not VISIBLE, and a fade-out when it
     * is not GONE.
     */
    public void setHudVisibility(boolean visibile) {
        if(root != null) {
            if(visibile) {
                if(root.getVisibility() != View.VISIBLE) {
                    AnimationHelper.alphaFadeInAnimation(root, ANIM_TIME);
                }
            } else {
                if(root.getVisibility() != View.GONE) {
                    AnimationHelper.alphaFadeOutAnimation(root, ANIM_TIME);
                }
            }
        }
    }

    @Click({R.id.flameIcon, R.id.flameBg})
    protected void onFlameClick() {
        showFlameInfo();
    }

    @Click({R.id.starsIcon, R.id.starsBg})
    protected void onStarsClick() {
        showStarInfo();
    }

    @Click(R.id.levelChooser)
    protected void onLevelChooserClick() {
        ServiceBus.triggerEvent(new OpenLevelChooserEvent());
    }

    @Click(R.id.hudLanguageIcon)
    protected void onHudLanguageChooserClick() {
        ServiceBus.triggerEvent(new OpenLanguageChooserEvent());
    }


    private void showFlameInfo() {
        if(activity != null) {
            notificationHelper.clear();
            try {
                // In timer mode the flame slot holds the stars counter, so it shows the star info
                // bar instead of the flame one.
                if(lessonTimerAvailable()) {
                    notificationHelper.showInfoBar(notificationHelper.build(getContext(), NotificationType.HUD_STAR_INFO));
                } else {
                    notificationHelper.showInfoBar(notificationHelper.build(getContext(), NotificationType.HUD_FLAME_INFO));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike showFlameInfo, this does not wait for a successful bind. In timer mode the slot holds
     * the timer, so it shows the timer info.
     */
    private void showStarInfo() {
        notificationHelper.clear();
        try {
            if(lessonTimerAvailable()) {
                notificationHelper.showInfoBar(notificationHelper.build(getContext(), NotificationType.HUD_TIMER_INFO));
            } else {
                notificationHelper.showInfoBar(notificationHelper.build(getContext(), NotificationType.HUD_STAR_INFO));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void clearHud() {
        // Resets both slots only when both texts are bound, to a zero streak and a 0-of-0 stars
        // counter.
        if(starsText != null && streakText != null) {
            streakText.setText(getResources().getString(R.string.island_hud_streak_days_singular, 0));
            starsText.setText(getResources().getString(R.string.island_hud_stars_counter, 0, 0));
        }
    }

    public void prepareForNotch(int height) {
        if(notchContainer != null) {
            // The notch strip takes the height the caller passes in; requestLayout makes the new
            // height take effect.
            notchContainer.getLayoutParams().height = height;
            notchContainer.requestLayout();
        }
    }

    public ViewGroup getStatContainer() {
        return statContainer;
    }

    public void setBackgroundAlpha(float alpha) {
        if(background != null) {
            background.setAlpha(alpha);
            notchContainer.setAlpha(alpha);

            if(invoker != null && lessonTimer != null) {
                // At alpha 0, with no lesson time left, the restart banner is shown. At any other
                // alpha it is hidden if not already GONE. Both need the timer to exist.
                if(alpha == 0 && !lessonTimer.hasTimeToSolveLessons()) {
                    invoker.showView();
                } else if(alpha != 0 && timeUntilRestartContainer.getVisibility() != View.GONE) {
                    invoker.hideView();
                }
            }
        }
    }

    public void startLookingForRestartTime() {
        // Runs only in timer mode. initTimer makes sure lessonTimer and invoker exist before the
        // callback is registered.
        if(lessonTimerAvailable()) {
            initTimer();
            LessonTimer.LessonTimerCallback lessonTimerCallback = new LessonTimer.LessonTimerCallback() {
                @Override
                public void onAvailableTimeTick(String availableTime) {
                }

                @Override
                public void onRemainingTimeUntilSessionRestartTick(String remainingTime) {
                    setRemaningTimeUntilUnlockLessons(remainingTime);
                }

                @Override
                public void onSessionRestarted() {
                    // When a session restarts inside a GameActivity, the current island and its
                    // notifications are reloaded.
                    if(getContext() != null) {
                        if(getContext() instanceof GameActivity) {
                            ((GameActivity) getContext()).refreshIslandAndFetchNotificationsConcurrent(app.getCurrentIsland());
                        }
                    }
                }

                @Override
                public void provideInitialAvailableTime(String availableTime) {
                    // Fills the stars slot with the starting available time before any tick comes
                    // in.
                    if(starsText != null) {
                        starsText.setText(availableTime);
                    }
                }
            };
            // Keeps running until stopLookingForRestartTime is called.
            lessonTimer.startLookingForRestartTimer(lessonTimerCallback, "island_hud");
        }
    }

    private void initTimer() {
        // Each piece is created only once, so repeated binds reuse the same timer and the same
        // slide animator.
        if(lessonTimer == null) {
            lessonTimer = LessonTimer_.getInstance_(getContext());
        }

        if(invoker == null) {
            // The banner's slide offset is the _minus60sdp dimension, rounded to whole pixels.
            invoker = new AnimateViewVisibilityInvoker(timeUntilRestartContainer, getContext(), Math.round(getResources().getDimension(R.dimen._minus60sdp)));
        }
    }

    public void stopLookingForRestartTime() {
        if(lessonTimer != null) {
            lessonTimer.stopLookingForRestartTimer();
        }
    }

    public void setRemaningTimeUntilUnlockLessons(String remainingTime) {
        if(this.timeUntilLessonsUnblocked != null) {
            // Shows the remaining time inside the hud_time_until_unblock template.
            this.timeUntilLessonsUnblocked.setText(getResources().getString(R.string.hud_time_until_unblock, remainingTime));
        }
    }

    public void onProSubscriptionEvent(IslandDTO dto, Activity act) {
        // Only time-limited users have timer state to remove, and a null dto leaves everything as
        // it is.
        if(hasTimeInLessonsLimit()) {
            if(dto != null) {

                if (lessonTimer != null) {
                    lessonTimer.stopLookingForRestartTimer();
                }

                if (timeUntilRestartContainer != null) {
                    // Parks the banner at the same offset the invoker uses and hides it at once,
                    // so no countdown stays on screen.
                    timeUntilRestartContainer.setTranslationY(getResources().getDimension(R.dimen._minus60sdp));
                    timeUntilRestartContainer.setVisibility(View.GONE);
                }


                // Clearing these makes any later timer-mode bind build new ones through initTimer.
                lessonTimer = null;
                invoker = null;

                // Binds again; a user who is now pro fails lessonTimerAvailable and gets the
                // streak-and-stars layout.
                bind(dto, act);
            }
        }
    }
}
