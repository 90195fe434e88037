/*
 * Static helpers that run short property animations on Android views: fades, scale pops, height
 * collapse and expand, background colour and drawable transitions, image swaps, and slide-based
 * navigation. Most methods build an ObjectAnimator or AnimatorSet and start it at once.
 * buildAlphaFadeInAnimation, buildAlphaFadeOutAnimation, push, pushReplace, replaceGrammarIcon and
 * selectAnimation instead return an animator that the caller must start. Visibility follows the
 * animation lifecycle: the alpha fade-ins make the view VISIBLE as they start, and the alpha
 * fade-outs set it GONE when they end or are cancelled. Two-phase swaps change the content in the
 * first phase's end or cancel callback and then start a second animator, so the new content
 * appears while the view is smallest or faintest.
 */
package com.application.xeropan.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.xeropan.core.NavigationHandler;
import com.application.xeropan.core.XeropanHelper;

/**
 * Holds no state: every member is a static method, a duration constant or the listener interface.
 * Calls are therefore independent apart from the animators they leave running on the same view.
 */
public class AnimationHelper {

    public static final int NORMAL_ANIM = 300;
    /**
     * Used by crossfade for both of its parallel fades, in milliseconds.
     */
    public static final int TIME_MID = 500;
    /**
     * Default duration in milliseconds for the overloads that take no duration;
     * imageChangeAnimation's two-argument form uses half of it, 50 ms per phase.
     */
    private static final int ANIM_TIME = 100;
    public static final int TUTORIAL_SKIP_ANIM_TIME = 300;

    /**
     * ArgbEvaluator interpolates each colour channel separately rather than the raw integers, so
     * going from 0xFFFF0000 to 0xFF0000FF passes through purples. Nothing is bound to a view here,
     * so the caller sees each step only through updateListener; with a null listener the animator
     * runs with no visible effect.
     */
    public static void RGBAnimation(int currentValue, int newValue, int animationTime, final ValueAnimator.AnimatorUpdateListener updateListener) {
        ValueAnimator anim = ValueAnimator.ofObject(new ArgbEvaluator(), currentValue, newValue);
        anim.setDuration(animationTime);
        if (updateListener != null) {
            anim.addUpdateListener(updateListener);
        }
        anim.start();
    }



    /**
     * The overloads funnel into the three-argument form: a missing duration becomes ANIM_TIME (100
     * ms) and a missing listener becomes null.
     */
    public static void alphaFadeInAnimation(final View view) {
        alphaFadeInAnimation(view, ANIM_TIME, null);
    }

    public static void alphaFadeInAnimation(final View view, int duration) {
        alphaFadeInAnimation(view, duration, null);
    }

    /**
     * Always animates alpha from 0, so a view that is already opaque jumps to transparent before
     * fading back in. VISIBLE is applied only in onAnimationStart, so a GONE view stays hidden
     * until the animator actually begins.
     */
    public static void alphaFadeInAnimation(final View view, int duration, final OnAnimationEndListener listener) {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1f);
        fadeIn.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            // A cancelled fade is also passed to the listener as an end, so callers cannot tell
            // completion from cancellation.
            @Override
            public void onAnimationCancel(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        fadeIn.setDuration(duration);
        fadeIn.start();
    }

    public static void alphaFadeInAnimation(final View view, final OnAnimationEndListener listener) {
        alphaFadeInAnimation(view, ANIM_TIME, listener);
    }

    public static void alphaFadeInWithBlowAnimation(final View view, int duration) {
        alphaFadeInWithBlowAnimation(view, duration, null);
    }

