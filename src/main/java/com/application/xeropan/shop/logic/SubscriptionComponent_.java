/*
 * Concrete SubscriptionComponent created through the getInstance_ factories: each instance takes a
 * context, fills the superclass's app, web service and sales flow manager fields in init_, and
 * moves six superclass methods onto other threads. getProductsAsync, triggerProPopupSalesFlow,
 * updateEmail and verifySubscriptionWithServer are queued on BackgroundExecutor, while
 * getProductsPriceWithDiscountedProductId and handleVerificationSuccessful are queued on the UI
 * thread. Every override returns without waiting for the superclass code, so callers get outcomes
 * only through the deferreds or callbacks they pass in.
 */
package com.application.xeropan.shop.logic;

import android.content.Context;

import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.models.dto.ProductInfoDTO;
import com.application.xeropan.models.dto.SubscriptionPurchaseDTO;
import com.application.xeropan.models.dto.VerifySubscriptionRequestDTO;
import com.application.xeropan.models.enums.UserActionType;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.shop.model.BillingVM;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class SubscriptionComponent_
    extends SubscriptionComponent
{

    /**
     * Read by init_ to look up the web service and sales flow manager; rebind swaps it for a new
     * context.
     */
    private Context context_;
    private Object rootFragment_;

    private SubscriptionComponent_(Context context) {
        context_ = context;
        init_();
    }

    private SubscriptionComponent_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    /**
     * Each call builds a fresh component; nothing here caches one.
     */
    public static SubscriptionComponent_ getInstance_(Context context) {
        return new SubscriptionComponent_(context);
    }

    public static SubscriptionComponent_ getInstance_(Context context, Object rootFragment) {
        return new SubscriptionComponent_(context, rootFragment);
    }

    /**
     * Runs after context_ is set, in both constructors and in rebind, so the two context-based
     * fields always come from the current context.
     */
    private void init_() {
        app = XeropanApplication_.getInstance();
        webServerService = WebServerService_.getInstance_(context_);
        salesFlowManager = SalesFlowManager_.getInstance_(context_);
    }

    @Override
    protected void getProductsAsync(final org.jdeferred.Deferred<List<BillingVM> , String , Object> deferred) {
        // The superclass call is queued with zero delay and this method returns at once, so any
        // outcome reaches the caller only through the deferred.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SubscriptionComponent_.super.getProductsAsync(deferred);
                }catch (Throwable e) {
                    // A Throwable from the superclass call, Errors included, is handed with the
                    // worker thread to the default uncaught-exception handler instead of escaping
                    // the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void getProductsPriceWithDiscountedProductId(final List<ProductInfoDTO> products, final org.jdeferred.Deferred<List<BillingVM> , String , Object> deferred) {
        // Queued for the UI thread with zero delay; unlike the background overrides, no catch
        // wraps this call.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SubscriptionComponent_.super.getProductsPriceWithDiscountedProductId(products, deferred);
            }

        }
        , 0L);
    }

    @Override
    protected void handleVerificationSuccessful(final com.android.billingclient.api.Purchase purchase, final VerifySubscriptionRequestDTO verifySubscriptionRequestDTO, final SubscriptionPurchaseDTO subscriptionPurchaseDTO, final ProductInfoDTO productInfo, final com.android.billingclient.api.SkuDetails skuDetails, final boolean enableError) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SubscriptionComponent_.super.handleVerificationSuccessful(purchase, verifySubscriptionRequestDTO, subscriptionPurchaseDTO, productInfo, skuDetails, enableError);
            }

        }
        , 0L);
    }

    /**
     * Points the component at a new context and reruns init_, replacing all three dependency
     * fields; the root fragment set by the two-argument constructor is kept.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void triggerProPopupSalesFlow(final UserActionType userActionType, final TriggerProPopupSalesFlowCallback callback) {
        // Gives no return value, so the caller relies on the callback it passed for the flow's
        // outcome.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SubscriptionComponent_.super.triggerProPopupSalesFlow(userActionType, callback);
                }catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void updateEmail(final String email) {
        // The email is handed to the superclass on a background thread, and nothing reports back
        // through this method.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SubscriptionComponent_.super.updateEmail(email);
                }catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void verifySubscriptionWithServer(final com.android.billingclient.api.Purchase purchase, final VerifySubscriptionRequestDTO verifySubscriptionRequestDTO, final ProductInfoDTO productInfo, final com.android.billingclient.api.SkuDetails skuDetails, final boolean enableError) {
        // Server verification runs off the calling thread, with the purchase data and enableError
        // passed through unchanged.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SubscriptionComponent_.super.verifySubscriptionWithServer(purchase, verifySubscriptionRequestDTO, productInfo, skuDetails, enableError);
                }catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
