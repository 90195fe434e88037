/*
 * Wraps SharedUserCircularImage so it can be built in code or from XML, fills its view fields from
 * the view_shared_user_circular_image layout, and moves each binding and animation call onto the
 * main thread. Each constructor registers the instance on its own notifier. The first
 * onFinishInflate then inflates the layout and fires that notifier, which runs onViewChanged to
 * look up the child views. The bind, set, levelUp, sizeViewToScreen and animation overrides wrap
 * the superclass call in a Runnable posted through UiThreadExecutor. Callers therefore return at
 * once, and they cannot rely on the view having changed when the call returns.
 */
package com.application.xeropan.profile.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.models.dto.LevelDTO;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SharedUserCircularImage_
    extends SharedUserCircularImage
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is inflated into this view once, whether
     * onFinishInflate is called by a build method, by the framework after XML inflation, or by
     * both.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Per-instance notifier: init_ registers this view on it, and onFinishInflate fires it once
     * after inflation so that onViewChanged runs against the inflated children.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SharedUserCircularImage_(Context context) {
        super(context);
        init_();
    }

    public SharedUserCircularImage_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SharedUserCircularImage_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public SharedUserCircularImage_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Used when creating the view in code, where no XML inflater calls onFinishInflate. build
     * calls it directly so the layout is inflated and the fields are filled before the instance is
     * returned. The four overloads differ only in the constructor they use.
     */
    public static SharedUserCircularImage build(Context context) {
        SharedUserCircularImage_ instance = new SharedUserCircularImage_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static SharedUserCircularImage build(Context context, AttributeSet attrs) {
        SharedUserCircularImage_ instance = new SharedUserCircularImage_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SharedUserCircularImage build(Context context, AttributeSet attrs, int defStyleAttr) {
        SharedUserCircularImage_ instance = new SharedUserCircularImage_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static SharedUserCircularImage build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        SharedUserCircularImage_ instance = new SharedUserCircularImage_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Makes this instance's notifier current only long enough to register the listener on it, then
     * restores the one that was current before. A view built while another component is being set
     * up therefore neither joins that component's notifier nor leaves its own installed. The app
     * field is filled here, before any layout exists.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = XeropanApplication_.getInstance();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Posts the superclass call to the main thread with no delay and returns at once. Even when
     * called from the main thread, the work is queued behind what is already waiting rather than
     * run inline.
     */
    @Override
    public void animateBadgeAlpha(final float percentage) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SharedUserCircularImage_.super.animateBadgeAlpha(percentage);
            }

        }
        , 0L);
    }

    @Override
    public void bindLeagueBadge(final boolean show) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SharedUserCircularImage_.super.bindLeagueBadge(show);
            }

        }
        , 0L);
    }

    @Override
    public void bindMockWithOutSmallIcon(final Bitmap userImage, final Size size) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SharedUserCircularImage_.super.bindMockWithOutSmallIcon(userImage, size);
            }

        }
        , 0L);
    }

    @Override
    public void bindPlaceHolder(final Size size) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SharedUserCircularImage_.super.bindPlaceHolder(size);
            }

        }
        , 0L);
    }

    @Override
    public void bindSmallCircle(final int resDrawable, final Size size) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SharedUserCircularImage_.super.bindSmallCircle(resDrawable, size);
            }

        }
        , 0L);
    }

    /**
     * The arguments are captured as final locals and handed unchanged to the superclass on the
     * main thread. This method returning says nothing about whether binding has happened, so
     * completion can only be observed through bindingDoneCallback.
     */
    @Override
    public void bindWithNationalityFlag(final Bitmap userImage, final LevelDTO levelDTO, final String nationality, final Size size, final BindingDoneCallback bindingDoneCallback, final boolean top10BadgeEarned) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SharedUserCircularImage_.super.bindWithNationalityFlag(userImage, levelDTO, nationality, size, bindingDoneCallback, top10BadgeEarned);
            }

        }
        , 0L);
    }

    @Override
    public void bindWithSmallIcon(final Bitmap userImage, final LevelDTO levelDTO, final Size size, final BindingDoneCallback bindingDoneCallback, final boolean top10BadgeEarned) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SharedUserCircularImage_.super.bindWithSmallIcon(userImage, levelDTO, size, bindingDoneCallback, top10BadgeEarned);
            }

        }
        , 0L);
    }

    @Override
    public void bindWithSmallIcon(final Bitmap userImage, final LevelDTO levelDTO, final Size size, final boolean top10BadgeEarned) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SharedUserCircularImage_.super.bindWithSmallIcon(userImage, levelDTO, size, top10BadgeEarned);
            }

        }
        , 0L);
    }

    /**
     * Unchecked cast of findViewById: T comes from the caller's assignment. A layout view of
     * another type fails with ClassCastException in onViewChanged, and an id missing from the
     * layout yields null.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void levelUp(final LevelDTO levelDTO) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SharedUserCircularImage_.super.levelUp(levelDTO);
            }

        }
        , 0L);
    }

    /**
     * The flag is set before inflating, so inflate and notify run at most once per instance. The
     * superclass onFinishInflate still runs on every call.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            FrameLayout.inflate(getContext(), R.layout.view_shared_user_circular_image, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Fills the superclass's view fields from the inflated layout; an id absent from the layout
     * leaves its field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        root = ((RelativeLayout) hasViews.internalFindViewById(R.id.root));
        userImage = ((CircleImageView) hasViews.internalFindViewById(R.id.userImage));
        smallCircle = ((ImageView) hasViews.internalFindViewById(R.id.smallCircle));
        nationalityFlag = ((ImageView) hasViews.internalFindViewById(R.id.nationalityFlag));
        leagueBadge = ((ImageView) hasViews.internalFindViewById(R.id.leagueBadge));
        lessonLevel = ((TextView) hasViews.internalFindViewById(R.id.lessonLevel));
        smallCircleContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.smallCircleContainer));
        nationalityFlagContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.nationalityFlagContainer));
        crown = ((ImageView) hasViews.internalFindViewById(R.id.crown));
    }

    @Override
    public void setCircleImage(final Bitmap userImage) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SharedUserCircularImage_.super.setCircleImage(userImage);
            }

        }
        , 0L);
    }

    @Override
    public void setNationalityFlag(final String nationality) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SharedUserCircularImage_.super.setNationalityFlag(nationality);
            }

        }
        , 0L);
    }

    /**
     * Although protected, this is also posted, so a call made from inside another posted method
     * runs after that method finishes, not inline.
     */
    @Override
    protected void sizeViewToScreen(final Size size) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SharedUserCircularImage_.super.sizeViewToScreen(size);
            }

        }
        , 0L);
    }

    /**
     * Posted separately from levelUp. When both are called in a row, each runs on the main thread
     * in call order, after any work posted before it.
     */
    @Override
    public void startLevelUpAnimation(final LevelDTO levelDTO) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SharedUserCircularImage_.super.startLevelUpAnimation(levelDTO);
            }

        }
        , 0L);
    }

}
