/*
 * Renders one purchase option of the shop as a clickable button with a shimmer effect. bind fills
 * the title from a BillingVM, choosing subscription or lifetime wording, and moves the button from
 * its loading state to shimmering. reset returns it to loading and clears the bound product, so
 * clicks are ignored until the next bind. A click reports the button, its product and the position
 * given to bind to the ShopButtonCallback.
 */
package com.application.xeropan.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.shop.model.BillingVM;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.UiUtils;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class ShopButton extends FrameLayout {
    private static final int FADE_IN_DURATION = 200;
    /**
     * Receives taps together with the bound product and the position passed to bind.
     */
    public interface ShopButtonCallback {
        void onClick(ShopButton shopButton, BillingVM billingVM, int position);
    }
    @ViewById
    protected ConstraintLayout     buttonRoot;
    @ViewById
    protected AppCompatTextView    buttonTitle;
    @ViewById
    protected AppCompatTextView    monthTitle;
    @ViewById
    protected TextView             simpleMonthTitle;
    @ViewById
    protected ShimmerFrameLayout   shimmerLayout;
    @ViewById
    protected CircularProgressView progressBar;

    private ShopButtonCallback callback;
    private int position;

    public ShopButton(Context context) {
        super(context);
    }

    public ShopButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShopButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShopButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * isLoading starts true and is set back by reset. It tells bind whether to fade the shimmer in
     * before starting it.
     */
    private boolean isSelected;
    private BillingVM billingVM;

    private boolean isLoading = true;

    /**
     * Runs on the UI thread. Does nothing when the views are not bound yet or no product is given,
     * and keeps the previous callback and position in that case.
     */
    @UiThread
    public void bind(final ShopButtonCallback callback, BillingVM billingVM, int position, boolean isSelected) {
        if (buttonRoot == null || billingVM == null) {
            return;
        }
        this.callback = callback;
        this.billingVM = billingVM;
        this.position = position;

        // Subscriptions show the month label. A period above one uses the plural title, so a
        // 12-month plan gets the plural string with "12" and the Play Store price, while a 1-month
        // plan gets the singular string.
        if (billingVM.isSubscription()) {
            simpleMonthTitle.setVisibility(GONE);
            monthTitle.setVisibility(VISIBLE);
            if (billingVM.getProductInfoDTO().getMonthPeriod() > 1) {
                buttonTitle.setText(getContext().getString(R.string.shop_button_title_plural,
                        String.valueOf(billingVM.getProductInfoDTO().getMonthPeriod()),
                        UiUtils.formatPriceFromPlayStore(billingVM.getSkuDetails(),
                                billingVM.getProductInfoDTO())));
            } else {
                buttonTitle.setText(getContext().getString(R.string.shop_button_title,
                        String.valueOf(billingVM.getProductInfoDTO().getMonthPeriod()),
                        UiUtils.formatPriceFromPlayStore(billingVM.getSkuDetails(),
                                billingVM.getProductInfoDTO())));
            }
            monthTitle.setText(getContext().getString(R.string.month));
        } else {
            // Non-subscription products show the lifetime title with the whole price and the
            // lifetime period label.
            simpleMonthTitle.setVisibility(VISIBLE);
            monthTitle.setVisibility(GONE);
            buttonTitle.setText(getContext().getString(R.string.shop_lifetime_subscription_button_title,
                    billingVM.getFormattedWholePrice()));
            simpleMonthTitle.setText(getContext().getString(R.string.shop_lifetime_subscription_period_label));
            buttonTitle.requestLayout();
        }

        // The first bind after creation or reset hides the progress bar, fades the shimmer layout
        // in over 200 ms and starts shimmering when the fade ends. Later binds only restart the
        // shimmer.
        if (isLoading) {
            progressBar.setVisibility(GONE);
            buttonTitle.setVisibility(VISIBLE);
            AnimationHelper.alphaFadeInWithBlowAnimation(shimmerLayout, FADE_IN_DURATION, new AnimationHelper.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    startShimming();
                }
            });
            isLoading = false;
        } else {
            startShimming();
        }
    }

    @Click(R.id.buttonRoot)
    protected void buttonClick() {
        // Nothing is reported before the first bind or after reset, because no product is held
        // then.
        if (callback != null && billingVM != null) {
            callback.onClick(this, billingVM, position);
        }
    }

    public void reset() {
        // Does nothing before the views are bound. Otherwise it restores the loading look with the
        // progress bar visible and the titles hidden.
        if (shimmerLayout != null) {
            isLoading = true;
            billingVM = null;
            buttonTitle.setVisibility(INVISIBLE);
            monthTitle.setVisibility(INVISIBLE);
            progressBar.setVisibility(VISIBLE);
            simpleMonthTitle.setVisibility(GONE);
            stopShimming();
        }
    }

    public void startShimming() {
        if (shimmerLayout != null) {
            shimmerLayout.startShimmer();
        }
    }

    public void stopShimming() {
        if (shimmerLayout != null) {
            shimmerLayout.stopShimmer();
        }
    }

}
