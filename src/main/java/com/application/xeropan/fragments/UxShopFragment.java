/*
 * Runs the shop screen and the popups that sell from other screens. When the views are bound, init
 * connects the billing component, hands the views to shopScreenInvoker, which shows either the
 * sales or the already-pro layout, and wires the pager, scroll listener and texts. Products load
 * through promises: fetchProductsWithPrice resets the views and subscribes to the price list, and
 * bindScreen fills the product view and buttons and then asks for the highlighted and best deal
 * products. handleOnScreenState tracks whether the shop is visible; the slide animations call it,
 * and both a deferred Play Services error and a queued best deal purchase wait for it. The pro,
 * sale, re-subscription and grace-period popups all share one popupHelper, and onDestroy releases
 * billing and the views.
 */
package com.application.xeropan.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.application.xeropan.R;
import com.application.xeropan.core.ResourceManager;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.XFragment;
import com.application.xeropan.core.event.ShopReadyAndConnectedEvent;
import com.application.xeropan.dkt.SessionManager;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.presentation.SimpleSuccessCallback;
import com.application.xeropan.shop.command.SetShopScreenCommand;
import com.application.xeropan.shop.command.StartBestDealProductPurchaseCommand;
import com.application.xeropan.shop.helper.CtaTitleHelper;
import com.application.xeropan.shop.helper.FinePrintHelper;
import com.application.xeropan.shop.helper.ShopScreenInvoker;
import com.application.xeropan.shop.helper.SubscriptionTrackingHelper;
import com.application.xeropan.shop.logic.SalesFlowManager;
import com.application.xeropan.shop.logic.SubscriptionComponent;
import com.application.xeropan.shop.logic.SubscriptionManagerAdapter;
import com.application.xeropan.shop.model.BillingVM;
import com.application.xeropan.shop.view.AlreadyProUserView;
import com.application.xeropan.shop.view.SalesPopupFragment_;
import com.application.xeropan.shop.view.ShopButton;
import com.application.xeropan.shop.view.ShopCommonQuestionView;
import com.application.xeropan.shop.view.ShopProductionsView;
import com.application.xeropan.shop.view.ShopSectionTitleView;
import com.application.xeropan.shop.view.SupportUsView;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.ProPopUpFactory;
import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.UXDialogManager;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.CompareTableView;
import com.application.xeropan.views.ProFunctionsViewPager;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;
import org.androidannotations.annotations.res.StringArrayRes;

import retrofit.RetrofitError;
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * Shop screen: lists the products with their store prices, switches between the sales and the
 * already-pro layout, and hosts the pro popups and the sales popups of the screen it is added to.
 * The island and the slide-up variants decide what happens when the shop comes on screen.
 */
@EFragment
public abstract class UxShopFragment extends XFragment {

    /**
     * Tag for the debug log written when a product fails to load.
     */
    private static final String TAG = UxShopFragment.class.getSimpleName();
    /**
     * Length of the slide-in and slide-out animation in milliseconds. PAGE_MIN_ALPHA is the lowest
     * alpha a pager page can fade to.
     */
    private static final int SHOP_SLIDE_DURATION = 300;
    private static final float PAGE_MIN_ALPHA = 0.3f;

    /**
     * Receives the CTA title of the best deal or highlighted product; bestDealProduct tells which
     * one it was meant for.
     */
    public interface CtaTitleCallback {
        void ctaTitleReady(BillingVM billingVM, String ctaTitle, boolean bestDealProduct);

        void onFail(String ctaTitle, boolean bestDealProduct);
    }

    /**
     * Told when the user closes a dismissable shop.
     */
    public interface DismissCallback {
        void onDismiss();
    }

    @StringArrayRes(R.array.shop_screen_title_highlighted_words)
    protected String[] highlightedWords;
    @StringArrayRes(R.array.shop_screen_trial_title_partials)
    protected String[] shopScreenTrialTitlePartials;
    @StringArrayRes(R.array.shop_screen_trial_title_highlighted_words)
    protected String[] highlightedTrialWords;

    @Bean
    protected SalesFlowManager salesFlowManager;
    @Bean
    protected SessionManager sessionManager;
    @Bean
    protected ResourceManager resourceManager;
    @Bean
    protected SubscriptionComponent baseSubscriptionComponent;
    @Bean
    protected CtaTitleHelper ctaTitleHelper;
    @Bean
    protected ShopScreenInvoker shopScreenInvoker;

