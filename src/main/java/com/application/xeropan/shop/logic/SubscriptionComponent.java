package com.application.xeropan.shop.logic;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.classroom.view.OutlinedInput;
import com.application.xeropan.classroom.view.OutlinedInput_;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.event.ProSubscriptionEvent;
import com.application.xeropan.core.event.ShowProBannerEvent;
import com.application.xeropan.interfaces.DialogCallback;
import com.application.xeropan.models.dto.PaymentTokenDTO;
import com.application.xeropan.models.dto.ProductInfoDTO;
import com.application.xeropan.models.dto.ProductListDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.models.dto.SubscriptionPurchaseDTO;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.models.dto.VerifySubscriptionRequestDTO;
import com.application.xeropan.models.enums.UserActionType;
import com.application.xeropan.models.request.EmailRequest;
import com.application.xeropan.net.AnalyticsManager;
import com.application.xeropan.net.AnalyticsManager_;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.shop.helper.BillingVMWrapper;
import com.application.xeropan.shop.helper.SubscriptionTrackingHelper;
import com.application.xeropan.shop.model.BillingVM;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.SizeDimension;
import com.application.xeropan.utils.StringUtils;
import com.application.xeropan.utils.UXDialogManager;
import com.application.xeropan.utils.UiUtils;
import com.badoo.mobile.util.WeakHandler;
import com.kochava.base.Tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EBean
public class SubscriptionComponent {

    /**
     * Delay in milliseconds, here 3000, so 3 seconds, before a play-service error popup whose CTA
     * is still loading gets reset by finishCtaLoading.
     */
    private static final int CHECK_ERROR_POPUP_BUTTON_TIME = 3000;
    static final String TAG = SubscriptionComponent.class.getSimpleName();
    /**
     * Static, so every instance shares it and clear() keeps it. Only onLoadProductsPurchases
     * writes it.
     */
    static boolean hasPlayUserConsumedTrialAlready = false;

    /**
     * Stays SHOP until initComponent or setPurchaseType changes it. It is read when the
     * verification request is built and when deciding whether to send the SPECIAL_OFFER event.
     */
    private SubscriptionTrackingHelper.PurchaseType purchaseType = SubscriptionTrackingHelper.PurchaseType.SHOP;

    /**
     * Used by triggerProPopupSalesFlow. onSuccess fires only after a valid user has been stored.
     * onFail fires when the user-action request fails.
     */
    public interface TriggerProPopupSalesFlowCallback {
        void onSuccess();
        void onFail();
    }

    @App
    protected XeropanApplication app;

    @Bean
    protected WebServerService webServerService;

    @Bean
    protected SalesFlowManager salesFlowManager;

    /**
     * cachedProducts holds the priced products from the last successful load, and loadProducts
     * returns it directly when it is non-empty. fallbackProducts is the separate copy made by
     * createFallbackProducts. It is served when the server answers with an empty product list.
     */
    protected List<BillingVM> cachedProducts, fallbackProducts;

    /**
     * Receives UI callbacks such as screen enabling and dialog results. It may be null, so every
     * use is null-checked, and clear() nulls it.
     */
    private SubscriptionManagerAdapter shopManagerAdapter;

    /**
     * Formatted price of the discounted product. While it is null,
     * getProductsPriceWithDiscountedProductId adds the discounted id to the subscription store
     * query so the price can be captured.
     */
    protected String discountedProductPrice;

    /**
     * Posts the delayed CTA reset used by cancelPlayServiceErrorPopupIfIsGetStuck.
     */
    protected WeakHandler weakHandler = new WeakHandler();
    /**
     * Set from outside through setPendingError. It is reset to false by handlePlayServiceError and
     * by clear.
     */
    private boolean hasPendingError;
    /**
     * Created in startContact. It is null before initComponent and again after clear.
     * getPurchaseListAsync and handleVerificationSuccessful use it without a null check.
     */
    private BillingManager billingManager;
    /**
     * activity and simplePopupHelper are set by initComponent and nulled by clear. Many UI methods
     * return early when activity is null.
     */
    XActivity activity;
    SimplePopupHelper simplePopupHelper;

    /**
     * Schedules finishCtaLoading with the button text after CHECK_ERROR_POPUP_BUTTON_TIME.
     * finishCtaLoading acts only if the CTA is still loading at that moment, so the call does
     * nothing when the popup has already settled.
     */
    private void cancelPlayServiceErrorPopupIfIsGetStuck(String buttonText) {
        if (weakHandler == null) {
            return;
        }

        weakHandler.postDelayed(() -> finishCtaLoading(buttonText), CHECK_ERROR_POPUP_BUTTON_TIME);
    }

    /**
     * Starts the asynchronous store query for purchase history. billingManager must exist; the
     * only call comes from the setup-finished callback, which runs after the manager was built.
     */
    private void checkIfPlayUserHasConsumedTrialAlready() {
        getPurchaseListAsync(DefaultPurchasesListener.INSTANCE);
    }

    /**
     * Closes the helper's popups first, then tells the adapter whether the payment succeeded.
     * Either step is skipped when its target is null.
     */
    final void closeDialog(boolean successFulPayment) {
        if (simplePopupHelper != null){
            simplePopupHelper.closeDialogs();
        }
        if (shopManagerAdapter != null) {
            shopManagerAdapter.onCloseDialog(successFulPayment);
        }
    }

    /**
     * Delegates the pairing of server product info with store price details to BillingVMWrapper.
     */
    private List<BillingVM> createBillingVM(
            final List<ProductInfoDTO> productList, final List<SkuDetails> skuDetailsList) {
        return BillingVMWrapper.createBillingVM(productList, skuDetailsList);
    }

    /**
     * Linear search of the cache for the product whose Play Store id equals the sales flow
     * manager's best-deal id. It returns null when the cache is null or empty, or when nothing
     * matches.
     */
    private BillingVM findBestDealProductInCachedProducts() {
        if (cachedProducts!=null && cachedProducts.size()>0){
            for (BillingVM product:cachedProducts) {
                if (product.getProductInfoDTO().getPlayStoreId().equals(salesFlowManager.getBestDealProductId())){
                    return product;
                }
            }
        }
        return null;
    }

    /**
     * Walks the list in order. The first product that is not a subscription sends the whole list
     * to the lifetime path. Otherwise, the first subscription marked best deal wins. Example: [sub
     * A, sub B best deal] gives B. [sub A, lifetime L, sub B best deal] reaches L before B, so the
     * lifetime path decides. A null list, an empty list or no match gives null.
     */
    private BillingVM findHighlightedProduct(final List<BillingVM> productList) {
        if (productList != null && productList.size() > 0) {
            for (BillingVM product : productList) {
                if(!product.getProductInfoDTO().isSubscription()){
                    return findHighlightedProductWithLifetime(productList, product);
                }
                if (product.getProductInfoDTO().isBestDeal()) {
                    return product;
                }
            }
        }
        return null;
    }

