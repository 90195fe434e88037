/*
 * A top-of-screen promotional banner that slides in and out by animating its own layout height and
 * fills its text from sale, trial, price or lesson-time data. bind is the entry point: it picks
 * the lesson-limit timer layout, a sale countdown, or a price fetched through the shop fragment's
 * promises, and each path ends in showProBanner, which adds any notch height before
 * setBannerVisibility animates. actualVisibilityState, proBannerHeight and countDownTimer are
 * shared with pause, restart and forceToClose. A finished countdown pauses and restarts, and a
 * click logs analytics before opening the subscription page or the shop.
 */
package com.application.xeropan.shop.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.fragments.UxShopFragment;
import com.application.xeropan.interfaces.ProBannerVisibilityListener;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.models.dto.PromotionDTO;
import com.application.xeropan.net.AnalyticsManager;
import com.application.xeropan.net.AnalyticsManager_;
import com.application.xeropan.shop.logic.SalesFlowManager;
import com.application.xeropan.shop.model.BillingVM;
import com.application.xeropan.tests.LessonTimer;
import com.application.xeropan.tests.LessonTimer_;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.IslandRes;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.UxMainButtonView;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.RetrofitError;

@EViewGroup(R.layout.view_pro_banner)
public class ProBannerView extends FrameLayout {

    /**
     * Milliseconds; reused for the height slide, the counter fade-in and the delay before the
     * lesson-limit runnable is posted in bind.
     */
    public static final int ANIM_DURATION = 300;
    /**
     * Alpha component on the 0 to 255 scale given to the shadow's start color, so 75 of 255 is
     * roughly 29 percent opaque.
     */
    private static final int SHADOW_ALPHA = 75;
    /**
     * Final alpha of the sale counter's fade-in, which animates from 0 to this value.
     */
    private static final float COUNTER_ALPHA = 0.7f;

    /**
     * Compared against actualVisibilityState so that a slide runs only when the target differs
     * from the current state.
     */
    public enum VisibilityState {
        VISIBLE, NOT_VISIBLE
    }

    @App protected XeropanApplication app;

    @Bean protected SalesFlowManager salesFlowManager;
    @ViewById protected FrameLayout notchContainer;
    @ViewById protected ConstraintLayout root;
    @ViewById protected UxMainButtonView bannerButton;
    @ViewById protected FrameLayout shadow;
    @ViewById protected TextView remainingTimeCounter;
    @ViewById protected AppCompatTextView bannerText;
    @ViewById protected AppCompatTextView bannerSecondaryText;
    @ViewById protected LinearLayout textContainer;
    @ViewById protected ImageView bannerIcon;
    @ViewById protected CircularProgressView progressBar;

    /**
     * Told true when a slide starts from height 0 (showing) and false when it starts from any
     * other height (hiding).
     */
    private ProBannerVisibilityListener proBannerVisibilityListener;
    /**
     * At most one countdown is kept: bind cancels the old one before a new one starts, and pause
     * cancels and clears it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Full slide height in pixels including the shadow; showProBanner adds the notch height to it,
     * and the end of a hide resets it to the base dimension.
     */
    private int proBannerHeight;
    /**
     * Starts as NOT_VISIBLE and changes in setBannerVisibility as soon as a slide starts, not when
     * it ends.
     */
    private VisibilityState actualVisibilityState = VisibilityState.NOT_VISIBLE;
    /**
     * Once set by ignoreNotchSize nothing here clears it, so notch height is never added
     * afterwards.
     */
    private boolean ignoreNotchSize;
    /**
     * Set by bindAsLessonLimitTimer and cleared by bindAsNormalProBanner; bind uses it to decide
     * whether to switch back, and onBannerClick to pick the analytics event.
     */
    private boolean boundAsLessonLimitTimer;
    /**
     * Obtained lazily in bind the first time the user has a lesson time limit.
     */
    private LessonTimer lessonTimer;
    /**
     * True while startLessonTimerInAnim's fade runs; it blocks a second start and stops
     * setRemainingTimeUntilSessionRestart from changing text mid-fade.
     */
    private boolean lessonTimerAnimInProgress;

