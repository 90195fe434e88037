/*
 * Base of the masked tutorial flow. A factory picks the concrete manager, and
 * showForeFirstThematicClickTutorial drives it through a fixed order of hooks: it places a dimming
 * overlay with a cut-out over the target and fades in the extra mask views. The overlay is kept in
 * maskedTutorialView until dismissTutorial removes it, hides and detaches the given views, and
 * reports the target click to the caller. Subclasses supply the shapes, views and side effects
 * through the abstract hooks.
 */
package com.application.xeropan.utils.tutorial;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.application.xeropan.R;
import com.application.xeropan.game.IslandFragment;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.IslandHudView;
import com.application.xeropan.views.IslandThematicListItemView;

import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Default)
public abstract class MaskedTutorialManager {

    public enum Type {
        FIRST_THEMATIC,
        FIRST_CLASS;

    }

    // Applies the current animated alpha value to every masked view
    static void applyAnimatedAlpha(List list, ValueAnimator animator) {
        // Expects the animator to produce Float values, as ofFloat does. Any other value type, or
        // a list entry that is not a View, fails its cast.
        float alpha = (Float) animator.getAnimatedValue();
        for (View view : (List<View>) list) {
            view.setAlpha(alpha);
        }
    }

    /**
     * Each enum constant maps to one concrete manager. A null type throws a NullPointerException
     * from the switch on the enum.
     */
    public static MaskedTutorialManager createMaskedTutorialManager(Type t, IslandFragment islandFragment, IslandThematicListItemView targetView, FrameLayout maskedViewContainer, FrameLayout mask, FrameLayout bonusLessonsMask, IslandHudView islandHud) {
        switch (t) {
            case FIRST_THEMATIC:
                return new FirstThematicMaskedTutorialManager(islandFragment, targetView, maskedViewContainer, mask, bonusLessonsMask, islandHud);
            case FIRST_CLASS:
                return new FirstClassMaskedTutorialManager(islandFragment, targetView, maskedViewContainer, mask, bonusLessonsMask, islandHud);
            default:
                return null;
        }
    }

    private void removeForeFirstThematicClickTutorial(List<View> maskedViewList) {
        removeMaskedContainer(maskedViewList);
    }

    private void removeMaskedContainer(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
            // A view whose parent is not a ViewGroup is only hidden, not detached.
            if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }

    private void removeMaskedContainer(List<View> viewList) {
        for (View v : viewList) {
            removeMaskedContainer(v);
        }
    }

    public interface MaskedTutorialViewManagerCallback {
        void onTargetClick();
    }

    protected MaskedTutorialView maskedTutorialView;
    /**
     * Set once a show starts and not reset anywhere here, so each manager instance shows the
     * overlay at most once.
     */
    protected boolean maskedTutorialAnimBegun;

    public void clear() {
        maskedTutorialView = null;
    }

    public abstract RoundedRect getFocusedArea();

    public MaskedTutorialView getMaskedTutorialView() {
        return maskedTutorialView;
    }

    public abstract List<View> getViewsNeedToBeMasked();

    public abstract boolean maskedTutorialCanBeShown();

    public
    abstract void onMaskedTutorialViewInitialized();

    public
    abstract void onPrepare();

    public abstract void onScreen();

    public abstract List<Shape> provideExtraShapesToClear();

    public abstract ViewGroup provideParentContainer();

    public abstract View provideTargetView();

    public void dismissTutorial(MaskedTutorialViewManagerCallback callback, List views) {
        // Without a callback, or with no overlay showing, nothing happens, so a second dismiss
        // does nothing.
        if (callback != null && maskedTutorialView != null) {
            maskedTutorialView.dismiss();
            maskedTutorialView = null;
            // The passed views are hidden and detached before the callback runs.
            removeForeFirstThematicClickTutorial(views);
            callback.onTargetClick();
        }
    }

    public abstract void setUserOption();

    public void showForeFirstThematicClickTutorial(final Context context, final MaskedTutorialViewManagerCallback callback) {
        // The flag is set before any other work, so a repeated call, even one made while the fade
        // is running, adds no second overlay.
        if (maskedTutorialCanBeShown() && !maskedTutorialAnimBegun) {
            maskedTutorialAnimBegun = true;
            // The focused area is computed before onPrepare. RoundedRect fixes its rectangle when
            // it is built, so the rectangle reflects the target's window position at this moment.
            RoundedRect shape = getFocusedArea();
            onPrepare();

            final List<View> viewsNeedToBeMasked = getViewsNeedToBeMasked();

            // The builder attaches the overlay to the parent container at match-parent size. A
            // null container leaves the overlay unattached.
            maskedTutorialView = new MaskedTutorialView.Builder(context, provideParentContainer())
                    .setMaskColor(context.getResources().getColor(R.color.tutorial_black_mask))
                    .setExtraShapesToClear(provideExtraShapesToClear())
                    .setTargetShape(shape)
                    .setTargetView(new ViewTarget(provideTargetView()))
                    .setTargetClickListener(new TargetClickForwarder(this, callback, viewsNeedToBeMasked))
                    .show();

            onMaskedTutorialViewInitialized();

            // Each masked view starts transparent and visible, so the fade has a defined starting
            // point. A null entry throws here.
            for (View view : viewsNeedToBeMasked) {
                view.setAlpha(0);
                view.setVisibility(View.VISIBLE);
            }
            // With animations turned off, the views jump straight to full opacity.
            if (UiUtils.isAnimationEnabled(context)) {
                ValueAnimator fadeAnim = ValueAnimator.ofFloat(0, 1);
                fadeAnim.addUpdateListener(new AnimationUpdateForwarder(viewsNeedToBeMasked));
                // The fade runs for 500 ms from alpha 0 to 1, and each frame's value is applied to
                // every masked view.
                fadeAnim.setDuration(500);
                fadeAnim.start();
            } else {
                for (View view : viewsNeedToBeMasked) {
                    view.setAlpha(1);
                }
            }

            // setUserOption and onScreen run right away, not after the fade has finished.
            setUserOption();

            onScreen();
        }
    }

}