    /**
     * Removes the given product from the passed list itself, which can be cachedProducts, sorts
     * the rest by BillingVM's natural order, and returns the first element. Exceptions from remove
     * or sort are printed and ignored. get(0) sits outside the try block.
     */
    private BillingVM findHighlightedProductWithLifetime(List<BillingVM> productList, BillingVM product) {
        try {
            productList.remove(product);
            Collections.sort(productList);
        }catch (Exception e){e.printStackTrace();}
            return productList.get(0);
    }

    /**
     * Order id of the first in-app purchase the billing manager reports. It is null when there is
     * no manager, no result or an empty list.
     */
    private String getActiveInAppProductSubscriptionOrderId() {
        if (billingManager == null) {
            return null;
        }
        Purchase.PurchasesResult result = billingManager.queryInappSubscriptions();
        if (result != null && result.getPurchasesList() != null && !result.getPurchasesList().isEmpty()) {
            return result.getPurchasesList().get(0).getOrderId();
        }
        return null;
    }

    /**
     * Same lookup as the in-app variant, but for subscription purchases from
     * queryCachedSubsPurchase.
     */
    private String getActiveSubscriptionOrderId() {
        if (billingManager != null) {
            Purchase.PurchasesResult result = billingManager.queryCachedSubsPurchase();
            if (result != null && result.getPurchasesList() != null && !result.getPurchasesList().isEmpty()) {
                return result.getPurchasesList().get(0).getOrderId();
            }
        }
        return null;
    }

    /**
     * Chooses the email popup description by whether the purchased product had a trial period.
     */
    private String getDescriptionForEmailRequestPopup(boolean isTrial) {
        if(isTrial)
            return activity.getResourcesForString().getString(R.string.email_input_popup_description_trial);
        else
            return activity.getResourcesForString().getString(R.string.email_input_popup_description_no_trial);
    }

