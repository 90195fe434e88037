/*
 * The game HUD's bottom navigation bar: four tabs, each made of a button, an icon, a text label
 * and a loading view. Each tab's views are stored in a list indexed by ViewItem and keyed by
 * MenuItem in a shared map. setup() builds that map after inflation, and bind() supplies the view
 * model and controller and turns clicks on. An enabled tab click animates the new tab's scale,
 * tint and color, resets the other tabs, and after a short delay asks the controller to show the
 * matching screen. A tap while disabled is remembered with a spinner and replayed by enable(), and
 * the view is registered on the ServiceBus only while it is attached to a window.
 */
package com.application.xeropan.ux.hud;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.LocaleChangeEvent;
import com.application.xeropan.game.GameActivity;
import com.application.xeropan.game.models.HudVM;
import com.application.xeropan.game.presentation.GameController;
import com.application.xeropan.net.AnalyticsManager;
import com.application.xeropan.net.AnalyticsManager_;
import com.application.xeropan.presentation.HideBubbleController;
import com.application.xeropan.shop.logic.SalesFlowManager;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.RunTask;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

@EViewGroup(R.layout.ux_view_bottom_bar)
public class BottomBarView extends RelativeLayout {

    protected static final float SCALE_DEFAULT = 1.0f;
    /**
     * The selected tab's label grows from SCALE_DEFAULT to this factor around a bottom-center
     * pivot; for example, a 100 px wide label animates to 120 px.
     */
    protected static final float TEXT_SCALE = 1.2f;
    protected static final float ICON_SCALE = 1.3f;
    protected static final float SCALE_MIN = 0.0f;
    /**
     * Duration in milliseconds shared by the scale, icon tint and text color animations.
     */
    protected static final int ANIM_TIME = 200;
    protected static final String MEDIUM_FONT_PATH = "fonts/Roboto-Medium.ttf";
    protected static final String REGULAR_FONT_PATH = "fonts/RobotoRegular.ttf";
    /**
     * Milliseconds that delegateClick waits before running the controller callback and hiding the
     * tab's loading view; the highlight animation starts during this wait.
     */
    protected static final int CLICK_DELEGATION_DELAY_TIME = 100;

    @App
    XeropanApplication app;

    @ViewById
    PercentRelativeLayout bottomContainer;

    @ViewById
    RelativeLayout baseHudRoot;

    protected GameController controller;
    protected HudVM hudVM;
    protected HideBubbleController hideBubbleController;

    @Bean
    SalesFlowManager salesFlowManager;

    @ViewById
    ImageView profileBadge;

    @ViewById
    ImageView profileIcon;
    @ViewById
    TextView profileText;

    @ViewById
    ImageView libraryIcon;
    @ViewById
    TextView libraryText;

    @ViewById
    ImageView shopIcon;
    @ViewById
    TextView shopText;
    @ViewById
    ImageView discountIndicator;

    /**
     * Each list holds one tab's views at the index of their ViewItem ordinal (BUTTON 0, ICON 1,
     * TEXT 2, LOADING 3), so setup() must add them in enum order for the add(index, view) calls to
     * stay in range.
     */
    ArrayList<View> learningViewItems = new ArrayList<>();
    ArrayList<View> libraryViewItems = new ArrayList<>();
    ArrayList<View> profileViewItems = new ArrayList<>();
    ArrayList<View> shopViewItems = new ArrayList<>();
    /**
     * Maps each bar tab to its view list; LEVEL_CHOOSER has no entry, so any lookup must exclude
     * it first or get null.
     */
    HashMap<MenuItem, ArrayList<View>> menuItems = new HashMap<>();

    /**
     * Currently highlighted tab; it starts as LEARNING, so the first bind() highlights the
     * learning tab.
     */
    MenuItem selectedItem = MenuItem.LEARNING;
    private boolean buttonClicked = false;
    /**
     * While false, tab clicks do not navigate and are deferred instead; only enable() sets it to
     * true.
     */
    private boolean isEnabled = false;
    /**
     * The single tap made while disabled; enable() replays it and then clears it, and later
     * disabled taps are dropped while it is set.
     */
    protected MenuItem deferredSelection = null;
    /**
     * Checked first by every tab click handler and by levelChooserClick; it stays false until
     * bind() finishes or setBottomBarClickable(true) is called.
     */
    private boolean clickable;

