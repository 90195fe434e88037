/*
 * Shows an advertisement screen that sells a subscription, and holds it until the user either taps
 * the call to action or skips. When the views are bound, the billing component is started. When
 * billing setup finishes, the best-deal product supplies the button title, fine print and price; a
 * play-service error, a fetch failure or a 10-second timeout falls back to default texts instead.
 * Either way, setButtonAndFinePrintText then schedules initializeAdvertisement. That method builds
 * one of three presentations: a run-out-time view with a restart countdown, a self advertisement
 * with a background image, or a Google native ad that falls back to default content. Each
 * presentation ends in startAnimation. The close hint's fade-in slides in the pro button, and
 * closeScreen stays inert until that slide ends. The result is OK for call-to-action taps and
 * CANCELED otherwise.
 */
package com.application.xeropan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.application.xeropan.core.ResourceManager;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.event.TimerClickEvent;
import com.application.xeropan.fragments.TitleBar;
import com.application.xeropan.fragments.UxShopFragment;
import com.application.xeropan.interfaces.ClickableStringCallback;
import com.application.xeropan.models.dto.AdvertisementDTO;
import com.application.xeropan.models.dto.SelfAdvertisementDTO;
import com.application.xeropan.net.AnalyticsManager;
import com.application.xeropan.net.AnalyticsManager_;
import com.application.xeropan.presentation.UxAdListener;
import com.application.xeropan.presentation.UxAdManager;
import com.application.xeropan.shop.helper.CtaTitleHelper;
import com.application.xeropan.shop.helper.FinePrintHelper;
import com.application.xeropan.shop.helper.SubscriptionTrackingHelper;
import com.application.xeropan.shop.logic.SalesFlowManager;
import com.application.xeropan.shop.logic.SubscriptionComponent;
import com.application.xeropan.shop.logic.SubscriptionManagerAdapter;
import com.application.xeropan.shop.model.BillingVM;
import com.application.xeropan.tests.LessonTimer;
import com.application.xeropan.tests.LessonTimer_;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.RunTask;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.ButtonView;
import com.application.xeropan.views.RunOutTimeAdvertisementView;
import com.application.xeropan.views.RunOutTimeAdvertisementView_;
import com.application.xeropan.views.UxProfileImage;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

/**
 * AndroidAnnotations generates a subclass that injects the beans, intent extras, views and
 * fragment below, and calls init once the layout views are bound.
 */
@EActivity(R.layout.activity_advertisement)
public class AdvertisementActivity extends XActivity {

    /**
     * Width-to-height ratios given to the native ad's media view when the ad is too tall; the
     * tablet ratio is flatter, so the media view comes out lower for the same width.
     */
    private static final String AD_RESIZED_RATIO = "100:63";
    private static final String AD_RESIZED_TABLET_RATIO = "100:43";
    /**
     * A fraction of the value from UiUtils.getHeight: a container 1200 px high against 2000 px
     * gives 0.6, which exceeds 0.5 and triggers the resize.
     */
    private static final float AD_RESIZE_THRESHOLD = 0.5f;
    private static final int ANIM_DURATION = 300;
    private static final int SLOW_ANIM_DURATION = 1000;
    /**
     * 10,000 ms for billing to deliver a result before the default texts are used.
     */
    private static final int BILLING_LIB_TIME_OUT = 10 * 1000;
    public static final int FOR_ADVERTISEMENT = 9889;

    @Bean
    ResourceManager resourceManager;

    @Bean
    protected SubscriptionComponent baseSubscriptionComponent;

    @Bean
    protected CtaTitleHelper ctaTitleHelper;

    /**
     * Dereferenced without a null check in initializeAdvertisement and in closeScreen on a click,
     * so it must be supplied whenever those run.
     */
    @Extra
    protected AdvertisementDTO advertisement;

    @Extra
    protected String title;

