/*
 * Shows one page of a feature list: an icon, a title and a text, picked from string arrays by the
 * position argument and styled by the mode argument. Once the views exist, init loads the
 * descriptions and picks one of four bind methods. The two onboarding variants hide the icon and
 * switch to dark text colours, while the two shop variants set the icon from a drawable name.
 * Every bind method does nothing once the fragment is no longer added.
 */
package com.application.xeropan.shop.view;

import android.app.Application;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.application.xeropan.R;
import com.application.xeropan.core.ResourceManager;
import com.application.xeropan.core.XFragment;
import com.application.xeropan.utils.StringUtils;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.ProFunctionsViewPager;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;

@EFragment(R.layout.fragment_shop_pro_function)
public class ShopPROFunctionFragment extends XFragment {

    protected static final String BOLD_FONT_PATH = "fonts/Roboto-Bold.ttf";

    @ViewById
    protected ImageView icon;
    @ViewById
    protected TextView title;
    @ViewById
    protected TextView text;

    /**
     * Index into each array the chosen mode reads. It must lie within that array's bounds, or the
     * bind throws ArrayIndexOutOfBoundsException.
     */
    @FragmentArg
    protected int position;
    /**
     * SHOP is used when no mode is supplied.
     */
    @FragmentArg
    protected ProFunctionsViewPager.Mode mode = ProFunctionsViewPager.Mode.SHOP;

    @StringArrayRes(R.array.shop_screen_pro_functions_title)
    protected String[] titles;
    /**
     * Unlike its neighbours, this is not filled from a resource array; init loads it from
     * resourceManager before binding.
     */
    protected String[] descriptions;
    @StringArrayRes(R.array.shop_screen_pro_functions_icon)
    protected String[] icons;

    @StringArrayRes(R.array.timer_functions_title)
    protected String[] timerTitles;
    @StringArrayRes(R.array.timer_functions_text)
    protected String[] timerDescriptions;
    @StringArrayRes(R.array.timer_functions_icon)
    protected String[] timerIcons;

    @Bean
    ResourceManager resourceManager;

    @AfterViews
    protected void init() {
        descriptions = resourceManager.getShopScreenProFunctionsText(getContext());

        // Example: mode ON_BOARDING with position 1 shows entry 1 of the onboarding title array
        // and of resourceManager's onboarding texts, with no icon. SHOP and any unlisted mode fall
        // through to bindForShop.
        switch (mode) {
            case SHOP_WITH_TIMER:
                bindForShopWithTimer();
                break;
            case ON_BOARDING:
                bindForOnBoarding();
                break;
            case ON_BOARDING_WITH_TIMER:
                bindForOnBoardingWithTimer();
                break;
            case SHOP:
            default:
                bindForShop();
                break;
        }
    }

    private void bindForOnBoarding() {
        if (isAdded()) {
            title.setMaxLines(2);
            // These local arrays shadow the fields and are read through getResourcesForString
            // rather than from the arrays loaded at creation.
            String[] titles = getResourcesForString().getStringArray(R.array.on_boarding_shop_screen_pro_functions_title);
            String[] texts = resourceManager.getOnboardingShopScreenProFunctionsText(getContext());
            title.setText(StringUtils.parseEmoji(titles[position]));
            text.setText(StringUtils.parseEmoji(texts[position]));
            icon.setVisibility(View.GONE);
            setDarkStyle();
        }
    }

    private void bindForOnBoardingWithTimer() {
        if (isAdded()) {
            CalligraphyUtils.applyFontToTextView(getContext(), title, BOLD_FONT_PATH);

            // The title auto-sizes between the two dimensions, each rounded to whole pixels, in
            // 1-pixel steps.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(title, Math.round(getResources().getDimension(R.dimen.ux_small_text_xxl)),
                    Math.round(getResources().getDimension(R.dimen.new_start_title_size)), 1, TypedValue.COMPLEX_UNIT_PX);
            title.setPadding(title.getPaddingLeft(), title.getPaddingTop(), title.getPaddingRight(),
                    Math.round(getResources().getDimension(R.dimen._2sdp)));

            // With COMPLEX_UNIT_PX the size passes through unchanged, so the extra line spacing
            // equals the _3sdp dimension in pixels, and multiplier 1 keeps normal spacing.
            text.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._3sdp), getResources().getDisplayMetrics()), 1);

            title.setMaxLines(2);
            String[] titles = getResourcesForString().getStringArray(R.array.timer_functions_title);
            String[] texts = getResourcesForString().getStringArray(R.array.timer_functions_text);
            title.setText(StringUtils.parseEmoji(titles[position]));
            text.setText(StringUtils.parseEmoji(texts[position]));
            icon.setVisibility(View.GONE);
            setDarkStyle();
        }
    }

    private void bindForShopWithTimer() {
        if (isAdded()) {
            title.setText(timerTitles[position]);
            text.setText(timerDescriptions[position]);
            // The array holds a drawable name, which UiUtils turns into a resource id before the
            // image is set.
            icon.setImageResource(UiUtils.getDrawableResName(getContext(), timerIcons[position]));
        }
    }

    private void bindForShop() {
        if (isAdded()) {
            title.setText(titles[position]);
            text.setText(descriptions[position]);
            icon.setImageResource(UiUtils.getDrawableResName(getContext(), icons[position]));
        }
    }

    private void setDarkStyle() {
        if (isAdded()) {
            title.setTextColor(getResources().getColor(R.color.ux_general_dark_text));
            text.setPadding(text.getPaddingLeft(), Math.round(getResources().getDimension(R.dimen._3sdp)), text.getPaddingRight(), text.getPaddingBottom());
            text.setTextColor(getResources().getColor(R.color.ux_general_dark_text));
        }
    }

    /**
     * Returns the application's base-context resources when the app field is set, otherwise the
     * fragment's own resources.
     */
    public Resources getResourcesForString() {
        Application app = this.app;
        if (app != null) {
            return app.getBaseContext().getResources();
        } else {
            return super.getResources();
        }
    }

}