    /**
     * Instantly puts a tab into its unselected look: scale 1.0, inactive text and icon color,
     * regular font. The icon tag receives the inactive color because animateIconTint reads the tag
     * to skip a tint that is already applied.
     */
    void toDefault(ImageView iconView, TextView textView) {
        textView.setScaleX(SCALE_DEFAULT);
        textView.setScaleY(SCALE_DEFAULT);
        textView.setTextColor(getResources().getColor(R.color.ux_bottom_bar_view_text_inactive));
        iconView.setColorFilter(getResources().getColor(R.color.ux_bottom_bar_view_text_inactive), PorterDuff.Mode.SRC_ATOP);
        iconView.setTag(Integer.valueOf(getResources().getColor(R.color.ux_bottom_bar_view_text_inactive)));
        CalligraphyUtils.applyFontToTextView(this.getContext(), textView, REGULAR_FONT_PATH);
    }


    public BottomBarView(Context context) {
        super(context);
    }

    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public MenuItem getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(MenuItem item) {
        selectedItem = item;
    }

    /**
     * Moves the highlight from the profile tab to the learning tab without asking the controller
     * to navigate.
     */
    public void resetFromProfileToLearning() {
        selectMenuItem(MenuItem.PROFILE, MenuItem.LEARNING);
    }

    /**
     * The null check lets this run before view injection has filled profileBadge.
     */
    public void setProfileBadgeVisibility(boolean visible) {
        if (profileBadge != null) {
            profileBadge.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Moves the highlight from deselect to select. A null select only resets selectedItem to
     * LEARNING, and LEVEL_CHOOSER returns before anything changes because it has no views. When
     * select equals deselect, nothing is animated, but the other tabs are still reset and the
     * event is still logged.
     */
    private void selectMenuItem(MenuItem deselect, MenuItem select) {
        if (select == null) {
            selectedItem = MenuItem.LEARNING;
        }

        if (MenuItem.LEVEL_CHOOSER.equals(select)) {
            return;
        }

        if (select != null && !select.equals(deselect)) {
            selectedItem = select;

            // With no previous tab, as on the first bind() or after the level chooser, only the
            // new tab is animated and restyled.
            if (deselect != null && !deselect.equals(MenuItem.LEVEL_CHOOSER)) {
                chooseMenuAnim(menuItems.get(deselect).get(ViewItem.TEXT.ordinal()), menuItems.get(select).get(ViewItem.TEXT.ordinal()), TEXT_SCALE, SCALE_DEFAULT);
                animateIconTint((ImageView) menuItems.get(deselect).get(ViewItem.ICON.ordinal()), getResources().getColor(R.color.ux_general_blue), getResources().getColor(R.color.ux_bottom_bar_view_text_inactive));
                animateIconTint((ImageView) menuItems.get(select).get(ViewItem.ICON.ordinal()), getResources().getColor(R.color.ux_bottom_bar_view_text_inactive), getResources().getColor(R.color.ux_general_blue));
                animateText((TextView) menuItems.get(deselect).get(ViewItem.TEXT.ordinal()), getResources().getColor(R.color.ux_general_blue), getResources().getColor(R.color.ux_bottom_bar_view_text_inactive));
                animateText((TextView) menuItems.get(select).get(ViewItem.TEXT.ordinal()), getResources().getColor(R.color.ux_bottom_bar_view_text_inactive), getResources().getColor(R.color.ux_general_blue));

                CalligraphyUtils.applyFontToTextView(this.getContext(), (TextView) menuItems.get(deselect).get(ViewItem.TEXT.ordinal()), REGULAR_FONT_PATH);
                CalligraphyUtils.applyFontToTextView(this.getContext(), (TextView) menuItems.get(select).get(ViewItem.TEXT.ordinal()), MEDIUM_FONT_PATH);
            } else {
                chooseMenuAnim(menuItems.get(select).get(ViewItem.TEXT.ordinal()), TEXT_SCALE, SCALE_DEFAULT);
                animateText((TextView) menuItems.get(select).get(ViewItem.TEXT.ordinal()), getResources().getColor(R.color.ux_bottom_bar_view_text_inactive), getResources().getColor(R.color.ux_general_blue));
                animateIconTint((ImageView) menuItems.get(select).get(ViewItem.ICON.ordinal()), getResources().getColor(R.color.ux_bottom_bar_view_text_inactive), getResources().getColor(R.color.ux_general_blue));
                CalligraphyUtils.applyFontToTextView(this.getContext(), (TextView) menuItems.get(select).get(ViewItem.TEXT.ordinal()), MEDIUM_FONT_PATH);
            }
        }

        // Every tab other than the two involved is reset without animation, which also clears a
        // loading view left by a deferred tap. For example, deselecting PROFILE and selecting
        // SKILLS resets LEARNING and PRO.
        ArrayList<MenuItem> notBottomBarButtonMenuItems = new ArrayList<>(Arrays.asList(MenuItem.values()));
        notBottomBarButtonMenuItems.remove(MenuItem.LEVEL_CHOOSER);

        if (deselect != null) {
            notBottomBarButtonMenuItems.remove(deselect);
        }

        if (select != null) {
            notBottomBarButtonMenuItems.remove(select);
        }

        for (MenuItem item : notBottomBarButtonMenuItems) {
            menuItems.get(item).get(ViewItem.LOADING.ordinal()).setVisibility(View.GONE);
            menuItems.get(item).get(ViewItem.ICON.ordinal()).setAlpha(1.0f);

            toDefault((ImageView) menuItems.get(item).get(ViewItem.ICON.ordinal()), (TextView) menuItems.get(item).get(ViewItem.TEXT.ordinal()));
        }

        // Any exception from analytics tracking is caught here, so a tracking failure does not
        // stop the tab switch that has already been applied.
        try {
            AnalyticsManager_.getInstance_(getContext())
                    .trackEvent(AnalyticsManager.CTAEvent.TAB_MENU.setCategory(selectedItem.name()));
        } catch (Exception ignore) {
        }
    }

    private void setupPivotPoint(View... view) {
        for (View v : view) {
            v.setPivotY(v.getMeasuredHeight());
            v.setPivotX(v.getMeasuredWidth() / 2);
        }
    }

    /**
     * Tints the icon from colorFrom to colorTo over ANIM_TIME, writing each frame's color into the
     * view tag. If the tag already holds colorTo the call returns, so re-selecting a tab does not
     * replay the tint.
     */
    void animateIconTint(final ImageView view, int colorFrom, int colorTo) {
        if (view.getTag() != null && ((int) view.getTag()) == colorTo) {
            return;
        }

        AnimationHelper.RGBAnimation(colorFrom, colorTo, ANIM_TIME,
                new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int color = ((int) animation.getAnimatedValue());
                        view.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                        view.setTag(Integer.valueOf(color));
                    }

                });
    }