    /**
     * When true, the run-out-time layout and background are used instead of the self-ad or
     * Google-ad path.
     */
    @Extra
    protected boolean runOutTimeAdvertisement;

    @ViewById
    protected ConstraintLayout root;

    @ViewById
    protected RelativeLayout selfAdvertisementView;

    @ViewById
    protected FrameLayout runOutAdvertisementContainer;

    @ViewById
    protected CardView googleAdContainer;

    @FragmentById
    protected TitleBar titleBar;

    @ViewById
    protected UxProfileImage selfUserImage;

    @ViewById
    protected RoundedImageView advertisementBg;

    @ViewById
    protected TextView headerText;

    @ViewById
    protected ImageView crownImage;

    @ViewById
    protected LinearLayout advertisementTextContainer;

    @ViewById
    protected ButtonView proButton;

    @ViewById
    protected TextView advertisementTitle;

    @ViewById
    protected TextView advertisementDescription;

    @ViewById
    protected TextView closeHint;

    @ViewById
    protected CircularProgressView progressBar;

    /**
     * Stays false until the pro button's slide-in ends; until then closeScreen ignores back
     * presses, the skip link, ad taps and button taps.
     */
    private boolean navigationBackAllowed;
    /**
     * Kept only so onDestroy can release the native ad loader.
     */
    private UxAdManager adManager;
    private RunOutTimeAdvertisementView runOutTimeAdvertisementView;
    /**
     * Set once the restart countdown has been registered, so onPause and onResume only stop or
     * re-register a countdown that was actually started.
     */
    private boolean timerInitialized;
    private LessonTimer lessonTimer;

    @Bean
    protected SalesFlowManager salesFlowManager;
    /**
     * Set by showDefaultAdvertisement so that a Google ad arriving after the fallback is already
     * on screen is not swapped in.
     */
    private boolean fallbackActive;
    /**
     * The handler and runnable of the pending billing timeout; both are null when no timeout is
     * pending.
     */
    private Handler timeOutHandler;
    private Runnable timeOutRunnable;

    /**
     * Registers callbacks with the subscription component. A play-service error leads to default
     * texts, and a finished billing setup starts the product lookup. Purchase cancellation and
     * screen-enable requests are ignored on this screen.
     */
    private void initBaseSubscriptionComponent() {
        if (baseSubscriptionComponent != null) {
            baseSubscriptionComponent.initComponent(new SubscriptionManagerAdapter() {
                @Override
                public void doOnPlayServiceError(int resultCode) {
                    handleInitError();
                }

                @Override
                public void doOnPurchaseCancelled(boolean claimCancelled) {

                }

                @Override
                public void setScreenEnabled(boolean isEnable) {

                }

                @Override
                public void doOnBillingClientSetupFinished() {
                    fetchSpecialProduct();
                }
            }, SubscriptionTrackingHelper.PurchaseType.ADVERTISEMENT, this);
        }
    }

    /**
     * Fallback for every billing failure path: default header, no fine print and the default
     * button title. It goes through setButtonAndFinePrintText, so the timeout is still cancelled
     * and the advertisement is still initialized.
     */
    private void handleInitError() {
        String buttonText = getResources().getString(R.string.default_ad_button);

        setTopTitle(null);
        setButtonAndFinePrintText(null, buttonText);
    }

    private void fetchSpecialProduct() {
        // The timeout is armed before the request, so a callback that never arrives still ends in
        // the default texts.
        startLookingForTimeOut();
        ctaTitleHelper.provideBestDealProductForCTA(this, baseSubscriptionComponent, new UxShopFragment.CtaTitleCallback() {
            @Override
            public void ctaTitleReady(BillingVM billingVM, String ctaTitle, boolean isSubscribe) {
                // The fine print is derived from the trial flag, the formatted whole price and the
                // product's month period.
                String finePrintText = FinePrintHelper.getFinePrintText(AdvertisementActivity.this,
                        billingVM.getProductInfoDTO().hasTrialPeriod(),
                        billingVM.getFormattedWholePrice(), billingVM.getProductInfoDTO().getMonthPeriod());
                setTopTitle(billingVM);
                setButtonAndFinePrintText(finePrintText, ctaTitle);
            }

            @Override
            public void onFail(String errorMessage, boolean isReason) {
                handleInitError();
            }
        });
    }