    public ProBannerView(Context context) {
        super(context);
    }

    public ProBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ProBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Runs after the views are injected, so the base height is known before the first
     * showProBanner call adds any notch height.
     */
    @AfterViews
    public void init() {
        proBannerHeight = Math.round(getResources().getDimension(R.dimen.pro_banner_height_with_shadow));
    }

    /**
     * AndroidAnnotations posts the call to the UI thread. Animates this view's height from
     * heightFrom to heightTo over ANIM_DURATION; for example a show with a 60 px banner runs 0 to
     * 60, and a hide runs 60 to 0.
     */
    @UiThread
    protected void setProBannerVisibility(final int heightFrom, final int heightTo) {
        ValueAnimator slideAnimator = ValueAnimator.ofInt(heightFrom, heightTo);
        // The update listener receives this view; applyAnimatedHeight below reads the Integer
        // value that ofInt produces.
        slideAnimator.addUpdateListener(new com.application.xeropan.shop.view.ProBannerAnimationListener(this));
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // A start from 0 means showing, so the view and notch area are made visible before
                // the first frame, otherwise the growing height would stay hidden.
                if (heightFrom == 0) {
                    if (notchContainer != null) {
                        notchContainer.setVisibility(VISIBLE);
                    }
                    setVisibility(VISIBLE);

                    // Analytics errors are swallowed so the slide and the listener call still
                    // happen.
                    try {
                        if (salesFlowManager.isMUserInManualSales()) {
                            AnalyticsManager_.getInstance_(getContext()).trackEvent(AnalyticsManager.CTAEvent.MANUAL_BANNER_APPEARS);
                        } else {
                            AnalyticsManager_.getInstance_(getContext()).trackEvent(AnalyticsManager.CTAEvent.PRO_BANNER_APPEARS);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (proBannerVisibilityListener != null) {
                    proBannerVisibilityListener.onVisibilityChange(heightFrom == 0);
                }


            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a hide ends at 0: the notch area collapses and proBannerHeight returns to
                // the base value, so the next show adds the notch height once more instead of on
                // top of the old sum.
                if (heightTo == 0) {
                    if (notchContainer != null) {
                        notchContainer.getLayoutParams().height = 0;
                        notchContainer.setVisibility(GONE);
                        proBannerHeight = Math.round(getResources().getDimension(R.dimen.pro_banner_height_with_shadow));
                    }
                    setVisibility(GONE);
                }
            }
        });
        slideAnimator.setDuration(ANIM_DURATION);
        slideAnimator.start();
    }

    /**
     * Analytics run first inside a catch-all, so a missing user state or promotion only skips the
     * event; navigation below still happens.
     */
    public void onBannerClick(XActivity activity, View v) {
        try {
            // The grace-period check here reads the user's promotion, while the navigation branch
            // below reads salesFlowManager.getBannerType().
            if (app.getCurrentUser().getState().getPromotion().getProductCtaType().equals(PromotionDTO.BannerAndPopupCtaType.GRACE_PERIOD)) {
                AnalyticsManager_.getInstance_(getContext()).trackEvent(AnalyticsManager.CTAEvent.GRACE_PERIOD.setLabel("Top banner"));
            } else if (isBoundAsLessonLimitTimer()) {
                // The label falls back to an empty string when the state or promotion is null.
                AnalyticsManager_.getInstance_(getContext()).trackEvent(AnalyticsManager.CTAEvent.PRO_BANNER_TIMER.setLabel(
                        app.getCurrentUser().getState() != null && app.getCurrentUser().getState().getPromotion() != null ?
                                app.getCurrentUser().getState().getPromotion().getAnalyticsLabel() : ""));
            } else {
                // The default branch sends a manual-sales event or the pro-banner event labelled
                // from the promotion.
                if(salesFlowManager.isMUserInManualSales()){
                    AnalyticsManager_.getInstance_(getContext()).trackEvent(AnalyticsManager.CTAEvent.MANUAL_BANNER_CLICK);
                } else {
                    AnalyticsManager_.getInstance_(getContext()).trackEvent(AnalyticsManager.CTAEvent.PRO_BANNER.setLabel(
                            app.getCurrentUser().getState().getPromotion().getAnalyticsLabel()));
                }
            }
        } catch (Exception ignored) {
        }


        // Grace period sends the user to manage subscriptions; otherwise the shop is opened with
        // the best-deal purchase queued, and nothing happens if the activity has no shop.
        if (salesFlowManager.getBannerType().equals(PromotionDTO.BannerAndPopupCtaType.GRACE_PERIOD)) {
            openPlayStoreAndManageSubscriptions();
        } else if (activity.getShop() != null) {
            activity.getShop().provideStartBestDealPurchaseCommand();
            activity.showShop();
        }
    }