    /**
     * Returns if the text's default color already equals the target. Otherwise it first snaps the
     * text to colorFrom, so the ArgbEvaluator blends from a known start, then animates the
     * textColor property to colorTo.
     */
    void animateText(TextView view, int colorFrom, int colorTo) {
        if (view.getTextColors().getDefaultColor() == colorTo) {
            return;
        }

        view.setTextColor(colorFrom);

        ObjectAnimator anim = ObjectAnimator.ofObject(view, "textColor", new ArgbEvaluator(),
                view.getCurrentTextColor(), colorTo);
        anim.setDuration(ANIM_TIME);
        anim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        anim.start();
    }

    /**
     * Scales one view from startValue to value on both axes around its bottom-center pivot,
     * returning early if scaleX is already the target. The pivot comes from the measured size, so
     * the view should already be laid out.
     */
    void chooseMenuAnim(View view, float value, float startValue) {
        if (view.getScaleX() == value) {
            return;
        }
        view.setPivotY(view.getMeasuredHeight());
        view.setPivotX(view.getMeasuredWidth() / 2);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animX = ObjectAnimator.ofFloat(view, "scaleX", startValue, value);
        animX.setInterpolator(new AccelerateDecelerateInterpolator());
        animX.setDuration(ANIM_TIME);
        ObjectAnimator animY = ObjectAnimator.ofFloat(view, "scaleY", startValue, value);
        animY.setInterpolator(new AccelerateDecelerateInterpolator());
        animY.setDuration(ANIM_TIME);
        set.playTogether(animX, animY);
        set.start();
    }

