/*
 * Shows a sales dialog, hosted in a BaseIslandActivity, that advertises the Pro offer and sends
 * the user into the shop's best-deal purchase. After the views bind, init sizes the notch spacer,
 * wires the CTA button, puts the button and fine print into a loading state, and builds the title
 * with an inline crown image. The price and CTA label arrive asynchronously.
 * setBestDealProductForCtaCall asks CtaTitleHelper on a background thread, and its callback lands
 * in proPopupCTATitleReady or proPopupCTATitleFailedToLoad on the UI thread. That query starts
 * right away when the host's billing manager is alive, and again whenever an island
 * ShopReadyAndConnectedEvent arrives.
 */
package com.application.xeropan.shop.view;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.application.xeropan.R;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.SalesPopupOnScreenEvent;
import com.application.xeropan.core.event.ShopFailedToConnectEvent;
import com.application.xeropan.core.event.ShopReadyAndConnectedEvent;
import com.application.xeropan.fragments.UxShopFragment;
import com.application.xeropan.game.BaseIslandActivity;
import com.application.xeropan.net.AnalyticsManager;
import com.application.xeropan.shop.helper.CtaTitleHelper;
import com.application.xeropan.shop.helper.FinePrintHelper;
import com.application.xeropan.shop.helper.SubscriptionTrackingHelper;
import com.application.xeropan.shop.logic.SalesFlowManager;
import com.application.xeropan.shop.logic.SubscriptionComponent;
import com.application.xeropan.shop.model.BillingVM;
import com.application.xeropan.utils.ShopTitleCenteredImageSpan;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.UxMainButtonView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_open_with_pro_offer_dialog)
public class OpenWithProOfferDialogFragment extends DialogFragment {

    /**
     * Spacer at the top of the layout whose height init sets to the notch height on devices that
     * have a notch.
     */
    @ViewById
    protected FrameLayout notchContainer;

    @ViewById
    protected TextView finePrintLabel;

    @ViewById
    protected UxMainButtonView shopButton;

    @ViewById
    protected TextView titleTextView;

    @Bean
    protected SubscriptionComponent baseSubscriptionComponent;

    @Bean
    protected SalesFlowManager salesFlowManager;

    @Bean
    protected AnalyticsManager analyticsManager;

    @Bean
    protected CtaTitleHelper ctaTitleHelper;

    private boolean initialized;

    @Override
    public int getTheme() {
        return R.style.Sales_Dialog_Style;
    }

