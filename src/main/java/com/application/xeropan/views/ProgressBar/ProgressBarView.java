/*
 * Draws a horizontal step bar in the inflated root RelativeLayout: one indicator per step, and a
 * progress segment between each neighbouring pair, all placed by left margins worked out from the
 * measured width. addSteps waits for a layout pass so onMeasure has stored the width, then init
 * builds the views and updateStatus colours them and shows the bar. Indicators before
 * actualPosition are packed against the left edge and the rest against the right, so the segment
 * just before actualPosition fills the free space while the others stay gap-sized. animateTo
 * builds animators for each step, and makeAnimation plays them together while isAnimateNow blocks
 * further moves.
 */
package com.application.xeropan.views.ProgressBar;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.core.XActivity;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * The annotation inflates R.layout.view_progress_bar into this view and binds root, which holds
 * every indicator and segment view this class adds.
 */
@EViewGroup(R.layout.view_progress_bar)
public class ProgressBarView extends LinearLayout {

    /**
     * Duration in milliseconds of every animator set started by makeAnimation.
     */
    public static final int ANIM_LENGTH = 500;

    /**
     * LEFT moves an element into the left-packed layout, which happens when advancing. RIGHT moves
     * it into the right-packed layout, which happens when stepping back.
     */
    enum Direction {
        LEFT, RIGHT
    }

    /**
     * Widths of the stretched segment and of a gap-sized segment, recorded while init lays
     * segments out and used as start values by animateProgressView; init never resets them, only
     * clear does.
     */
    int bigProgressSize = 0;
    int smallProgressSize = 0;

    /**
     * Holds one entry per step, in order; segment i of currentProgressViews sits between indicator
     * i and indicator i + 1, so that list is one shorter.
     */
    List<ProgressBarIndicatorView> progressBarIndicatorViews;

    List<CurrentProgressView> currentProgressViews;

    @ViewById
    RelativeLayout root;

    private int indicatorNumber;
    private int progressBarIndicatorWidth;
    private int gapSize;
    /**
     * Last width taken from the measure spec in onMeasure; init divides it among the steps, so
     * init must run after a measure pass.
     */
    private int width;

    /**
     * isAnimateNow is true while a set from makeAnimation runs, and clicks, nextPosition,
     * backPosition and completeLessonPart do nothing meanwhile; clicks move the bar only when
     * isAnimateOnTouch is true.
     */
    private boolean isAnimateNow = false;
    private boolean isAnimateOnTouch = false;

    /**
     * completed is the step in progress, so indicators with index below it show blue;
     * actualPosition is the index of the first right-packed indicator, so segment actualPosition -
     * 1 is the stretched one. init sets both to at least 1.
     */
    private int completed;
    private int actualPosition;

    public ProgressBarView(Context context) {
        super(context);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Indicators are placed only by their left margin inside the RelativeLayout.
     */
    private RelativeLayout.LayoutParams getIndicatorLayoutParam(int marginLeft) {
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rl.setMargins(marginLeft, 0, 0, 0);
        return rl;
    }

    /**
     * Indicators below mActualPosition stack from the left with one gap before each; the rest
     * stack from the right edge. Example: width 1000, 4 steps, indicator 60, gap 95, position 2
     * gives x = 95, 250, 690, 845.
     */
    private int getIndicatorStartPosition(int i, int mActualPosition) {
        if (mActualPosition > i) return gapSize + i * (progressBarIndicatorWidth + gapSize);
        else
            return width - (indicatorNumber - i) * (gapSize + progressBarIndicatorWidth);
    }

    /**
     * Uses the same formula as getIndicatorStartPosition and gives segment start positions.
     */
    private int getIndicatorStartPositionMok(int i, int mActualPosition) {
        if (mActualPosition > i) return gapSize + i * (progressBarIndicatorWidth + gapSize);
        else return width - (indicatorNumber - i) * (gapSize + progressBarIndicatorWidth);
    }

    /**
     * The segment gets a fixed width of actualSize, is centred vertically, and is placed by its
     * left margin.
     */
    private RelativeLayout.LayoutParams getProgressLayoutParam(int marginLeft, int actualSize) {
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                actualSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.CENTER_VERTICAL);
        rl.setMargins(marginLeft, 0, 0, 0);
        return rl;
    }

    /**
     * Space between indicator i and indicator i + 1 minus one indicator width. With the numbers
     * above, that is 250 - 95 - 60 = 95 for the left pair, 690 - 250 - 60 = 380 for the pair split
     * by the position, and 95 on the right.
     */
    private int getProgressSize(int i, int mActualPosition) {
        return getIndicatorStartPosition(i + 1, mActualPosition)
                - getIndicatorStartPosition(i, mActualPosition) - progressBarIndicatorWidth;
    }