    /**
     * Plays four animators together: deselect shrinks from value to startValue while select grows
     * from startValue to value. For example, with 1.2 and 1.0 the old label goes 1.2→1.0 and the
     * new one 1.0→1.2 over 200 ms. If select is already at value, neither view is touched.
     */
    void chooseMenuAnim(View deselect, View select, float value, float startValue) {
        if (select.getScaleX() == value) {
            return;
        }
        deselect.setPivotY(deselect.getMeasuredHeight());
        deselect.setPivotX(deselect.getMeasuredWidth() / 2);

        select.setPivotY(select.getMeasuredHeight());
        select.setPivotX(select.getMeasuredWidth() / 2);

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator deselectAnimX = ObjectAnimator.ofFloat(deselect, "scaleX", value, startValue);
        deselectAnimX.setInterpolator(new AccelerateDecelerateInterpolator());
        deselectAnimX.setDuration(ANIM_TIME);
        ObjectAnimator deselectAnimY = ObjectAnimator.ofFloat(deselect, "scaleY", value, startValue);
        deselectAnimY.setInterpolator(new AccelerateDecelerateInterpolator());
        deselectAnimY.setDuration(ANIM_TIME);
        ObjectAnimator selectAnimX = ObjectAnimator.ofFloat(select, "scaleX", startValue, value);
        selectAnimX.setInterpolator(new AccelerateDecelerateInterpolator());
        selectAnimX.setDuration(ANIM_TIME);
        ObjectAnimator selectAnimY = ObjectAnimator.ofFloat(select, "scaleY", startValue, value);
        selectAnimY.setInterpolator(new AccelerateDecelerateInterpolator());
        selectAnimY.setDuration(ANIM_TIME);
        set.playTogether(deselectAnimX, deselectAnimY, selectAnimX, selectAnimY);
        set.start();
    }


    /**
     * Stores the view model and controller that the click callbacks use, and highlights the
     * learning tab only if it is still the selection. It then refreshes the discount indicator
     * from the current user and allows clicks; it does not set isEnabled.
     */
    @UiThread
    public void bind(HudVM viewModel, GameController gameController) {
        hudVM = viewModel;
        controller = gameController;

        if (selectedItem == MenuItem.LEARNING) {
            selectMenuItem(null, selectedItem);
        }

        discountIndicator.setVisibility(app.getCurrentUser().isHasDiscount() ? VISIBLE : GONE);

        // The badge changes only when both the island and its badge info are present; otherwise
        // the earlier visibility stays.
        if (viewModel.getIslandDTO() != null && viewModel.getIslandDTO().getBadgeInfo() != null) {
            setProfileBadgeVisibility(viewModel.getIslandDTO().getBadgeInfo().isProfileBadge());
        }

        clickable = true;
    }

    /**
     * Builds the per-tab view lists and the tab map after injection; the selection and loading
     * methods look up entries in menuItems, so this must run before any of them.
     */
    @AfterViews
    void setup() {
        learningViewItems.add(ViewItem.BUTTON.ordinal(), findViewById(R.id.learningButton));
        learningViewItems.add(ViewItem.ICON.ordinal(), findViewById(R.id.learningIcon));
        learningViewItems.add(ViewItem.TEXT.ordinal(), findViewById(R.id.learningText));
        learningViewItems.add(ViewItem.LOADING.ordinal(), findViewById(R.id.learningLoading));

        libraryViewItems.add(ViewItem.BUTTON.ordinal(), findViewById(R.id.libraryButton));
        libraryViewItems.add(ViewItem.ICON.ordinal(), findViewById(R.id.libraryIcon));
        libraryViewItems.add(ViewItem.TEXT.ordinal(), findViewById(R.id.libraryText));
        libraryViewItems.add(ViewItem.LOADING.ordinal(), findViewById(R.id.libraryLoading));

        profileViewItems.add(ViewItem.BUTTON.ordinal(), findViewById(R.id.profileButton));
        profileViewItems.add(ViewItem.ICON.ordinal(), findViewById(R.id.profileIcon));
        profileViewItems.add(ViewItem.TEXT.ordinal(), findViewById(R.id.profileText));
        profileViewItems.add(ViewItem.LOADING.ordinal(), findViewById(R.id.profileLoading));

        shopViewItems.add(ViewItem.BUTTON.ordinal(), findViewById(R.id.shopButton));
        shopViewItems.add(ViewItem.ICON.ordinal(), findViewById(R.id.shopIcon));
        shopViewItems.add(ViewItem.TEXT.ordinal(), findViewById(R.id.shopText));
        shopViewItems.add(ViewItem.LOADING.ordinal(), findViewById(R.id.shopLoading));

        menuItems.put(MenuItem.LEARNING, learningViewItems);
        // The library views are registered under SKILLS and the shop views under PRO, the same
        // pairing that libraryClick and shopClick use.
        menuItems.put(MenuItem.SKILLS, libraryViewItems);
        menuItems.put(MenuItem.PROFILE, profileViewItems);
        menuItems.put(MenuItem.PRO, shopViewItems);

        discountIndicator.setVisibility(app.getCurrentUser().isHasDiscount() ? VISIBLE : GONE);
    }

