/*
 * Dims the screen with a full-screen ARGB bitmap in which a soft-edged transparent circle is cut
 * around a target point, and passes that bitmap to the DrawerView given to setSurfaceView. Value
 * animators move currentRadius between permanentRadius (twice the root view's shorter side) and
 * radius, and redraw the bitmap through draw on every frame. animateIn narrows the hole and then
 * calls the subclass's showImages. A press inside the hole runs hideImages and animateOut, which
 * widens the hole and ends in removeTutorialView. setFocusView stores the previous hole as the
 * start state, so animateTo can slide and resize it onto a new view.
 */
package com.application.xeropan.views.tutorial;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.application.xeropan.R;
import com.application.xeropan.core.XActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;

@EViewGroup
public abstract class BaseTutorialView extends RelativeLayout implements View.OnTouchListener {
    /**
     * Durations in milliseconds for setDuration; each animator in this class uses SLOW_ANIM_TIME.
     */
    public static final int FAST_ANIM_TIME = 150;
    public static final int SLOW_ANIM_TIME = 150;
    /**
     * Off-screen image of the dimmed overlay; the highlight methods repaint it on every frame and
     * drawerView displays it.
     */
    private Bitmap buffer;
    private Paint backgroundPaint;
    private Paint highlightPaint;
    private Paint erasePaint;
    /**
     * Screen-coordinate center of the hole and of the touch target; radius is the hole's resting
     * size and also the touch hit distance.
     */
    private Point point = new Point(0,0);
    private int radius = 200;
    /**
     * Start state of the hole animations: the earlier hole's center, and a radius set by
     * updateRadiuses or setFocusView.
     */
    private Point permanentPoint;
    private int permanentRadius;
    /**
     * Radius actually drawn; the painted circle is three times this value.
     */
    private int currentRadius;
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
    /**
     * True while one of the three hole animators runs; onTouch starts no new hide meanwhile.
     */
    private boolean isAnimationRun = false;

    private List<View> highlightViews = null;
    protected Builder builder;
    /**
     * Null until the first setFocusView; whether it is null decides if that call keeps the hole's
     * center still or starts from the previous hole.
     */
    protected View focusview = null;
    private DrawerView drawerView = null;
    private View.OnClickListener hideCallback = null;

    interface DismissListener {
        void dismiss();
    }

    public BaseTutorialView(Context context) {
        super(context);
        createTutorialView((Activity) context, this);
    }

