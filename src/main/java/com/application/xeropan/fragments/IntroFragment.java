/*
 * Shows a multi-page intro popup as a borderless dialog whose pages, supplied by
 * IntroViewPagerAdapter for the chosen popup type, sit in a ViewPager inside a card. init runs
 * once views are bound: it sizes the window, attaches the adapter and, for WELCOME, adds a
 * listener that updates the back and ok buttons plus a transformer that scales page icons. The ok
 * and back buttons step through the pages, and the ok button closes on the last one. Cancelling
 * the dialog or any PopupClosedEvent on ServiceBus, subscribed between onCreate and onDestroy,
 * also closes it. setBgChanges switches between dark and white looks by animating card and text
 * colours and passing the mode on to every page.
 */
package com.application.xeropan.fragments;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.application.xeropan.R;
import com.application.xeropan.adapters.IntroViewPagerAdapter;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.PopupClosedEvent;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.UiUtils;
import com.balysv.materialripple.MaterialRippleLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_intro)
public class IntroFragment extends DialogFragment
{
    /**
     * Day counts below this value are reported as one week by convertExpirationDayToWeek.
     */
    private static final int MIN_EXPIRATION_DAY = 7;
    /**
     * Share of the screen width that onResume gives the dialog window.
     */
    private static final float DIALOG_WIDTH_SCALE = 0.866F;

    /**
     * Also used by IntroPageFragment.setBgStyle, so the card and page text colour animations run
     * for the same length.
     */
    public static final int COLOR_ANIM_DURATION = 200;

    @FragmentArg int expirationDay;
    @FragmentArg int remainingCoins;
    /**
     * IntroFragment_ replaces this value only when the arguments bundle contains the key.
     */
    @FragmentArg IntroPopupType introPopupType = IntroPopupType.WELCOME; // Default: WELCOME

    /**
     * These views are bound in IntroFragment_.onViewChanged and set back to null in onDestroyView,
     * so they can be used only between those two calls.
     */
    @ViewById CardView cardRoot;
    @ViewById ViewPager viewPager;
    @ViewById ImageView okIcon;
    @ViewById ImageView back;
    @ViewById TextView okText;
    @ViewById MaterialRippleLayout okButton;
    @ViewById MaterialRippleLayout cancelButton;

    /**
     * Created in init; nextButtonClicked closes the dialog if it is still null.
     */
    IntroViewPagerAdapter adapter;

    /**
     * Starts as WHITE, so setBgChanges(WHITE) does nothing until DARK has been applied.
     */
    ColorMode colorMode = ColorMode.WHITE;

    /**
     * Integer division rounds down: 3 days gives 1 because it is below the minimum, 13 gives 1 and
     * 20 gives 2.
     */
    private int convertExpirationDayToWeek(int expirationDay) // convert to week
    {
        return expirationDay < MIN_EXPIRATION_DAY ? 1 : expirationDay / 7;
    }