    @AfterViews
    protected void init() {
        // One-shot listener: it removes itself on the first layout pass and only then resizes the
        // spacer. The null check covers a callback that arrives after onDestroyView has cleared
        // the view fields.
        notchContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (notchContainer != null) {
                    notchContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (UiUtils.hasNotch(getActivity())) {
                        notchContainer.getLayoutParams().height = UiUtils.getNotchHeight(getActivity());
                        notchContainer.requestLayout();
                    }
                }
            }
        });

        // The dialog is dismissed before anything else. The analytics call is wrapped so that a
        // tracking exception cannot stop the purchase flow that follows.
        shopButton.bind((v) -> {
            dismiss();
            try {
                analyticsManager.trackEvent(AnalyticsManager.CTAEvent.ISLAND_EXTRA_OFFER_CLICK);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Beyond the dismissal nothing happens when the host is not a BaseIslandActivity or
            // has no shop. The purchase type is set on the shop's own subscription component, not
            // on this fragment's bean, before the best-deal purchase command is issued and the
            // shop is shown.
            if (getBaseIslandActivity() != null
                    && getBaseIslandActivity().getShop() != null) {
                getBaseIslandActivity().getShop().getBaseSubscriptionComponent().setPurchaseType(SubscriptionTrackingHelper.PurchaseType.ISLAND_EXTRA_OFFER);
                getBaseIslandActivity().getShop().provideStartBestDealPurchaseCommand();
                getBaseIslandActivity().showShop();
            }
        });


        // The button and fine print keep these loading states until proPopupCTATitleReady or
        // proPopupCTATitleFailedToLoad replaces them.
        shopButton.setForLoading();

        finePrintLabel.setText(FinePrintHelper.getFinePrintLoadingText(getContext(), salesFlowManager));

        // The best deal is queried here only if billing is already alive; otherwise
        // onShopReadyAndConnectedEvent starts the same query once the shop reports it is
        // connected.
        if (getBaseIslandActivity() != null
                && getBaseIslandActivity().getShop() != null
                && getBaseIslandActivity().getShop().getBaseSubscriptionComponent() != null
                && getBaseIslandActivity().getShop().getBaseSubscriptionComponent().billingManagerStillAlive()) {
            setBestDealProductForCtaCall();
        }


        // The title contains a placeholder key that the crown image span covers when it is found.
        // For example, if the key starts at index 9 and is 5 characters long, the span covers
        // indexes 9 up to 14.
        String title = getResources().getString(R.string.open_with_pro_offer_title);
        String titleImageKey = getResources().getString(R.string.pro_span_image_key);

        Integer targetIndex = findTargetTextStartIndex(titleImageKey, title);

        if (targetIndex != null) {


            SpannableString spannableTitle = new SpannableString(title);

            adjustImageSpan(spannableTitle, targetIndex, targetIndex + titleImageKey.length());

            titleTextView.setText(spannableTitle);
        } else {
            titleTextView.setText(title);

        }


        initialized = true;
    }

    /**
     * Returns null when the fragment is detached (getActivity() is null) or hosted by another
     * activity type, so every caller checks the result first.
     */
    protected BaseIslandActivity getBaseIslandActivity() {
        if (getActivity() instanceof BaseIslandActivity) {
            return (BaseIslandActivity) getActivity();
        }
        return null;
    }

    @Click(R.id.headerCloseButton)
    protected void onCloseClick() {
        dismiss();
    }


    @Override
    public void onStart() {
        dismiss();
    }

    /**
     * On leaving the screen this fragment unregisters from the bus and posts a
     * SalesPopupOnScreenEvent.
     */
    @Override
    public void onStop() {
        super.onStop();
        ServiceBus.unregister(this);
        ServiceBus.triggerEvent(new SalesPopupOnScreenEvent());
    }


    /**
     * isAdded guards against a bus event that arrives after the fragment has left its activity,
     * when getString would throw.
     */
    @Subscribe
    public void onShopFailedToConnectEvent(ShopFailedToConnectEvent event) {
        if (isAdded()) {
            handleError();
        }
    }


    /**
     * The drawable bounds fix the image at 66sdp wide and 28sdp high. ShopTitleCenteredImageSpan
     * draws it in place of the characters from startIndex up to, but not including, endIndex.
     */
    private void adjustImageSpan(Spannable spannable, int startIndex, int endIndex) {
        Drawable drawable = getResources().getDrawable(R.drawable.crown_with_pro_hint);
        int size = Math.round(getResources().getDimension(R.dimen._28sdp));
        int width = Math.round(getResources().getDimension(R.dimen._66sdp)); //width
        drawable.setBounds(0, 0, width, size);
        ShopTitleCenteredImageSpan span = new ShopTitleCenteredImageSpan(drawable);
        spannable.setSpan(span, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * The first argument is compiled as a regular expression, not matched as literal text. The
     * start of its first match is returned, or null when there is no match, so callers must handle
     * null.
     */
    public Integer findTargetTextStartIndex(String regexPattern, String targetText) {
        Pattern pattern = Pattern.compile(regexPattern);
        Matcher matcher = pattern.matcher(targetText);
        if (matcher.find()) {
            Log.d("MATCHER-->", "Target String Found");
            return matcher.start();
        } else {
            Log.d("MATCHER-->", "Target String Not Found");
            return null;
        }

    }


    /**
     * Ignores connections reported for other screens (isOnIsland false) and events that arrive
     * after detachment or under a non-island host.
     */
    @Subscribe
    public void onShopReadyAndConnectedEvent(ShopReadyAndConnectedEvent event) {

        if (isAdded() && getBaseIslandActivity() != null && event.isOnIsland()) {
            setBestDealProductForCtaCall();
        }
    }


    /**
     * On failure the button falls back to the generic CTA label, and the fine print keeps its
     * loading text.
     */
    protected void handleError() {
        proPopupCTATitleFailedToLoad("", false);
    }

    /**
     * Both arguments are ignored. Only the button label changes, and only while the fragment is
     * attached and its button still exists.
     */
    @UiThread
    public void proPopupCTATitleFailedToLoad(String ctaTitle, boolean isNotDiscountedWithOneMonth) {

        if (isAdded()) {
            if (shopButton != null) {
                shopButton.finishButtonLoading(getString(R.string.onboarding_sales_cta_after_trial));
            }
        }
    }

    /**
     * mainedProductId is the best-deal product. Its formatted whole price, trial flag and month
     * period fill the fine print, and a trial product gets the trial-specific button label.
     * ctaTitle and isNotDiscountedWithOneMonth are not used.
     */
    @UiThread
    public void proPopupCTATitleReady(BillingVM mainedProductId, String ctaTitle, boolean isNotDiscountedWithOneMonth) {

        if (isAdded() && getContext() != null) {
            String discountedPrice = mainedProductId.getFormattedWholePrice();

            if (finePrintLabel != null) {
                finePrintLabel.setText(FinePrintHelper.getFinePrintText(getContext(), mainedProductId.getProductInfoDTO().hasTrialPeriod(), discountedPrice, mainedProductId.getProductInfoDTO().getMonthPeriod()));
            }

            String ctaButton = mainedProductId.isTrial() ? getResources().getString(R.string.open_with_pro_offer_shop_button_with_trial) :
                    getString(R.string.onboarding_sales_cta_after_trial);

            shopButton.finishButtonLoading(ctaButton);
        }
    }

    @Background
    public void setBestDealProductForCtaCall() {
        if (getBaseIslandActivity() != null && getBaseIslandActivity().getShop() != null
                && getBaseIslandActivity().getShop().getBaseSubscriptionComponent() != null)
            ctaTitleHelper.provideBestDealProductForCTA(getContext(), getBaseIslandActivity().getShop().getBaseSubscriptionComponent(), new UxShopFragment.CtaTitleCallback() {
                @Override
                public void ctaTitleReady(BillingVM CtaTitle, String id, boolean isNotDiscountedWithOneMonth) {
                    proPopupCTATitleReady(CtaTitle, id, isNotDiscountedWithOneMonth);
                }

                @Override
                public void onFail(String id, boolean isNotDiscountedWithOneMonth) {
                    proPopupCTATitleFailedToLoad(id, isNotDiscountedWithOneMonth);

                }
            });
    }


}