    @ViewById
    protected ShopProductionsView productsView;
    @ViewById
    protected ShopCommonQuestionView commonQuestionOne;
    @ViewById
    protected ShopCommonQuestionView commonQuestionTwo;
    @ViewById
    protected ShopCommonQuestionView commonQuestionThree;
    @ViewById
    protected ShopCommonQuestionView commonQuestionFour;
    @ViewById
    protected ShopCommonQuestionView commonQuestionFive;
    @ViewById
    protected ShopSectionTitleView mainTitle;
    @ViewById
    protected ShopSectionTitleView buttonsTitle;
    @ViewById
    protected TextView alreadyPROUserHint;
    @ViewById
    protected ScrollingPagerIndicator indicator;
    @ViewById
    protected FrameLayout closeButton;
    @ViewById
    protected View clickTrap;
    @ViewById
    protected FrameLayout notchContainer;
    @ViewById
    protected ProFunctionsViewPager proViewPager;
    @ViewById
    protected CompareTableView compareTableView;
    @ViewById
    protected NestedScrollView scrollView;
    @ViewById
    protected LinearLayout buttonsContainer;
    @ViewById
    protected AlreadyProUserView alreadyProUserView;
    @ViewById
    protected SupportUsView supportUsView;
    @ViewById
    protected ViewGroup socialRefViewContainer;
    @ViewById
    protected TextView commonQuestionsTitle;
    /**
     * The list follows the id order, so buttonOne is index 0, the slot that bindScreen flags as
     * first and that onBillingDone overwrites.
     */
    @ViewsById({R.id.buttonOne, R.id.buttonTwo, R.id.buttonThree, R.id.buttonFour})
    protected List<ShopButton> buttons;

    /**
     * Holds whichever popup this fragment opened. Every popup action closes it through
     * closeDialogs before doing anything else.
     */
    private final SimplePopupHelper popupHelper = new SimplePopupHelper();
    /**
     * Set by setDismissCallback and called only after the close button's slide-out has finished.
     */
    private DismissCallback dismissCallback;
    /**
     * Remembered by showShopScreen so the close button slides away the same container that was
     * slid in.
     */
    private View shopContainer;
    /**
     * A queued best deal purchase. It runs once, the next time the shop comes on screen, and is
     * then cleared.
     */
    private StartBestDealProductPurchaseCommand startBestDealProductPurchaseCommand;
    /**
     * When false, the pro popup receives null for its more-about-pro action, so the popup offers
     * no way into the shop.
     */
    private boolean enablePurchaseFromMoreAboutPro = true;
    /**
     * The wording currently shown in the main title. It is passed to setMainTitle as the previous
     * state before being overwritten.
     */
    private boolean mainTitleInTrialMode;
    /**
     * The product offered by the last re-subscription popup. onHighlightedProductLoaded buys
     * exactly this product.
     */
    private BillingVM reSubscriptionProduct;

    /**
     * True for the shop page of the island, which has no close button.
     */
    protected boolean onIsland() {
        return false;
    }

    /**
     * The default is false, so the close button does nothing unless a subclass allows dismissing.
     */
    protected boolean canDismiss() {
        return false;
    }

    /**
     * Called whenever the shop comes on or leaves the screen.
     */
    protected abstract void onScreen(boolean isVisible);