    /**
     * Every tab handler follows this pattern. delegateClick runs before selectMenuItem because it
     * compares the tab with selectedItem, which selectMenuItem then overwrites. Swapping the two
     * would make each click look like a repeat and skip navigation.
     */
    @Click(R.id.learningButton)
    @UiThread
    public void learningClick() {
        if (!clickable) return;

        if (isEnabled) {
            delegateClick(MenuItem.LEARNING, new RunTask.TimerCallback() {
                @Override
                public void complete() {
                    if (controller != null) {
                        controller.showIsland();
                    }
                }
            });
            selectMenuItem(selectedItem, MenuItem.LEARNING);
        } else {
            handleDisabledClick(MenuItem.LEARNING);
        }
    }

    /**
     * Opens the map and records LEVEL_CHOOSER without calling selectMenuItem, so the previously
     * highlighted tab keeps its selected look.
     */
    @UiThread
    public void levelChooserClick() {
        if (!clickable) return;

        if (controller != null) {
            controller.showMap();
        }
        selectedItem = MenuItem.LEVEL_CHOOSER;
    }

    /**
     * Opens the classes screen and highlights the profile tab immediately, skipping the clickable,
     * enabled and delay handling that tab clicks use; without a controller nothing happens.
     */
    @UiThread
    public void showMyClasses() {
        if (controller != null) {
            controller.showMyClasses();
            selectMenuItem(selectedItem, MenuItem.PROFILE);
        }
    }

    @Click(R.id.profileButton)
    @UiThread
    public void profileClick() {
        if (!clickable) return;

        if (isEnabled) {
            delegateClick(MenuItem.PROFILE, new RunTask.TimerCallback() {
                @Override
                public void complete() {
                    if (controller != null) {
                        // The badge is checked when the delayed callback runs, not at tap time, to
                        // decide between the notifications and plain profile screens.
                        if (profileBadge.getVisibility() == View.VISIBLE) {
                            controller.showProfileAndNotifications();
                        } else {
                            controller.showProfile();
                        }
                    }
                }
            });
            selectMenuItem(selectedItem, MenuItem.PROFILE);
        } else {
            handleDisabledClick(MenuItem.PROFILE);
        }

    }

    @Click(R.id.libraryButton)
    @UiThread
    public void libraryClick() {
        if (!clickable) return;

        if (isEnabled) {
            delegateClick(MenuItem.SKILLS, new RunTask.TimerCallback() {
                @Override
                public void complete() {
                    if (controller != null) {
                        controller.showLibrary();
                    }
                }
            });
            selectMenuItem(selectedItem, MenuItem.SKILLS);
        } else {
            handleDisabledClick(MenuItem.SKILLS);
        }
    }


    @Click(R.id.shopButton)
    @UiThread
    public void shopClick() {
        if (!clickable) return;

        if (isEnabled) {
            delegateClick(MenuItem.PRO, new RunTask.TimerCallback() {
                @Override
                public void complete() {
                    if (controller != null) {
                        controller.showShop();
                    }
                }
            });
            selectMenuItem(selectedItem, MenuItem.PRO);
        } else {
            handleDisabledClick(MenuItem.PRO);
        }
    }