    /**
     * Builds the email field of the email popup. After each change the text is checked with
     * StringUtils.isEmail. A valid address enables the popup CTA and clears the error. Anything
     * else shows the format error and disables the CTA. The watcher reads simplePopupHelper's CTA
     * when the text changes, so the popup must already be shown.
     */
    private OutlinedInput getEmailInput() {
        final OutlinedInput outlinedInput = OutlinedInput_.build(activity);
        outlinedInput.bind(activity.getString(R.string.email_input_hint));
        outlinedInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        outlinedInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                final String email = s.toString();
                if (StringUtils.isEmail(email)) {
                    simplePopupHelper.getPopUpCta().enableButton();
                    outlinedInput.clearError();
                } else {
                    if (outlinedInput.getContext()!=null) {
                        outlinedInput.setError(outlinedInput.getContext().getString(R.string.email_input_error_wrong_email_format));
                    }
                    simplePopupHelper.getPopUpCta().disableButton(true);
                }
            }
        });
        return outlinedInput;
    }

    /**
     * Price query for one-time products. An empty or null id list resolves with null instead of
     * rejecting, so the combined query in getProductsPriceWithDiscountedProductId can still
     * succeed when all products are subscriptions. A billing client that is not OK rejects. The
     * DeferredObject itself is returned, since it also implements Promise.
     */
    private org.jdeferred.Promise<List<SkuDetails>, String, Object> getInnAppProductPriceFromGoogleStore(final List<String> productList) {
        final org.jdeferred.impl.DeferredObject<List<SkuDetails>, String, Object> deferred = new org.jdeferred.impl.DeferredObject<>();
        if (productList == null || productList.size() == 0) {
            if (deferred.isPending() && !deferred.isResolved()) {
                deferred.resolve((List<SkuDetails>)null);
            }
        } else {
            if (billingManagerStillAlive()) {
                billingManager.querySkuDetailsAsync(BillingClient.SkuType.INAPP, productList, new InventoryPurchasesListener(deferred));
            } else if (deferred.isPending() && !deferred.isRejected()) {
                deferred.reject("Billing manager is not alive!");
            }
        }
        deferred.promise();
        return deferred;
    }

    /**
     * Success text that includes the current user's invitation code. Trial and non-trial purchases
     * get different wording.
     */
    private String getMessageForSuccessfulPaymentPopup(boolean isTrial) {
        if(isTrial)
            return activity.getResourcesForString().getString(R.string.shop_successful_payment_message, app.getCurrentUser().getInvitationCode());
        else
            return activity.getResourcesForString().getString(R.string.shop_successful_payment_message_time_traveller, app.getCurrentUser().getInvitationCode());
    }

    /**
     * Subscription price query. Unlike the in-app variant, an empty or null id list rejects, so
     * the caller fails instead of receiving null. A non-empty list is queried as SUBS when billing
     * is alive.
     */
    private org.jdeferred.Promise<List<SkuDetails>, String, Object> getSubscriptionPriceFromGoogleStore(final List<String> productList) {
        final org.jdeferred.impl.DeferredObject<List<SkuDetails>, String, Object> deferred = new org.jdeferred.impl.DeferredObject<>();
        if (productList == null || productList.size() == 0) {
            if (deferred.isPending() && !deferred.isRejected()) {
                deferred.reject("Empty or missing product list can't be queried from PlayStore!");
            }
        } else {
            if (billingManagerStillAlive()) {
                billingManager.querySkuDetailsAsync(BillingClient.SkuType.SUBS, productList, new DeferredPurchasesListener(deferred));
            } else if (deferred.isPending() && !deferred.isRejected()) {
                deferred.reject("Billing manager is not alive!");
            }
        }
        deferred.promise();
        return deferred;
    }

    /**
     * The email popup is needed only when the stored user's email is null. An empty string counts
     * as present.
     */
    private boolean hasToShowEmailInputPopup() {
        final boolean isEmailMissing = app.getCurrentUser().getEmail() == null;
        return isEmailMissing;
    }

    /**
     * The flag is true when the store reports any past purchase at all, not just a used trial.
     */
    static void onLoadProductsPurchases(final BillingResult billingResult, final List<Purchase> purchases) {
        // The response code is not read. A failed query that delivers a null or empty list sets
        // the flag to false.
        hasPlayUserConsumedTrialAlready = purchases != null && !purchases.isEmpty();
    }

    /**
     * Settles a store price lookup: an OK answer with details resolves, an empty one or any other
     * answer rejects.
     */
    static void onInventoryResponse(final org.jdeferred.Deferred deferred, final BillingResult billingResult, final List<SkuDetails> skuDetailsList) {
        // A null list with an OK code takes the "Google error" branch, the same as a non-OK code.
        // Only a non-empty list resolves.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
            if (skuDetailsList.size() != 0) {
                if (deferred.isPending() && !deferred.isResolved()) {
                    deferred.resolve(skuDetailsList);
                }
            } else if (deferred.isPending() && !deferred.isRejected()) {
                deferred.reject("Empty sku list!");
            }
        } else if (deferred.isPending() && !deferred.isRejected()) {
            deferred.reject("Google error");
        }
    }

    /**
     * A null product becomes an error.
     */
    static void onCtaBillingVMResolved(final org.jdeferred.Deferred deferred, final BillingVM billingVM) {
        if (billingVM != null) {
            if (deferred.isPending() && !deferred.isResolved()) {
                deferred.resolve(billingVM);
            }
        } else if (deferred.isPending() && !deferred.isRejected()) {
            deferred.reject("There is no product!");
        }
    }

    /**
     * Rejects with the given message, but only while the deferred is pending and not yet rejected.
     */
    static void onNestedRequestFailed(final org.jdeferred.Deferred deferred, final String message) {
        if (deferred.isPending() && !deferred.isRejected()) {
            deferred.reject(message);
        }
    }

    /**
     * The deferred always gets the fixed text "Error"; the message argument is not passed on.
     */
    static void onVerificationCompletedFailed(final org.jdeferred.Deferred deferred, final String message) {
        if (deferred.isPending() && !deferred.isRejected()) {
            deferred.reject("Error");
        }
    }

    /**
     * Any Retrofit failure becomes the fixed user-refresh text. The debug log is written only when
     * this call actually rejects.
     */
    static void onRetrofitFailure(final org.jdeferred.Deferred deferred, final RetrofitError error) {
        if (deferred.isPending() && !deferred.isRejected()) {
            deferred.reject("Something wrong with user refresh");
            Log.d(TAG, "onFail: ");
        }
    }

    /**
     * Unlike the other helpers it tolerates a null deferred. The log line is written whether or
     * not a reject happened.
     */
    static void onMultipleRequestFailed(final org.jdeferred.Deferred deferred, final org.jdeferred.multiple.OneReject reject) {
        if (deferred != null && deferred.isPending()) {
            deferred.reject("There is an error during fetch play store products.");
        }
        Log.d(TAG, "There is an error during fetch play store products.");
    }

    /**
     * True once the store has listed any past purchase for this user since the flag was last set.
     */
    public static boolean isHasPlayUserConsumedTrialAlready() {
        return hasPlayUserConsumedTrialAlready;
    }

    /**
     * Merges the subscription and in-app purchases the store still holds and sends each one to
     * server verification. No product info or store details are passed, and errors are disabled.
     * Failures stay silent, the request carries no price fields, and onPurchaseVerified shows no
     * success popup, because that popup needs product info.
     */
    private void queryCachedPurchase() {

        if (billingManager == null) {
            return;
        }
        // The first check covers a manager that was never built. This one covers a manager whose
        // billing client response code is not OK.
        if (!billingManagerStillAlive()) {
            return;
        }

        Log.d(TAG, "query purchased subscriptions call...");
        Purchase.PurchasesResult result = billingManager.queryCachedSubsPurchase();
        Purchase.PurchasesResult inAppSubs = billingManager.queryInappSubscriptions();
        Log.d(TAG, "query purchased subscriptions called");

        List<Purchase> subs = new ArrayList<>();
        if (result != null && result.getPurchasesList() != null && result.getPurchasesList().size() != 0) {
            subs.addAll(result.getPurchasesList());
        }

        if (inAppSubs != null && inAppSubs.getPurchasesList() != null && inAppSubs.getPurchasesList().size() != 0) {
            subs.addAll(inAppSubs.getPurchasesList());
        }

        Log.d(TAG, "query purchased subscriptions called");
        if (subs.size() > 0) {
            for (Purchase p : subs) {
                // The server request carries the purchase's order id, package name, skus, purchase
                // time and token.
                VerifySubscriptionRequestDTO verifySubscriptionRequestDTO = new VerifySubscriptionRequestDTO(new PaymentTokenDTO(p.getOrderId(), p.getPackageName(), p.getSkus(), p.getPurchaseTime(), p.getPurchaseToken()));
                Log.d(TAG, "query purchased subscriptions execute");
                verifySubscriptionWithServer(p, verifySubscriptionRequestDTO, null, null, false);
            }
        }
    }

    /**
     * Finds the first store entry whose sku equals the discount id, keeps its formatted price, and
     * removes it so it does not become a BillingVM. The break right after remove ends the for-each
     * before it could continue over the changed list, which would otherwise throw
     * ConcurrentModificationException.
     */
    private void removeDiscountedProductFromList(final List<SkuDetails> productList, final String discountProductId) {
        if (productList != null && productList.size() > 0) {
            for (SkuDetails product : productList) {
                if (product.getSku().equals(discountProductId)) {
                    discountedProductPrice = UiUtils.formatPriceFromPlayStore(product, null, false);
                    productList.remove(product);
                    break;
                }
            }
        }
    }

    /**
     * Tracks the purchase with the current user's product analytic key; any exception from missing
     * nested data is ignored. It then shows a popup whose OK and cancel lead to
     * onSuccessfulPaymentConfirmed and onSuccessfulPaymentCancelled, and registers the helper so
     * salesFlowManager.closeDialogs can close it. Finally it refreshes the user, and
     * onProfileRefreshed tells the adapter.
     */
    private void showSuccessfulPaymentPopup(boolean isTrial) {
        if (activity==null){
            return;
        }
        try {
            AnalyticsManager_.getInstance_(activity).trackEvent(AnalyticsManager.CTAEvent.SUCCESSFUL_PRO_PURCHASE.setLabel(app.getCurrentUser().getState().getPayment().getProductInfo().getAnalyticKey()));
        }catch (Exception e){}
        final UXDialogManager uxDialogManager = new UXDialogManager.Builder()
                .setTitle(StringUtils.parseEmoji(activity.getResourcesForString().getString(R.string.shop_successful_payment_popup_title)).toString())
                .setMessage(getMessageForSuccessfulPaymentPopup(isTrial))
                .setNextButtonText(activity.getResourcesForString().getString(R.string.successful_payment_popup_ok))
                .setNextButtonListener(list -> onSuccessfulPaymentConfirmed(isTrial, list))
                .setCancelCallback(() -> onSuccessfulPaymentCancelled(isTrial))
                .showCloseButton()
                .build();
        simplePopupHelper.showUXDialog(activity, uxDialogManager, false);
        salesFlowManager.addPopupHelper(simplePopupHelper);
        // The done listener attached to the source does the work; the result of when is not used.
        org.jdeferred.DeferredManager flow = new org.jdeferred.impl.DefaultDeferredManager();
        org.jdeferred.Promise<ProfileDTO, RetrofitError, Object> source = salesFlowManager.refreshUser();
        flow.when(source);
        source.done(this::onProfileRefreshed);

    }


    /**
     * Builds the billing manager with its listener. When setup finishes, cached purchases are
     * re-verified first, then the adapter is notified, then the trial check runs. A purchase made
     * in the flow is verified with errors enabled and full product details. A cancelled or failed
     * purchase re-enables the screen, because startPurchaseFlow disabled it.
     */
    private void startContact() {
        if (activity==null){
            return;
        }
        billingManager = new BillingManager(activity, new BillingManager.BillingUpdatesListener() {
            @Override
            public void onBillingClientSetupFinished() {
                Log.d(TAG, "onBillingClientSetupFinished: Billing ready");
                queryCachedPurchase();
                if (shopManagerAdapter != null) {
                    shopManagerAdapter.doOnBillingClientSetupFinished();
                }
                checkIfPlayUserHasConsumedTrialAlready();
            }

            @Override
            public void onConnectionStateChange(boolean isActive) {
                Log.d(TAG, "onConnectionStateChange: ");
            }

            @Override
            public void onError(int errorCode) {
                if (shopManagerAdapter != null) {
                    shopManagerAdapter.doOnPlayServiceError(errorCode);
                }
            }

            @Override
            public void onProductPurchased(Purchase purchase, ProductInfoDTO productInfo, SkuDetails skuDetails) {
                // The loading overlay is shown only while the shop fragment exists and is
                // attached.
                if (activity.getShopFragment() != null && activity.getShopFragment().isAdded()) {
                    activity.getShopFragment().showXLoading(200, 0.5f);
                }
                // The request is built the same way as in queryCachedPurchase. Here productInfo
                // and skuDetails are passed along, so price fields are filled in and the success
                // popup can appear.
                VerifySubscriptionRequestDTO verifySubscriptionRequestDTO = new VerifySubscriptionRequestDTO(new PaymentTokenDTO(purchase.getOrderId(), purchase.getPackageName(), purchase.getSkus(), purchase.getPurchaseTime(), purchase.getPurchaseToken()));
                verifySubscriptionWithServer(purchase, verifySubscriptionRequestDTO, productInfo, skuDetails, true);
            }

            @Override
            public void onPurchaseCancelled(boolean isBillingError) {
                if (shopManagerAdapter != null) {
                    shopManagerAdapter.setScreenEnabled(true);
                    shopManagerAdapter.doOnPurchaseCancelled(isBillingError);
                }
            }

        });

    }

    /**
     * Sends PLAN_IN_CART with the product's analytic key as label. Any exception, such as a
     * missing activity context, is swallowed.
     */
    private void trackAnalytics(String label) {
        try {
            AnalyticsManager_.getInstance_(activity).trackEvent(AnalyticsManager.CTAEvent.PLAN_IN_CART.setLabel(label));
        } catch (Exception e) {
        }
    }

    public void closeSalesDialogs() {
        salesFlowManager.closeDialogs();
    }

    public void closePopupOnClick(View view) {
        if (simplePopupHelper!=null) {
            simplePopupHelper.closeDialogs();
        }
    }

    /**
     * No-op callback for the acknowledgment made when server verification returns an invalid
     * result.
     */
    public void onBillingResponse(BillingResult responseCode) {
    }

    /**
     * The list argument is not used. The field error is cleared and the typed text goes to
     * updateEmail, which runs in the background.
     */
    public void onEmailConfirmed(final OutlinedInput input, final List nothing) {
        input.clearError();
        updateEmail(input.getText());
    }

    /**
     * Popups are closed before the callback runs, so the callback sees them already closed. The
     * callback is skipped entirely when the helper is null.
     */
    public void acceptDialog(final DialogCallback callback, final List nothing) {
        if (simplePopupHelper!=null) {
            simplePopupHelper.closeDialogs();
            if (callback!=null){
                callback.onDialogAccepted(simplePopupHelper);
            }
        }
    }

    /**
     * The refreshed profile is not read. Only the adapter hook runs, and only while the activity
     * and adapter are still attached.
     */
    public void onProfileRefreshed(final ProfileDTO successObject) {
        if (activity==null || shopManagerAdapter == null){
            return;
        }
        shopManagerAdapter.userRefreshedAfterSuccessfulPayment();
    }

    /**
     * Stores the user returned by the server. The success popup is shown only when product info is
     * known, which holds for purchases from the flow and not for re-verified cached ones. The
     * ProSubscriptionEvent is posted in both cases. The BillingResult is not examined.
     */
    public void onPurchaseVerified(final SubscriptionPurchaseDTO successResult, final ProductInfoDTO productInfoDTO, final BillingResult result) {
        if (activity==null){
            return;
        }
        app.setUser(successResult.getUser());
        if (productInfoDTO != null) {
            showSuccessfulPaymentPopup(productInfoDTO.hasTrialPeriod());
        }
        ServiceBus.triggerEvent(new ProSubscriptionEvent(true));
    }

    /**
     * Only a non-null, valid user is stored. A null or invalid user triggers neither the callback
     * nor the banner event, so the caller hears nothing in that case.
     */
    public void onUserUpdated(final TriggerProPopupSalesFlowCallback callback, final UserDTO user) {
        if (user!=null && user.isValid()) {
            app.setUser(user);
            if (callback != null) {
                callback.onSuccess();
            }
            ServiceBus.triggerEvent(new ShowProBannerEvent());
        }
    }

    /**
     * onFail runs first, then an error dialog shows the error cause text, or an empty message when
     * there is no cause. Retry sends the same action again with the same callback.
     */
    public void onSalesFlowFailed(final TriggerProPopupSalesFlowCallback callback, final UserActionType userActionType, RetrofitError error) {
        if (callback!=null) {
            callback.onFail();
        }
        String message = "";
        if (error != null && error.getCause()!=null) {
            message = error.getCause().toString();
        }
        activity.handleError(new DialogMessage(message, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter(){
            @Override
            public void onRetry() {
                triggerProPopupSalesFlow(userActionType, callback);
            }
        }));
    }

    /**
     * A null product is ignored. Otherwise the purchase flow starts; startPurchaseFlow has its own
     * checks.
     */
    public void onProductSelected(BillingVM billingVM) {
        if (billingVM!=null) {
            startPurchaseFlow(billingVM);
        }
    }

    /**
     * Acts only while the CTA is still in its loading state. It finishes loading with the given
     * text and rebinds the button so the next tap closes the popup.
     */
    public void finishCtaLoading(final String errorMessage) {
        if (simplePopupHelper != null && simplePopupHelper.getPopUpCta()!=null && simplePopupHelper.getPopUpCta().isInLoadingState()) {
            simplePopupHelper.getPopUpCta().finishButtonLoading(errorMessage);
            simplePopupHelper.getPopUpCta().bind(this::closePopupOnClick);
        }
    }

    /**
     * Receives the results of the two parallel store queries. Only results that are an ArrayList
     * are collected, which skips the null from an empty in-app query. The discounted product is
     * pulled out only while its price is unknown. The merged list becomes both the cache and the
     * resolved value. Empty results leave the deferred pending.
     */
    public void onSkuDetailsLoaded(final String discountedProductId, final List<ProductInfoDTO> products, final org.jdeferred.Deferred deferred, final org.jdeferred.multiple.MultipleResults skuDetailsListResult) {
        if (skuDetailsListResult != null && skuDetailsListResult.size() > 0) {
            final List<SkuDetails> skuDetailsList = new ArrayList<>();
            for (int i = 0; i < skuDetailsListResult.size(); i++) {
                if (skuDetailsListResult.get(i) != null && skuDetailsListResult.get(i).getResult() instanceof ArrayList) {
                    skuDetailsList.addAll((ArrayList<SkuDetails>)skuDetailsListResult.get(i).getResult());
                }
            }
            if (discountedProductPrice == null || discountedProductPrice.isEmpty()) {
                removeDiscountedProductFromList(skuDetailsList, discountedProductId);
            }
            // The chained assignment updates cachedProducts and the local variable with the same
            // list.
            final List<BillingVM> billingVMs = cachedProducts = createBillingVM(products, skuDetailsList);
            if (deferred != null && deferred.isPending()) {
                deferred.resolve(billingVMs);
            }
        }
    }

    /**
     * The list argument is not used. This is the unsuccessful-payment popup's OK path: close the
     * helper's dialogs with a false result, close the sales dialogs, then notify the adapter.
     */
    public void onUnsuccessfulPaymentClosed(final List nothing) {
        closeDialog(false);
        salesFlowManager.closeDialogs();
        if (shopManagerAdapter!=null) {
            shopManagerAdapter.onUnSuccessfulPaymentDialogClosed();
        }
    }

    /**
     * The profile argument is not read. A non-empty cache resolves immediately, without a pending
     * check. Otherwise the products are loaded from the server in the background.
     */
    public void loadProducts(org.jdeferred.Deferred<List<BillingVM>, String, Object> deferred, ProfileDTO successfulPayment) {
        if (cachedProducts != null && cachedProducts.size() != 0) {
            deferred.resolve(cachedProducts);
        } else {
            getProductsAsync(deferred);
        }

    }

    /**
     * Pairs the single best-deal product info with the fetched store details and resolves with the
     * first BillingVM. An empty details list or an empty pairing leaves the deferred pending
     * rather than rejecting it.
     */
    public void resolveBestDeal(final org.jdeferred.Deferred deferred, final List<SkuDetails> skuDetailsList) {
        if (skuDetailsList != null && skuDetailsList.size() > 0) {
            final List<BillingVM> products = createBillingVM(Collections.singletonList(salesFlowManager.getBestDealProduct()), skuDetailsList);
            if (products != null && products.size() > 0) {
                if (deferred.isPending() && !deferred.isResolved()) {
                    deferred.resolve(products.get(0));
                }
            }
        }
    }

    /**
     * Cancel path of the success popup. It closes the sales dialogs and notifies the adapter.
     * Unlike the OK path, it does not call closeDialog. If the user has no email, the email popup
     * opens next.
     */
    public void onSuccessfulPaymentCancelled(final boolean isTrial) {
        salesFlowManager.closeDialogs();
        if (shopManagerAdapter!=null){
            shopManagerAdapter.onSuccessfulPaymentDialogCancelClicked();
        }
        if (hasToShowEmailInputPopup()) {
            showEmailInputPopup(isTrial);
        }
    }

    /**
     * OK path of the success popup: closeDialog(true) and the sales dialogs close, the adapter is
     * notified, and then the email popup opens if the email is missing.
     */
    public void onSuccessfulPaymentConfirmed(final boolean isTrial, final List nothing) {
        closeDialog(true);
        salesFlowManager.closeDialogs();
        if (shopManagerAdapter != null){
            shopManagerAdapter.onSuccessfulPaymentDialogOkClicked();
        }
        if (hasToShowEmailInputPopup()) {
            showEmailInputPopup(isTrial);
        }
    }

    /**
     * Retry restarts the whole best-deal-or-highlighted purchase flow, provided the activity is
     * still attached.
     */
    public void showErrorDialog(String message) {
        if (activity != null) {
            activity.handleError(new DialogMessage(message, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                @Override
                public void onRetry() {
                    if (activity != null) {
                        startBestDealOrHighlightedProductAutoPurchaseFlow();
                    }
                }
            }));
        }
    }

    /**
     * The parameter hides the field of the same name. The callback is resolved even when no
     * highlighted product is found, so it can receive null.
     */
    public void resolveHighlightedProduct(final org.jdeferred.Deferred callback, final List<BillingVM> cachedProducts) {
        final BillingVM highlightedProduct = findHighlightedProduct(cachedProducts);
        if (callback.isPending() && !callback.isResolved()) {
            callback.resolve(highlightedProduct);
        }
    }

    /**
     * Alive means the manager exists and its billing client reports an OK response code.
     */
    public boolean billingManagerStillAlive() {
        return billingManager!=null && billingManager.getBillingClientResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Destroys the billing manager, empties both product lists in place, and drops the UI
     * references. The static trial flag and discountedProductPrice are kept. Afterwards the next
     * load goes back to the server, and initComponent must run again before purchases can work.
     */
    public void clear() {
        if (billingManager != null) {
            billingManager.destroy();
            billingManager = null;
        }
        if (cachedProducts != null) {
            cachedProducts.clear();
        }
        if (fallbackProducts != null) {
            fallbackProducts.clear();
        }
        shopManagerAdapter = null;
        activity = null;
        simplePopupHelper = null;
        hasPendingError = false;
    }

    /**
     * A separate list, so the in-place clearing done by prepareForRefresh does not empty the
     * fallback. The BillingVM elements themselves are shared.
     */
    public void createFallbackProducts() {
        if (cachedProducts != null) {
            fallbackProducts = new ArrayList<>(cachedProducts);
        }
    }

    /**
     * Both queries always run. The subscription order id wins, and the in-app one is returned only
     * when there is no subscription id.
     */
    public String getActiveSubOrderId() {
        String activeSubscriptionOrderId = getActiveSubscriptionOrderId();
        String activeInAppSubscriptionOrderId = getActiveInAppProductSubscriptionOrderId();
        if (activeSubscriptionOrderId != null) {
            return activeSubscriptionOrderId;
        } else {
            return activeInAppSubscriptionOrderId;
        }
    }

    /**
     * When a best deal exists, a match in the cache resolves at once. Otherwise the store is
     * queried for that single id as a subscription, and the result goes to resolveBestDeal, while
     * a failure goes to ErrorStringCallback. Without a best deal the promise rejects.
     */
    public org.jdeferred.Promise<BillingVM, String, Object> getBestDealProductWithPrice() {
        final org.jdeferred.impl.DeferredObject<BillingVM, String, Object> deferred = new org.jdeferred.impl.DeferredObject<>();
        if (salesFlowManager.hasBestDealProduct()) {


            BillingVM bestDealProductInCachedProducts = findBestDealProductInCachedProducts();

            if (bestDealProductInCachedProducts != null) {
                if (deferred.isPending() && !deferred.isResolved()) {
                    deferred.resolve(bestDealProductInCachedProducts);
                }
            } else {

                final List<String> productList = new ArrayList<>();
                productList.add(salesFlowManager.getBestDealProductId());
                final SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(productList);
                params.setType(BillingClient.SkuType.SUBS);
                final org.jdeferred.DeferredManager flow = new org.jdeferred.impl.DefaultDeferredManager();
                final org.jdeferred.Promise<List<SkuDetails>, String, Object> source = getSubscriptionPriceFromGoogleStore(productList);
                flow.when(source);
                source.done(skuDetailsList -> resolveBestDeal(deferred, skuDetailsList))
                        .fail(new ErrorStringCallback(deferred));
            }

        } else if(deferred.isPending() && !deferred.isRejected()) {
            deferred.reject("There is no best deal product!");
        }
        deferred.promise();
        return deferred;
    }

    /**
     * Null until a store query has delivered the discounted product.
     */
    public String getDiscountedProductPrice() {
        return discountedProductPrice;
    }

    /**
     * Uses the cache first. If no highlighted product is found there, it loads the priced
     * products, refreshing the user first, and picks the highlighted one from the fresh list.
     */
    public org.jdeferred.Promise<BillingVM, String, Object> getHighlightedProductOnShop() {
        final org.jdeferred.impl.DeferredObject<BillingVM, String, Object> deferred = new org.jdeferred.impl.DeferredObject<>();

        final BillingVM highlightedProduct = findHighlightedProduct(cachedProducts);
        if (highlightedProduct != null) {
            if (deferred.isPending() && !deferred.isResolved()) {
                deferred.resolve(highlightedProduct);
            }
        } else {
            final org.jdeferred.DeferredManager flow = new org.jdeferred.impl.DefaultDeferredManager();
            final org.jdeferred.Promise<List<BillingVM>, String, Object> source = getProductsWithPrice();
            flow.when(source);
            source.done(products -> resolveHighlightedProduct(deferred, products))
                    .fail(new StringFailCallback(deferred));
        }
        deferred.promise();
        return deferred;
    }

    /**
     * Runs on a background thread. A valid response with products leads to the price query. A
     * valid but empty list resolves with the fallback list when one exists, and otherwise leaves
     * the deferred pending. An invalid response or a network failure shows an error dialog. Its
     * retry calls this method again with the same deferred.
     */
    @Background
    protected void getProductsAsync(final org.jdeferred.Deferred<List<BillingVM>, String, Object> deferred) {
        webServerService.getProductList(new Callback<ProductListDTO>() {
            @Override
            public void success(ProductListDTO productListDTO, Response response) {
                if (productListDTO!=null && productListDTO.isValid()) {
                    if (productListDTO.getProducts() != null && productListDTO.getProducts().size() != 0) {
                        getProductsPriceWithDiscountedProductId(productListDTO.getProducts(), deferred);
                    } else {
                        if (fallbackProducts != null) {
                            deferred.resolve(fallbackProducts);
                        }
                    }
                }else if (activity!=null){
                    String message = "";
                    if (productListDTO!=null && productListDTO.getErrorMessage()!=null) {
                        message = productListDTO.getErrorMessage();
                    }
                    activity.handleError(new DialogMessage(message, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                        @Override
                        public void onRetry() {
                            if (activity != null) {
                                getProductsAsync(deferred);
                            }
                        }
                    }));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (activity!=null) {
                    String message = "";
                    if (error != null && error.getCause()!=null) {
                        message = error.getCause().toString();
                    }
                    activity.handleError(new DialogMessage(message, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                        @Override
                        public void onRetry() {
                            getProductsAsync(deferred);
                        }
                    }));
                }
            }
        });
    }

    /**
     * Runs on the UI thread. Ids are split by subscription flag, and the discounted id comes from
     * the first product, so the list must be non-empty. Example: [sub m1, sub y1, lifetime L] with
     * discount d and no known price gives a SUBS query [d, m1, y1] and an INAPP query [L]. The
     * combined promise succeeds only when both queries resolve; a rejection from either goes to
     * DeferredFailCallback.
     */
    @UiThread
    protected void getProductsPriceWithDiscountedProductId(final List<ProductInfoDTO> products, final org.jdeferred.Deferred<List<BillingVM>, String, Object> deferred) {
        final List<String> subscriptionProducts = new ArrayList<>();
        final List<String> inAppProducts = new ArrayList<>();
        final String discountedProductId = products.get(0).getDiscountedProductId();
        for (ProductInfoDTO product : products) {
            if (product.isSubscription()) {
                subscriptionProducts.add(product.getPlayStoreId());
            } else {
                inAppProducts.add(product.getPlayStoreId());
            }
        }
        if (discountedProductPrice == null) {
            subscriptionProducts.add(0, discountedProductId);
        }
        final org.jdeferred.impl.DefaultDeferredManager flow = new org.jdeferred.impl.DefaultDeferredManager();
        final org.jdeferred.Promise source = flow.when(
                getSubscriptionPriceFromGoogleStore(subscriptionProducts),
                getInnAppProductPriceFromGoogleStore(inAppProducts));
        source.done(results -> onSkuDetailsLoaded(discountedProductId, products, deferred, (org.jdeferred.multiple.MultipleResults) results));
        source.fail(new DeferredFailCallback(deferred));
    }

    /**
     * The user is refreshed before products load. A refresh failure goes to RetrofitFailCallback,
     * and success continues into loadProducts with the same deferred.
     */
    public org.jdeferred.Promise<List<BillingVM>, String, Object> getProductsWithPrice() {
        final org.jdeferred.Deferred<List<BillingVM>, String, Object> deferred = new org.jdeferred.impl.DeferredObject<>();
        final org.jdeferred.DeferredManager flow = new org.jdeferred.impl.DefaultDeferredManager();
        final org.jdeferred.Promise<ProfileDTO, RetrofitError, Object> source = salesFlowManager.refreshUser();
        flow.when(source);
        source.done(profile -> loadProducts(deferred, profile))
                .fail(new RetrofitFailCallback(deferred));
        deferred.promise();
        return deferred;
    }

    /**
     * billingManager is used without a null check, so startContact must have run and clear must
     * not have.
     */
    public void getPurchaseListAsync(com.android.billingclient.api.PurchasesResponseListener listener) {
        billingManager.queryPurchaseListAsync(listener);
    }

    /**
     * When a usable best-deal id exists, that product is fetched with its price. Otherwise the
     * shop's highlighted product is used. The result is forwarded through the listed callbacks to
     * the returned deferred.
     */
    public org.jdeferred.Promise<BillingVM, String, Object> getSpecialProduct() {
        final org.jdeferred.Deferred<BillingVM, String, Object> deferred = new org.jdeferred.impl.DeferredObject<>();
        final org.jdeferred.DeferredManager flow = new org.jdeferred.impl.DefaultDeferredManager();
        if (hasBestDealProduct()) {
            final org.jdeferred.Promise<BillingVM, String, Object> source = getBestDealProductWithPrice();
            flow.when(source);
            source.done(new BillingVMCallback(deferred))
                    .fail(new FailureMessageCallback(deferred));
        } else {
            final org.jdeferred.Promise<BillingVM, String, Object> source = getHighlightedProductOnShop();
            flow.when(source);
            source.done(new BillingVMSuccessCallback(deferred))
                    .fail(new MessageFailCallback(deferred));
        }
        deferred.promise();
        return deferred;
    }

    /**
     * Uses the default play-service error texts, and does nothing without an activity.
     */
    public void handlePlayServiceError() {
        if (activity != null) {
            handlePlayServiceError(activity.getResourcesForString().getString(R.string.play_service_error_popup_ok),
                    activity.getResourcesForString().getString(R.string.play_service_error_popup_title),
                    activity.getResourcesForString().getString(R.string.play_service_error_popup_message));
        }
    }

    public void handlePlayServiceError(String buttonText, String titleText, String messageText) {
        handlePlayServiceError(buttonText, titleText, messageText, null);
    }

    /**
     * The stuck-CTA reset is scheduled before the popup is shown. The screen is then re-enabled
     * and the pending-error flag cleared, so callers can show this popup after a failed purchase.
     * Accepting the popup closes it and then runs the optional callback.
     */
    public void handlePlayServiceError(String buttonText, String titleText, String messageText, DialogCallback callback) {
        if (activity == null) {
            return;
        }
        UXDialogManager uxDialogManager = new UXDialogManager.Builder()
                .setTitle(titleText)
                .setMessage(messageText)
                .setNextButtonText(buttonText)
                .setNextButtonListener(list -> acceptDialog(callback, list))
                .showCloseButton()
                .build();
        cancelPlayServiceErrorPopupIfIsGetStuck(buttonText);
        simplePopupHelper.showUXDialog(activity, uxDialogManager, false);
        if (shopManagerAdapter != null) {
            shopManagerAdapter.setScreenEnabled(true);
        }
        hasPendingError = false;
    }

    /**
     * Shows the error with a retry that sends the same request again with errors enabled. The
     * screen is re-enabled at once, without waiting for the retry.
     */
    protected void handleVerificationFailed(final Purchase purchase, final VerifySubscriptionRequestDTO verifySubscriptionRequestDTO, final ProductInfoDTO productInfoDTO, final SkuDetails skuDetails, final String errorMessage) {
        activity.handleError(new DialogMessage(errorMessage, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
            @Override
            public void onRetry() {
                if (activity != null) {
                    verifySubscriptionWithServer(purchase, verifySubscriptionRequestDTO, productInfoDTO, skuDetails, true);
                }
            }
        }));
        if (shopManagerAdapter != null) {
            shopManagerAdapter.setScreenEnabled(true);
        }
    }

    /**
     * Runs on the UI thread. For a valid result the purchase is acknowledged, and the
     * acknowledgment callback shows the success flow. Receipts are submitted only in the
     * PRODUCTION environment, and tracking exceptions are ignored. Trial products also send a
     * trial event through Tracker and a BranchEvent. For an invalid result an unacknowledged
     * purchase is still acknowledged, and the error dialog appears only when errors are enabled.
     */
    @UiThread
    protected void handleVerificationSuccessful(final Purchase purchase, final VerifySubscriptionRequestDTO verifySubscriptionRequestDTO, final SubscriptionPurchaseDTO successResult, final ProductInfoDTO productInfoDTO, SkuDetails skuDetails, final boolean enabledErros) {
        if (successResult.isValid()) {
            billingManager.acknowledgePurchase(purchase, billingResult -> onPurchaseVerified(successResult, productInfoDTO, billingResult));
            if (productInfoDTO != null && skuDetails != null) {
                try {
                    if (XeropanApplication.env == XeropanApplication.Env.PRODUCTION) {
                        String receipt = purchase.getOriginalJson();
                        String signature = purchase.getSignature();
                        entitlements.Entitlements.getInstance().getState().submitReceipt(receipt, signature);
                    }

                    AnalyticsManager_.getInstance_(activity).trackIap(productInfoDTO, skuDetails, successResult);
                } catch (Exception e) {
                }
                if(productInfoDTO.hasTrialPeriod()){
                    try {
                        Tracker.sendEvent(new Tracker.Event(AnalyticsManager.CTAEvent.TRIAL_SUBSCRIPTION.name()));
                        // The Branch purchase event carries the server's transaction id and the
                        // product's analytic key under "product_Id".
                        io.branch.referral.util.BranchEvent purchase_trial = new io.branch.referral.util.BranchEvent(io.branch.referral.util.BRANCH_STANDARD_EVENT.PURCHASE);
                        purchase_trial.setDescription("trial_subscription");
                        purchase_trial.setTransactionID(successResult.getTransactionId());
                        purchase_trial.addCustomDataProperty("product_Id", productInfoDTO.getAnalyticKey());
                        purchase_trial.logEvent(activity);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            if (shopManagerAdapter != null) {
                shopManagerAdapter.setScreenEnabled(true);
            }
        } else {
            // Already acknowledged purchases are skipped here, and the answer goes to the no-op
            // onBillingResponse.
            if (!purchase.isAcknowledged()) {
                billingManager.acknowledgePurchase(purchase, this::onBillingResponse);
            }
            if (enabledErros) {
                handleVerificationFailed(purchase, verifySubscriptionRequestDTO, productInfoDTO, skuDetails, successResult.getErrorMessage() != null ? successResult.getErrorMessage() : "");
            }
        }
    }

    /**
     * Requires the manager's best-deal flag plus a non-null, non-empty best-deal id.
     */
    public boolean hasBestDealProduct() {
        return salesFlowManager.hasBestDealProduct() && salesFlowManager.getBestDealProductId() != null && !salesFlowManager.getBestDealProductId().isEmpty();
    }

    public boolean hasPendingError() {
        return hasPendingError;
    }

    /**
     * Must be called before the purchase methods. The fields are set before startContact because
     * its listener uses the activity and the adapter. Each call makes a new popup helper and a new
     * billing manager.
     */
    public void initComponent(SubscriptionManagerAdapter shopFragment, SubscriptionTrackingHelper.PurchaseType purchaseType, XActivity activity) {
        this.shopManagerAdapter = shopFragment;
        this.purchaseType = purchaseType;
        this.activity = activity;
        simplePopupHelper = new SimplePopupHelper();
        startContact();
    }

    /**
     * The manage-subscription link is formatted with the purchased subscription id, or an empty
     * string when there is none. A failure to start the view intent is only logged.
     */
    public void openPlayStoreAndManageSubscriptions() {
        if (activity!=null) {
            String purchaseId = salesFlowManager.getPurchasedSubscriptionId() != null ? salesFlowManager.getPurchasedSubscriptionId() : "";
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getResourcesForString().getString(R.string.open_play_store_and_manage_subscription_link, purchaseId)));
                activity.startActivity(intent);
            } catch (Exception e) {
                Log.d("ProBannerView-->", "Google Play can not open");
            }
        }
    }

    /**
     * Empties the cache in place so the next loadProducts goes to the server. fallbackProducts is
     * a separate list and stays intact.
     */
    public void prepareForRefresh() {
        if (cachedProducts != null) {
            cachedProducts.clear();
        }
    }

    public void setPendingError(final boolean hasPendingError) {
        this.hasPendingError = hasPendingError;
    }

    public void setPurchaseType(SubscriptionTrackingHelper.PurchaseType purchaseType) {
        this.purchaseType = purchaseType;
    }

    /**
     * Shows the email popup with the validating input as its middle view and asks for the
     * keyboard. The CTA starts disabled, so nothing can be submitted until the watcher sees a
     * valid address.
     */
    public void showEmailInputPopup(final boolean isTrial) {
        if (activity==null){
            return;
        }
        OutlinedInput emailInput = getEmailInput();
        final SizeDimension sizeDimension = new SizeDimension(
                Math.round(activity.getResources().getDimension(R.dimen._20sdp)), 0,
                Math.round(activity.getResources().getDimension(R.dimen._20sdp)),
                Math.round(activity.getResources().getDimension(R.dimen._20sdp)));
        UXDialogManager uxDialogManager = new UXDialogManager.Builder()
                .setTitle(StringUtils.parseEmoji(activity.getResourcesForString().getString(R.string.email_input_popup_title)).toString())
                .setMessage(StringUtils.parseEmoji(getDescriptionForEmailRequestPopup(isTrial)).toString())
                .setRequestKeyboardForEditText(true)
                .setNextButtonText(activity.getResourcesForString().getString(R.string.email_input_popup_cta))
                .setMiddleCustomViewMargins(sizeDimension)
                .setNextButtonListener(list -> onEmailConfirmed(emailInput, list))
                .setMiddleCustomView(emailInput)
                .setShowKeyboardOnEditTextClick(true)
                .showCloseButton()
                .build();
        simplePopupHelper.showUXDialog(activity, uxDialogManager, false);
        salesFlowManager.addPopupHelper(simplePopupHelper);
        simplePopupHelper.getPopUpCta().disableButton(true);
    }

    /**
     * Shows the current user's payment end date, or "-" when it is null. OK goes to
     * onUnsuccessfulPaymentClosed, and cancel only closes the sales dialogs. The helper is
     * registered before the popup is shown.
     */
    public void showUnsuccessfulPaymentPopup() {
        if (activity==null){
            return;
        }
        final String endDate = app.getCurrentUser().getState().getPayment().getEndDate();
        UXDialogManager uxDialogManager = new UXDialogManager.Builder()
                .setTitle(activity.getResourcesForString().getString(R.string.shop_unsuccessful_payment_popup_title))
                .setMessage(activity.getResourcesForString().getString(R.string.shop_unsuccessful_payment_popup_message, endDate == null ? "-" : endDate))
                .setNextButtonText(activity.getResourcesForString().getString(R.string.unsuccessful_payment_popup_ok))
                .setNextButtonListener(this::onUnsuccessfulPaymentClosed)
                .setCancelCallback(this::closeSalesDialogs)
                .showCloseButton()
                .build();
        salesFlowManager.addPopupHelper(simplePopupHelper);
        simplePopupHelper.showUXDialog(activity, uxDialogManager, true);
    }

    /**
     * Chains product selection to purchase: the special product found starts the purchase flow,
     * and any rejection text goes to showErrorDialog, whose retry runs this method again.
     */
    public void startBestDealOrHighlightedProductAutoPurchaseFlow() {
        final org.jdeferred.DeferredManager flow = new org.jdeferred.impl.DefaultDeferredManager();
        final org.jdeferred.Promise<BillingVM, String, Object> source = getSpecialProduct();
        flow.when(source);
        source.done(this::onProductSelected).fail(this::showErrorDialog);
    }

    /**
     * Requires store details, product info and a live billing client; otherwise nothing happens
     * and nothing is reported. The screen stays disabled until a later callback re-enables it,
     * either purchase cancellation or verification handling. Tracking errors are ignored.
     */
    public void startPurchaseFlow(BillingVM billingVM) {
        if (billingVM!=null && billingVM.getSkuDetails() != null && billingVM.getProductInfoDTO() != null && billingManagerStillAlive()) {
            billingManager.startPurchaseFlow(billingVM.getSkuDetails(), billingVM.getProductInfoDTO());
            if (shopManagerAdapter != null) {
                shopManagerAdapter.setScreenEnabled(false);
            }
            try {
                trackAnalytics(billingVM.getProductInfoDTO().getAnalyticKey());
            }catch (Exception e){}
        }
    }

    /**
     * Runs on a background thread. It sends the user action, then success goes to onUserUpdated
     * and failure to onSalesFlowFailed, with the same callback passed to both.
     */
    @Background
    public void triggerProPopupSalesFlow(UserActionType userActionType, TriggerProPopupSalesFlowCallback responseCallback) {
        org.jdeferred.DeferredManager flow = new org.jdeferred.impl.DefaultDeferredManager();
        org.jdeferred.Promise<UserDTO, RetrofitError, Object> source = salesFlowManager.sendUserAction(userActionType);
        flow.when(source);
        source.done(user -> onUserUpdated(responseCallback, user)).fail(error -> onSalesFlowFailed(responseCallback, userActionType, error));
    }

    /**
     * On success it stores the returned user and closes all dialogs. On failure it shows an error
     * with a retry that sends the same address again, and resets the popup CTA so it can be
     * pressed again.
     */
    @Background
    protected void updateEmail(final String email) {
        webServerService.updateEmailForSubscription(new EmailRequest(email), new Callback<ProfileDTO>() {
            @Override
            public void success(ProfileDTO user, Response response) {
                app.setUser(user.getUser());
                closeDialog(true);
                salesFlowManager.closeDialogs();
            }

            @Override
            public void failure(RetrofitError error) {
                String message = "";
                if (error != null && error.getCause()!=null) {
                    message = error.getCause().toString();
                }
                activity.handleError(new DialogMessage(message, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                    @Override
                    public void onRetry() {
                        updateEmail(email);
                    }
                }));
                simplePopupHelper.getPopUpCta().resetButton();
            }
        });
    }

    @Background
    protected void verifySubscriptionWithServer(final Purchase purchase, final VerifySubscriptionRequestDTO verifySubscriptionRequestDTO, final ProductInfoDTO productInfoDTO, final SkuDetails skuDetails, final boolean enabledErros) {
        // Price, currency and purchase type are set only when store details are known, which means
        // only for purchases from the flow. The price converts micro-units to a decimal amount:
        // 4990000 / 1E+6 = 4.99.
        if (skuDetails != null) {
            verifySubscriptionRequestDTO.setCurrency(skuDetails.getPriceCurrencyCode());
            // the store price is given in micro-units
            verifySubscriptionRequestDTO.setPrice(skuDetails.getPriceAmountMicros() / 1E+6);
            // SPECIAL_OFFER is reported to the server as SHOP. Any other type, including null, is
            // sent unchanged.
            verifySubscriptionRequestDTO.setPurchaseType(purchaseType != null && purchaseType.equals(SubscriptionTrackingHelper.PurchaseType.SPECIAL_OFFER) ? SubscriptionTrackingHelper.PurchaseType.SHOP : purchaseType);
        }
        webServerService.verifySubscription(verifySubscriptionRequestDTO, new Callback<SubscriptionPurchaseDTO>() {
            @Override
            public void success(SubscriptionPurchaseDTO successResult, Response response) {
                // A server answer always reaches handleVerificationSuccessful, even when its
                // result is invalid. Only that method checks validity.
                handleVerificationSuccessful(purchase, verifySubscriptionRequestDTO, successResult, productInfoDTO, skuDetails, enabledErros);
            }

            @Override
            public void failure(RetrofitError error) {
                // With errors disabled, as in cached-purchase verification, a network failure is
                // silently dropped.
                if (enabledErros) {
                    String message = "";
                    if (error != null && error.getCause()!=null) {
                        message = error.getCause().toString();
                    }
                    handleVerificationFailed(purchase, verifySubscriptionRequestDTO, productInfoDTO, skuDetails, message);
                }
            }
        });

        // The special-offer analytics event is sent as soon as the request is queued, whatever the
        // verification result turns out to be.
        if(purchaseType!= null && purchaseType.equals(SubscriptionTrackingHelper.PurchaseType.SPECIAL_OFFER)){
            try {
                AnalyticsManager_.getInstance_(activity).trackEvent(AnalyticsManager.CTAEvent.SPECIAL_OFFER);
            }catch (Exception e){
            }
        }

    }
    
}