    /**
     * With a null billingVM, or no server top title, the header is the resource manager's default.
     * Otherwise, every occurrence of the placeholder string resource in the server title is
     * replaced by the formatted monthly price, because String.replace replaces all matches. A
     * title without the placeholder is used as given.
     */
    private void setTopTitle(BillingVM billingVM) {
        String topTitle = resourceManager.getDefaultAdHeader(this);

        if (advertisement != null && advertisement.getTopTitle() != null && billingVM != null) {
            String placeholder = getResources().getString(R.string.advertisement_price_placeholder);
            topTitle = advertisement.getTopTitle().contains(placeholder) ?
                    advertisement.getTopTitle().replace(placeholder, billingVM.getFormattedMonthlyPrice()) :
                    advertisement.getTopTitle();
        }
        if (headerText != null) {
            headerText.setText(topTitle);
        }
    }

    /**
     * Final step of every billing outcome. It applies the discount label, fine print and button
     * title, makes a button tap close the screen as a click, cancels the timeout, and schedules
     * the advertisement build 300 ms later.
     */
    private void setButtonAndFinePrintText(String finePrintText, String ctaTitle) {

        if (baseSubscriptionComponent.hasBestDealProduct()) {
            // The discount label is applied 300 ms later and skipped if the button view is gone by
            // then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (proButton != null) {
                        proButton.setDiscountLabel(salesFlowManager.getBestDealProduct().getDiscountPercentage());
                    }
                }
            }, ANIM_DURATION);
        }
        // finePrintText is null on the error path.
        proButton.setFinePrintLabel(finePrintText);
        proButton.bind(ctaTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeScreen(true);
            }
        });

        stopLookingForTimeOut();
        // initializeAdvertisement is annotated @UiThread, so the generated subclass runs it on the
        // main thread whatever thread RunTask calls back on.
        RunTask.statTask(ANIM_DURATION, () -> reinitializeAdvertisement());
    }

    /**
     * The no-argument Handler posts to the calling thread's looper. When it fires, the fallback
     * runs only if the activity isn't finishing and the progress bar still reports VISIBLE.
     */
    private void startLookingForTimeOut() {
        timeOutHandler = new Handler();
        timeOutRunnable = new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                    handleInitError();
                }
            }
        };

        timeOutHandler.postDelayed(timeOutRunnable, BILLING_LIB_TIME_OUT);
    }

    /**
     * Removes the pending timeout and clears both fields, so any later call does nothing.
     */
    public void stopLookingForTimeOut() {
        if (timeOutHandler != null && timeOutRunnable != null) {
            timeOutHandler.removeCallbacks(timeOutRunnable);
            timeOutRunnable = null;
            timeOutHandler = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume: the restart countdown is detached while paused and registered again
        // on resume.
        if (timerInitialized && lessonTimer != null) {
            lessonTimer.stopLookingForRestartTimer();
        }
    }

    /**
     * Styles the title bar and pro button, and wires the skip link to a non-click close. For users
     * with a lessons time limit, it shows the remaining time in the title bar. No advertisement is
     * built here; that waits for the billing outcome started on the last line.
     */
    @AfterViews
    protected void init() {
        titleBar.init(this, title);
        titleBar.setBackIcon(R.drawable.bezaras);
        titleBar.setUpAndDownTransition(false);

        proButton.getButton().setBackground(getResources().getDrawable(R.drawable.pro_button_selector));
        proButton.getButton().setTextColor(getResources().getColor(R.color.pro_popup_cta_text_color),
                getResources().getColor(R.color.pro_popup_cta_text_color));

        setClickableHint(getResources().getString(R.string.pro_popup_skip), new ClickableStringCallback() {
            @Override
            public void execute() {
                closeScreen(false);
            }
        });

        if (app.getCurrentUser() != null && app.getCurrentUser().hasTimeInLessonsLimit()) {
            // The timer is obtained here only for time-limited users; the run-out branch of
            // initializeAdvertisement obtains it if it is still null.
            lessonTimer = LessonTimer_.getInstance_(this);
            titleBar.setRemainingTimeUntilBlockInTestVisibility(true);
            titleBar.setRemainingTimeUntilBlockInTest(lessonTimer.getFormattedAvailableTime());
            titleBar.hideMoreIcons();
            titleBar.setAdvertisementScreen(true);
        }

        if (runOutTimeAdvertisement) {
            root.setBackground(getResources().getDrawable(R.drawable.default_advertisement_bg));
        }
        initBaseSubscriptionComponent();
    }

    @UiThread
    protected void initializeAdvertisement() {
        // Run-out mode inflates the countdown view into its container, starts feeding it
        // restart-time ticks and animates it in. Self ads fill text and image, then wait for the
        // background before animating. Otherwise a Google native ad is requested, and any failure,
        // block or timeout shows the default content.
        if (runOutTimeAdvertisement) {
            final SelfAdvertisementDTO selfAdvertisement = advertisement.getSelfAdvertisement();
            if (lessonTimer == null) {
                lessonTimer = LessonTimer_.getInstance_(this);
            }

            runOutTimeAdvertisementView = RunOutTimeAdvertisementView_.build(this);
            runOutTimeAdvertisementView.bind(selfAdvertisement);
            runOutAdvertisementContainer.addView(runOutTimeAdvertisementView);
            startLookingForRestartTimer();
            startAnimation(AdvertisementType.RUN_OUT_TIME, null);
        } else {
            if (advertisement.getSelfAdvertisement() != null) {
                final SelfAdvertisementDTO selfAdvertisement = advertisement.getSelfAdvertisement();
                advertisementTitle.setText(selfAdvertisement.getTitle());
                advertisementDescription.setText(selfAdvertisement.getDescription());

                selfUserImage.bind(app.getCurrentUser().getProfileImageUrl(), false, app.getCurrentUser().getLevel().getLevel());

                // Only the done callback drives the flow. The promise resolves on both load
                // completion and load failure, while a cancelled load leaves it unresolved and no
                // animation starts.
                org.jdeferred.DeferredManager productFlowBuilder = new org.jdeferred.impl.DefaultDeferredManager();
                org.jdeferred.Promise<Boolean, Object, Object> imageFetchingTask = fetchAdvertisementBg(selfAdvertisement.getBackgroundImageUrl());
                productFlowBuilder.when(imageFetchingTask);
                imageFetchingTask.done((Boolean loaded) -> onBackgroundLoaded(loaded));
            } else {
                adManager = new UxAdManager(this, UxAdManager.Type.EVALUATION_AD);
                adManager.fetchAdvertisement(new UxAdListener() {
                    @Override
                    public void onAdLoaded(UnifiedNativeAdView adView) {
                        // A null proButton indicates the views are already unbound; fallbackActive
                        // keeps the default content once it is shown.
                        if (proButton != null && !fallbackActive && adView != null) {
                            googleAdContainer.removeAllViews();
                            googleAdContainer.addView(adView);
                            startAnimation(AdvertisementType.GOOGLE_AD, adView);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // The closeHint null checks skip UI work once the views are gone.
                        if (closeHint != null) {
                            showDefaultAdvertisement();
                        }
                    }

                    // Closes without counting a click.
                    public void onAdDismissed() {
                        if (closeHint != null) {
                            closeScreen(false);
                        }
                    }

                    @Override
                    public void onAdBlocked() {
                        if (closeHint != null) {
                            showDefaultAdvertisement();
                        }
                    }

                    @Override
                    public void onAdTimeOut() {
                        if (closeHint != null) {
                            showDefaultAdvertisement();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        // Waits 300 ms before closing as a dismissal.
                        RunTask.statTask(ANIM_DURATION, () -> onAdDismissed());
                    }
                });
            }
        }
    }

    /**
     * Tapping the self-ad card counts as a call-to-action tap, subject to the same navigation
     * gate.
     */
    @Click(R.id.selfAdvertisementView)
    public void onAdvertisementViewClick() {
        closeScreen(true);
    }

    /**
     * The flag is set first so a late onAdLoaded is ignored. Default header, texts, button title
     * and background are filled in, then the content is animated as a self ad and any pending
     * billing timeout is cancelled.
     */
    protected void showDefaultAdvertisement() {
        fallbackActive = true;
        headerText.setText(resourceManager.getDefaultAdHeader(this));
        advertisementTitle.setText(getResources().getString(R.string.default_ad_title));
        advertisementDescription.setText(getResources().getString(R.string.default_ad_message));
        proButton.setText(getResources().getString(R.string.default_ad_button));
        advertisementBg.setImageDrawable(getResources().getDrawable(R.drawable.default_advertisement_bg));
        selfUserImage.bind(app.getCurrentUser().getProfileImageUrl(), false, app.getCurrentUser().getLevel().getLevel());
        startAnimation(AdvertisementType.SELF_AD, null);
        stopLookingForTimeOut();
    }

    @UiThread
    protected void startAnimation(AdvertisementType type, UnifiedNativeAdView adView) {
        // Every animator is built on each call, though each type plays only some. Most durations
        // are then raised to SLOW_ANIM_DURATION (1000 ms), and the run-out container is built with
        // it directly.
        ObjectAnimator progressHideAnimator = AnimationHelper.buildAlphaFadeOutAnimation(progressBar, ANIM_DURATION);
        ObjectAnimator selfUserAdvertisementVisibleAnimator = AnimationHelper.buildAlphaFadeInAnimation(selfAdvertisementView, ANIM_DURATION);
        ObjectAnimator googleUserAdvertisementVisibleAnimator = AnimationHelper.buildAlphaFadeInAnimation(googleAdContainer, ANIM_DURATION);
        // Single-value ofFloat animates from the current value, so the text container slides back
        // to translationY 0 and fades up to full alpha.
        ObjectAnimator textContainerAnimator = ObjectAnimator.ofFloat(advertisementTextContainer, View.TRANSLATION_Y, 0);
        ObjectAnimator textContainerVisibleAnimator = ObjectAnimator.ofFloat(advertisementTextContainer, View.ALPHA, 1);
        ObjectAnimator headerVisibleAnimator = AnimationHelper.buildAlphaFadeInAnimation(headerText, ANIM_DURATION);
        ObjectAnimator closeHintVisibleAnimator = AnimationHelper.buildAlphaFadeInAnimation(closeHint, ANIM_DURATION);
        ObjectAnimator runOutAdvertisementContainerVisibleAnimator = AnimationHelper.buildAlphaFadeInAnimation(runOutAdvertisementContainer, SLOW_ANIM_DURATION);

        // Starting the close hint fade also starts the pro button slide. For SELF_AD and GOOGLE_AD
        // this comes 2000 ms in (1000 ms progress/header phase, then 1000 ms content phase), so
        // closing is allowed about 2300 ms after start.
        closeHintVisibleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (proButton != null) {
                    showProButton();
                }
            }
        });

        progressHideAnimator.setDuration(SLOW_ANIM_DURATION);
        selfUserAdvertisementVisibleAnimator.setDuration(SLOW_ANIM_DURATION);
        googleUserAdvertisementVisibleAnimator.setDuration(SLOW_ANIM_DURATION);
        textContainerAnimator.setDuration(SLOW_ANIM_DURATION);
        textContainerVisibleAnimator.setDuration(SLOW_ANIM_DURATION);
        headerVisibleAnimator.setDuration(SLOW_ANIM_DURATION);
        closeHintVisibleAnimator.setDuration(SLOW_ANIM_DURATION);

        AnimatorSet set = new AnimatorSet();
        switch (type) {
            case SELF_AD:
                // SELF_AD: progress fades out while the header fades in, then the card fades in
                // with the text slide and fade, then the close hint appears.
                set.play(progressHideAnimator).with(headerVisibleAnimator).before(selfUserAdvertisementVisibleAnimator);
                set.play(selfUserAdvertisementVisibleAnimator).with(textContainerAnimator);
                set.play(selfUserAdvertisementVisibleAnimator).with(textContainerVisibleAnimator);
                set.play(closeHintVisibleAnimator).after(textContainerVisibleAnimator);
                break;
            case GOOGLE_AD:
                // The close hint is re-anchored below the ad container and the header above it, so
                // both follow the native ad's measured height.
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(root);
                constraintSet.connect(R.id.closeHint, ConstraintSet.TOP, R.id.googleAdContainer, ConstraintSet.BOTTOM);
                constraintSet.connect(R.id.headerText, ConstraintSet.BOTTOM, R.id.googleAdContainer, ConstraintSet.TOP);
                constraintSet.applyTo(root);

                set.play(progressHideAnimator).with(headerVisibleAnimator).before(googleUserAdvertisementVisibleAnimator);
                set.play(googleUserAdvertisementVisibleAnimator).before(closeHintVisibleAnimator);

                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (googleAdContainer != null) {
                            googleAdContainer.setVisibility(View.INVISIBLE);
                        }
                    }
                });

                if (adView != null) {
                    // The listener removes itself on first layout, checks the ad size at once, and
                    // checks again 300 ms later in case the ad content lays out a second time.
                    googleAdContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            googleAdContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            validateGoogleAdSize(adView);
                            new Handler().postDelayed(() -> validateGoogleAdSize(adView), 300);
                        }
                    });
                }
                // Returning avoids reaching the shared start at the end of the method, which would
                // start the set a second time.
                set.start();
                return;
            case RUN_OUT_TIME:
                // RUN_OUT_TIME: the close hint loses its top constraint and gets a bottom margin.
                // Header, self ad and Google container are hidden, and the hint turns white. The
                // progress fade and the container fade run together, then the hint appears.
                ConstraintSet runOutSet = new ConstraintSet();
                runOutSet.clone(root);
                runOutSet.clear(R.id.closeHint, ConstraintSet.TOP);
                runOutSet.setMargin(R.id.closeHint, ConstraintSet.BOTTOM, Math.round(getResources().getDimension(R.dimen._9sdp)));
                runOutSet.applyTo(root);

                runOutAdvertisementContainer.setVisibility(View.VISIBLE);
                headerText.setVisibility(View.GONE);
                selfAdvertisementView.setVisibility(View.GONE);
                googleAdContainer.setVisibility(View.GONE);
                closeHint.setTextColor(getResources().getColor(R.color.white));

                set.play(progressHideAnimator).with(runOutAdvertisementContainerVisibleAnimator);
                set.play(closeHintVisibleAnimator).after(runOutAdvertisementContainerVisibleAnimator);
                set.start();
                return;
            default:
                break;
        }
        set.start();
    }

    /**
     * Looks up the media view inside the native ad's own layout by id and resizes it when the
     * container is too tall. Nothing happens while finishing, and any exception during lookup or
     * resize is printed and ignored.
     */
    void validateGoogleAdSize(UnifiedNativeAdView adView) {
        if (isFinishing() || adView == null) {
            return;
        }
        try {
            ConstraintLayout adRoot = adView.findViewById(R.id.root);
            MediaView mediaView = adView.findViewById(R.id.adMediaView);
            if (adRoot != null && mediaView != null && needToResizeAd(googleAdContainer.getHeight())) {
                resizeGoogleAd(adRoot, mediaView);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    // The ad needs resizing when it takes up more than half of the screen height.
    private boolean needToResizeAd(float height) {
        // A height of 0, before layout, never triggers a resize.
        return height > 0 && height / UiUtils.getHeight(this) > AD_RESIZE_THRESHOLD;
    }

    /**
     * Width and height 0 mean match-constraints, so the ratio decides the size. Under its existing
     * horizontal constraints, a media view 1000 px wide gets 630 px high with 100:63, or 430 px on
     * a tablet.
     */
    private void resizeGoogleAd(ConstraintLayout adRoot, MediaView mediaView) {
        if (adRoot == null || mediaView == null) {
            return;
        }
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(adRoot);
        constraintSet.constrainWidth(mediaView.getId(), 0);
        constraintSet.constrainHeight(mediaView.getId(), 0);
        constraintSet.setDimensionRatio(mediaView.getId(), UiUtils.isTablet(this) ? AD_RESIZED_TABLET_RATIO : AD_RESIZED_RATIO);
        constraintSet.applyTo(adRoot);
    }

    /**
     * Returns a promise that resolves true once the image is shown or, on failure, once the
     * default background is shown instead. Start and cancel events do not settle it.
     */
    public org.jdeferred.Promise<Boolean, Object, Object> fetchAdvertisementBg(String imageUrl) {
        final org.jdeferred.Deferred<Boolean, Object, Object> deferred = new org.jdeferred.impl.DeferredObject<>();

        UiUtils.displayImage(imageUrl, advertisementBg, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                advertisementBg.setImageDrawable(getResources().getDrawable(R.drawable.default_advertisement_bg));
                deferred.resolve(true);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                deferred.resolve(true);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        return deferred.promise();
    }

    /**
     * Runs showDefaultAdvertisement on the main thread.
     */
    @UiThread
    protected void showFallbackAdsAsDefault() {
        showDefaultAdvertisement();
    }

    @UiThread
    protected void showProButton() {
        // Slides the button from wherever its translationY currently is back to 0 over 300 ms; the
        // end of the slide opens the navigation gate.
        ObjectAnimator animator = ObjectAnimator.ofFloat(proButton, View.TRANSLATION_Y, proButton.getTranslationY(), 0);
        animator.setDuration(ANIM_DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                navigationBackAllowed = true;
            }
        });
        animator.start();
    }

    /**
     * The loaded flag is ignored, because failed loads also resolve true after falling back to the
     * default image.
     */
    public void onBackgroundLoaded(Boolean aBoolean) {
        startAnimation(AdvertisementType.SELF_AD, null);
    }

    /**
     * Does nothing until navigation is allowed. A click is tracked as a general or a no-ad
     * call-to-action event, depending on whether a self advertisement exists, with the user's
     * promotion label. Any exception from that tracking is printed and ignored, so the screen
     * still closes.
     */
    @UiThread
    protected void closeScreen(boolean click) {
        if (navigationBackAllowed) {
            if (click) {
            try {
                if (advertisement.getSelfAdvertisement() != null) {
                    AnalyticsManager_.getInstance_(this).trackEvent(AnalyticsManager.CTAEvent.PRO_AD_GENERAL.setLabel(app.getCurrentUser().getState().getPromotion().getAnalyticsLabel()));
                } else {
                    AnalyticsManager_.getInstance_(this).trackEvent(AnalyticsManager.CTAEvent.PRO_AD_NO_AD.setLabel(app.getCurrentUser().getState().getPromotion().getAnalyticsLabel()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
            // The caller sees RESULT_OK only for call-to-action taps; skips, dismissals and back
            // presses give RESULT_CANCELED.
            setResult(click ? RESULT_OK : RESULT_CANCELED);
            finish();
            overridePendingTransition(R.anim.activity_no_change, R.anim.advertisement_slide_down);
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses go through the navigation gate, so they are ignored during the intro
        // animation.
        closeScreen(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad loader, clears and drops the subscription component, and cancels any
        // pending timeout so the fallback cannot run after destruction.
        if (adManager != null) {
            adManager.destroy();
        }
        if (baseSubscriptionComponent != null) {
            baseSubscriptionComponent.clear();
            baseSubscriptionComponent = null;
        }
        stopLookingForTimeOut();
    }

    /**
     * The whole text becomes one underlined clickable span. A highlight colour of 0 is
     * transparent, so taps show no highlight, and LinkMovementMethod is needed for the TextView to
     * deliver span clicks. A null text leaves the hint unchanged.
     */
    private void setClickableHint(String closeHintText, final ClickableStringCallback clickableStringCallback) {
        if (closeHintText != null) {
            Spannable spanClickListener = new SpannableString(closeHintText);

            spanClickListener.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (clickableStringCallback != null) {
                        clickableStringCallback.execute();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(true);
                }

            }, 0, spanClickListener.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            closeHint.setHighlightColor(0);
            closeHint.setMovementMethod(LinkMovementMethod.getInstance());
            closeHint.setText(spanClickListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers only after startLookingForRestartTimer has succeeded once.
        if (timerInitialized && lessonTimer != null) {
            startLookingForRestartTimer();
        }
    }

    /**
     * Needs both the run-out view and the timer. Of the timer callbacks, only the restart
     * countdown tick is used, and it updates the view's remaining-time text.
     */
    private void startLookingForRestartTimer() {
        if (runOutTimeAdvertisementView != null && lessonTimer != null) {
            LessonTimer.LessonTimerCallback lessonTimerCallback = new LessonTimer.LessonTimerCallback() {
                @Override
                public void provideInitialAvailableTime(String formattedTime) {

                }

                @Override
                public void onAvailableTimeTick(String formattedTime) {

                }

                @Override
                public void onSessionRestarted() {

                }

                @Override
                public void onRemainingTimeUntilSessionRestartTick(String formattedTime) {
                    if (runOutTimeAdvertisementView != null) {
                        runOutTimeAdvertisementView.setRemainingTimeUntilRestart(formattedTime);
                    }
                }
            };

            lessonTimer.startLookingForRestartTimer(lessonTimerCallback, "advertisement");
            timerInitialized = true;
        }
    }

    /**
     * EventBus handler for timer taps. Events from other places are ignored. The screen closes as
     * a click, subject to the navigation gate, and a timer-click event is tracked with the event
     * label as both action and category, even when the gate kept the screen open.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onTimerClickEvent(TimerClickEvent timerClickEvent) {
        if (timerClickEvent != null && timerClickEvent.getPlace().equals(TimerClickEvent.Place.ADVERTISEMENT)) {
            closeScreen(true);
            try {
                AnalyticsManager_.getInstance_(this).trackEvent(AnalyticsManager.CTAEvent.TIMER_CLICK.setAction(timerClickEvent.getLabel()).setCategory(timerClickEvent.getLabel()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the advertisement build again. setButtonAndFinePrintText calls it through RunTask after
     * each billing outcome.
     */
    public void reinitializeAdvertisement() {
        initializeAdvertisement();
    }

    /**
     * Closes as a non-click, so the result is RESULT_CANCELED; it is still subject to the
     * navigation gate.
     */
    public void dismissScreen() {
        closeScreen(false);
    }

    /**
     * Chooses the layout changes and animation order applied in startAnimation.
     */
    public enum AdvertisementType {
        SELF_AD,
        GOOGLE_AD,
        RUN_OUT_TIME,
    }
}
