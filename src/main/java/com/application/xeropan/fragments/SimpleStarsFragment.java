/*
 * Shows up to three star images that animate into a filled star, plus a background image that can
 * be swapped or shrunk. The view fields are bound before init runs, so calls made earlier only
 * record what they wanted in starNumber and hideStars, and init replays it. bind animates the
 * stars with staggered start delays, and starAnim sets alreadyAnimated so init does not replay a
 * bind that already played.
 */
package com.application.xeropan.fragments;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.application.xeropan.R;
import com.application.xeropan.core.XFragment;
import com.application.xeropan.utils.AnimationHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_simple_star)
public class SimpleStarsFragment extends XFragment {

    /**
     * Null until the views are bound; the subclass also clears them when the view is destroyed.
     */
    @ViewById ImageView star1, star2, star3, starsBackground;
    /**
     * Last count given to bind; zero means nothing has been requested.
     */
    private int starNumber = 0;
    /**
     * Set only when starAnim runs on a non-null star, so a bind made before binding leaves it
     * false and init can replay it.
     */
    private boolean alreadyAnimated = false;
    private boolean hideStars = false;

    /**
     * A pending hide wins over animation; otherwise a stored count is replayed if nothing played
     * yet, for example bind(2) before binding stores 2 and init then calls bind(2).
     */
    @AfterViews
    void init() {
        if( hideStars )
            setStarsVisibility(false);
        else {
            if (starNumber > 0 && !alreadyAnimated)
                bind(starNumber);
        }
    }

    /**
     * When the views are not bound yet, the request is stored as hideStars and applied in init.
     * A request to show them clears hideStars in that case.
     */
    public void setStarsVisibility( boolean value ) {
        if( star1 != null && star2 != null && star3 != null ) {
            star1.setVisibility(value ? View.VISIBLE : View.GONE);
            star2.setVisibility(value ? View.VISIBLE : View.GONE);
            star3.setVisibility(value ? View.VISIBLE : View.GONE);
        }
        else
            hideStars = !value;
    }

    /**
     * The count is stored before the switch; values outside 1 to 3 animate nothing. For 3, the
     * stars start after 0, 140 and 350 ms, each running 400 ms, so the last ends at 750 ms.
     */
    public void bind( int starNumber ) {
        this.starNumber = starNumber;
        switch( starNumber ) {

            case 1:
                starAnim( star1, 0 );
                break;

            case 2:
                starAnim( star1, 0 );
                starAnim( star2, 140 );
                break;

            case 3:
                starAnim( star1, 0 );
                starAnim( star2, 140 );
                starAnim( star3, 350 );
                break;
        }
    }

    /**
     * Decodes the filled-star bitmap on each call and runs the replace animation linearly after
     * the given delay; a null star is skipped.
     */
    private void starAnim( ImageView star, long delay ) {
        if( star != null ) {
            alreadyAnimated = true;
            star.clearAnimation();
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.result_star_filled);
            AnimatorSet animatorSet = AnimationHelper.pushReplace(star,bitmap);
            animatorSet.setStartDelay(delay);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.setDuration(400);
            animatorSet.start();
        }
    }

    /**
     * Does nothing if the background view is unbound or resId is null; exceptions while decoding
     * or animating are printed and swallowed.
     */
    public void changeBackground( Integer resId ) {
        if (starsBackground != null && resId != null) {
            try {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),resId);
                AnimatorSet animatorSet = AnimationHelper.pushReplace(starsBackground,bitmap);
                animatorSet.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
                animatorSet.start();
            }catch( Exception e ) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Animates from the current measured height to the small dimension, applying each value to
     * both height and width, so the image ends square.
     */
    public void decreaseBgHeight() {
        if( starsBackground != null ) {
            int newDimen = Math.round(getResources().getDimension(R.dimen.evaluate_illustration_bg_size_small));
            ValueAnimator anim = ValueAnimator.ofInt(starsBackground.getMeasuredHeight(),newDimen);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Skips updates once the fragment is no longer added, since the animation can
                    // outlive it.
                    if( isAdded() ) {
                        int animatedValue = (Integer) animation.getAnimatedValue();
                        starsBackground.getLayoutParams().height = animatedValue;
                        starsBackground.getLayoutParams().width = animatedValue;
                        starsBackground.requestLayout();
                    }
                }
            });
            anim.setInterpolator(new androidx.interpolator.view.animation.LinearOutSlowInInterpolator());
            anim.setDuration(200);
            anim.start();
        }
    }

    /**
     * Unlike the other methods, this assumes all three star views are bound.
     */
    public void resetStars() {
        star1.setImageDrawable(getResources().getDrawable(R.drawable.result_star_empty));
        star2.setImageDrawable(getResources().getDrawable(R.drawable.result_star_empty));
        star3.setImageDrawable(getResources().getDrawable(R.drawable.result_star_empty));
    }
}