    public BaseTutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createTutorialView((Activity) context, this);
    }

    public BaseTutorialView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        createTutorialView((Activity) context, this);
    }

    /**
     * Takes views, radius and point from the Builder; the context is builder.activity, so the
     * Activity cast in createTutorialView holds.
     */
    public BaseTutorialView(Builder builder) {
        super(builder.activity);
        this.builder = builder;
        this.highlightViews = builder.views;
        this.radius = builder.radius;
        this.point = builder.point;
        this.setOnTouchListener(this);
        createTutorialView((Activity) getContext(), this);
    }



    /**
     * Widens the drawn hole from radius back to permanentRadius, then removes the view whether the
     * animator ends or is cancelled, so hideCallback runs either way; the round argument is
     * ignored on this non-oval path.
     */
    private void animateOut() {
        ValueAnimator colorAnim = ValueAnimator.ofInt(radius, permanentRadius);
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();
                currentRadius = animatedValue;
                draw(false, animatedValue);
            }
        });
        colorAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimationRun = true;

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimationRun = false;
                removeTutorialView((Activity)getContext());

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimationRun = false;
                removeTutorialView((Activity)getContext());
            }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        colorAnim.setDuration(SLOW_ANIM_TIME);
        colorAnim.start();
    }

    /**
     * Releases the pixels and drops the reference, so the next updateBitmap allocates a new
     * buffer.
     */
    private void clearBitmap() {
        if (buffer != null && !buffer.isRecycled()) {
            buffer.recycle();
            buffer = null;
        }
    }

    /**
     * The caller must ensure buffer is non-null; updateBitmap checks that first.
     */
    private boolean haveBoundsChanged() {
        return getMeasuredWidth() != buffer.getWidth() || getMeasuredHeight() != buffer.getHeight();
    }

    /**
     * backgroundPaint fills the dim layer, erasePaint uses CLEAR to punch fully transparent
     * pixels, and highlightPaint later gets a radial-gradient shader for the soft edge. Touches
     * that onTouch returns false for still end at this clickable view, so they do not reach the
     * views beneath.
     */
    private void initVariables() {
        setOnTouchListener(this);
        setClickable(true);
        onGlobalLayoutListener = new UpdateOnGlobalLayout();
        XActivity.removeOnGlobalLayoutListener(this, onGlobalLayoutListener);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(getResources().getColor(R.color.tutorialBackground));
        highlightPaint = new Paint();
        highlightPaint.setStrokeWidth(0);
        highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        highlightPaint.setDither(true);
        erasePaint = new Paint();
        erasePaint.setColor(0x00000000);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * Allocates when there is no buffer or the measured size differs from it; the new bitmap takes
     * the display's real size rather than the view's measured size.
     */
    private void updateBitmap() {
        if (buffer == null || haveBoundsChanged()) {
            if (buffer != null) {
                buffer.recycle();
            }
            XActivity activity = (XActivity) getContext();
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);

            buffer = Bitmap.createBitmap(point.x, point.y, Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * Grows both the hole's target size and the hit distance; for example, 100 plus 12.7 gives 112
     * after truncation.
     */
    public void addRadiusPadding(float size) {
        radius = (int) (radius + size);
    }

    /**
     * Narrows the hole from permanentRadius to radius around point, after updateBitmap has made
     * sure a buffer exists; showImages runs only on a normal end, not on cancel.
     */
    public void animateIn() {
        updateBitmap();
        ValueAnimator colorAnim = ValueAnimator.ofInt(permanentRadius, radius);
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();
                currentRadius = animatedValue;
                draw(false, animatedValue);
            }
        });
        colorAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimationRun = true;

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimationRun = false;
                showImages();

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimationRun = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        colorAnim.setDuration(SLOW_ANIM_TIME);
        colorAnim.start();
    }

    /**
     * Animates a fraction t from 0 to 1, with currentRadius = permanentRadius - (permanentRadius -
     * radius)·t; for example, 150 and 60 at t = 0.5 give 105. The oval path moves the center from
     * permanentPoint to point by the same t.
     */
    public void animateTo() {
        updateBitmap();
        ValueAnimator colorAnim = ValueAnimator.ofFloat(0, 1);
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (Float) animation.getAnimatedValue();
                currentRadius = permanentRadius - (int)((permanentRadius - radius) * animatedValue);
                draw(true, animatedValue);
            }
        });
        colorAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimationRun = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimationRun = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimationRun = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        colorAnim.setDuration(SLOW_ANIM_TIME);
        colorAnim.start();
    }

    /**
     * Fades and slides the container out, swaps the text only after that finishes, then brings the
     * container back; if the hide is cancelled, the old text stays hidden.
     */
    public void changeTextTo(String str, TextView textView, View containerView) {
        hideText(containerView, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                textView.setText(str);
                showText(containerView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Sizes the view to the decor view's measured size and derives permanentRadius from it; if the
     * decor view has not been measured yet, both are 0.
     */
    public void createTutorialView(Activity activity, BaseTutorialView view) {
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
        view.setLayoutParams(params);
        view.initVariables();
        view.updateRadiuses(rootView.getMeasuredHeight(), rootView.getMeasuredWidth());
    }

    /**
     * Fades targetView out while textContainer fades and drops to translationY 40; the separate
     * play calls start together. Both end and cancel pin alpha to 0, so a run that is cut short
     * leaves nothing half-visible.
     */
    public void defaultHide(final View targetView, final View textContainer) {
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator fadeout = ObjectAnimator.ofFloat(targetView, "alpha",
                new float[]{targetView.getAlpha(), 0f});
        fadeout.setInterpolator(new LinearInterpolator());
        fadeout.setDuration(SLOW_ANIM_TIME);

        ObjectAnimator textfadeout = ObjectAnimator.ofFloat(textContainer, "alpha",
                new float[]{textContainer.getAlpha(), 0f});
        textfadeout.setInterpolator(new LinearInterpolator());
        textfadeout.setDuration(SLOW_ANIM_TIME);

        ObjectAnimator textslide = ObjectAnimator.ofFloat(textContainer, "translationY",
                new float[]{textContainer.getTranslationY(), 40f});
        textslide.setInterpolator(new LinearInterpolator());
        textslide.setDuration(SLOW_ANIM_TIME);
        animatorSet.play(fadeout);
        animatorSet.play(textfadeout).with(textslide);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                targetView.setAlpha(0f);
                textContainer.setAlpha(0f);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                targetView.setAlpha(0f);
                textContainer.setAlpha(0f);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }


    /**
     * Rebuilds buffer and posts it to drawerView, and does nothing until setSurfaceView has been
     * called. round is the 0..1 position along the move and is read only when isOval is true.
     */
    public void draw(boolean isOval, float round) {
        if (drawerView!=null){
            if (isOval) {
                makeOvalHighlightBitmap(buffer, round);
            }else {
                makeHighlightBitmap(buffer);
            }

            drawerView.draw(buffer);
        }
    }

    public void erase(Bitmap bitmap) {
        if(bitmap != null) {
            bitmap.eraseColor(0x00000000);
        }
    }


    public View.OnClickListener getHideCallback() {
        return hideCallback;
    }

    public List<View> getHighlightViews() {
        return highlightViews;
    }

    public Point getPoint() { return point; }

    /**
     * Screen position of the view's center; for example, a 200x80 view at (40,100) gives
     * (140,140).
     */
    protected Point getPointFromView(View view) {
        int[] viewPoint = new int[2];
        view.getLocationOnScreen(viewPoint);
        return new Point(viewPoint[0] + view.getMeasuredWidth() / 2, viewPoint[1] + view.getMeasuredHeight() / 2);
    }

    public int getRadius() {
        return radius;
    }

    public abstract void hideImages();

    /**
     * Fades to 0 and slides down to translationY 40; showText reverses both.
     */
    public void hideText(final View view, Animator.AnimatorListener animatorListener) {
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator textfadeout = ObjectAnimator.ofFloat(view, "alpha",
                new float[]{view.getAlpha(), 0f});
        textfadeout.setInterpolator(new LinearInterpolator());
        textfadeout.setDuration(SLOW_ANIM_TIME);

        ObjectAnimator textslide = ObjectAnimator.ofFloat(view, "translationY",
                new float[]{view.getTranslationY(), 40f});
        textslide.setInterpolator(new LinearInterpolator());
        textslide.setDuration(SLOW_ANIM_TIME);

        animatorSet.play(textfadeout).with(textslide);

        if(animatorListener != null) {
            animatorSet.addListener(animatorListener);
        }
        animatorSet.start();
    }

    /**
     * hideImages runs at once; the hole then widens, and the view is removed when that ends.
     */
    public void hideTutorialView() {
        hideImages();
        animateOut();
    }

    public abstract void init();

    /**
     * Paints the whole bitmap dim, clears a disc of radius 3·currentRadius around point, then
     * fills the disc with a gradient that is transparent up to 30% of that radius and fully dim
     * from 60%. With currentRadius 100, the disc is clear within 90px and reaches full dim at
     * 180px.
     */
    public void makeHighlightBitmap(Bitmap bitmap) {
        if(bitmap != null) {
            erase(bitmap);
            highlightPaint.setShader(new RadialGradient(point.x, point.y, 3 * currentRadius, new int[]{Color.TRANSPARENT, backgroundPaint.getColor()}, new float[]{0.3f, 0.6f}, Shader.TileMode.CLAMP));
            Canvas canvas = new Canvas(bitmap);
            canvas.drawRect(0f, 0f, bitmap.getWidth(), bitmap.getHeight(), backgroundPaint);
            canvas.drawCircle(point.x, point.y, 3 * currentRadius, erasePaint);
            canvas.drawCircle(point.x, point.y, 3 * currentRadius, highlightPaint);
        }
    }

    /**
     * Same drawing, but centered at permanentPoint + (point - permanentPoint)·round; for example,
     * going from (100,200) to (300,600), round 0.5 gives (200,400). permanentPoint must already be
     * set, which setFocusView does.
     */
    public void makeOvalHighlightBitmap(Bitmap bitmap,float round) {
        if(bitmap != null) {
            erase(bitmap);
            highlightPaint.setShader(new RadialGradient( permanentPoint.x + (point.x - permanentPoint.x) * round,permanentPoint.y + (point.y - permanentPoint.y)* round, 3 * currentRadius, new int[]{Color.TRANSPARENT, backgroundPaint.getColor()}, new float[]{0.3f, 0.6f}, Shader.TileMode.CLAMP));
            Canvas canvas = new Canvas(bitmap);
            canvas.drawRect(0f, 0f, bitmap.getWidth(), bitmap.getHeight(), backgroundPaint);
            canvas.drawCircle(permanentPoint.x + (point.x - permanentPoint.x) * round,permanentPoint.y + (point.y - permanentPoint.y)* round, 3 * currentRadius, erasePaint);
            canvas.drawCircle(permanentPoint.x + (point.x - permanentPoint.x) * round,permanentPoint.y + (point.y - permanentPoint.y)* round, 3 * currentRadius, highlightPaint);
        }
    }

    /**
     * The hit test compares raw screen coordinates against point and radius, not the drawn
     * currentRadius. With point (500,800) and radius 100, a press at (530,840) is 50px away and
     * hides the view. Presses inside return true even mid-animation, when no new hide starts.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        double actualDistance = Math.sqrt(Math.pow(Math.abs(motionEvent.getRawX() - point.x), 2) + Math.pow(Math.abs(motionEvent.getRawY() - point.y), 2));
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && actualDistance < radius) {
            if (!isAnimationRun)
            hideTutorialView();
            return true;
        } else {
            return false;
        }
    }

    @SuppressLint("NewApi")
    @UiThread
    public void removeTutorialView(Activity decorView) {
        XActivity.removeOnGlobalLayoutListener(this, onGlobalLayoutListener);
        clearBitmap();
        if (hideCallback != null) {
            hideCallback.onClick(BaseTutorialView.this);
            hideCallback = null;
        }
    }

    /**
     * Radius becomes half the view's larger side; for example, 200x80 gives 100. On the first call
     * the start center equals the new center and permanentRadius keeps its updateRadiuses value,
     * so animateIn only shrinks the hole. Later calls save the current hole as the start for
     * animateTo. The view must already be laid out, since its measured size and screen location
     * are read.
     */
    public void setFocusView(View view) {
        int[] viewPoint = new int[2];
        view.getLocationOnScreen(viewPoint);
        if (focusview != null){
          permanentRadius = getRadius();
          permanentPoint = point;
            if (view.getMeasuredHeight()<=view.getMeasuredWidth()){
                radius = view.getMeasuredWidth()/2;
            }else {
                radius = view.getMeasuredHeight()/2;
            }
        }else {
            permanentPoint = new Point(viewPoint[0] + view.getMeasuredWidth() / 2,viewPoint[1] + view.getMeasuredHeight() / 2);
            if (view.getMeasuredHeight()<=view.getMeasuredWidth()){
                radius = view.getMeasuredWidth()/2;
            }else {
                radius = view.getMeasuredHeight()/2;
            }
        }

        focusview = view;
        point = new Point(viewPoint[0] + view.getMeasuredWidth() / 2,viewPoint[1] + view.getMeasuredHeight() / 2);
    }

    public void setHideCallback(View.OnClickListener hideCallback) {
        this.hideCallback = hideCallback;
    }

    public void setPoint(Point point) { this.point = point; }

    public void setRadius(int radius) { this.radius = radius; }

    public void setSurfaceView(DrawerView view) { this.drawerView = view; }

    public abstract void showImages();

    /**
     * Brings alpha to 1 and translationY back to 0 from wherever they are, undoing the slide of
     * hideText or defaultHide.
     */
    public void showText(final View view) {
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator textfadein = ObjectAnimator.ofFloat(view, "alpha",
                new float[]{view.getAlpha(), 1f});
        textfadein.setInterpolator(new LinearInterpolator());
        textfadein.setDuration(SLOW_ANIM_TIME);

        ObjectAnimator textslide = ObjectAnimator.ofFloat(view, "translationY",
                new float[]{view.getTranslationY(), 0f});
        textslide.setInterpolator(new LinearInterpolator());
        textslide.setDuration(SLOW_ANIM_TIME);

        animatorSet.play(textfadein).with(textslide);

        animatorSet.start();
    }

    /**
     * permanentRadius is twice the shorter side; for example, height 1920 and width 1080 give
     * 2160. currentRadius is reset to this value, so the next non-oval draw shows the wide hole.
     */
    public void updateRadiuses(int height, int width) {
        if (width < height) {
            permanentRadius = width * 2;
        }
        else {
            permanentRadius = height * 2;
        }
        currentRadius = permanentRadius;

    }

    /**
     * Collects the target before construction; unlike setFocusView, it sets point and radius
     * directly and records no start state.
     */
    public static class Builder {
        final Activity activity;
        Fragment fragment;
        View view;
        ArrayList<View> views;
        Point point = new Point(0,0);
        /**
         * Used unless setView or setRadius replaces it.
         */
        int radius = 20;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder addRadiusPadding(float size) {
            radius = (int) (radius + size);
            return this;
        }

        /**
         * Appends, so repeated calls accumulate; views stays null if this is never called, and the
         * tutorial view receives this same list.
         */
        public Builder addViews(View... inputViews) {
            if (views == null) {
                views = new ArrayList<View>();
            }
            views.addAll(Arrays.asList(inputViews));
            return this;
        }

        public View getView() {
            return view;
        }

        public Builder setPoint(int x, int y) {
            point = new Point(x,y);
            return this;
        }

        public Builder setRadius(int radius){
            this.radius = radius;
            return this;
        }

        /**
         * Reads the screen location and measured size at call time, so the view must already be
         * laid out; radius is half the larger side.
         */
        public Builder setView(View view) {
            this.view = view;
            int[] viewPoint = new int[2];
            view.getLocationOnScreen(viewPoint);
            point = new Point(viewPoint[0] + view.getMeasuredWidth() / 2,viewPoint[1] + view.getMeasuredHeight() / 2);
            if (view.getMeasuredHeight()<=view.getMeasuredWidth()){
                radius = view.getMeasuredWidth()/2;
            }else {
                radius = view.getMeasuredHeight()/2;
            }
            return this;
        }
    }

    /**
     * On each layout pass, reallocates the buffer if the size changed and, only while an animation
     * runs, recomputes permanentRadius and currentRadius from this view's size.
     */
    private class UpdateOnGlobalLayout implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            updateBitmap();
            if (isAnimationRun)
            updateRadiuses(getMeasuredHeight(), getMeasuredWidth());
        }
    }

}