    @AfterViews
    protected void init() {
        // The adapter turns billing connection events into screen updates. The purchase type SHOP
        // applies to purchases made from this screen.
        baseSubscriptionComponent.initComponent(new SubscriptionManagerAdapter() {
            @Override
            public void doOnBillingClientSetupFinished() {
                ServiceBus.triggerEvent(new ShopReadyAndConnectedEvent(onIsland()));
                // The island page is ready before the user turns to it; the slide-up shop loads
                // when it is shown.
                if (onIsland()) {
                    fetchProductsWithPrice();
                }
            }

            @Override
            public void doOnPlayServiceError(int errorCode) {
                // Off screen the error waits until the shop is shown.
                if (isFragmentVisible()) {
                    baseSubscriptionComponent.handlePlayServiceError();
                } else {
                    baseSubscriptionComponent.setPendingError(true);
                }
            }

            @Override
            public void doOnPurchaseCancelled(boolean hasSkuDetails) {
                // Loading always ends on cancel. The cancel popup appears only when product
                // details were known.
                hideXLoading();
                if (hasSkuDetails) {
                    showPurchaseCancelledPopup();
                }
            }

            @Override
            public void setScreenEnabled(boolean enable) {
                // A visible click trap covers the screen and blocks touches while the screen is
                // disabled.
                if (clickTrap != null) {
                    clickTrap.setVisibility(enable ? View.GONE : View.VISIBLE);
                }
                if (enable) {
                    hideXLoading();
                }
            }

            @Override
            public void userRefreshedAfterSuccessfulPayment() {
                // A successful payment refreshes the user, and prepareScreen then switches to the
                // already-pro layout.
                prepareScreen();
            }
        }, SubscriptionTrackingHelper.PurchaseType.SHOP, getXActivity());

        // The invoker keeps these views. Its later calls, such as
        // setScreenComponentsVisibilityAccordingStatus and setMainTitle, act on them.
        shopScreenInvoker.bind(new SetShopScreenCommand.Builder()
                .setMainTitle(mainTitle)
                .setProViewPager(proViewPager)
                .setProductsView(productsView)
                .setAlreadyPROUserHint(alreadyPROUserHint)
                .setButtonsTitle(buttonsTitle)
                .setButtonsContainer(buttonsContainer)
                .setBottomView(scrollView)
                .setCloseButton(closeButton)
                .setCompareTableView(compareTableView)
                .setAlreadyProUserView(alreadyProUserView)
                .setOnIsland(onIsland())
                .setSalesFlowManager(salesFlowManager)
                .setHasTimeInLessonsLimit(hasTimeInLessonsLimit()));

        // On notched displays the spacer is given the notch height so content starts below the
        // cutout.
        if (notchContainer != null && UiUtils.hasNotch(getActivity())) {
            notchContainer.getLayoutParams().height = UiUtils.getNotchHeight(getActivity());
        }
        productsView.setShopProductionListener(new UxShopProductionListener(this));
        // The pager uses its timer mode when the user has a time limit in lessons.
        proViewPager.setMode(hasTimeInLessonsLimit() ? ProFunctionsViewPager.Mode.SHOP_WITH_TIMER : ProFunctionsViewPager.Mode.SHOP);
        proViewPager.bind(getChildFragmentManager());
        // false keeps the normal drawing order. The transformer fades pages through
        // transformProFunctionPage.
        proViewPager.setPageTransformer(false, UxShopPageTransformer.instance);
        // The two Rects are created once and reused on every scroll event, so scrolling allocates
        // nothing.
        scrollView.setOnScrollChangeListener(new UxShopScrollListener(this, new Rect(), new Rect()));
        bindAlreadyProUserHint();
        bindCommonQuestions();
        bindMainTitle();
        // The layout is chosen from the user's status right away, before any prices arrive.
        prepareScreen();
    }

    private void bindAlreadyProUserHint() {
        String hint = getString(R.string.shop_already_pro_user_hint);
        Spannable spannable = new SpannableString(hint);
        // The whole hint, from 0 to its length, becomes one white clickable span.
        UiUtils.adjustClickableText(spannable, 0, hint.length(), getContext(), R.color.white, true, new UxShopExecuteCallback(this));
        // Without LinkMovementMethod the clickable span would not receive taps.
        alreadyPROUserHint.setMovementMethod(LinkMovementMethod.getInstance());
        alreadyPROUserHint.setText(spannable);
    }

    private void bindCommonQuestions() {
        String[] titles = getResources().getStringArray(R.array.shop_common_question_titles);
        String[] texts = getResources().getStringArray(R.array.shop_common_question_texts);
        ShopCommonQuestionView[] questions = {commonQuestionOne, commonQuestionTwo, commonQuestionThree, commonQuestionFour, commonQuestionFive};
        // The loop stops at the shortest of the three arrays. With five views but three titles,
        // only the first three are bound and the rest keep their inflated content.
        for (int i = 0; i < questions.length && i < titles.length && i < texts.length; i++) {
            if (questions[i] != null) {
                questions[i].bind(titles[i], texts[i]);
            }
        }
    }

    /**
     * Shows the sales or the already-pro layout, whichever fits the user now.
     */
    protected void prepareScreen() {
        // A null mainTitle means the views are not bound, or not bound yet, so there is nothing to
        // show.
        if (mainTitle == null) {
            return;
        }
        shopScreenInvoker.setScreenComponentsVisibilityAccordingStatus();
        // The compare table is told whether the already-pro layout is showing.
        compareTableView.bind(shopScreenInvoker.getScreenStatus() == ShopScreenInvoker.ScreenStatus.PRO_STATUS);
    }

    @UiThread
    protected void bindMainTitle() {
        if (mainTitle != null) {
            // The trial flag is kept so onBillingLoaded can pass the previous wording to
            // setMainTitle.
            mainTitleInTrialMode = salesFlowManager.bindShopScreenInTrialMode();
            mainTitle.bindMainTitle(mainTitleInTrialMode);
            buttonsTitle.bindSimpleTitleWithoutCrownImage(mainTitleInTrialMode);
        }
    }

