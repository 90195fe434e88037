/*
 * Pop-up that promotes the PRO offer. It has a main button that opens the shop, an underlined link
 * to more PRO information, a fine-print line and an optional discount badge. init wires both
 * clicks to ServiceBus events and shows loading placeholders. setCtaTitle later fills in the
 * button title, the price-based fine print and the discount once billing data is available, and it
 * can be called before or after init.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.ShowMoreAboutPROScreenEvent;
import com.application.xeropan.core.event.ShowShopEvent;
import com.application.xeropan.shop.helper.FinePrintHelper;
import com.application.xeropan.shop.logic.SalesFlowManager;
import com.application.xeropan.shop.model.BillingVM;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_level_jump_no_test)
public class LevelJumpNoTestPopUpView extends RelativeLayout {

    private static final int FADE_IN_TIME = 200;

    @Bean
    SalesFlowManager salesFlowManager;

    @ViewById
    RelativeLayout root;

    @ViewById
    TextView cancelButtonTitle;

    @ViewById
    UxMainButtonView moreInfoButton;

    @ViewById
    TextView buttonInfoLabelText;

    @ViewById
    TextView discountLabel;

    @ViewById
    FrameLayout discountContainer;

    @ViewById
    FrameLayout buttonInfoLabelContainer;

    private String ctaTitle;
    /**
     * Set at the end of init. Until it is true, setCtaTitle only stores the title and init picks
     * it up later.
     */
    private boolean initialized;

    public LevelJumpNoTestPopUpView(final Context context) {
        super(context);
    }

    public LevelJumpNoTestPopUpView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public LevelJumpNoTestPopUpView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void adjustClickableText() {
        SpannableString spanString = new SpannableString(getResources().getString(R.string.find_out_more_about_pro_button));
        // Underlines the whole string, from index 0 to its length, so the label reads as a link.
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        cancelButtonTitle.setText(spanString);

        cancelButtonTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceBus.triggerEvent(new ShowMoreAboutPROScreenEvent());
            }
        });
    }

    public RelativeLayout getRoot() {
        return root;
    }

    @AfterViews
    void init() {
        moreInfoButton.bind(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceBus.triggerEvent(new ShowShopEvent());
            }
        });

        // A title stored by an earlier setCtaTitle call is shown at once. Without one, the button
        // stays in its loading state until setCtaTitle calls finishButtonLoading.
        if (ctaTitle != null) {
            moreInfoButton.setTitle(ctaTitle);
        } else {
            moreInfoButton.setForLoading();
        }

        String finePrintTitle;

        if (salesFlowManager.bindShopScreenInTrialMode()) {
            finePrintTitle = getResources().getString(R.string.trial_fine_print_loading);
        } else {
            finePrintTitle = getResources().getString(R.string.after_trial_fine_print_loading);
        }

        // Checked after the trial choice, so the lifetime text replaces either trial text.
        if (salesFlowManager.isLifetimeProduct()) {
            finePrintTitle = getContext().getString(R.string.lifetime_product_fine_print);
        }

        buttonInfoLabelText.setText(finePrintTitle);
        buttonInfoLabelText.setVisibility(VISIBLE);
        buttonInfoLabelContainer.setVisibility(VISIBLE);
        adjustClickableText();
        initialized = true;
    }

    public void setCtaTitle(BillingVM billingVM, String title) {
        // A null title keeps the previous one, and the billing and discount parts still run.
        if (title != null) {
            this.ctaTitle = title;
            if (initialized && moreInfoButton != null) {
                moreInfoButton.finishButtonLoading(title);
            }
        }

        // Replaces whatever fine print init set with FinePrintHelper text built from the trial
        // flag, the formatted whole price and the month period.
        if (billingVM != null && buttonInfoLabelText != null) {

            String wholePriceText = billingVM.getFormattedWholePrice();
            buttonInfoLabelText.setText(FinePrintHelper.getFinePrintText(getContext(), billingVM.getProductInfoDTO().hasTrialPeriod(),
                    wholePriceText, billingVM.getProductInfoDTO().getMonthPeriod()));

            if (buttonInfoLabelText.getVisibility() != VISIBLE) {
                buttonInfoLabelText.setVisibility(VISIBLE);
            }
        }

        if (discountContainer != null && discountLabel != null) {
            // The badge shows only for a best-deal product that is not lifetime, with its discount
            // percentage filled into short_discount_label. Any other case hides it with GONE.
            if (salesFlowManager.hasBestDealProduct()
                    && !salesFlowManager.isLifetimeProduct()) {

                int discountPercentage = salesFlowManager.getBestDealProduct().getDiscountPercentage();
                discountLabel.setText(getResources().getString(R.string.short_discount_label, discountPercentage));

                discountContainer.setVisibility(VISIBLE);
            } else {

                discountContainer.setVisibility(GONE);
            }
        }
    }
}