    /**
     * A segment starts right after the right edge of indicator i.
     */
    private int getProgressStartPosition(int i, int mActualPosition) {
        return getIndicatorStartPositionMok(i, mActualPosition) + progressBarIndicatorWidth;
    }

    /**
     * Rebuilds every child of root from scratch: it hides root, adds the indicators and segments
     * at positions for `completed`, then calls updateStatus, which colours them, shows root and
     * fires the callback.
     */
    private void init(int mIndicatorNumber, List<Integer> mProgressNumbers, int mActualPosition, int progress, boolean forLoading, ProgressBarLoadedCallBack progressBarLoadedCallBack) {

        root.setVisibility(INVISIBLE);
        root.removeAllViews();
        // Positions below 1 become 1, so segment completed - 1 has index 0 or more for the checks
        // below and for completeLessonPart.
        if(mActualPosition<1){
            completed = 1;
            actualPosition = 1;
        }else {
            completed = actualPosition = mActualPosition;
        }
        // A count of zero becomes one, so the width division below has a non-zero divisor.
        if(mIndicatorNumber==0){
            mIndicatorNumber = 1;
        }
        progressBarIndicatorViews = new ArrayList<>();
        currentProgressViews = new ArrayList<>();
        progressBarIndicatorWidth = (int) getResources().getDimension(R.dimen._22sdp);
        // Half of the room each equal share has left after its indicator. Example: (1000 / 4 - 60)
        // / 2 = 95.
        gapSize = ((width / (mIndicatorNumber)) - progressBarIndicatorWidth) / 2;
        indicatorNumber = mIndicatorNumber;
        for (int i = 0; i < mIndicatorNumber; i++) {
            LinearLayout indicatorView = ProgressBarIndicatorView_.build(getContext());
            int startPosition = getIndicatorStartPosition(i, completed);
            root.addView(indicatorView);
            indicatorView.setLayoutParams(getIndicatorLayoutParam(startPosition));
            progressBarIndicatorViews.add((ProgressBarIndicatorView) indicatorView);

            // Copy of i for the click listener. A click moves to completed when the clicked step
            // is beyond it; otherwise it moves to j + 1, or to j for the last indicator. Example
            // with completed 2 of 4: indicator 0 gives 1, 1 gives 2, and 3 gives 2.
            final int j = i;
            indicatorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!isAnimateNow && isAnimateOnTouch){
                        if(completed<j+1) animateTo(completed,true);
                        else if(j==indicatorNumber-1) animateTo(j,true);
                        else animateTo(j+1,true);
                    }
                }
            });

            // Segments exist only between indicators, so the last index gets none.
            if (i < mIndicatorNumber - 1) {
                int progressSize = getProgressSize(i, completed);

                // The first size seeds bigProgressSize; after that, a size at least as large
                // replaces it, and a smaller one updates smallProgressSize. With 95, 380, 95 this
                // ends with big 380 and small 95.
                if(bigProgressSize==0 && smallProgressSize==0){
                    bigProgressSize = progressSize;
                }else if(progressSize>=bigProgressSize){
                    bigProgressSize = progressSize ;
                }else if(progressSize>=smallProgressSize){
                    smallProgressSize = progressSize;
                }

                int progressStartPosition = getProgressStartPosition(i, completed);
                CurrentProgressView currentProgressView = CurrentProgressView_.build(getContext());
                // mProgressNumbers needs an entry for each segment index. Segments before the
                // current one are filled, the one ending at indicator `completed` gets `progress`,
                // and later ones keep their initial state.
                currentProgressView.setMax(mProgressNumbers.get(i));
                if(i+1<completed) currentProgressView.max();
                else if(i+1==completed) currentProgressView.toCompleted(progress);
                currentProgressView.refresh();
                root.addView(currentProgressView);
                currentProgressView.setLayoutParams(getProgressLayoutParam(progressStartPosition, progressSize));
                currentProgressViews.add(currentProgressView);
            }
        }
        updateStatus(forLoading,progressBarLoadedCallBack);
    }

    /**
     * Calls the two-argument form with no callback.
     */
    private void updateStatus(boolean forLoading) {
        updateStatus(forLoading,null);
    }

    /**
     * Defers init until the next global layout, when onMeasure has stored the width that init
     * divides among the steps.
     */
    public void addSteps(final int mStepNumbers, final List<Integer> mPartNumbers, final int mCompleted, final int progress, final boolean forLoading, final ProgressBarLoadedCallBack progressBarLoadedCallBack) {
        final ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so later layout passes don't rebuild the
                    // bar.
                    XActivity.removeOnGlobalLayoutListener(ProgressBarView.this, this);
                    init(mStepNumbers, mPartNumbers, mCompleted, progress, forLoading,progressBarLoadedCallBack);
                }
            });
        }
    }

    /**
     * Animates the indicator's x to its left-packed slot (position index + 1) or right-packed slot
     * (position index - 1).
     */
    public ObjectAnimator animateProgressIndicator(Direction direction, int index) {
        float newPosition;
        if (direction == Direction.LEFT) newPosition = getIndicatorStartPosition(index, index + 1);
        else newPosition = getIndicatorStartPosition(index, index - 1);

        return ObjectAnimator.ofFloat(progressBarIndicatorViews.get(index), "x", newPosition);
    }

    /**
     * For the segment at index, builds a width animator and, in most cases, a left-margin
     * animator. With actual true it grows from smallProgressSize to the stretched size and slides
     * to its start for position index + 1. Otherwise it shrinks from bigProgressSize to gap size;
     * only the RIGHT case also slides it.
     */
    public AnimatorSet animateProgressView(final Direction direction, final int index, boolean actual) {
        AnimatorSet set = new AnimatorSet();
        // Pivots affect only scaling and rotation; these animators change layout params instead.
        currentProgressViews.get(index).setPivotY(0.5f);
        currentProgressViews.get(index).setPivotX(0f);

        // jobbrol balra halad akkor le kell roviditeni, a kovetkezo indexnel kell megneznem a meretet es a kezdopoziciot kell valtoztatni
        if (direction == Direction.LEFT) {
            if (actual) {
                final int endProgressSize = getProgressSize(index, index + 1);

                ValueAnimator progressSizeAnimator = ValueAnimator.ofInt(smallProgressSize, endProgressSize);
                progressSizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int newSize = (Integer) valueAnimator.getAnimatedValue();
                        ViewGroup.LayoutParams params = currentProgressViews.get(index).getLayoutParams();

                        // The width only ever grows here; frames below the current width are
                        // ignored.
                        if (params.width < newSize) {
                            params.width = newSize;
                            currentProgressViews.get(index).setLayoutParams(params);
                        }
                    }
                });

                final int startPosition = getProgressStartPosition(index, index + 1);
                // The margin runs from the segment's current laid-out left to its start when index
                // + 1 is the position.
                ValueAnimator progressPositionAnimator = ValueAnimator.ofInt(currentProgressViews.get(index).getLeft(), startPosition);
                progressPositionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int newPosition = (Integer) valueAnimator.getAnimatedValue();
                        ViewGroup.LayoutParams params = currentProgressViews.get(index).getLayoutParams();
                        ((RelativeLayout.LayoutParams) params).leftMargin = newPosition;
                        currentProgressViews.get(index).setLayoutParams(params);
                    }
                });
                set.playTogether(progressSizeAnimator, progressPositionAnimator);
            } else {
                // With the position equal to index, the segment lies between two right-packed
                // indicators, so the end width is the gap size. The width only ever shrinks.
                ValueAnimator valueAnimator = ValueAnimator.ofInt(bigProgressSize, getProgressSize(index, index));
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int newSize = (Integer) valueAnimator.getAnimatedValue();
                        ViewGroup.LayoutParams params = currentProgressViews.get(index).getLayoutParams();
                        if (params.width > newSize) {
                            params.width = newSize;
                            currentProgressViews.get(index).setLayoutParams(params);
                        }
                    }
                });
                currentProgressViews.get(index).setPivotY(0.5f);
                currentProgressViews.get(index).setPivotX(0f);

                set.playTogether(valueAnimator);
            }
        }

        // jobb roh√°ra mozog
        else {
            // jelenlegi view
            if (actual) {
                final int endProgressSize = getProgressSize(index, index + 1);

                ValueAnimator progressSizeAnimator = ValueAnimator.ofInt(smallProgressSize, endProgressSize);
                progressSizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int newSize = (Integer) valueAnimator.getAnimatedValue();
                        ViewGroup.LayoutParams params = currentProgressViews.get(index).getLayoutParams();

                        if (params.width < newSize) {
                            params.width = newSize;
                            currentProgressViews.get(index).setLayoutParams(params);
                        }
                    }
                });

                final int startPosition = getProgressStartPosition(index, index + 1);
                ValueAnimator progressPositionAnimator = ValueAnimator.ofInt(currentProgressViews.get(index).getLeft(), startPosition);
                progressPositionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int newPosition = (Integer) valueAnimator.getAnimatedValue();
                        ViewGroup.LayoutParams params = currentProgressViews.get(index).getLayoutParams();
                        ((RelativeLayout.LayoutParams) params).leftMargin = newPosition;
                        currentProgressViews.get(index).setLayoutParams(params);
                    }
                });

                currentProgressViews.get(index).setPivotY(0.5f);
                currentProgressViews.get(index).setPivotX(0f);

                set.playTogether(progressSizeAnimator, progressPositionAnimator);
            } else
            {
                ValueAnimator valueAnimator = ValueAnimator.ofInt(bigProgressSize, getProgressSize(index, index));
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int newSize = (Integer) valueAnimator.getAnimatedValue();
                        ViewGroup.LayoutParams params = currentProgressViews.get(index).getLayoutParams();
                        if (params.width > newSize) {
                            params.width = newSize;
                            currentProgressViews.get(index).setLayoutParams(params);
                        }
                    }
                });

                // Slides the shrinking segment to its right-packed start, which is used when
                // stepping back.
                ValueAnimator progressPositionAnimator = ValueAnimator.ofInt(currentProgressViews.get(index).getLeft(), getProgressStartPosition(index, index));
                progressPositionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int newPosition = (Integer) valueAnimator.getAnimatedValue();
                        ViewGroup.LayoutParams params = currentProgressViews.get(index).getLayoutParams();
                        ((RelativeLayout.LayoutParams) params).leftMargin = newPosition;
                        currentProgressViews.get(index).setLayoutParams(params);
                    }
                });

                currentProgressViews.get(index).setPivotY(0.5f);
                currentProgressViews.get(index).setPivotX(0f);

                set.playTogether(valueAnimator, progressPositionAnimator);
            }
        }
        return set;
    }

    /**
     * Moves actualPosition toward animateToPosition one step at a time and collects that step's
     * animators for a single set. Touch moves report the target to progressChangeListener first.
     */
    public void animateTo(int animateToPosition, boolean onTouch) {
        if(onTouch && progressChangeListener!=null) progressChangeListener.progressChange(animateToPosition);

        List<Animator> animatorList = new ArrayList<Animator>();
        int fromIndex = actualPosition;
        int toIndex = animateToPosition;

        // Swaps the bounds when moving back, so the loop runs once per step of distance.
        if (actualPosition - animateToPosition > animateToPosition - actualPosition) {
            fromIndex = animateToPosition;
            toIndex = actualPosition;
        }

        // // jobb roh√°ra
        if (actualPosition - animateToPosition < 0) {
            // Moving forward needs actualPosition to be below the last index and below completed,
            // checked before the loop starts.
            if (actualPosition < progressBarIndicatorViews.size() - 1 && actualPosition < completed) {
                for (int i = fromIndex; i < toIndex; i++) {
                    // Each step shrinks the segment that was stretched, stretches the next one,
                    // and slides indicator actualPosition left. Example: from 1 to 3, this works
                    // on segments 0 and 1, then on 1 and 2.
                    animatorList.addAll(animateProgressView(Direction.LEFT, actualPosition - 1, false).getChildAnimations());
                    animatorList.addAll(animateProgressView(Direction.LEFT, actualPosition, true).getChildAnimations());
                    animatorList.add(animateProgressIndicator(Direction.LEFT, actualPosition));
                    actualPosition++;
                }
                makeAnimation(animateToPosition, animatorList);
            }
        }
        // bal oldalra
        else if (actualPosition - animateToPosition > 0) {
            if (actualPosition > 1) {
                for (int i = fromIndex; i < toIndex; i++) {
                    // The position is decremented first, so the segment before the new position
                    // stretches, and the segment and indicator at it move to the right-packed
                    // layout.
                    actualPosition--;
                    animatorList.addAll(animateProgressView(Direction.RIGHT, actualPosition - 1, true).getChildAnimations());
                    animatorList.addAll(animateProgressView(Direction.RIGHT, actualPosition, false).getChildAnimations());
                    animatorList.add(animateProgressIndicator(Direction.RIGHT, actualPosition));
                }
                makeAnimation(animateToPosition, animatorList);
            }
        }
    }

    /**
     * Ignored while an animation runs.
     */
    public void backPosition() {
        if(!isAnimateNow) animateTo(actualPosition - 1, false);
    }

    /**
     * Resets the counters, flags and recorded segment sizes so a later addSteps starts fresh;
     * views and lists stay as they are.
     */
    public void clear() {
        completed = 0;
        actualPosition = 0;
        indicatorNumber = 0;

        isAnimateNow = false;
        isAnimateOnTouch = false;
        bigProgressSize = 0;
        smallProgressSize = 0;
    }

    /**
     * Before the last step, this advances completed and moves the bar along. Otherwise it raises
     * completed once more without moving. Example with 4 steps: completed 3 becomes 4, which makes
     * the last indicator blue.
     */
    public void completeLesson() {
        if(completed<progressBarIndicatorViews.size()-1){
            completed++;
            nextPosition();
            updateStatus();
        }else if(completed<=progressBarIndicatorViews.size()){
            completed++;
            updateStatus();
        }
    }

    public void completeLessonPart() {
        // Only acts when the shown step is the one in progress and a segment exists before it.
        // When that segment's next() returns true, the step is completed.
        if(actualPosition==completed && !isAnimateNow && actualPosition-1 < currentProgressViews.size()){
            if(currentProgressViews.get(actualPosition-1).next()){
                completeLesson();
            }
        }
    }

    /**
     * Percent of the first segment; needs at least two steps.
     */
    public int getWordCardsPosition() {
        return currentProgressViews.get(0).getPercent();
    }

    public boolean isAnimateOnTouch() {
        return isAnimateOnTouch;
    }

    /**
     * Plays every collected animator at once, linearly, over ANIM_LENGTH; the end handler
     * recolours the indicators before clearing isAnimateNow.
     */
    @UiThread
    public void makeAnimation(final int toPosition, List<Animator> animatorList) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorList);

        set.setInterpolator(new LinearInterpolator());
        set.setDuration(ANIM_LENGTH);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimateNow = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                updateStatus();
                isAnimateNow = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        set.start();
    }

    public void nextPosition() {
        if(!isAnimateNow) animateTo(actualPosition + 1, false);
    }

    /**
     * Keeps the spec's size rather than the measured width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
    }

    public void setIsAnimateOnTouch(boolean isAnimateOnTouch) {
        this.isAnimateOnTouch = isAnimateOnTouch;
    }

    private ProgressChangeListener progressChangeListener;
    public interface ProgressChangeListener {
        void progressChange(int position);

    }
    public void setProgressChangeListener(ProgressChangeListener progressChangeListener){
        this.progressChangeListener = progressChangeListener;
    }

    /**
     * Recolours the bar with forLoading false and no callback.
     */
    @UiThread
    public void updateStatus() {
        updateStatus(false);
    }

    /**
     * forLoading greys every indicator. Otherwise, indices below completed are blue, and the rest
     * are grey.
     */
    @UiThread
    public void updateStatus(boolean forLoading, ProgressBarLoadedCallBack progressBarLoadedCallBack) {
        for (int i = 0; i < progressBarIndicatorViews.size(); i++) {
            // The last indicator shows a finish mark instead of a number.
            if(i==progressBarIndicatorViews.size()-1){
                Log.d("PROGRESSION", "i => "+i+" completed => "+completed);
                if(forLoading) progressBarIndicatorViews.get(i).setFinish(ProgressBarIndicatorView.HexaColor.GREY);
                else if (i<completed)  progressBarIndicatorViews.get(i).setFinish(ProgressBarIndicatorView.HexaColor.BLUE);
                else progressBarIndicatorViews.get(i).setFinish(ProgressBarIndicatorView.HexaColor.GREY);
            }else{
                // The first two branches give the same blue result. Example: completed 2 of 4
                // makes "1" and "2" blue, "3" grey, and the finish mark grey.
                if(forLoading) progressBarIndicatorViews.get(i).setText(String.valueOf(i + 1), ProgressBarIndicatorView.HexaColor.GREY);
                else if (i == completed - 1) progressBarIndicatorViews.get(i).setText(String.valueOf(i+1), ProgressBarIndicatorView.HexaColor.BLUE);
                else if (i < completed) progressBarIndicatorViews.get(i).setText(String.valueOf(i + 1), ProgressBarIndicatorView.HexaColor.BLUE);
                else progressBarIndicatorViews.get(i).setText(String.valueOf(i + 1), ProgressBarIndicatorView.HexaColor.GREY);
            }
        }
        // Root is shown only here, after init hid it, and then the caller is told the bar is
        // ready.
        root.setVisibility(VISIBLE);
        if(progressBarLoadedCallBack!=null){
            progressBarLoadedCallBack.progressBarLoaded();
        }
    }

    public interface ProgressBarLoadedCallBack{
        void progressBarLoaded();
    }
}