    /**
     * Loads the products with their store prices; the screen is bound when they arrive.
     */
    protected void fetchProductsWithPrice() {
        // Old products and button states are cleared before the new load. The buttons are reset
        // only when the product view exists.
        if (productsView != null) {
            productsView.reset();
            for (ShopButton button : buttons) {
                button.reset();
            }
        }
        org.jdeferred.DeferredManager flow = new org.jdeferred.impl.DefaultDeferredManager();
        org.jdeferred.Promise<List<BillingVM>, String, Object> source = baseSubscriptionComponent.getProductsWithPrice();
        flow.when(source);
        // Results arrive through the done and fail callbacks attached to the source promise, each
        // given this fragment.
        source.done(new UxShopDoneCallback(this)).fail(new UxShopFailCallback3(this));
    }

    /**
     * Drops the cached products and loads them again.
     */
    public void refreshShop() {
        baseSubscriptionComponent.prepareForRefresh();
        fetchProductsWithPrice();
    }

    public void bindScreen(List<BillingVM> products) {
        // A missing list changes nothing, and the views keep the state fetchProductsWithPrice
        // reset them to.
        if (productsView == null || products == null) {
            return;
        }
        productsView.bindIt(products);
        productsView.setDiscountedProductPrice(baseSubscriptionComponent.getDiscountedProductPrice());
        // With four buttons and two products, buttons 0 and 1 are shown and bound, buttons 2 and 3
        // are hidden, and only button 0 gets the first-slot flag.
        for (int i = 0; i < buttons.size(); i++) {
            if (i < products.size()) {
                buttons.get(i).setVisibility(View.VISIBLE);
                buttons.get(i).bind(new UxShopButtonClickCallback(this), products.get(i), i, i == 0);
            } else {
                buttons.get(i).setVisibility(View.GONE);
            }
        }
        // Fallback products are created only after the real ones are bound. prepareScreen then
        // rechecks the layout.
        baseSubscriptionComponent.createFallbackProducts();
        prepareScreen();

        org.jdeferred.DeferredManager flow = new org.jdeferred.impl.DefaultDeferredManager();
        org.jdeferred.Promise<BillingVM, String, Object> source = baseSubscriptionComponent.getHighlightedProductOnShop();
        flow.when(source);
        // The highlighted product request has only a done callback, so a failure leaves the title
        // as it is.
        source.done(new UxShopBillingDoneCallback2(this));

        // The best deal is requested only when the sales flow has one, and its result can replace
        // button 0.
        if (salesFlowManager.hasBestDealProduct()) {
            org.jdeferred.Promise<BillingVM, String, Object> bestDealSource = baseSubscriptionComponent.getBestDealProductWithPrice();
            flow.when(bestDealSource);
            bestDealSource.done(new UxShopDoneCallback2(this)).fail(new UxShopFailCallback2(this));
        }
    }

    /**
     * The offer of the current promotion takes the first button.
     */
    public void onBillingDone(BillingVM bestDealProduct) {
        // Button 0 is rebound and shown even if bindScreen had hidden it because there were no
        // products.
        if (bestDealProduct != null && buttons != null && !buttons.isEmpty()) {
            buttons.get(0).setVisibility(View.VISIBLE);
            buttons.get(0).bind(new UxShopButtonClickCallback(this), bestDealProduct, 0, true);
        }
    }

    /**
     * Switches the main title to the trial or the normal wording of the highlighted product.
     */
    public void onBillingLoaded(BillingVM highlightedProduct) {
        // The promise can resolve after the fragment has left its activity. The getContext and
        // resource calls below need it attached.
        if (highlightedProduct == null || !isAdded()) {
            return;
        }
        boolean productIsTrial = highlightedProduct.isTrial();
        // A trial product gets the fixed trial partials and highlights. Any other product gets the
        // partials from resourceManager and the normal highlights.
        shopScreenInvoker.setMainTitle(mainTitle, productsView,
                productIsTrial ? shopScreenTrialTitlePartials : resourceManager.getShopScreenTitlePartials(getContext()),
                productIsTrial ? highlightedTrialWords : highlightedWords,
                mainTitleInTrialMode, productIsTrial);
        mainTitleInTrialMode = productIsTrial;
        if (buttonsTitle != null) {
            buttonsTitle.changeSimpleTitle(productIsTrial);
        }
    }