    /**
     * Alpha and both scale axes run together from 0 to 1 under one
     * AccelerateDecelerateInterpolator, so the view grows out of its pivot point while fading in.
     * The set's duration is applied to all three children.
     */
    public static void alphaFadeInWithBlowAnimation(final View view, int duration, final OnAnimationEndListener listener) {
        ObjectAnimator fadeInAlpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        ObjectAnimator blowShowScaleX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f);
        ObjectAnimator blowShowScaleY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f);

        AnimatorSet animSet = new AnimatorSet();
        animSet.play(fadeInAlpha).with(blowShowScaleX).with(blowShowScaleY);
        animSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animSet.setDuration(duration);
        animSet.start();
    }

    public static void alphaFadeOutAnimation(View view) {
        alphaFadeOutAnimation(view, ANIM_TIME, null);
    }

    public static void alphaFadeOutAnimation(View view, int duration) {
        alphaFadeOutAnimation(view, duration, null);
    }

    /**
     * Hides with GONE rather than INVISIBLE, so the view also stops taking layout space. Its alpha
     * stays at 0 afterwards, so a plain setVisibility(VISIBLE) later shows nothing unless alpha is
     * restored; the fade-ins here restore it by animating from 0.
     */
    public static void alphaFadeOutAnimation(final View view, int duration, final OnAnimationEndListener listener) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        fadeOut.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                view.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        fadeOut.setDuration(duration);
        fadeOut.start();
    }

    public static void alphaFadeOutAnimation(View view, OnAnimationEndListener listener) {
        alphaFadeOutAnimation(view, ANIM_TIME, listener);
    }

    public static void alphaFadeOutWithBlowAnimation(View view, int duration) {
        alphaFadeOutWithBlowAnimation(view, duration, null);
    }

    /**
     * Mirror of alphaFadeInWithBlowAnimation: shrinks both axes to 0 while fading out, then sets
     * GONE. Scale and alpha are left at 0, so showing the view again needs something that animates
     * them back, such as alphaFadeInWithBlowAnimation.
     */
    public static void alphaFadeOutWithBlowAnimation(final View view, int duration, final OnAnimationEndListener listener) {
        ObjectAnimator fadeOutAlpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        ObjectAnimator blowHideScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f);
        ObjectAnimator blowHideScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f);

        AnimatorSet animSet = new AnimatorSet();
        animSet.play(fadeOutAlpha).with(blowHideScaleX).with(blowHideScaleY);
        animSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                view.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animSet.setDuration(duration);
        animSet.start();
    }

    /**
     * Returns the animator unstarted so the caller can combine it in an AnimatorSet or start it
     * later; the view becomes VISIBLE only when it starts.
     */
    public static ObjectAnimator buildAlphaFadeInAnimation(final View view, int duration) {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        fadeIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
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
        fadeIn.setDuration(duration);
        return fadeIn;
    }

    /**
     * Unstarted counterpart of alphaFadeOutAnimation. onAnimationStart forces VISIBLE so a hidden
     * view can take part in a sequence, and end or cancel set it GONE.
     */
    public static ObjectAnimator buildAlphaFadeOutAnimation(final View view, int duration) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        fadeOut.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        fadeOut.setDuration(duration);
        return fadeOut;
    }

    /**
     * Single completion callback used by the fade helpers; both the end and the cancel paths
     * invoke it.
     */
    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    /**
     * from is the current height in pixels. Each integer step of the height animator is written
     * into the LayoutParams, so a 300 px view passes about 150 px at the midpoint in time while
     * its alpha drops toward 0 alongside it.
     */
    public static void collapseViewWithFadeOut(final View view, int from) {
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator mAnimator = ValueAnimator.ofInt(from, 0);
        // Applies the animated value as the view's height
        mAnimator.addUpdateListener(animation -> {
            int height = (Integer) animation.getAnimatedValue();
            // Reassigning the same LayoutParams object makes the parent measure again.
            // getLayoutParams is dereferenced directly, so the view must already be attached to a
            // parent.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
            view.requestLayout();
        });
        mAnimator.setDuration(300);

        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, ViewGroup.ALPHA, 1, 0);
        fadeOut.setDuration(300);
        fadeOut.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the alpha animator hides the view. The height stays at 0 in its
                // LayoutParams, so showing the view again also requires restoring the height, for
                // example with expandViewWithFadeIn.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        // play().with() runs the height and alpha animators in parallel, and the set's 300 ms is
        // reapplied to both children.
        animatorSet.play(mAnimator).with(fadeOut);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * Does nothing if to is already VISIBLE, so a repeated call does not restart the transition.
     * Otherwise to is made transparent before it becomes visible, so it never flashes at full
     * alpha, and both views animate in parallel over TIME_MID (500 ms).
     */
    public static void crossfade(final View from, View to) {
        if (to.getVisibility() != View.VISIBLE) {

            int shortAnimTime = TIME_MID;
            to.setAlpha(0f);
            to.setVisibility(View.VISIBLE);

            // setListener(null) clears any listener left on to's shared ViewPropertyAnimator from
            // an earlier crossfade where it was the from view. Without this, that old listener
            // would set it GONE when this fade ends.
            to.animate().alpha(1f).setDuration(shortAnimTime).setListener(null);
            from.animate().alpha(0f).setDuration(shortAnimTime).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    from.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Defaults the transition to 200 ms.
     */
    public static void drawableChangeAnim(View view, Drawable newDrawable) {
        drawableChangeAnim(view, newDrawable, 200);
    }

    /**
     * Builds a two-layer TransitionDrawable from the current background to newDrawable and starts
     * it. If the background is already a TransitionDrawable from an earlier call, its second layer
     * (the last target) becomes the start. Repeated calls therefore chain A to B, then B to C,
     * instead of nesting transitions inside each other.
     */
    public static void drawableChangeAnim(View view, Drawable newDrawable, int duration) {
        if (view == null) return;

        Drawable[] layers = new Drawable[2];

        if (view.getBackground() instanceof TransitionDrawable) {
            layers[0] = ((TransitionDrawable) view.getBackground()).getDrawable(1);
        } else {
            layers[0] = view.getBackground();
        }

        layers[1] = newDrawable;

        TransitionDrawable transitionDrawable = new TransitionDrawable(layers);

        view.setBackground(transitionDrawable);
        transitionDrawable.startTransition(duration);
    }

    /**
     * to is the target height in pixels. The height animates from getMeasuredHeight(), which is 0
     * for a view that was never measured; for example it goes from 0 to 240 px while alpha goes
     * from 0 to 1, both over 300 ms.
     */
    public static void expandViewWithFadeIn(final View view, int to) {
        // Made visible first so the growing height and the alpha are drawn from the first frame.
        view.setVisibility(View.VISIBLE);

        final AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator mAnimator = ValueAnimator.ofInt(view.getMeasuredHeight(), to);
        // Applies the animated value as the view's height
        mAnimator.addUpdateListener(animation -> {
            int height = (Integer) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
            view.requestLayout();
        });
        mAnimator.setDuration(300);

        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, ViewGroup.ALPHA, 0, 1);
        fadeIn.setDuration(300);
        animatorSet.play(mAnimator).with(fadeIn);
        animatorSet.start();
    }

    /**
     * Half of ANIM_TIME gives 50 ms per phase, 100 ms for the whole swap.
     */
    public static void imageChangeAnimation(final ImageView view, final int newImg) {
        imageChangeAnimation(view, newImg, ANIM_TIME / 2);
    }

    /**
     * Dims to 30% alpha over animTime, swaps in the resource newImg at the dimmest point, then
     * starts a second animator back to full alpha over another animTime, so the change takes twice
     * animTime. The cancel path performs the same swap, so the new image is also set if the first
     * phase is cut short.
     */
    public static void imageChangeAnimation(final ImageView view, final int newImg, final int animTime) {
        ObjectAnimator a = ObjectAnimator.ofFloat(view, "alpha", 1f, .3f);
        a.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setImageResource(newImg);
                ObjectAnimator b = ObjectAnimator.ofFloat(view, "alpha", .3f, 1f);
                b.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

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
                b.setDuration(animTime);
                b.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                view.setImageResource(newImg);
                ObjectAnimator b = ObjectAnimator.ofFloat(view, "alpha", .3f, 1f);
                b.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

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
                b.setDuration(animTime);
                b.start();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        a.setDuration(animTime);
        a.start();
    }

    /**
     * Same two-phase swap as imageChangeAnimation but on scale: both axes shrink to 10% around the
     * pivot, newImg is set, then a second AnimatorSet grows them back to full size, each phase
     * lasting animTime. Alpha is not touched.
     */
    public static void imageChangeAnimationWithScale(final ImageView view, final int newImg, final int animTime) {
        ObjectAnimator shrinkScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, .1f);
        ObjectAnimator shrinkScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, .1f);

        AnimatorSet animSet = new AnimatorSet();
        animSet.play(shrinkScaleX).with(shrinkScaleY);
        animSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setImageResource(newImg);

                ObjectAnimator scaleXBack = ObjectAnimator.ofFloat(view, "scaleX", .1f, 1f);
                ObjectAnimator scaleYBack = ObjectAnimator.ofFloat(view, "scaleY", .1f, 1f);

                AnimatorSet b = new AnimatorSet();
                b.setInterpolator(new AccelerateDecelerateInterpolator());
                b.play(scaleXBack).with(scaleYBack);
                b.setDuration(animTime);
                b.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                view.setImageResource(newImg);

                ObjectAnimator scaleXBack = ObjectAnimator.ofFloat(view, "scaleX", .1f, 1f);
                ObjectAnimator scaleYBack = ObjectAnimator.ofFloat(view, "scaleY", .1f, 1f);

                AnimatorSet b = new AnimatorSet();
                b.setInterpolator(new AccelerateDecelerateInterpolator());
                b.play(scaleXBack).with(scaleYBack);
                b.setDuration(animTime);
                b.start();
            }

        });
        animSet.setDuration(animTime);
        animSet.start();
    }

    /**
     * Returns an unstarted press effect: both axes shrink to 70% over 200 ms with deceleration,
     * then grow back over 200 ms with acceleration, 400 ms in total. after(pushDown1) orders the
     * grow-back pair after the shrink pair, because pushDown2 is tied to pushDown1 by with().
     */
    public static AnimatorSet push(View view) {
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator pushDown1 = ObjectAnimator.ofFloat(view, "scaleX", 1F, .7F);
        pushDown1.setInterpolator(new DecelerateInterpolator());
        pushDown1.setDuration(200);
        ObjectAnimator pushDown2 = ObjectAnimator.ofFloat(view, "scaleY", 1F, .7F);
        pushDown2.setInterpolator(new DecelerateInterpolator());
        pushDown2.setDuration(200);

        ObjectAnimator pushUp1 = ObjectAnimator.ofFloat(view, "scaleX", .7F, 1F);
        pushUp1.setInterpolator(new AccelerateInterpolator());
        pushUp1.setDuration(200);
        ObjectAnimator pushUp2 = ObjectAnimator.ofFloat(view, "scaleY", .7F, 1F);
        pushUp2.setInterpolator(new AccelerateInterpolator());
        pushUp2.setDuration(200);

        set.play(pushDown1).with(pushDown2);
        set.play(pushUp2).with(pushUp1).after(pushDown1);
        return set;
    }

    /**
     * Unstarted shrink-swap-grow for a Bitmap. The returned set holds only the 200 ms shrink to
     * 10%; its end or cancel listener sets newImage and starts the separate setShow for the 200 ms
     * grow back. A caller can therefore delay or chain only the shrink phase.
     */
    public static AnimatorSet pushReplace(final ImageView view, final Bitmap newImage) {
        AnimatorSet set = new AnimatorSet();
        final AnimatorSet setShow = new AnimatorSet();

        ObjectAnimator imageShrinkDown1 = ObjectAnimator.ofFloat(view, "scaleX", 1F, .1F);
        imageShrinkDown1.setInterpolator(new DecelerateInterpolator());
        imageShrinkDown1.setDuration(200);
        ObjectAnimator imageShrinkDown2 = ObjectAnimator.ofFloat(view, "scaleY", 1F, .1F);
        imageShrinkDown2.setInterpolator(new DecelerateInterpolator());
        imageShrinkDown2.setDuration(200);

        final ObjectAnimator imageScaleUpX = ObjectAnimator.ofFloat(view, "scaleX", .1F, 1F);
        imageScaleUpX.setInterpolator(new AccelerateInterpolator());
        imageScaleUpX.setDuration(200);
        final ObjectAnimator imageScaleUpY = ObjectAnimator.ofFloat(view, "scaleY", .1F, 1F);
        imageScaleUpY.setInterpolator(new AccelerateInterpolator());
        imageScaleUpY.setDuration(200);

        set.play(imageShrinkDown1).with(imageShrinkDown2);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setImageBitmap(newImage);
                setShow.play(imageScaleUpY).with(imageScaleUpX);
                setShow.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                view.setImageBitmap(newImage);
                setShow.play(imageScaleUpY).with(imageScaleUpX);
                setShow.start();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return set;
    }

    /**
     * Same flow as pushReplace, but with 100 ms phases and a Drawable. normalAlpha is applied at
     * the swap point, so the icon's alpha during the shrink is replaced just before it grows back.
     */
    public static AnimatorSet replaceGrammarIcon(final ImageView view, final Drawable newDrawable, final float normalAlpha) {
        AnimatorSet set = new AnimatorSet();
        final AnimatorSet setShow = new AnimatorSet();

        ObjectAnimator imageShrinkDown1 = ObjectAnimator.ofFloat(view, "scaleX", 1F, .1F);
        imageShrinkDown1.setInterpolator(new DecelerateInterpolator());
        imageShrinkDown1.setDuration(100);
        ObjectAnimator imageShrinkDown2 = ObjectAnimator.ofFloat(view, "scaleY", 1F, .1F);
        imageShrinkDown2.setInterpolator(new DecelerateInterpolator());
        imageShrinkDown2.setDuration(100);

        final ObjectAnimator imageScaleUpX = ObjectAnimator.ofFloat(view, "scaleX", .1F, 1F);
        imageScaleUpX.setInterpolator(new AccelerateInterpolator());
        imageScaleUpX.setDuration(100);
        final ObjectAnimator imageScaleUpY = ObjectAnimator.ofFloat(view, "scaleY", .1F, 1F);
        imageScaleUpY.setInterpolator(new AccelerateInterpolator());
        imageScaleUpY.setDuration(100);

        set.play(imageShrinkDown1).with(imageShrinkDown2);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setImageDrawable(newDrawable);
                view.setAlpha(normalAlpha);
                setShow.play(imageScaleUpY).with(imageScaleUpX);
                setShow.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                view.setImageDrawable(newDrawable);
                view.setAlpha(normalAlpha);
                setShow.play(imageScaleUpY).with(imageScaleUpX);
                setShow.start();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return set;
    }

    /**
     * pivotX sets the horizontal origin of the scaling; for example, 0 keeps the left edge fixed.
     * Each animator is given only an end value, so it starts from the view's current scale and
     * alpha: the view shrinks to 20% and fades to 0.3, the resource is swapped, then a second set
     * returns scale and alpha to 1.
     */
    public static void replaceImageWithScale(final ImageView imageView, final int newImageResource, final int duration, float pivotX) {

        imageView.setPivotX(pivotX);
        final AnimatorSet scaleDownAnimatorSet = new AnimatorSet();
        final AnimatorSet scaleUpAnimatorSet = new AnimatorSet();
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(imageView,
                View.SCALE_X, 0.2f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(imageView,
                View.SCALE_Y, 0.2f);
        ObjectAnimator alphaDown = ObjectAnimator.ofFloat(imageView,
                View.ALPHA, 0.3f);

        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(imageView,
                View.SCALE_X, 1f);
        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(imageView,
                View.SCALE_Y, 1f);
        ObjectAnimator alphaUp = ObjectAnimator.ofFloat(imageView,
                View.ALPHA, 1f);
        scaleDownAnimatorSet.playTogether(scaleDownX, scaleDownY, alphaDown);
        scaleUpAnimatorSet.playTogether(scaleUpX, scaleUpY, alphaUp);

        scaleDownAnimatorSet.setDuration(duration);
        // The 50 ms delay applies only to the shrink phase; the grow phase starts as soon as the
        // image is swapped.
        scaleDownAnimatorSet.setStartDelay(50);
        scaleUpAnimatorSet.setDuration(duration);

        scaleDownAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                imageView.setImageResource(newImageResource);
                scaleUpAnimatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                imageView.setImageResource(newImageResource);
                scaleUpAnimatorSet.start();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        scaleDownAnimatorSet.start();
    }

    /**
     * Rotates to the absolute angle in degrees, not by it, so two calls with 90 leave the view at
     * 90 rather than 180.
     */
    public static void rotate(View v, int angle, int duration) {
        v.animate().rotation(angle).setDuration(duration).start();
    }

    /**
     * Returns an unstarted 200 ms colour animation of the background, from its current
     * ColorDrawable colour to darkColor. A background that is not a ColorDrawable is first passed
     * to XeropanHelper.setBackground with a ColorDrawable of color, and the cast in the animator
     * line relies on this. The property name backgroundColor is resolved by reflection to the
     * view's setter.
     */
    public static ObjectAnimator selectAnimation(View parentView, int color, int darkColor) {
        if (parentView.getBackground() instanceof ColorDrawable) {
            int baseColor = ((ColorDrawable) parentView.getBackground()).getColor();
        } else {
            XeropanHelper.setBackground(parentView, new ColorDrawable(color));
        }
        ObjectAnimator bgColorAnim = ObjectAnimator.ofObject(parentView, "backgroundColor", new ArgbEvaluator(), ((ColorDrawable) parentView.getBackground()).getColor(), darkColor);
        bgColorAnim.setDuration(200);
        return bgColorAnim;
    }

    /**
     * Slides the view to the absolute translationX given by translate while fading it to 0, then
     * sets it GONE; executor.onStart and onEnd bracket the animation. A null view returns at once
     * without calling the executor.
     */
    public static void setBackNavigationAnimation(final View view, long animDuration, int translate, final NavigationHandler.Executor executor) {
        if (view == null) return;
        // setListener replaces any listener that an earlier call left on this view's shared
        // ViewPropertyAnimator.
        view.animate().translationX(translate).alpha(0).setDuration(animDuration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (executor != null) {
                    executor.onStart();
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                view.setVisibility(View.GONE);

                if (executor != null) {
                    executor.onEnd();
                }
            }
        });
    }

    /**
     * Reverse of setBackNavigationAnimation: returns translationX to 0 and alpha to 1, and makes
     * the view VISIBLE as the animation starts, so a view that was slid out and hidden comes back
     * to its rest position.
     */
    public static void setForwardNavigationAnimation(final View view, long animDuration, final NavigationHandler.Executor executor) {
        view.animate().translationX(0).alpha(1).setDuration(animDuration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                view.setVisibility(View.VISIBLE);

                if (executor != null) {
                    executor.onStart();
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (executor != null) {
                    executor.onEnd();
                }
            }
        });
    }

    /**
     * Slides the title out by slideAmount while fading it to 0, swaps the text, moves it to
     * -slideAmount, then slides it back to 0 while fading in. With slideAmount 40, the old text
     * leaves toward +40 px and the new text enters from -40 px. The slide-out animators take only
     * end values, so they start from the current position and alpha.
     */
    public static void setUxButtonTitleSlideAnimation(final TextView titleTextView, final String newText, final float slideAmount, final int duration) {
        ObjectAnimator ob1 = ObjectAnimator.ofFloat(titleTextView, "translationX", 0F);
        ObjectAnimator ob2 = ObjectAnimator.ofFloat(titleTextView, "alpha", 1F);
        final AnimatorSet animSlideIn = new AnimatorSet();
        animSlideIn.play(ob1).with(ob2);
        animSlideIn.setDuration(duration);


        ObjectAnimator ob4 = ObjectAnimator.ofFloat(titleTextView, "translationX", slideAmount);
        ObjectAnimator ob5 = ObjectAnimator.ofFloat(titleTextView, "alpha", 0F);
        AnimatorSet animSlideOut = new AnimatorSet();
        animSlideOut.play(ob4).with(ob5);
        animSlideOut.setDuration(duration);

        animSlideOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Jumping to the opposite side before the slide-in makes the new text enter from
                // the side opposite to where the old text left.
                titleTextView.setTranslationX(-slideAmount);
                titleTextView.setText(newText);
                animSlideIn.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                titleTextView.setTranslationX(-slideAmount);
                titleTextView.setText(newText);
                animSlideIn.start();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animSlideOut.start();
    }

}
