/*
 * Shows one shop product as a card: reset() puts it into a loading state, bind() fills it from a
 * BillingVM with period, price and labels, and taps go out through ProductCallback with the card's
 * position. initializeCard must run before bind so that position and callback are set. bind and
 * reset both use position to pick out the card at HIGHLIGHTED_CARD_POSITION, and
 * restyleHighlightedCard gives that card the dark-on-gold scheme only while SalesFlowManager
 * reports a best-deal product. setPaidPeriod builds the billing-period line with the whole price
 * bold and colored, and setDiscountedPriceIt shows the original price on the highlighted
 * subscription card. View fields are filled only after the layout is inflated, so several methods
 * first check a view for null.
 */
package com.application.xeropan.shop.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.BidiFormatter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.models.dto.ProductInfoDTO;
import com.application.xeropan.shop.logic.SalesFlowManager;
import com.application.xeropan.shop.model.BillingVM;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.CustomTypefaceSpan;
import com.application.xeropan.utils.UiUtils;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_shop_procuct_card)
public class ShopProductCardView extends FrameLayout {

    @ViewById
    protected ConstraintLayout cardRoot;

    @ViewById
    protected LinearLayout header;

    @ViewById
    protected TextView cardHeaderLabel;

    @ViewById
    protected ConstraintLayout originalPriceContainer;

    @ViewById
    protected AppCompatTextView originalPrice;

    @ViewById
    protected CircularProgressView loading;

    @ViewById
    protected AppCompatTextView price;

    @ViewById
    protected TextView footer;

    @ViewById
    protected TextView monthCounter;

    @ViewById
    protected TextView monthLabel;

    @ViewById
    protected TextView annualLabel;

    /**
     * Shared source of best-deal state: getBestDealProduct picks the color scheme, and
     * hasBestDealProduct decides whether the discount badge and original price appear.
     */
    @Bean
    protected SalesFlowManager salesFlowManager;

    @ViewById
    protected TextView cardDiscountLabel;


    /**
     * Used as the AnimatorSet duration in milliseconds and passed to every AnimationHelper fade
     * builder, so all parts of the card fade in together.
     */
    private static final int FADE_IN_TIME = 200;
    /**
     * ShopProductionsView assigns positions by list index, so the first card in its list is the
     * one treated as the possible best-deal card.
     */
    public static final int HIGHLIGHTED_CARD_POSITION = 0;

    /**
     * Last model accepted by bind; stays null until bind gets a non-null model with product info,
     * and onCardClick ignores taps while it is null.
     */
    private BillingVM billingVM;
    /**
     * Set by initializeCard and defaults to 0, so a card that was never initialized counts as the
     * highlighted one.
     */
    private int position;

    private ProductCallback callback;

    public ShopProductCardView(Context context) {
        super(context);
    }

    public ShopProductCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShopProductCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShopProductCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Picks the scheme from whether any best-deal product exists, not from position; callers limit
     * it to the highlighted position. With a best deal the text turns dark on the highlighted
     * background and the header label gold; without one the text is white or gold on the normal
     * background. The original-price row shows only for a best deal on a subscription card, and is
     * left as is while nothing is bound.
     */
    private void restyleHighlightedCard() {
        boolean isHighlighted = salesFlowManager.getBestDealProduct() != null;

        cardHeaderLabel.setTextColor(isHighlighted ? getResources().getColor(R.color.goldColor) : getResources().getColor(R.color.ux_extra_dark_text_color));
        monthCounter.setTextColor(isHighlighted ? getResources().getColor(R.color.ux_extra_dark_text_color) : getResources().getColor(R.color.white));
        monthLabel.setTextColor(isHighlighted ? getResources().getColor(R.color.ux_extra_dark_text_color) : getResources().getColor(R.color.white));
        price.setTextColor(isHighlighted ? getResources().getColor(R.color.ux_extra_dark_text_color) : getResources().getColor(R.color.goldColor));
        footer.setTextColor(isHighlighted ? getResources().getColor(R.color.ux_extra_dark_text_color) : getResources().getColor(R.color.goldColor));
        loading.setColor(isHighlighted ? getResources().getColor(R.color.ux_extra_dark_text_color) : getResources().getColor(R.color.goldColor));
        annualLabel.setTextColor(isHighlighted ? getResources().getColor(R.color.ux_extra_dark_text_color) : getResources().getColor(R.color.white));

        cardRoot.setBackground(getResources().getDrawable(isHighlighted ? R.drawable.shop_highlighted_card_bg : R.drawable.shop_product_bg_card));
        header.setBackground(getResources().getDrawable(isHighlighted ? R.drawable.shop_highlighted_item_header_bg : R.drawable.shop_item_header_bg));

        if (billingVM != null) {
            originalPriceContainer.setVisibility(isHighlighted && billingVM.isSubscription() ? VISIBLE : GONE);
        }
    }

