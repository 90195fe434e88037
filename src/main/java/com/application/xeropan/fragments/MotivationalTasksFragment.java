/*
 * Shows a speech bubble whose content area animates to a new height and fades in either a text
 * message or a list of daily challenge tasks. Callers pass in controllers through the setters,
 * then call bind or bindCeo. bind keeps its arguments so that init, which runs once the views are
 * injected, can replay a call that came too early; isAfterViews tells the two paths apart. For
 * text, a hidden copy of the message is laid out in a separate container, and a global layout
 * listener reads its height, adds padding and caps it with setHeight. bubbleSizeAnim then animates
 * the height. The task list instead gets a fixed height built from dimension resources.
 */
package com.application.xeropan.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.models.dto.DailyChallengesDTO;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.enums.BubbleContentType;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.presentation.ActionController;
import com.application.xeropan.presentation.BubbleBackPressController;
import com.application.xeropan.presentation.MotivationalController;
import com.application.xeropan.presentation.MotivationalTaskInfoController;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.SimpleTextView;
import com.application.xeropan.views.SimpleTextView_;
import com.application.xeropan.views.TaskView;
import com.application.xeropan.views.TaskView_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_motivational_tasks)
public class MotivationalTasksFragment extends Fragment {
    @ViewById
    LinearLayout bubble;
    @ViewById
    LinearLayout bubbleContentContainer;
    @ViewById
    PercentRelativeLayout motivationalTasksContainer;
    @ViewById
    RelativeLayout root;
    @ViewById
    TextView completedDaysCounter;
    @ViewById
    LinearLayout counterContainer;
    @ViewById
    LinearLayout simpleTextViewContainer;

    // Off-screen copy of the text view, used only to measure the content height
    private SimpleTextView simpleTextViewForHeight;
    @Bean
    public WebServerService webServerService;
    /**
     * Duration in milliseconds, shared by the height animator and the fade animator, which run
     * together.
     */
    private final int ANIM_TIME = 150;
    private BubbleBackPressController backPressController;
    private MotivationalController motivationalController;
    private MotivationalTaskInfoController motivationalTaskInfoController;
    private ActionController actionController;
    private int displayWidth;
    private int displayHeight;
    private DailyChallengesDTO dailyChallengesDTO;
    private TaskView taskView;
    /**
     * Largest bubble height as a fraction of UiUtils.getHeight; for a height of 2000 px the cap is
     * 800 px.
     */
    private final float MAX_HEIGHT_PERCENTAGE = 0.4f;
    /**
     * Set only in init. Until then bind and bindCeo must not touch the injected views.
     */
    private boolean isAfterViews = false;
    /**
     * Uncapped target height from the last text measurement; setHeight caps it before it is
     * animated.
     */
    private int bubbleEndHeight;
    private int messageOrder = 1;
    private boolean isBubbleSizeMeasured = false;
    private SimpleTextView ceoTextView;
    private BubbleContentType bubbleContentType;

    /**
     * If the views are not ready yet, only the fields are stored, and init calls this again with
     * them. Otherwise the content is rebuilt at once.
     */
    public void bind(BubbleContentType bubbleContentType, DailyChallengesDTO dailyChallengesDTO) {
        this.bubbleContentType = bubbleContentType;
        this.dailyChallengesDTO = dailyChallengesDTO;
        if (this.isAfterViews) {
            setView(bubbleContentType, dailyChallengesDTO);
        }
    }

