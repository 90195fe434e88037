package com.application.xeropan.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A {@link android.view.View.OnTouchListener} that makes any {@link View} dismissable when
 * the user swipes (drags her finger) horizontally across the view, or downwards if vertical
 * swiping is enabled.
 *
 * <p>Example usage:</p>
 *
 * <pre>
 *     view.setOnTouchListener(new SwipeDismissTouchListener(
 *         view,
 *         null, // token, passed to dismiss callback
 *         new SwipeDismissTouchListener.DismissCallbacks() {
 *             public boolean canDismiss(Object token) {
 *                 return true;
 *             }
 *
 *             public void onDismiss(View view, Object token) {
 *                 parent.removeView(view);
 *             }
 *         }));
 * </pre>
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {
    // Cached ViewConfiguration and system-wide constant values
    private int mSlop;
    private int mMinFlingVelocity;
    private int mMaxFlingVelocity;
    private long mAnimationTime;

    /**
     * All translation, alpha and height changes target this view, not the view passed to onTouch.
     */
    private View mView;
    private DismissCallbacks mCallbacks;
    private int mViewWidth = 1; // 1 and not 0 to prevent dividing by zero
    private int mViewHeight = 1; // 1 and not 0 to prevent dividing by zero

    // Transient properties
    private float mDownX;
    private float mDownY;
    private boolean mSwiping;
    /**
     * Fixed at construction. Only the four-argument constructor can turn it on.
     */
    private boolean verticalSwipeEnabled;
    /**
     * Set by the first move of a gesture that changes Y. While it is set and vertical swipe is
     * enabled, moves go to the vertical branch.
     */
    private boolean animYAxis = false;
    private VelocityTracker mVelocityTracker;
    /**
     * Current horizontal drag offset. It is added back to each event's X so coordinates stay
     * relative to the untranslated view.
     */
    private float mTranslationX;
    /**
     * Non-zero once a vertical drag has been recorded. While it is non-zero, the horizontal branch
     * is skipped.
     */
    private float mTranslationY;
    private Object mToken;
    /**
     * Locks the axis decision after the first handled move. It is reset on up and cancel.
     */
    private boolean moveDirectionInitialized;
    private float startX;
    private float startY;
    private int mSwipingSlop;
    private boolean mSwipingVertically;
    private boolean mWasMoved;

    /**
     * The callback interface used by {@link SwipeDismissTouchListener} to communicate with
     * its creator.
     */
    public interface DismissCallbacks {

        /**
         * Called to determine whether the view can be dismissed.
         */
        boolean canDismiss(Object token);

        /**
         * Called when the user has indicated they she would like to dismiss the view.
         *
         * @param view  The originating {@link View} to be dismissed.
         * @param token The optional token passed to this object's constructor.
         */
        void onDismiss(View view, Object token);
    }

    /**
     * Constructs a new swipe-to-dismiss touch listener for the given view.
     *
     * @param view  The view to make dismissable.
     * @param token An optional token/cookie object to be passed through to the callback.
     * @param callbacks The callback to trigger when the user has indicated that she would like to
     *                  dismiss this view.
     */
    public SwipeDismissTouchListener(View view, Object token, DismissCallbacks callbacks) {
        // Both constructors compute the same thresholds. This one leaves vertical swipe off.
        ViewConfiguration vc = ViewConfiguration.get(view.getContext());
        mSlop = vc.getScaledTouchSlop();
        // A fling must be sixteen times the system minimum fling velocity. With a system minimum
        // of 50 px/s, a fling has to reach 800 px/s.
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        // Duration in milliseconds, shared by every snap-back, slide-out and collapse animation.
        mAnimationTime = view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        mView = view;
        mToken = token;
        mCallbacks = callbacks;
        verticalSwipeEnabled = false;
    }

    /**
     * Constructs a new swipe-to-dismiss touch listener for the given view.
     *
     * @param view  The view to make dismissable.
     * @param token An optional token/cookie object to be passed through to the callback.
     * @param callbacks The callback to trigger when the user has indicated that she would like to
     *                  dismiss this view.
     * @param verticalSwipe Enable vertical swipe
     */
    public SwipeDismissTouchListener(View view, Object token, DismissCallbacks callbacks, boolean verticalSwipe) {
        ViewConfiguration vc = ViewConfiguration.get(view.getContext());
        mSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        mAnimationTime = view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        mView = view;
        mToken = token;
        mCallbacks = callbacks;
        verticalSwipeEnabled = verticalSwipe;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // offset because the view is translated during swipe
        motionEvent.offsetLocation(mTranslationX, 0);

        // Size is read lazily on touch, since the view may not be laid out when this is
        // constructed. While the width is below 2 it is re-read on every event. After that,
        // neither width nor height is refreshed.
        if (mViewWidth < 2) {
            mViewWidth = mView.getWidth();
            mViewHeight = mView.getHeight();
        }

        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mDownX = motionEvent.getRawX();
                mDownY = motionEvent.getRawY();
                // The tracker exists only when dismissal is allowed. Every other action breaks out
                // while it is null, so a non-dismissable view ignores the gesture.
                if (mCallbacks.canDismiss(mToken)) {
                    mVelocityTracker = VelocityTracker.obtain();
                    mVelocityTracker.addMovement(motionEvent);
                }
                startY = motionEvent.getY();
                startX = motionEvent.getX();
                moveDirectionInitialized = false;
                // Not consuming the down lets the view's own touch handling see it.
                return false;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (mVelocityTracker == null) {
                    break;
                }

                // Restore the view and clear gesture state so the next down starts fresh.
                mView.animate()
                        .translationX(0)
                        .translationY(0)
                        .alpha(1)
                        .setDuration(mAnimationTime)
                        .setListener(null);
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mTranslationX = 0;
                mTranslationY = 0;
                mDownX = 0;
                mDownY = 0;
                mSwiping = false;
                mSwipingVertically = false;
                moveDirectionInitialized = false;
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (mVelocityTracker == null) {
                    break;
                }

                float deltaX = motionEvent.getRawX() - mDownX;
                float deltaY = motionEvent.getRawY() - mDownY;
                mVelocityTracker.addMovement(motionEvent);
                // Units of 1000 give pixels per second, the same unit as the ViewConfiguration
                // fling limits.
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocityX = mVelocityTracker.getXVelocity();
                float absVelocityX = Math.abs(velocityX);
                float absVelocityY = Math.abs(mVelocityTracker.getYVelocity());
                boolean animateOut = false;
                boolean animateOutRight = false;
                // && binds tighter than ||. This dismisses when an active swipe passed half the
                // width, or a vertical swipe passed half the height. Halves use integer division:
                // a width of 300 needs |deltaX| > 150.
                if (Math.abs(deltaX) > mViewWidth / 2 && mSwiping || (Math.abs(deltaY) > mViewHeight / 2 && mSwipingVertically) && mSwiping) {
                    animateOut = true;
                    animateOutRight = deltaX > 0;
                } else if (mMinFlingVelocity <= absVelocityX && absVelocityX <= mMaxFlingVelocity
                        && absVelocityY < absVelocityX && absVelocityY < absVelocityX && mSwiping) {
                    // dismiss only if flinging in the same direction as dragging
                    animateOut = (velocityX < 0) == (deltaX < 0);
                    // A fling counts only if its horizontal speed lies between the raised minimum
                    // and the maximum and exceeds the vertical speed. The slide-out side follows
                    // the velocity sign, not the drag sign.
                    animateOutRight = mVelocityTracker.getXVelocity() > 0;
                }

                if (animateOut) {
                    // A vertical dismissal always slides down by the full height, since vertical
                    // drags only move the view downward.
                    if (!mSwipingVertically) {
                        mView.animate()
                                .translationX(animateOutRight ? mViewWidth : -mViewWidth)
                                .alpha(0)
                                .setDuration(mAnimationTime)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        performDismiss();
                                    }
                                });
                    } else {
                        mView.animate()
                                .translationY(mViewHeight)
                                .alpha(0)
                                .setDuration(mAnimationTime)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        performDismiss();
                                    }
                                });
                    }
                    // Consuming the up keeps the view from treating the dismissing gesture as a
                    // click.
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                    mTranslationX = 0;
                    mTranslationY = 0;
                    mDownX = 0;
                    mDownY = 0;
                    mSwiping = false;
                    mSwipingVertically = false;
                    animYAxis = false;
                    moveDirectionInitialized = false;
                    return true;
                } else {
                    // cancel
                    if (mSwiping) {
                        // The view only moved if a swipe started, so only then is it animated
                        // back.
                        mView.animate()
                                .translationX(0)
                                .translationY(0)
                                .alpha(1)
                                .setDuration(mAnimationTime)
                                .setListener(null);
                    }

                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                    mTranslationX = 0;
                    mTranslationY = 0;
                    mDownX = 0;
                    mDownY = 0;
                    mSwiping = false;
                    mSwipingVertically = false;
                    animYAxis = false;
                    moveDirectionInitialized = false;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (mVelocityTracker == null) {
                    break;
                }
                // Only the first handled move can mark the gesture as a vertical candidate,
                // because the flag below locks it. Otherwise, a move whose X equals the down X is
                // ignored.
                if (startY - motionEvent.getY() != 0 && !moveDirectionInitialized) {
                    animYAxis = true;
                } else if (startX - motionEvent.getX() == 0) {
                    return false;
                }
                moveDirectionInitialized = true;
                float deltaX = motionEvent.getRawX() - mDownX;
                float deltaY = motionEvent.getRawY() - mDownY;
                // The vertical branch needs the enable flag, the Y candidate mark, and |deltaY|
                // above half of |deltaX|.
                if (animYAxis && verticalSwipeEnabled && Math.abs(deltaY) > Math.abs(deltaX / 2)) {
                    mVelocityTracker.addMovement(motionEvent);
                    if (Math.abs(deltaY) > mSlop && (Math.abs(deltaX) / 2) < Math.abs(deltaY)) {
                        mSwiping = true;
                        mSwipingVertically = true;
                        mSwipingSlop = (deltaY > 0 ? mSlop : -mSlop);
                        // Keeps a scrolling parent from intercepting the rest of the gesture.
                        // getParent() must be non-null, so the view must be attached.
                        mView.getParent().requestDisallowInterceptTouchEvent(true);

                        // Cancel listview's touch
                        MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                        // A copy carrying ACTION_CANCEL makes the view drop its pressed state and
                        // pending click. The pointer index is kept in the action bits, and the
                        // copy is recycled right after.
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                                (motionEvent.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                        mView.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                    }
                    if (mSwiping) {
                        mTranslationY = deltaY;
                        // Upward drags are recorded in mTranslationY but do not move the view, and
                        // the event is not consumed.
                        if(deltaY > 0) {
                            mView.setTranslationY(deltaY);
                            // Alpha falls linearly to 0 at half the height. A height of 400 and
                            // deltaY of 100 give 0.5.
                            mView.setAlpha(Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(deltaY) / mViewHeight)));
                            return true;
                        }
                    }
                } else if (mTranslationY == 0) {
                    // Horizontal handling runs only while no vertical offset is recorded.
                    mVelocityTracker.addMovement(motionEvent);
                    // A horizontal swipe starts past the touch slop with |deltaY| under half of
                    // |deltaX|, which is within about 27 degrees of horizontal.
                    if (Math.abs(deltaX) > mSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                        mSwiping = true;
                        mSwipingVertically = false;
                        mSwipingSlop = (deltaX > 0 ? mSlop : -mSlop);
                        mView.getParent().requestDisallowInterceptTouchEvent(true);

                        // Cancel listview's touch
                        MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                                (motionEvent.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                        mView.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                    }


                    if (mSwiping) {
                        mTranslationX = deltaX;
                        mView.setTranslationX(deltaX);
                        // A width of 300 and deltaX of -75 give alpha 0.5. Beyond 150 either way,
                        // alpha stays 0.
                        mView.setAlpha(Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(deltaX) / mViewWidth)));
                        return true;
                    }

                }
            }
        }
        return false;
    }

    /**
     * Collapses the height from mViewHeight to 1 px, then calls onDismiss and restores alpha,
     * translation and height so the view can be reused. It is public, so it can dismiss without a
     * swipe.
     */
    public void performDismiss() {
        // Animate the dismissed view down to a height of 1 and then fire the dismiss callback.
        // This triggers layout on each animation frame.
        final ViewGroup.LayoutParams lp = mView.getLayoutParams();
        final int originalHeight = lp.height;
        final ValueAnimator animator = ValueAnimator.ofInt(mViewHeight, 1).setDuration(mAnimationTime);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The callback runs before the reset, so it sees the view collapsed and
                // transparent.
                mCallbacks.onDismiss(mView, mToken);
                // Reset view presentation
                mView.setAlpha(1f);
                mView.setTranslationX(0);
                mView.setTranslationY(0);
                // Height comes back as the layout height it had before the collapse.
                lp.height = originalHeight;
                mView.setLayoutParams(lp);
            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lp.height = (Integer) valueAnimator.getAnimatedValue();
                mView.setLayoutParams(lp);
            }
        });
        animator.start();
    }
}
