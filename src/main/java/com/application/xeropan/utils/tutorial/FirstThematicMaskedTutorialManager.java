/*
 * Supplies the island screen's pieces to the masked tutorial flow: which card to spotlight, which
 * overlay views to fade in, and what to do around showing. The base class calls
 * maskedTutorialCanBeShown, then getFocusedArea, onPrepare, getViewsNeedToBeMasked, the shape and
 * view providers, onMaskedTutorialViewInitialized, setUserOption and finally onScreen. The
 * fragment, views and masks are held only until clear. After that, each hook checks for null and
 * does nothing or returns null or an empty list.
 */
package com.application.xeropan.utils.tutorial;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.application.xeropan.R;
import com.application.xeropan.core.XFragment;
import com.application.xeropan.game.GameActivity;
import com.application.xeropan.game.IslandFragment;
import com.application.xeropan.views.IslandHudView;
import com.application.xeropan.views.IslandThematicListItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirstThematicMaskedTutorialManager extends MaskedTutorialManager {

    /**
     * Delay in milliseconds before onScreen re-enables the screen and bottom bar.
     */
    private static final long FORCE_TO_TAP_ON_FIRST_THEMATIC_REVEAL_TIME = 300;
    protected IslandFragment islandFragment;
    protected IslandThematicListItemView targetView;
    protected IslandHudView islandHud;
    protected FrameLayout maskedViewContainer;
    protected FrameLayout islandHudMask;
    protected FrameLayout bonusLessonsMask;

    public FirstThematicMaskedTutorialManager(IslandFragment islandFragment, IslandThematicListItemView targetView, FrameLayout maskedViewContainer, FrameLayout islandHudMask, FrameLayout bonusLessonsMask, IslandHudView islandHud) {
        this.islandFragment = islandFragment;
        this.targetView = targetView;
        this.maskedViewContainer = maskedViewContainer;
        this.islandHudMask = islandHudMask;
        this.bonusLessonsMask = bonusLessonsMask;
        this.islandHud = islandHud;
    }

    /**
     * Does nothing when the fragment has been cleared or its activity is not a GameActivity.
     */
    public void enableScreenAndBottomBar() {
        if (islandFragment != null && islandFragment.getXActivity() instanceof GameActivity) {
            ((GameActivity) islandFragment.getXActivity()).setScreenAndBottomBarEnabled(true);
        }
    }

    @Override
    public void clear() {
        super.clear();
        // Dropping these references lets the fragment and its views be collected. A delayed
        // enabler that is still pending then finds a null fragment and skips its work.
        islandFragment = null;
        targetView = null;
        maskedViewContainer = null;
        islandHudMask = null;
        bonusLessonsMask = null;
        islandHud = null;
    }

    @Override
    public RoundedRect getFocusedArea() {
        // The spotlight is the target card's inner root, grown by the same padding on every side
        // and drawn with the card corner radius.
        if (islandFragment != null && provideTargetView() != null) {
            return new RoundedRect(
                    new ViewTarget(provideTargetView()),
                    Math.round(islandFragment.getResources().getDimension(R.dimen._7sdp)),
                    Math.round(islandFragment.getResources().getDimension(R.dimen.base_card_radius))
            );
        }
        return null;
    }

    @Override
    public List<View> getViewsNeedToBeMasked() {
        List<View> result = new ArrayList<>();
        // The bottom navigation bar mask is added first, and only when the host is a GameActivity.
        // The base class calls onPrepare before this method, so that mask has been prepared by
        // then.
        if (islandFragment != null && islandFragment.getXActivity() instanceof GameActivity) {
            result.add(((GameActivity) islandFragment.getXActivity()).getBottomNavBarMask());
        }
        // The parent container and both masks are added without a null check. The base class asks
        // for this list only after maskedTutorialCanBeShown, which fails once clear has set the
        // fragment to null.
        result.add(provideParentContainer());
        result.add(islandHudMask);
        result.add(bonusLessonsMask);
        return result;
    }

    @Override
    public boolean maskedTutorialCanBeShown() {
        // Showing needs a fragment that is added and resumed and hosted by a GameActivity, because
        // later hooks cast the activity to reach the bottom bar.
        return islandFragment != null
                && islandFragment.isResumed()
                && islandFragment.isAdded()
                && islandFragment.getXActivity() instanceof GameActivity;
    }

    @Override
    public void onMaskedTutorialViewInitialized() {
        // Tells the fragment that the overlay exists. The base class calls this right after the
        // mask view is added to the container.
        if (islandFragment != null) {
            islandFragment.setMaskedTutorialViewInitialized();
        }
    }

    @Override
    public void onPrepare() {
        // Prepares the bottom bar mask before getViewsNeedToBeMasked fetches it.
        if (islandFragment != null
                && islandFragment.getXActivity() instanceof GameActivity) {
            ((GameActivity) islandFragment.getXActivity()).prepareBottomNavBarMask();
        }
    }

    /**
     * Enabling is posted on the main looper with a delay. The runnable holds this manager, and
     * enableScreenAndBottomBar skips the call when a clear happens inside the delay.
     */
    @Override
    public void onScreen() {
        if (islandFragment != null) {
            // The delay counts from the start of the fade-in animation. Nothing is posted once the
            // manager has been cleared.
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedScreenEnabler(this), FORCE_TO_TAP_ON_FIRST_THEMATIC_REVEAL_TIME);
        }
    }

    @Override
    public List<Shape> provideExtraShapesToClear() {
        if (islandHud != null) {
            // Also clears the HUD stat container from the dark mask, with no padding, so the stats
            // stay visible next to the spotlighted card.
            return Collections.singletonList(new Rectangle(new ViewTarget(islandHud.getStatContainer()), 0));
        }
        return Collections.emptyList();
    }

    @Override
    public ViewGroup provideParentContainer() {
        return maskedViewContainer;
    }

    @Override
    public View provideTargetView() {
        if (targetView != null) {
            // Shapes and touch bounds are measured from the inner root, not from the list item
            // itself.
            return targetView.getInnerRoot();
        }
        return null;
    }

    @Override
    public void setUserOption() {
        if (islandFragment != null) {
            // Records in the fragment that the forced-tap tutorial has been shown. This runs while
            // the tutorial is being shown, before the user has tapped.
            islandFragment.setForceTapToFirstThematicShownUserSettings();
        }
    }
}