    /**
     * Formats the store link resource with the purchased subscription id, or an empty string when
     * there is none, and opens it with ACTION_VIEW; a failure such as no app handling the link is
     * logged and the banner stays as it is.
     */
    private void openPlayStoreAndManageSubscriptions() {
        String subs = salesFlowManager.getPurchasedSubscriptionId() != null ? salesFlowManager.getPurchasedSubscriptionId() : "";
        try {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getResources().getString(R.string.open_play_store_and_manage_subscription_link, subs)));
            getContext().startActivity(i);
        } catch (Exception e) {
            Log.d("ProBannerView-->", "Google Play can not open");
            e.printStackTrace();
        }
    }

    /**
     * Adds the notch height to proBannerHeight and sizes the notch area before animating; when a
     * notch exists but notchContainer is missing, no slide is started.
     */
    private void showProBanner(XActivity activity, VisibilityState targetVisibilityState) {
        if (!ignoreNotchSize && UiUtils.hasNotch(activity)) {
            if (notchContainer != null) {
                int notchHeight = UiUtils.getNotchHeight(activity);
                notchContainer.getLayoutParams().height = notchHeight;
                proBannerHeight += notchHeight;
                setBannerVisibility(activity, targetVisibilityState);
            }
        } else {
            setBannerVisibility(activity, targetVisibilityState);
        }
    }

    /**
     * Acts only on a change, so repeated calls with the same target do nothing. pause runs before
     * actualVisibilityState is updated, so it still sees VISIBLE and can cancel the countdown
     * during a hide.
     */
    private void setBannerVisibility(XActivity activity, VisibilityState targetVisibilityState) {
        if (actualVisibilityState != targetVisibilityState) {
            setProBannerVisibility(targetVisibilityState.equals(VisibilityState.VISIBLE) ? 0 : proBannerHeight,
                    targetVisibilityState.equals(VisibilityState.VISIBLE) ? proBannerHeight : 0);
            if (targetVisibilityState.equals(VisibilityState.NOT_VISIBLE)) {
                pause();
            }
            actualVisibilityState = targetVisibilityState;
        }
    }

    /**
     * Shows or hides according to salesFlowManager.hasProBanner(); nothing happens until the bean
     * has been injected.
     */
    public void bindProfile(XActivity activity, ProfileDTO profile) {
        if (salesFlowManager != null) {
            bind(activity, salesFlowManager.hasProBanner() ? VisibilityState.VISIBLE : VisibilityState.NOT_VISIBLE);
        }
    }

    /**
     * The dialog text is the cause's toString or an empty string, and its retry calls restart with
     * the same activity.
     */
    public void handleRefreshUserError(XActivity activity, RetrofitError error) {
        if (salesFlowManager != null) {
            String errorMessage = error != null && error.getCause() != null ? error.getCause().toString() : "";
            activity.handleError(new DialogMessage(errorMessage, DialogMessage.DialogType.ERROR,
                    new ProBannerRetryAdapter(this, activity)));
        }
    }

    /**
     * The bannerText check skips the update when the views are not injected; the title is built
     * from the monthly price.
     */
    public void showBillingBannerIfAttached(XActivity activity, VisibilityState targetVisibilityState, BillingVM billingVM) {
        if (billingVM != null && bannerText != null) {
            bannerText.setText(salesFlowManager.getProBannerTitle(getContext(), billingVM.getFormattedMonthlyPrice()));
            showProBanner(activity, targetVisibilityState);
        }
    }

    /**
     * Uses the fixed no-product title and then runs the usual show or hide path.
     */
    public void showNoProductBannerIfAttached(XActivity activity, VisibilityState targetVisibilityState, String error) {
        if (bannerText != null) {
            bannerText.setText(getResources().getString(R.string.pro_popup_and_banner_title_no_product_without_trial));
            showProBanner(activity, targetVisibilityState);
        }
    }

    /**
     * Runs only when the text is not already visible; it restores the text and button to full
     * opacity and fully hides the progress spinner.
     */
    public void showTextContainer() {
        if (textContainer != null && textContainer.getVisibility() != VISIBLE) {
            textContainer.setVisibility(VISIBLE);
            textContainer.setAlpha(1f);
            bannerButton.setVisibility(VISIBLE);
            bannerButton.setAlpha(1f);
            progressBar.setVisibility(GONE);
            progressBar.setAlpha(0f);
        }
    }

    /**
     * Same result as showBillingBannerIfAttached but without the bannerText check, so it needs
     * injected views.
     */
    public void showBannerForBilling(XActivity activity, VisibilityState targetVisibilityState, BillingVM billingVM) {
        if (billingVM != null) {
            bannerText.setText(salesFlowManager.getProBannerTitle(getContext(), billingVM.getFormattedMonthlyPrice()));
            showProBanner(activity, targetVisibilityState);
        }
    }

    /**
     * Needs injected views; sets the fixed no-product title before showing or hiding.
     */
    public void showBannerWithoutProduct(XActivity activity, VisibilityState targetVisibilityState, String error) {
        bannerText.setText(getResources().getString(R.string.pro_popup_and_banner_title_no_product_without_trial));
        showProBanner(activity, targetVisibilityState);
    }

    public void bind(XActivity activity, VisibilityState targetVisibilityState) {
        if (actualVisibilityState.equals(VisibilityState.NOT_VISIBLE) &&
                targetVisibilityState.equals(VisibilityState.NOT_VISIBLE)) {
            // at this case there would not be anything happen because the banner is not visible and it will be not visible too
            return;
        }

        // Rebound on each call so clicks use the latest activity.
        if (bannerButton != null) {
            bannerButton.bind(new ProBannerClickListener(this, activity));
        }

        // A user with a lesson time limit but no time left gets the timer layout and returns
        // early, skipping the sale and product steps below. If time is left but the timer layout
        // is still on, it switches back and fades the text in when it is hidden or partly
        // transparent.
        if (app.getCurrentUser() != null && app.getCurrentUser().hasTimeInLessonsLimit()) {
            if (lessonTimer == null) {
                lessonTimer = LessonTimer_.getInstance_(getContext());
            }
            if (!lessonTimer.hasTimeToSolveLessons()) {
                bindAsLessonLimitTimer();
                showProBanner(activity, targetVisibilityState);
                return;
            } else if (boundAsLessonLimitTimer) {
                bindAsNormalProBanner();
                if (textContainer != null && (textContainer.getVisibility() != View.VISIBLE || textContainer.getAlpha() != 1f)) {
                    stopLessonTimerOutAnim();
                }
            }
        }

        // A sale with a nonzero end time gets a live countdown; the old timer is cancelled first
        // so two never tick into the same text view.
        if (salesFlowManager.getSaleInfo() != null && salesFlowManager.getUserPromotion().getSalesEndDate() != 0) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            if (salesFlowManager.getUserPromotion() != null) {
                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(remainingTimeCounter, ALPHA, 0, COUNTER_ALPHA);
                alphaAnim.setDuration(ANIM_DURATION);
                alphaAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        remainingTimeCounter.setVisibility(VISIBLE);
                        // The countdown starts when the fade begins, with seconds left until the
                        // promotion's end time.
                        countDown(calculateRemainingTime(salesFlowManager.getUserPromotion().getSalesEndDate()), activity);
                    }
                });
                alphaAnim.start();
            }
        } else {
            // Without a sale end time the counter is removed from layout.
            remainingTimeCounter.setVisibility(GONE);
        }

        // Three sources for the banner text: the best-deal product's price, the trial-mode title,
        // or the highlighted product's price. The price paths need the shop fragment and its
        // subscription component; without them no show or hide is started here.
        if (salesFlowManager.hasBestDealProduct()) {
            if (getShopFragment(activity) != null && getShopFragment(activity).getBaseSubscriptionComponent() != null) {
                org.jdeferred.DeferredManager manager = new org.jdeferred.impl.DefaultDeferredManager();
                org.jdeferred.Promise bestDealProductWithPrice = getShopFragment(activity).getBaseSubscriptionComponent()
                        .getBestDealProductWithPrice();
                manager.when(bestDealProductWithPrice);
                // The callbacks get this view, the activity and the target state, so the show or
                // hide happens once the price promise settles.
                bestDealProductWithPrice
                        .done(new ProBannerBillingLoadedCallback(this, activity, targetVisibilityState))
                        .fail(new com.application.xeropan.shop.view.ProBannerVisibilityFailureCallback(this, activity, targetVisibilityState));
            }
        } else if (salesFlowManager.bindShopScreenInTrialMode()) {
            bannerText.setText(salesFlowManager.getProBannerTitle(getContext(), null));
            showProBanner(activity, targetVisibilityState);
        } else {
            if (getShopFragment(activity) != null && getShopFragment(activity).getBaseSubscriptionComponent() != null) {
                org.jdeferred.DeferredManager manager = new org.jdeferred.impl.DefaultDeferredManager();
                org.jdeferred.Promise highlightedProductOnShop = getShopFragment(activity).getBaseSubscriptionComponent()
                        .getHighlightedProductOnShop();
                manager.when(highlightedProductOnShop);
                highlightedProductOnShop
                        .done(new ProBannerBillingUpdatedCallback(this, activity, targetVisibilityState))
                        .fail(new ProBannerStringFailureCallback(this, activity, targetVisibilityState));
            }
        }

        if (app.getCurrentUser() != null && app.getCurrentUser().hasTimeInLessonsLimit()) {
            // new Handler() uses the current thread's looper; the runnable runs once the slide
            // duration has passed.
            new Handler().postDelayed(new com.application.xeropan.shop.view.ProBannerRunnable(this), ANIM_DURATION);
        }
    }

    /**
     * Subtracts the current epoch time in seconds from the end time; for example end 8600 with now
     * at 5,000,000 ms gives 8600 - 5000 = 3600. getTimeInMillis is epoch-based, so the chosen zone
     * does not change the result. On an exception the counter is hidden and 0 is returned.
     */
    private long calculateRemainingTime(long endEpochSeconds) {
        long secondsLeft = 0;
        try {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Budapest"));
            secondsLeft = endEpochSeconds - calendar.getTimeInMillis() / 1000;
        } catch (Exception e) {
            if (remainingTimeCounter != null) {
                remainingTimeCounter.setVisibility(GONE);
            }
            e.printStackTrace();
        }
        return secondsLeft;
    }

    @UiThread
    protected void countDown(long remainingTimeInSec, XActivity activity) {
        // Converts seconds to milliseconds and ticks every 1000 ms; 3600 seconds gives a 3,600,000
        // ms timer.
        countDownTimer = new CountDownTimer(remainingTimeInSec * 1000, 1000) {
            @Override
            public void onTick(long l) {
                // Splits the remaining time into clock parts; for example l = 3,725,000 ms is 3725
                // s, giving hours 1, minutes 62 - 60 = 2 and seconds 3725 - 3720 = 5.
                long hours = TimeUnit.SECONDS.toHours(l / 1000);
                long minutes =
                        TimeUnit.SECONDS.toMinutes(l / 1000) - (TimeUnit.SECONDS.toHours(l / 1000) * 60);
                long seconds =
                        TimeUnit.SECONDS.toSeconds(l / 1000) - (TimeUnit.SECONDS.toMinutes(l / 1000) * 60);

                if (remainingTimeCounter != null) {
                    Log.d("COUNTER-->", getResources().getString(R.string.pro_banner_remaining_time_count_down, hours, minutes, seconds));
                    remainingTimeCounter.setText(getResources().getString(R.string.pro_banner_remaining_time_count_down, hours, minutes, seconds));
                }
            }

            @Override
            public void onFinish() {
                Log.d("COUNTER-->", "onFinish: ");
                if (activity != null && remainingTimeCounter != null) {
                    pause();
                    restart(activity);
                }
            }
        }.start();
    }

    public void ignoreNotchSize() {
        ignoreNotchSize = true;
    }

    /**
     * Cancels only while the banner is visible, the counter is shown and a timer exists; otherwise
     * the timer keeps running.
     */
    public void pause() {
        if (actualVisibilityState.equals(VisibilityState.VISIBLE) && remainingTimeCounter != null &&
                countDownTimer != null && remainingTimeCounter.getVisibility() == VISIBLE) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Only a visible banner with a counter re-requests the user; the callbacks get this view and
     * the activity, and ProBannerRetryAdapter calls back here on retry.
     */
    public void restart(XActivity activity) {
        if (actualVisibilityState.equals(VisibilityState.VISIBLE) && remainingTimeCounter != null) {
            org.jdeferred.DeferredManager manager = new org.jdeferred.impl.DefaultDeferredManager();
            org.jdeferred.Promise refreshUser = salesFlowManager.refreshUser();
            manager.when(refreshUser);
            refreshUser
                    .done(new ProBannerProfileCallback(this, activity))
                    .fail(new ProBannerErrorCallback(this, activity));
        }
    }

    /**
     * Forcing the state to VISIBLE gets past bind's early return and makes setBannerVisibility see
     * a change, so the banner slides out from its full height.
     */
    public void forceToClose(XActivity activity) {
        if (activity != null) {
            actualVisibilityState = VisibilityState.VISIBLE;
            bind(activity, VisibilityState.NOT_VISIBLE);
        }
    }

    /**
     * The cast assumes the shadow background is a GradientDrawable; any failure is logged and the
     * shadow keeps its old colors.
     */
    public void resetShadowColor() {
        if (shadow != null) {
            try {
                GradientDrawable shadowGradient = (GradientDrawable) shadow.getBackground();
                shadowGradient.setColors(new int[]{getResources().getColor(R.color.title_bar_shadow_default_start),
                        getResources().getColor(R.color.title_bar_shadow_default_end)});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The gradient runs from the given color at SHADOW_ALPHA to transparent; a wrong background
     * type is caught and logged.
     */
    public void setShadowColor(int colorResId) {
        if (shadow != null) {
            try {
                int shadowStartColor = androidx.core.graphics.ColorUtils.setAlphaComponent(getResources().getColor(colorResId), SHADOW_ALPHA);
                GradientDrawable shadowGradient = (GradientDrawable) shadow.getBackground();
                shadowGradient.setColors(new int[]{shadowStartColor, getResources().getColor(R.color.transparent)});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The notch area gets the same color as the banner so the two look like one strip.
     */
    public void setBackgroundColor(IslandRes islandRes) {
        if (root != null) {
            int backgroundColorRed = islandRes.getProBannerColorRes();
            root.setBackgroundColor(getResources().getColor(backgroundColorRed));
            notchContainer.setBackgroundColor(getResources().getColor(backgroundColorRed));
        }
    }

    public void setProBannerVisibilityListener(ProBannerVisibilityListener proBannerVisibilityListener) {
        this.proBannerVisibilityListener = proBannerVisibilityListener;
    }

    /**
     * Returns null for a null activity, and callers check the result before using it.
     */
    public UxShopFragment getShopFragment(XActivity activity) {
        if (activity != null) {
            return activity.getShopFragment();
        }
        return null;
    }

    /**
     * Ignored while the in-animation runs, so the text does not change during a fade.
     */
    public void setRemainingTimeUntilSessionRestart(String timeUntilSessionRestart) {
        if (bannerText != null && !lessonTimerAnimInProgress) {
            bannerText.setText(getResources().getString(R.string.banner_time_until_unblock, timeUntilSessionRestart));
        }
    }

    /**
     * Reads the Integer from an ofInt animator and writes it back to the layout params, so each
     * frame changes the measured height.
     */
    public void applyAnimatedHeight(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = value;
        setLayoutParams(layoutParams);
    }

    /**
     * Swaps to the timer layout: counter and icon gone, secondary text shown, and a 12sdp left
     * margin on the title. Nothing changes when the views are not injected.
     */
    public void bindAsLessonLimitTimer() {
        if (remainingTimeCounter != null) {
            remainingTimeCounter.setVisibility(GONE);
            bannerIcon.setVisibility(GONE);
            bannerSecondaryText.setVisibility(VISIBLE);
            UiUtils.setMargin(bannerText, Math.round(getResources().getDimension(R.dimen._12sdp)), null, null, null);
            boundAsLessonLimitTimer = true;
            root.requestLayout();
        }
    }

    /**
     * Reverses bindAsLessonLimitTimer: secondary text gone, icon fully opaque and title margin
     * reset to 0.
     */
    public void bindAsNormalProBanner() {
        bannerSecondaryText.setVisibility(GONE);
        bannerIcon.setVisibility(VISIBLE);
        bannerIcon.setAlpha(1f);
        UiUtils.setMargin(bannerText, 0, null, null, null);
        boundAsLessonLimitTimer = false;
    }

    /**
     * Fades the icon, text and button out and the spinner in over 150 ms, then switches to the
     * timer layout. The flag blocks a second run until the animation ends, is cancelled, or the
     * no-animation path completes.
     */
    public void startLessonTimerInAnim() {
        if (!lessonTimerAnimInProgress && bannerIcon != null) {
            lessonTimerAnimInProgress = true;
            if (UiUtils.isAnimationEnabled(getContext())) {
                ObjectAnimator fadeOutBannerIcon = AnimationHelper.buildAlphaFadeOutAnimation(bannerIcon, 150);
                ObjectAnimator fadeOutCounter = AnimationHelper.buildAlphaFadeOutAnimation(textContainer, 150);
                ObjectAnimator fadeOutBannerButton = AnimationHelper.buildAlphaFadeOutAnimation(bannerButton, 150);
                ObjectAnimator fadeInProgress = AnimationHelper.buildAlphaFadeInAnimation(progressBar, 150);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(fadeOutBannerIcon, fadeOutCounter, fadeOutBannerButton, fadeInProgress);
                animatorSet.addListener(new AnimatorListenerAdapter() {

                    // Called only from the delayed runnables below; the root check skips the
                    // fade-in when the views are gone.
                    public void stopOnStart() {
                        if (root != null) {
                            stopLessonTimerInAnim();
                        }
                    }

                    public void stopOnEnd() {
                        if (root != null) {
                            stopLessonTimerInAnim();
                        }
                    }

                    // On cancel the timer layout is applied and the text fades back in at once,
                    // and once more after 1 second.
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (root != null) {
                            bindAsLessonLimitTimer();
                            lessonTimerAnimInProgress = false;
                            stopLessonTimerInAnim();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    stopOnStart();
                                }
                            }, 1000);
                        }
                    }

                    // On end the timer layout is applied and the flag cleared, and the text fades
                    // back in 1 second later.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (root != null) {
                            bindAsLessonLimitTimer();
                            lessonTimerAnimInProgress = false;

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    stopOnEnd();

                                }
                            }, 1000);
                        }
                    }
                });
                animatorSet.start();
            } else {
                // Without animations the layout is swapped and the text shown at once, with no
                // delay.
                bannerIcon.setVisibility(GONE);
                bindAsLessonLimitTimer();
                stopLessonTimerInAnim();
                lessonTimerAnimInProgress = false;
            }
        }
    }

    /**
     * Fades the text and button out and the spinner in; without animations the text and button are
     * hidden and fully transparent, while the spinner is left as it is.
     */
    public void startLessonTimerOutAnim() {
        Log.d("XTIMER->", "startLessonTimerOutAnim: called");
        if (textContainer != null) {
            if (UiUtils.isAnimationEnabled(getContext())) {
                ObjectAnimator fadeOutCounter = AnimationHelper.buildAlphaFadeOutAnimation(textContainer, 150);
                ObjectAnimator fadeOutBannerButton = AnimationHelper.buildAlphaFadeOutAnimation(bannerButton, 150);
                ObjectAnimator fadeInProgress = AnimationHelper.buildAlphaFadeInAnimation(progressBar, 150);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(fadeOutCounter, fadeOutBannerButton, fadeInProgress);
                animatorSet.start();
            } else {
                textContainer.setVisibility(GONE);
                textContainer.setAlpha(0f);
                bannerButton.setVisibility(GONE);
                bannerButton.setAlpha(0f);
            }
        }
    }

    /**
     * Fades the text and button in and the spinner out; without animations only visibility is set
     * and alpha is left unchanged.
     */
    public void stopLessonTimerInAnim() {
        if (textContainer != null) {
            if (UiUtils.isAnimationEnabled(getContext())) {
                ObjectAnimator fadeInCounter = AnimationHelper.buildAlphaFadeInAnimation(textContainer, 150);
                ObjectAnimator fadeInBannerButton = AnimationHelper.buildAlphaFadeInAnimation(bannerButton, 150);
                ObjectAnimator fadeOutProgress = AnimationHelper.buildAlphaFadeOutAnimation(progressBar, 150);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(fadeInCounter, fadeInBannerButton, fadeOutProgress);
                animatorSet.start();
            } else {
                textContainer.setVisibility(VISIBLE);
                bannerButton.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
            }
        }
    }

    /**
     * Like stopLessonTimerInAnim but also brings back the icon; without animations every view is
     * given full opacity.
     */
    public void stopLessonTimerOutAnim() {
        Log.d("XTIMER->", "stopLessonTimerOutAnim: called");
        if (bannerIcon != null) {
            if (UiUtils.isAnimationEnabled(getContext())) {

                ObjectAnimator fadeInBannerIcon = AnimationHelper.buildAlphaFadeInAnimation(bannerIcon, 150);
                ObjectAnimator fadeInCounter = AnimationHelper.buildAlphaFadeInAnimation(textContainer, 150);
                ObjectAnimator fadeInBannerButton = AnimationHelper.buildAlphaFadeInAnimation(bannerButton, 150);
                ObjectAnimator fadeOutProgress = AnimationHelper.buildAlphaFadeOutAnimation(progressBar, 150);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(fadeInBannerIcon, fadeInCounter, fadeInBannerButton, fadeOutProgress);
                animatorSet.start();
            } else {
                bannerIcon.setVisibility(VISIBLE);
                bannerIcon.setAlpha(1f);
                textContainer.setVisibility(VISIBLE);
                textContainer.setAlpha(1f);
                bannerButton.setVisibility(VISIBLE);
                bannerButton.setAlpha(1f);
                progressBar.setVisibility(GONE);
            }
        }
    }

    public boolean isBoundAsLessonLimitTimer() {
        return boundAsLessonLimitTimer;
    }
}