    /**
     * Does nothing before init. ceoTextView is built once and kept, and it is re-added whenever it
     * has no parent, for example after setView's removeAllViews. The same message is bound to the
     * visible view and to the measuring copy, and the visible one stays INVISIBLE until the
     * animation starts.
     */
    public void bindCeo(NotificationDTO notificationDTO){
        if (isAfterViews) {
            // Read before the content changes, so the animation starts from the bubble's current
            // size.
            int startHeight = bubbleContentContainer.getMeasuredHeight();
            counterContainer.setVisibility(View.GONE);
            if (ceoTextView == null){
                ceoTextView = SimpleTextView_.build(getContext());
            }
            // A view that already has a parent cannot be added again; Android throws
            // IllegalStateException.
            if (ceoTextView.getParent() == null){
                bubbleContentContainer.addView(ceoTextView);
            }
            if (simpleTextViewForHeight == null){
                simpleTextViewForHeight = SimpleTextView_.build(getContext());
                simpleTextViewContainer.addView(simpleTextViewForHeight);
            }
            ceoTextView.bind(notificationDTO.getMessage(),
                    motivationalController,
                    backPressController,
                    notificationDTO);
            simpleTextViewForHeight.bind(notificationDTO.getMessage(),
                    motivationalController,
                    backPressController,
                    notificationDTO);
            ceoTextView.setVisibility(View.INVISIBLE);
            // Global layout fires on every layout pass. The listener waits until the container has
            // a nonzero height, then removes itself, so the animation starts only once.
            simpleTextViewForHeight.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (bubbleContentContainer.getMeasuredHeight() > 0) {

                                Log.d("view height in tree: ", String.valueOf(simpleTextViewForHeight.getMeasuredHeight()));
                                XActivity.removeOnGlobalLayoutListener(simpleTextViewForHeight, this);

                                // Unlike the SIMPLE branch of setView, gap_small is not added
                                // here; for 300 px of content plus 40 px the target is 340 px.
                                bubbleEndHeight = simpleTextViewForHeight.getInnerContentMeasuredHight()
                                        + (int) getResources().getDimension(R.dimen.MotivationalTasksFragment_additional_height);
                                bubbleSizeAnim(startHeight, setHeight(bubbleEndHeight), ceoTextView);
                                motivationalTasksContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }
    }

    /**
     * Plays two animators for ANIM_TIME: an int animator that writes the container's layout height
     * on each frame, and a fade of view from alpha 0 to 1. The view is made VISIBLE when the set
     * starts, because callers leave it INVISIBLE so it appears only while fading in.
     */
    public void bubbleSizeAnim(int startHeight, int endHeight, final View view) {

        AnimatorSet as = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The fragment may be detached, or its views cleared, while frames are still
                // running. Those frames are skipped instead of touching a null container.
                if (!isAdded() || bubbleContentContainer == null) {
                    return;
                }
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = bubbleContentContainer.getLayoutParams();
                layoutParams.height = val;
                bubbleContentContainer.setLayoutParams(layoutParams);
                bubbleContentContainer.requestLayout();
            }
        });
        as.playTogether(animator, alpha);
        as.setDuration(ANIM_TIME);
        as.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (view != null)
                    view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        as.start();
    }

    /**
     * Passes the call to the message view only once bindCeo has built it.
     */
    public void enableOkButton(){
        if (ceoTextView != null){
            ceoTextView.enableOkButton();
        }
    }

    @AfterViews
    void init() {
        isAfterViews = true;
        // Display size in pixels. Only the width is used below.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        displayWidth = size.x;
        displayHeight = size.y;

        // Width is displayWidth times Bubble_percent_size / 10; a value of 8 on a 1080 px screen
        // gives 864 px. Giving both containers the same width makes the measuring copy wrap lines
        // the same way as the visible text, so its height matches.
        bubbleContentContainer.getLayoutParams().width = (int) (displayWidth *
                ((double) getResources().getInteger(R.integer.Bubble_percent_size) / 10));
        simpleTextViewContainer.getLayoutParams().width = (int) (displayWidth *
                ((double) getResources().getInteger(R.integer.Bubble_percent_size) / 10));

        // Replays a bind call that came before the views existed.
        if (bubbleContentType != null && dailyChallengesDTO != null) {
            bind(bubbleContentType, dailyChallengesDTO);
        }
    }

    public void playAnim() {
        if (taskView != null) {
            taskView.playAnim();
        }
    }

    public void setActionController(ActionController actionController) {
        this.actionController = actionController;
    }

    public void setBackPressController(BubbleBackPressController backPressController) {
        this.backPressController = backPressController;
    }

    public void setBubbleInvisible() {
        bubble.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns the smaller of the request and the cap. With 900 px requested on a 2000 px screen,
     * the cap is 800 px, so 800 is returned.
     */
    public int setHeight(int requetsedHeight) {
        return Math.min(requetsedHeight, Math.round(UiUtils.getHeight(getContext()) * MAX_HEIGHT_PERCENTAGE));
    }

    public void setMotivationalController(MotivationalController motivationalController) {
        this.motivationalController = motivationalController;
    }

    public void setMotivationalTaskInfoController(MotivationalTaskInfoController motivationalTaskInfoController) {
        this.motivationalTaskInfoController = motivationalTaskInfoController;
    }

    /**
     * Returns early when the fragment has no context. Each case clears the old content before
     * adding new content.
     */
    public void setView(BubbleContentType type, DailyChallengesDTO dailyChallengesDTO) {
        if (getContext() == null){
            return;
        }
        switch (type) {
            case SIMPLE:
                counterContainer.setVisibility(View.GONE);
                // This also detaches ceoTextView, which bindCeo re-adds later because its parent
                // is then null.
                bubbleContentContainer.removeAllViews();

                if (simpleTextViewForHeight == null){
                    simpleTextViewForHeight = SimpleTextView_.build(getContext());
                    simpleTextViewContainer.addView(simpleTextViewForHeight);
                }

                final SimpleTextView simpleTextView = SimpleTextView_.build(getContext());
                // The start message takes priority over the close message. If both are null,
                // neither view is bound.
                if (dailyChallengesDTO.getStartMessage() != null) {
                    simpleTextView.bind(dailyChallengesDTO.getStartMessage(),
                            motivationalController,
                            backPressController,
                            null);
                    simpleTextViewForHeight.bind(dailyChallengesDTO.getStartMessage(),
                            motivationalController,
                            backPressController,
                            null);
                } else if (dailyChallengesDTO.getCloseMessage() != null) {
                    simpleTextView.bind(dailyChallengesDTO.getCloseMessage(),
                            motivationalController,
                            backPressController,
                            null);
                    simpleTextViewForHeight.bind(dailyChallengesDTO.getCloseMessage(),
                            motivationalController,
                            backPressController,
                            null);
                }

                simpleTextView.setVisibility(View.INVISIBLE);
                bubbleContentContainer.addView(simpleTextView);

                Log.d("view height: ",String.valueOf(simpleTextView.getMeasuredHeight()));
                // Read before the new child has been laid out, so this is the bubble's previous
                // height.
                final int startHeight = bubbleContentContainer.getMeasuredHeight();
                simpleTextViewForHeight.getViewTreeObserver()
                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                Log.d("view height in tree: ", String.valueOf(simpleTextViewForHeight.getMeasuredHeight()));
                                // Waits until the newly added visible view has gone through
                                // layout; before that, measurements are still zero.
                                if (simpleTextView.getMeasuredHeight() != 0) {
                                    Log.d("sTextViewForHeight: ", String.valueOf(simpleTextViewForHeight.getInnerContentMeasuredHight()));
                                    XActivity.removeOnGlobalLayoutListener(simpleTextViewForHeight, this);

                                    // For example, 300 px of content plus 40 px extra plus an 8 px
                                    // gap gives 348 px, which setHeight then caps.
                                    bubbleEndHeight = simpleTextViewForHeight.getInnerContentMeasuredHight()
                                            +  (int) getResources().getDimension(R.dimen.MotivationalTasksFragment_additional_height)
                                            +(int) getResources().getDimension(R.dimen.gap_small);
                                    bubbleSizeAnim(startHeight, setHeight(bubbleEndHeight), simpleTextView);
                                }
                            }
                        });
                // The container is shown straight away, while the height animation starts later
                // from the layout listener.
                motivationalTasksContainer.setVisibility(View.VISIBLE);
                break;

            case CHALLENGE_ITEMS:
                counterContainer.setVisibility(View.VISIBLE);
                completedDaysCounter.setText(getResources().getString(R.string.completed_days_counter,
                        String.valueOf(dailyChallengesDTO.getCompletedDaysCount())));
                // Three task rows plus the header plus extra space; with 60, 50 and 40 px this
                // gives 3*60+50+40 = 270 px. This value does not go through setHeight, so it is
                // not capped.
                int height = (int) (getResources().getDimension(R.dimen.TaskItemView_height) * 3
                        + getResources().getDimension(R.dimen.TaskView_header_height)
                        + getResources().getDimension(R.dimen.MotivationalTasksFragment_additional_height));
                bubbleContentContainer.removeAllViews();
                taskView = TaskView_.build(getContext());
                taskView.bind(dailyChallengesDTO.getDailyChallenges(),
                        motivationalController,
                        motivationalTaskInfoController,
                        actionController);
                bubbleContentContainer.addView(taskView);
                // Animates from the bubble's current height to the fixed list height, fading in
                // the new task view.
                bubbleSizeAnim(bubbleContentContainer.getMeasuredHeight(), height, taskView);
                isBubbleSizeMeasured = false;
                motivationalTasksContainer.setVisibility(View.VISIBLE);
                break;
            // Other content types only make the container visible and leave its content as it is.
            default:
                motivationalTasksContainer.setVisibility(View.VISIBLE);
        }
    }
}