    /**
     * Returning early when the mode is unchanged stops repeated calls from restarting the
     * animations; the method needs adapter and the views, so it works only after init.
     */
    private void setBgChanges(final ColorMode mode) {
        if (colorMode.equals(mode)) {
            return;
        }

        colorMode = mode;

        back.setImageDrawable(mode.equals(ColorMode.DARK) ? getResources().getDrawable(R.drawable.intro_prev_white) : getResources().getDrawable(R.drawable.intro_prev));
        okButton.setRippleColor(mode.equals(ColorMode.DARK) ? getResources().getColor(R.color.rippelColor) : getResources().getColor(R.color.popupButton));
        cancelButton.setRippleColor(mode.equals(ColorMode.DARK) ? getResources().getColor(R.color.rippelColor) : getResources().getColor(R.color.popupButton));

        // The cast requires every adapter item to be an IntroPageFragment, and setBgStyle touches
        // page views, so those pages must already have views.
        for (int i = 0; i < adapter.getCount(); i++) {
            ((IntroPageFragment) adapter.getItem(i)).setBgStyle(mode);
        }

        // Each animation starts from the other mode's colours: for DARK the card goes from white
        // to purple and the ok text from popupButton to white, and WHITE reverses both.
        int startColorBg = mode.equals(ColorMode.DARK) ? getResources().getColor(R.color.white): getResources().getColor(R.color.ux_pro_purple);
        int endColorBg = mode.equals(ColorMode.DARK) ? getResources().getColor(R.color.ux_pro_purple) : getResources().getColor(R.color.white);
        int startColorText = mode.equals(ColorMode.DARK) ? getResources().getColor(R.color.popupButton) : getResources().getColor(R.color.white);
        int endColorText = mode.equals(ColorMode.DARK) ? getResources().getColor(R.color.white) : getResources().getColor(R.color.popupButton);

        AnimationHelper.RGBAnimation(startColorBg, endColorBg, COLOR_ANIM_DURATION, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                cardRoot.setCardBackgroundColor((int) animation.getAnimatedValue());
            }
        });

        AnimationHelper.RGBAnimation(startColorText, endColorText, COLOR_ANIM_DURATION, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                okText.setTextColor((int) animation.getAnimatedValue());
            }
        });
    }

    /**
     * Single exit point shared by the cancel listener, the ok button and the close event.
     */
    void close() {
        dismiss();
    }

    @AfterViews
    void init() {
        // Sets an initial width of 80% of the screen, so 1080 px gives 864; onResume later
        // replaces it with the DIALOG_WIDTH_SCALE width.
        WindowManager.LayoutParams windowParams = getDialog().getWindow().getAttributes();
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        getDialog().getWindow().setLayout(width, windowParams.height);

        // A transparent window background leaves only the card's own colour visible behind the
        // content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // The child fragment manager is used because the pages are fragments nested inside this
        // dialog.
        adapter = new IntroViewPagerAdapter(getChildFragmentManager(), introPopupType);
        viewPager.setAdapter(adapter);
        // Keeps up to five pages on each side of the current one attached, so their views stay
        // alive while the user pages back and forth.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setCurrentItem(0);

        // Only WELCOME gets the button-updating listener and the icon transformer; WELCOME_GERMAN
        // just swaps the ok label, and PRONUNCIATION keeps the layout defaults.
        if (introPopupType == IntroPopupType.WELCOME) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int i) {
                    // The listener is added after setCurrentItem(0), so it does not fire for the
                    // first page; the initial button state comes from the layout.
                    if (i == 0)
                    {
                        cancelButton.setVisibility(View.GONE);
                    }
                    else
                    {
                        cancelButton.setVisibility(View.VISIBLE);
                    }

                    // On the last page the arrow is hidden and the label reads Done, matching
                    // nextButtonClicked, which closes there instead of advancing.
                    if (i == adapter.getCount() - 1)// if last page
                    {
                        okIcon.setVisibility(View.GONE);
                        okText.setText(R.string.Intro3_0_Done);
                    } else {
                        okIcon.setVisibility(View.VISIBLE);
                        okText.setText(R.string.Intro3_0_Next);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View view, float position) {
                    View icon = view.findViewById(R.id.icon);
                    // Worked values: position 0 gives 0.5 + 1/2 = 1.0, ±0.5 gives 0.75 and ±1
                    // gives 0.5, so icons shrink as their page slides away from the centre.
                    float scale = (float) (0.5 + (Math.abs(Math.abs(position) - 1)) / 2);
                    // findViewById returns null for a page without an icon view; the resulting
                    // exception is printed, and the transform carries on for the other pages.
                    try {
                        icon.setScaleX(scale);
                        icon.setScaleY(scale);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (introPopupType == IntroPopupType.WELCOME_GERMAN) {
            // The German popup shows no arrow and uses its own label on the ok button.
            okIcon.setVisibility(View.GONE);
            okText.setText(getResources().getString(R.string.welcome_german_popup_button));
        }

        // Cancelling the dialog, for example with the back key, is routed to close like the other
        // exit paths.
        getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                close();
            }
        });
    }

    /**
     * With three pages, presses on pages 0 and 1 advance with animation, and a press on page 2
     * closes; null views or a null adapter mean init has not run or the view is destroyed, so the
     * dialog closes.
     */
    @Click(R.id.okButton)
    void nextButtonClicked() {
        if (viewPager == null || adapter == null)
        {
            close();
        }
        else if (viewPager.getCurrentItem() < adapter.getCount() - 1)
        {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
        else if (viewPager.getCurrentItem() == adapter.getCount() - 1)
        {
            close();
        }
    }

    /**
     * Does nothing on the first page.
     */
    @Click(R.id.cancelButton)
    void prevButtonClicked()
    {
        if (viewPager.getCurrentItem() > 0)
        {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so the frameless style and theme apply to
        // it.
        setStyle(STYLE_NO_FRAME, R.style.IntroDialogStyle);

        // Registers for PopupClosedEvent, for example one posted by a page's close icon; onDestroy
        // unregisters.
        ServiceBus.register(this);
    }

    @Override
    public void onDestroy() {
        ServiceBus.unregister(this);
        super.onDestroy();
    }

    /**
     * Any PopupClosedEvent posted on ServiceBus closes this dialog, including one from
     * IntroPageFragment.closeClicked.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onCloseEvent(PopupClosedEvent event) {
        close();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips resizing if the fragment is detached or has no window; otherwise the width is the
        // screen width times 0.866, rounded, so 1080 gives 935, and the height wraps the content.
        if (isAdded() && getContext() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = Math.round(UiUtils.getWidth(getContext()) * DIALOG_WIDTH_SCALE);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setAttributes(params);
        }
    }

    /**
     * If super.show throws IllegalStateException, a manual transaction adds the dialog with a
     * back-stack entry; if that throws too, the error is logged and the dialog is not shown.
     */
    @Override
    public void show(FragmentManager manager, String tag)
    {
        try
        {
            super.show(manager, tag);
        }
        catch (IllegalStateException e)
        {
            // fall back to adding the dialog through a manual transaction
            try
            {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                ft.addToBackStack(null);
                ft.commit();
            }
            catch (IllegalStateException ex)
            {
                Log.e("IllegalStateException","Exception", e);
            }
        }
    }

    /**
     * Chooses the page set built by IntroViewPagerAdapter and the per-type layout changes in init
     * and in IntroPageFragment.init.
     */
    public enum IntroPopupType {
        WELCOME, // Welcome popup
        PRONUNCIATION, // Pronunciation welcome popup
        WELCOME_GERMAN, // German welcome popup
    }

    /**
     * DARK means a purple card with white text, and WHITE means a white card with dark text.
     */
    public enum ColorMode {DARK, WHITE}
}
