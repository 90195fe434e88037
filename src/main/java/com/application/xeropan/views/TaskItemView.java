/*
 * bind stores the challenge and both controllers and, once the views exist, fills the text, icon,
 * reward and a progress capped at 100; init replays a bind that came too early. bindState derives
 * the finished, unclaimed and in-progress looks from the progress and the claimed flag. The root
 * click handler uses the same rule either to claim coins through the motivational controller or to
 * pass the challenge's action to the action controller. playAnim refills the ring from zero, but
 * only for rows whose status changed.
 */
package com.application.xeropan.views;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.models.dto.DailyChallengeItemDTO;
import com.application.xeropan.presentation.ActionController;
import com.application.xeropan.presentation.MotivationalController;
import com.application.xeropan.utils.UiUtils;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import me.grantland.widget.AutofitTextView;

/**
 * One daily challenge row: icon, description, reward and a circular progress. A finished
 * challenge whose reward is not yet claimed offers the coins; tapping an unfinished one starts its
 * action.
 */
@EViewGroup(R.layout.view_task_item)
public class TaskItemView extends RelativeLayout {

    /**
     * A challenge is finished at this progress.
     */
    private static final float PROGRESS_COMPLETE = 100f;
    /**
     * In milliseconds, for the ring's fill from 0 to the capped progress.
     */
    private static final int PROGRESS_ANIM_TIME = 1000;

    @ViewById
    ImageView challengeImage;
    @ViewById
    AutofitTextView challengeText;
    @ViewById
    AutofitTextView plusCoin;
    @ViewById
    CircularProgressBar circularProgressBar;
    @ViewById
    LinearLayout greenBackground;
    @ViewById
    RelativeLayout root;
    @ViewById
    PercentRelativeLayout plusCoinContainer;
    @ViewById
    PercentRelativeLayout getCoinContainer;
    @ViewById
    TextView getCoinText;
    @ViewById
    RelativeLayout imageContainer;
    @ViewById
    PercentRelativeLayout challengeImageContainer;
    @ViewById
    LinearLayout pipe;
    @ViewById
    LinearLayout circularProgressBarContainer;

    private DailyChallengeItemDTO item;
    private MotivationalController controller;
    private ActionController actionController;
    /**
     * Lets bind be called before injection; init sets this and replays the stored bind.
     */
    private boolean isAfterViews = false;

    public TaskItemView(Context context) {
        super(context);
    }

    public TaskItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TaskItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @AfterViews
    void init() {
        isAfterViews = true;
        // Replays only if bind ran earlier; otherwise the row stays as laid out until bind is
        // called.
        if (item != null) {
            bind(item, controller, actionController);
        }
    }

    /**
     * Safe to call before the views exist; init binds the stored values then.
     */
    public void bind(DailyChallengeItemDTO item, MotivationalController controller, ActionController actionController) {
        this.item = item;
        this.controller = controller;
        this.actionController = actionController;
        if (!isAfterViews) {
            // The values are kept, so init can apply them once the views are injected.
            return;
        }
        challengeText.setText(item.getChallengeDescription());
        int iconRes = UiUtils.getDrawableResName(getContext(), item.getIcon());
        // A zero id is treated as no drawable, so the image keeps whatever it showed before.
        if (iconRes != 0) {
            challengeImage.setImageResource(iconRes);
        }
        plusCoin.setText("+" + item.getReward());
        // Capped so that a progress above 100, such as 130, still draws a full ring; isCompleted
        // uses the uncapped value, where 130 counts as finished.
        circularProgressBar.setProgress(Math.min(item.getProgress(), PROGRESS_COMPLETE));
        bindState();
    }

    private boolean isCompleted() {
        return item.getProgress() >= PROGRESS_COMPLETE;
    }

    /**
     * Finished rows get the green background and the pipe; the coin offer shows only until the
     * reward is claimed.
     */
    private void bindState() {
        boolean completed = isCompleted();
        greenBackground.setVisibility(completed ? VISIBLE : GONE);
        pipe.setVisibility(completed ? VISIBLE : GONE);
        // Example: at progress 100 with the reward unclaimed, the get-coin box shows and the plus
        // coin hides; once claimed, the plus coin shows again while the green background stays.
        boolean offerCoins = completed && !item.isRewardClaimed();
        getCoinContainer.setVisibility(offerCoins ? VISIBLE : GONE);
        plusCoinContainer.setVisibility(offerCoins ? GONE : VISIBLE);
        circularProgressBarContainer.setVisibility(completed ? GONE : VISIBLE);
    }

    /**
     * Claims the reward of a finished row, or starts the action of an unfinished one.
     */
    @Click(R.id.root)
    void getPlusCoin() {
        if (item == null) {
            return;
        }
        if (isCompleted()) {
            // With a null controller the reward stays unclaimed, so a later tap with a controller
            // can still claim it.
            if (!item.isRewardClaimed() && controller != null) {
                // Marked claimed before notifying the controller and redrawing, so a second tap
                // finds it claimed and does nothing.
                item.setRewardClaimed(true);
                controller.collectCoin(item.getChallengeId());
                bindState();
            }
        } else if (actionController != null && item.getAction() != null) {
            actionController.startAction(item.getAction());
        }
    }

    /**
     * Fills the progress from empty to the current value; only rows whose status changed since
     * last time animate.
     */
    public void playAnim() {
        // Needs injected views and a bound item; rows whose status did not change keep the
        // progress bind set.
        if (!isAfterViews || item == null || !item.isStatusChanged()) {
            return;
        }
        // Starts at zero although bind already set the final value, so the ring visibly drops and
        // refills to the same capped progress.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, Math.min(item.getProgress(), PROGRESS_COMPLETE));
        animator.setDuration(PROGRESS_ANIM_TIME);
        animator.addUpdateListener(animation -> circularProgressBar.setProgress((Float) animation.getAnimatedValue()));
        animator.start();
    }
}