    public void onRequestFailed(String error) {
        hideXLoading();
        // The error is handled the same way as doOnPlayServiceError: shown now if the shop is
        // visible, otherwise stored until handleOnScreenState(true).
        if (isFragmentVisible()) {
            baseSubscriptionComponent.handlePlayServiceError();
        } else {
            baseSubscriptionComponent.setPendingError(true);
        }
    }

    public void purchaseFromButton(ShopButton button, BillingVM billingVM, int position) {
        // Purchases from the buttons and from the product list start the same flow with the tapped
        // product.
        baseSubscriptionComponent.startPurchaseFlow(billingVM);
    }

    public void onProductionClicked(int position, BillingVM billingVM) {
        baseSubscriptionComponent.startPurchaseFlow(billingVM);
    }

    /**
     * The pro functions pager only swipes by itself while it can be seen.
     */
    public void onScrollChanged(Rect scrollBounds, Rect pagerBounds, NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (proViewPager == null) {
            return;
        }
        // The scroll view's visible rectangle and the pager's hit rectangle are refilled in place.
        // Any overlap counts as visible.
        view.getDrawingRect(scrollBounds);
        proViewPager.getHitRect(pagerBounds);
        if (Rect.intersects(scrollBounds, pagerBounds)) {
            proViewPager.startAutoSwipe();
        } else {
            proViewPager.stopAutoSwipe();
        }
    }

    /**
     * Pages fade out as they move away from the centre.
     */
    static void transformProFunctionPage(View page, float position) {
        // Alpha is 1 − |position| but never below 0.3. Position 0 gives 1, 0.5 gives 0.5, and 0.8
        // or −1 gives 0.3.
        page.setAlpha(Math.max(PAGE_MIN_ALPHA, 1f - Math.abs(position)));
    }

    // ON SCREEN

    public void handleOnScreenState(boolean isOnScreen) {
        // The visible flag is set before onScreen and before the pending checks, so the billing
        // callbacks see the new state.
        setFragmentVisible(isOnScreen);
        onScreen(isOnScreen);
        if (isOnScreen) {
            // An error that arrived while the shop was off screen is shown now.
            if (baseSubscriptionComponent.hasPendingError()) {
                baseSubscriptionComponent.handlePlayServiceError();
            }
            if (startBestDealProductPurchaseCommand != null) {
                // The command is cleared after running, so showing the shop a second time does not
                // buy again.
                startBestDealProductPurchaseCommand.execute();
                startBestDealProductPurchaseCommand = null;
            }
        }
    }

    @UiThread
    public void showShopScreen(final View shopContainer) {
        // The container is stored even when it is null, so a later close goes through
        // hideShopScreen's null path.
        this.shopContainer = shopContainer;
        if (shopContainer == null) {
            return;
        }
        // The shop starts one screen height below and slides up. setListener(null) drops the hide
        // listener a previous slide-out left on the animator, which would otherwise hide the
        // container when this animation ends.
        shopContainer.setTranslationY(UiUtils.getHeight(shopContainer.getContext()));
        shopContainer.setVisibility(View.VISIBLE);
        shopContainer.animate().translationY(0).setDuration(SHOP_SLIDE_DURATION).setListener(null).start();
        // The on-screen state is reported as the slide begins, not when it ends.
        handleOnScreenState(true);
    }