    /**
     * Only a tab other than selectedItem navigates, so tapping the current tab schedules nothing.
     * After the delay, RunTask completes the timer, the callback runs through delegateCallback,
     * and the tab's loading view is hidden, which clears the spinner of a replayed deferred tap.
     */
    void delegateClick(final MenuItem item, final RunTask.TimerCallback callback) {
        if (!item.equals(selectedItem)) {
            RunTask.statTask(CLICK_DELEGATION_DELAY_TIME, new RunTask.TimerCallback() {

                @Override
                public void complete() {
                    delegateCallback(callback);
                    BottomBarView.this.hideLoadingOnMenuItem(item);
                }
            });
        }
    }

    @UiThread
    public void delegateCallback(RunTask.TimerCallback callback) {
        callback.complete();
    }


    /**
     * Blocks navigation only: taps made afterwards are deferred with a spinner rather than
     * ignored.
     */
    public void disable() {
        isEnabled = false;
    }

    public void setHideBubbleController(HideBubbleController hideBubbleController) {
        this.hideBubbleController = hideBubbleController;
    }

    /**
     * Replays the deferred tap through its normal handler, which now sees isEnabled true, then
     * clears it. If clicks are not allowed at that moment, the handler returns early and the tap
     * is lost.
     */
    @UiThread
    public void enable() {
        isEnabled = true;
        if (deferredSelection != null) {
            switch (deferredSelection) {
                case LEARNING:
                    learningClick();
                    break;
                case PROFILE:
                    profileClick();
                    break;
                case SKILLS:
                    libraryClick();
                    break;
                case PRO:
                    shopClick();
                    break;
                case LEVEL_CHOOSER:
                    levelChooserClick();
                    break;
                default:
                    break;
            }
            deferredSelection = null;
        }
    }

    // While disabled, remember the first tap and show loading; enable() replays it.
    void handleDisabledClick(MenuItem selectedItem) {
        ((GameActivity) getContext()).initViewPager();
        // A tap on the tab that is already selected, or any tap after the first, is not stored;
        // initViewPager above still runs for every disabled tap. The context must be a
        // GameActivity, or the cast throws.
        if (deferredSelection == null && !selectedItem.equals(this.selectedItem)) {
            deferredSelection = selectedItem;
            showLoadingOnMenuItem(selectedItem);
        }
    }

    /**
     * Shows the spinner and dims the icon to 40% opacity. hideLoadingOnMenuItem or the reset loop
     * in selectMenuItem undoes this. The item needs a map entry, so LEVEL_CHOOSER cannot be
     * passed.
     */
    void showLoadingOnMenuItem(MenuItem selectedItem) {
        menuItems.get(selectedItem).get(ViewItem.LOADING.ordinal()).setVisibility(View.VISIBLE);
        menuItems.get(selectedItem).get(ViewItem.ICON.ordinal()).setAlpha(0.4f);
    }

    @UiThread
    public void hideLoadingOnMenuItem(MenuItem selectedItem) {
        menuItems.get(selectedItem).get(ViewItem.LOADING.ordinal()).setVisibility(View.GONE);
        menuItems.get(selectedItem).get(ViewItem.ICON.ordinal()).setAlpha(1.0f);
    }


    public void resume() {
        buttonClicked = false;
    }

    @Subscribe
    public void localeChangeEvent(LocaleChangeEvent event) {

    }

    /**
     * Registration happens on attach and is undone on detach, so the bus holds this view only
     * while it is attached to a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ServiceBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ServiceBus.unregister(this);
    }

    /**
     * Suspends or restores all tab clicks, including taps replayed by enable(), separately from
     * the enable/disable state.
     */
    public void setBottomBarClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * LEVEL_CHOOSER is a selection state with no bar views; each of the other four maps to a view
     * list in menuItems.
     */
    public enum MenuItem {
        LEARNING,
        SKILLS,
        PROFILE,
        PRO,
        LEVEL_CHOOSER
    }

    /**
     * The ordinals are the indexes into each tab's view list, and setup() inserts in declaration
     * order, so adding or reordering constants needs matching changes there.
     */
    protected enum ViewItem {
        BUTTON,
        ICON,
        TEXT,
        LOADING
    }
}