    // Card styling (different if it is the special offer card)
    private void setHighlightedCard() {
        // cardRoot is null before inflation, and restyling then would throw; the later bind or
        // reset applies the styling instead.
        if (cardRoot != null) {
            restyleHighlightedCard();
        }
    }

    private void startAnimations(List<ObjectAnimator> animators) {
        // An empty list starts no AnimatorSet.
        if (animators.size() > 0) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animators.toArray(new ObjectAnimator[0]));
            set.setDuration(FADE_IN_TIME);
            set.start();
        }
    }

    /**
     * A null model, or one without product info, leaves the card untouched and still loading.
     * isNew true fades the values in; false shows them at once. Example: a 6-month subscription
     * sets the counter to "6", the plural month label, the monthly price and the period line from
     * setPaidPeriod, while a non-subscription product shows the lifetime texts and the whole
     * price.
     */
    public void bind(final BillingVM billingVM, boolean isNew) {
        if (billingVM != null && billingVM.getProductInfoDTO() != null) {

            this.billingVM = billingVM;

            // A null or empty best-deal label falls back to the stock special-offer text.
            if (billingVM.getProductInfoDTO().getBestDealLabel() != null && !billingVM.getProductInfoDTO().getBestDealLabel().isEmpty()) {
                cardHeaderLabel.setText(billingVM.getProductInfoDTO().getBestDealLabel());
            } else {
                cardHeaderLabel.setText(getResources().getString(R.string.specail_offer_fallback));
            }

            // Set month counter, label and footer info
            String counter = null;
            // This local shadows the price view, so the view is reached as this.price further
            // down.
            String price = null;

            if (billingVM.isSubscription()) {
                counter = String.valueOf(billingVM.getProductInfoDTO().getMonthPeriod());
                price = billingVM.getFormattedMonthlyPrice();

                // Any period above 1 takes the plural label; 1 or less takes the singular.
                if (billingVM.getProductInfoDTO().getMonthPeriod() > 1) {
                    monthLabel.setText(getContext().getString(R.string.months));
                } else {
                    monthLabel.setText(getContext().getString(R.string.month));
                }

                setPaidPeriod(billingVM);

                // The badge needs both the best-deal flag and a non-empty best-deal id; its
                // percentage comes from the best-deal product, so every subscription card shows
                // the same figure.
                if (salesFlowManager.hasBestDealProduct() && salesFlowManager.getBestDealProductId() != null && !salesFlowManager.getBestDealProductId().isEmpty()) {
                    cardDiscountLabel.setText(getResources().getString(R.string.higlighted_product_discount_label, salesFlowManager.getBestDealProduct().getDiscountPercentage()));
                    cardDiscountLabel.setVisibility(VISIBLE);
                } else {
                    cardDiscountLabel.setVisibility(GONE);
                }

            } else {
                counter = getResources().getString(R.string.lifetime_subscription_title);
                price = billingVM.getFormattedWholePrice();
                // Lifetime products never show the original price, and monthLabel is blanked
                // because the counter itself carries the lifetime title.
                originalPriceContainer.setVisibility(GONE);

                monthLabel.setText("");
                annualLabel.setText(getResources().getString(R.string.lifetime_subscription_footer));
                footer.setText(getResources().getString(R.string.lifetime_subscription_package_info));
                cardDiscountLabel.setVisibility(GONE);
            }

            monthCounter.setText(counter);

            // Colors are applied here, between setting the counter and writing the price; the text
            // of the price view takes on whatever color is set by then.
            if (position == HIGHLIGHTED_CARD_POSITION) {
                restyleHighlightedCard();
            }

            this.price.setText(price);

            loading.setVisibility(INVISIBLE);

            // Animate card views for the first time
            if (isNew) {
                List<ObjectAnimator> animators = new ArrayList<>();

                animators.add(AnimationHelper.buildAlphaFadeInAnimation(monthCounter, FADE_IN_TIME));
                animators.add(AnimationHelper.buildAlphaFadeInAnimation(monthLabel, FADE_IN_TIME));
                animators.add(AnimationHelper.buildAlphaFadeInAnimation(annualLabel, FADE_IN_TIME));
                animators.add(AnimationHelper.buildAlphaFadeInAnimation(footer, FADE_IN_TIME));

                // Only the highlighted card fades its header in.
                if (position == HIGHLIGHTED_CARD_POSITION) {
                    animators.add(AnimationHelper.buildAlphaFadeInAnimation(header, FADE_IN_TIME));
                }

                startAnimations(animators);

                // The price gets its own fade with the extra effect from AnimationHelper rather
                // than joining the shared set.
                AnimationHelper.alphaFadeInWithBlowAnimation(this.price, FADE_IN_TIME);
            } else {
                // Without animation the views made INVISIBLE by reset must be shown directly.
                monthCounter.setVisibility(VISIBLE);
                monthLabel.setVisibility(VISIBLE);
                footer.setVisibility(VISIBLE);
                this.price.setVisibility(VISIBLE);
            }
        }
    }

    public BillingVM getBillingVM() {
        return billingVM;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Returns null while no model is bound.
     */
    public ProductInfoDTO getProduct() {
        return billingVM != null ? billingVM.getProductInfoDTO() : null;
    }

    /**
     * Must be called before bind: position decides highlighted styling in bind, reset and
     * setPaidPeriod, and callback receives the taps.
     */
    public void initializeCard(int position, ProductCallback callback) {
        this.position = position;
        this.callback = callback;

        if (position == HIGHLIGHTED_CARD_POSITION) {
            setHighlightedCard();
        }
    }

    @Click(R.id.cardRoot)
    protected void onCardClick() {
        // Taps before the first accepted bind, or with no callback, are dropped.
        if (callback != null && billingVM != null) {
            callback.productClicked(position, billingVM);
        }
    }

    /**
     * Returns the card to its loading state ready for the next bind: values hidden, spinner shown,
     * discount badge and original price hidden.
     */
    public void reset() {
        // views may not be injected yet
        if (this.monthCounter != null) {
            this.monthCounter.setVisibility(INVISIBLE);
            this.monthLabel.setVisibility(INVISIBLE);

            // The highlighted card is forced back to the normal scheme here and restyled at the
            // end, so its final look depends only on the current best-deal state. Its price stays
            // visible; on other cards the price is hidden with the other values.
            if (position == HIGHLIGHTED_CARD_POSITION) {
                cardHeaderLabel.setText("");
                annualLabel.setTextColor(getResources().getColor(R.color.white));
                price.setTextColor(getResources().getColor(R.color.goldColor));
                footer.setTextColor(getResources().getColor(R.color.white));
                loading.setColor(getResources().getColor(R.color.goldColor));
                cardRoot.setBackground(getResources().getDrawable(R.drawable.shop_product_bg_card));
                header.setBackground(getResources().getDrawable(R.drawable.shop_item_header_bg));
            } else {
                price.setVisibility(INVISIBLE);
            }

            // The default footer text comes back because a lifetime bind replaces it.
            footer.setText(getResources().getString(R.string.shop_card_footer));
            footer.setVisibility(INVISIBLE);
            loading.setVisibility(VISIBLE);

            // Set best deal label to normal
            originalPriceContainer.setVisibility(GONE);

            cardDiscountLabel.setText("");
            cardDiscountLabel.setVisibility(GONE);

            if (position == HIGHLIGHTED_CARD_POSITION) {
                restyleHighlightedCard();
            }
        }
    }

    /**
     * Shows formattedPrice as the original price only on a bound subscription card and only while
     * a best-deal product exists; unbound or non-subscription cards are left as they are.
     * ShopProductionsView calls this for the highlighted card alone.
     */
    public void setDiscountedPriceIt(String formattedPrice) {
        if (this.originalPrice != null) {
            if (billingVM != null && billingVM.isSubscription()) {
                if (salesFlowManager.hasBestDealProduct()) {
                    originalPrice.setText(formattedPrice);
                    originalPriceContainer.setVisibility(VISIBLE);
                } else {
                    originalPriceContainer.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Builds the billing-period line around the whole price. Only periods 1, 3, 6, 9 and 12 have a
     * text; any other period hides annualLabel and leaves its text unchanged. The price is wrapped
     * by BidiFormatter so it keeps its direction inside right-to-left text, and if that format
     * call throws, the plain price is formatted in through getString instead.
     */
    public void setPaidPeriod(BillingVM billingVM) {
        if (annualLabel != null) {
            String yearlyPaid = "";

            BidiFormatter bf = BidiFormatter.getInstance();

            switch (billingVM.getProductInfoDTO().getMonthPeriod()) {
                case 1:
                    try {
                        yearlyPaid = String.format(getResources().getString(R.string.charged_monthly), bf.unicodeWrap(billingVM.getFormattedWholePrice()));
                    } catch (Exception e) {
                        yearlyPaid = getResources().getString(R.string.charged_monthly, billingVM.getFormattedWholePrice());
                    }
                    break;
                case 3:
                    try {
                        yearlyPaid = String.format(getResources().getString(R.string.charged_3_months), bf.unicodeWrap(billingVM.getFormattedWholePrice()));
                    } catch (Exception e) {
                        yearlyPaid = getResources().getString(R.string.charged_3_months, billingVM.getFormattedWholePrice());
                    }
                    break;
                case 6:
                    try {
                        yearlyPaid = String.format(getResources().getString(R.string.charged_6_months), bf.unicodeWrap(billingVM.getFormattedWholePrice()));
                    } catch (Exception e) {
                        yearlyPaid = getResources().getString(R.string.charged_6_months, billingVM.getFormattedWholePrice());
                    }
                    break;
                case 9:
                    try {
                        yearlyPaid = String.format(getResources().getString(R.string.charged_9_months), bf.unicodeWrap(billingVM.getFormattedWholePrice()));
                    } catch (Exception e) {
                        yearlyPaid = getResources().getString(R.string.charged_9_months, billingVM.getFormattedWholePrice());
                    }
                    break;
                case 12:
                    try {
                        yearlyPaid = String.format(getResources().getString(R.string.charged_12_months), bf.unicodeWrap(billingVM.getFormattedWholePrice()));
                    } catch (Exception e) {
                        yearlyPaid = getResources().getString(R.string.charged_12_months, billingVM.getFormattedWholePrice());
                    }
                    break;
                default:
                    annualLabel.setVisibility(INVISIBLE);
            }

            // The bold font is loaded from assets on every call that has a text.
            if (!yearlyPaid.isEmpty()) {
                final Typeface boldFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Bold.ttf");

                SpannableStringBuilder ssb = new SpannableStringBuilder(yearlyPaid);

                // Start index of the whole price inside the sentence; when it is null the text is
                // shown without spans. Example: a 5-character price found at index 10 gets both
                // spans over indices 10 to 15.
                Integer roundedImagePrice = UiUtils.findTargetTextStartIndexForSpannable(billingVM.getFormattedWholePrice(), yearlyPaid);
                if (roundedImagePrice != null) {
                    // Dark only when a best deal exists and this is the highlighted card, matching
                    // restyleHighlightedCard; gold otherwise.
                    boolean isBest = salesFlowManager.getBestDealProduct() != null && position == HIGHLIGHTED_CARD_POSITION;
                    int textColor = isBest ? R.color.ux_extra_dark_text_color : R.color.goldColor;

                    // The bold span is EXCLUSIVE_INCLUSIVE and the color span EXCLUSIVE_EXCLUSIVE;
                    // both cover exactly the price characters.
                    ssb.setSpan(new CustomTypefaceSpan("", boldFont), roundedImagePrice, roundedImagePrice + billingVM.getFormattedWholePrice().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    ssb.setSpan(new ForegroundColorSpan(getResources().getColor(textColor)), roundedImagePrice, roundedImagePrice + billingVM.getFormattedWholePrice().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                annualLabel.setText(ssb);
            }
        }
    }

    /**
     * Receives the card's position and its bound model when the card is tapped.
     */
    public interface ProductCallback {

        void productClicked(int pos, BillingVM billingVM);
    }

}