    public void hideShopScreen(final View shopContainer, final SimpleSuccessCallback callback) {
        // With no container, there is nothing to animate, so the state and the callback are
        // reported at once.
        if (shopContainer == null) {
            handleOnScreenState(false);
            if (callback != null) {
                callback.success();
            }
            return;
        }
        shopContainer.animate().translationY(UiUtils.getHeight(shopContainer.getContext())).setDuration(SHOP_SLIDE_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // After the slide-out, the container is hidden and marked off screen, and
                        // only then is the callback told, so callers always see the final state.
                        shopContainer.setVisibility(View.GONE);
                        handleOnScreenState(false);
                        if (callback != null) {
                            callback.success();
                        }
                    }
                }).start();
    }

    @Click(R.id.closeButton)
    protected void onCloseClick() {
        if (canDismiss()) {
            hideShopScreen(shopContainer, () -> {
                if (dismissCallback != null) {
                    dismissCallback.onDismiss();
                }
            });
        }
    }

    public void refreshSubscriptionCancelState() {
        // The cancel state is redrawn only while the already-pro layout is showing.
        if (alreadyProUserView != null && shopScreenInvoker.getScreenStatus() == ShopScreenInvoker.ScreenStatus.PRO_STATUS) {
            alreadyProUserView.bind();
        }
    }

    /**
     * The best deal purchase starts the next time the shop comes on screen.
     */
    public void provideStartBestDealPurchaseCommand() {
        startBestDealProductPurchaseCommand = new StartBestDealProductPurchaseCommand(baseSubscriptionComponent);
    }

    // PRO POPUP

    public void showProPopup(XActivity activity, ProPopUpFactory.Type type) {
        showProPopup(activity, type, null);
    }

    /**
     * The CTA loads until the title of the best deal or highlighted product is known. While a
     * lesson runs, the popup offers no way into the shop.
     */
    public void showProPopup(XActivity activity, ProPopUpFactory.Type type, String teacherImageUrl) {
        // A missing activity or type shows no popup.
        if (activity == null || type == null) {
            return;
        }
        // The purchase type comes from the popup type and is set before the popup opens, so a
        // purchase from it is tracked under that type.
        baseSubscriptionComponent.setPurchaseType(SubscriptionTrackingHelper.getPurchaseTypeByProPopupType(type));
        UXDialogManager uxDialogManager = ProPopUpFactory.createDialogVM(type, activity,
                ctaTitleHelper.getCtaTitle(activity),
                FinePrintHelper.getFinePrintLoadingText(activity, salesFlowManager),
                teacherImageUrl,
                new UxShopNextCallback(this, activity),
                enablePurchaseFromMoreAboutPro ? this::onMoreAboutProClicked : null);
        popupHelper.showUXDialog(activity, uxDialogManager, true);
        if (popupHelper.getPopUpCta() != null) {
            // The CTA shows a loading state until getTitleForPopupCTA answers with a title or a
            // failure.
            popupHelper.getPopUpCta().setForLoading();
        }
        getTitleForPopupCTA(new CtaTitleCallback() {
            @Override
            public void ctaTitleReady(BillingVM billingVM, String ctaTitle, boolean bestDealProduct) {
                proPopupCTATitleReady(billingVM, ctaTitle, bestDealProduct);
            }

            @Override
            public void onFail(String ctaTitle, boolean bestDealProduct) {
                proPopupCTATitleFailedToLoad(ctaTitle, bestDealProduct);
            }
        });
    }

    public void getTitleForPopupCTA(CtaTitleCallback ctaTitleCallback) {
        // ctaTitleHelper chooses between the best deal and the highlighted product. The
        // bestDealProduct flag in the callback tells which one it chose.
        ctaTitleHelper.provideBestDealProductForCTA(getContext(), baseSubscriptionComponent, ctaTitleCallback);
    }

    @UiThread
    public void proPopupCTATitleReady(BillingVM product, String ctaTitle, boolean bestDealProduct) {
        // The CTA stops loading and shows the product's title.
        if (popupHelper.getPopUpCta() != null) {
            popupHelper.getPopUpCta().finishButtonLoading(ctaTitle);
        }
        // The fine print names the product's price once the store has given it.
        if (product != null && popupHelper.findViewById(R.id.nextButtonInfoLabelText) instanceof TextView) {
            ((TextView) popupHelper.findViewById(R.id.nextButtonInfoLabelText)).setText(FinePrintHelper.getFinePrintText(getContext(),
                    product.getProductInfoDTO().hasTrialPeriod(), product.getFormattedWholePrice(), product.getProductInfoDTO().getMonthPeriod()));
        }
        // The discount label is shown only for the best deal with a nonzero percentage. For
        // example, 40 is formatted into the sales_popup_discount string.
        if (bestDealProduct && popupHelper.getDiscountLabel() != null && salesFlowManager.getBestDealProduct() != null
                && salesFlowManager.getBestDealProduct().getDiscountPercentage() != 0) {
            popupHelper.getDiscountLabel().bind(getString(R.string.sales_popup_discount,
                    String.valueOf(salesFlowManager.getBestDealProduct().getDiscountPercentage())));
            popupHelper.getDiscountLabel().setVisibility(View.VISIBLE);
        }
    }

    @UiThread
    public void proPopupCTATitleFailedToLoad(String fallbackTitle, boolean bestDeal) {
        if (popupHelper.getPopUpCta() != null) {
            // On failure the CTA still stops loading and shows the fallback title, so it stays
            // usable.
            popupHelper.getPopUpCta().finishButtonLoading(fallbackTitle);
        }
    }

    public void onShopDialogNext(XActivity activity, List list) {
        // The popup is closed before the automatic purchase of the best deal or highlighted
        // product starts.
        popupHelper.closeDialogs();
        baseSubscriptionComponent.startBestDealOrHighlightedProductAutoPurchaseFlow();
    }

    private void onMoreAboutProClicked() {
        // The popup closes first, then the activity opens the shop.
        popupHelper.closeDialogs();
        if (getXActivity() != null) {
            getXActivity().showShop();
        }
    }

    public boolean isEnablePurchaseFromMoreAboutPro() {
        return enablePurchaseFromMoreAboutPro;
    }

    public void setEnablePurchaseFromMoreAboutPro(boolean enablePurchaseFromMoreAboutPro) {
        this.enablePurchaseFromMoreAboutPro = enablePurchaseFromMoreAboutPro;
    }

    // SALES POPUPS

    /**
     * Refreshes the user first, so the popup shows the current sale.
     */
    public void handleFullScreenSalesPopup() {
        org.jdeferred.DeferredManager flow = new org.jdeferred.impl.DefaultDeferredManager();
        // The user is refreshed first. On success the sale popup is shown, and on failure an error
        // with no retry is shown.
        org.jdeferred.Promise<ProfileDTO, RetrofitError, Object> source = salesFlowManager.refreshUser();
        flow.when(source);
        source.done(new UxShopProfileDoneCallback(this)).fail(new UxShopRetrofitFailCallback2(this));
    }

    public void onSaleProfileReceived(ProfileDTO profile) {
        handleFullScreenSalesPopupWithoutUserRefresh();
    }

    public void handleFullScreenSalesPopupWithoutUserRefresh() {
        // With no sale info, or no activity, no popup is shown.
        if (salesFlowManager.getSaleInfo() != null && getXActivity() != null) {
            showFullScreenSalePopup(getXActivity());
        }
    }

    @UiThread
    protected void showFullScreenSalePopup(XActivity activity) {
        // A finishing activity gets no popup fragment added to its fragment manager.
        if (!activity.isFinishing()) {
            // A new popup fragment is built every time and bound to the current sale info.
            SalesPopupFragment_.builder().build().bind(salesFlowManager.getSaleInfo(), activity.getSupportFragmentManager());
        }
    }

    public void handleReSubscriptionPopup() {
        org.jdeferred.DeferredManager flow = new org.jdeferred.impl.DefaultDeferredManager();
        org.jdeferred.Promise<ProfileDTO, RetrofitError, Object> source = salesFlowManager.refreshUser();
        flow.when(source);
        source.done(new UxShopProfileDoneCallback2(this)).fail(new UxShopRetrofitFailCallback(this));
    }

    public void onProfileDone(ProfileDTO profile) {
        org.jdeferred.DeferredManager flow = new org.jdeferred.impl.DefaultDeferredManager();
        // After the refresh, the profile itself is not used. The highlighted product is requested
        // next.
        org.jdeferred.Promise<BillingVM, String, Object> source = baseSubscriptionComponent.getHighlightedProductOnShop();
        flow.when(source);
        source.done(new UxShopBillingDoneCallback(this)).fail(new UxShopFailCallback2(this));
    }

    public void showResubscriptionForVm(BillingVM billingVM) {
        // A null product shows nothing and leaves the earlier reSubscriptionProduct in place.
        if (billingVM == null) {
            return;
        }
        reSubscriptionProduct = billingVM;
        // The month period is passed as text for the message's third placeholder.
        showReSubscriptionPopup(billingVM.getFormattedMonthlyPrice(), billingVM.getFormattedWholePrice(),
                String.valueOf(billingVM.getProductInfoDTO().getMonthPeriod()));
    }

    public void onShopFail(String error) {
        // The failure only appears in the debug log. The user sees nothing.
        Log.d(TAG, "Product could not be loaded: " + error);
    }

    public void showReSubscriptionError(RetrofitError error) {
        // Retry runs the whole flow again, from the user refresh to the popup.
        showRetrofitError(error, this::handleReSubscriptionPopup);
    }

    @UiThread
    protected void showReSubscriptionPopup(String monthlyPrice, String annualPrice, String monthPeriod) {
        if (getXActivity() == null) {
            return;
        }
        // The popup can be left through its close button or by cancelling, and both close it
        // through onShopDialogCancelled.
        UXDialogManager uxDialogManager = new UXDialogManager.Builder()
                .setTitle(getString(R.string.re_subscription_popup_title))
                .setMessage(getString(R.string.re_subscription_popup_message, monthlyPrice, annualPrice, monthPeriod))
                .setNextButtonText(getString(R.string.re_subscription_popup_button))
                .setNextButtonListener(new UxShopDialogNextCallback2(this))
                .setCancelCallback(new UxShopCancelCallback(this))
                .showCloseButton()
                .build();
        popupHelper.showUXDialog(getXActivity(), uxDialogManager, true);
    }

    /**
     * Buys the product offered in the re-subscription popup.
     */
    public void onHighlightedProductLoaded(List list) {
        popupHelper.closeDialogs();
        // The purchase uses the product stored when the popup was built, so the price shown is the
        // one bought.
        baseSubscriptionComponent.startPurchaseFlow(reSubscriptionProduct);
    }

    public void handleStartGracePeriodPopup() {
        org.jdeferred.DeferredManager flow = new org.jdeferred.impl.DefaultDeferredManager();
        org.jdeferred.Promise<ProfileDTO, RetrofitError, Object> source = salesFlowManager.refreshUser();
        flow.when(source);
        source.done(new UxShopProfileDoneCallback3(this)).fail(new UxShopRetrofitFailCallback2(this));
    }

    public void onProfileLoaded(ProfileDTO profile) {
        // The refreshed profile is not read, and the popup text is fixed.
        showGracePeriodStartPopup();
    }

    public void onShopRetrofitError(RetrofitError error) {
        // No retry is offered for these failures.
        showRetrofitError(error, null);
    }

    @UiThread
    protected void showGracePeriodStartPopup() {
        if (getXActivity() == null) {
            return;
        }
        UXDialogManager uxDialogManager = new UXDialogManager.Builder()
                .setTitle(getString(R.string.pro_popup_and_banner_title_grace_period))
                .setMessage(getString(R.string.grace_period_popup_message))
                .setNextButtonText(getString(R.string.grace_period_popup_button))
                .setNextButtonListener(new UxShopDialogNextCallback3(this))
                .setCancelCallback(new UxShopCancelCallback(this))
                .showCloseButton()
                .build();
        popupHelper.showUXDialog(getXActivity(), uxDialogManager, true);
    }

    /**
     * The payment is fixed in the store's subscription settings.
     */
    public void onCheckBoxDialogNext(List list) {
        popupHelper.closeDialogs();
        // The popup closes and the store's subscription management opens.
        baseSubscriptionComponent.openPlayStoreAndManageSubscriptions();
    }

    public void onShopDialogCancelled() {
        popupHelper.closeDialogs();
    }

    public void showAlreadyProPopup() {
        showInfoPopup(getString(R.string.shop_already_pro_popup_title), getString(R.string.shop_already_pro_popup_message));
    }

    private void showPurchaseCancelledPopup() {
        // A null title leaves the popup with only its message.
        showInfoPopup(null, resourceManager.getPurchaseCancelPopupAfterTrialText(getContext()));
    }

    private void showInfoPopup(String title, String message) {
        if (getXActivity() == null) {
            return;
        }
        UXDialogManager uxDialogManager = new UXDialogManager.Builder()
                .setTitle(title)
                .setMessage(message)
                .setNextButtonText(getString(R.string.play_service_error_popup_ok))
                .setNextButtonListener(new UxShopDialogNextListCallback(this))
                .showCloseButton()
                .build();
        popupHelper.showUXDialog(getXActivity(), uxDialogManager, true);
    }

    public void onListDialogNext(List list) {
        popupHelper.closeDialogs();
    }

    private void showRetrofitError(RetrofitError error, final Runnable retry) {
        if (getXActivity() == null) {
            return;
        }
        // The dialog text is the cause's toString(), or empty when there is no error or no cause.
        String message = error != null && error.getCause() != null ? error.getCause().toString() : "";
        getXActivity().handleError(new DialogMessage(message, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
            @Override
            public void onRetry() {
                // Retry does nothing when no retry was given or the fragment has left its
                // activity.
                if (retry != null && isAdded()) {
                    retry.run();
                }
            }
        }));
    }

    // LIFECYCLE

    public SubscriptionComponent getBaseSubscriptionComponent() {
        return baseSubscriptionComponent;
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    /**
     * Ends the billing connection and lets go of the screen's views and popups.
     */
    public void onDispose() {
        popupHelper.closeDialogs();
        // Each part is checked first, so disposing works even if injection or view binding never
        // happened.
        if (baseSubscriptionComponent != null) {
            baseSubscriptionComponent.clear();
        }
        if (shopScreenInvoker != null) {
            shopScreenInvoker.clear();
        }
        if (productsView != null) {
            productsView.clear();
        }
        if (proViewPager != null) {
            proViewPager.dispose();
        }
    }

    @Override
    public void onDestroy() {
        // Billing and views are released only when the fragment itself is destroyed, not when just
        // its view is.
        onDispose();
        super.onDestroy();
    }
}
