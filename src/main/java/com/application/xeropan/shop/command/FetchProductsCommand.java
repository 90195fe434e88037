package com.application.xeropan.shop.command;

import com.application.xeropan.shop.logic.SubscriptionComponent;
import com.application.xeropan.shop.model.BillingVM;
import com.application.xeropan.utils.Command;

import java.util.List;

import org.jdeferred.DeferredManager;
import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;

/**
 * Asks the subscription component for products with prices and passes the result to the callback.
 */
public class FetchProductsCommand implements Command {

    private SubscriptionComponent subscriptionComponent;
    private FetchProductCommandCallback callback;

    public FetchProductsCommand(SubscriptionComponent subscriptionComponent, FetchProductCommandCallback callback) {
        this.subscriptionComponent = subscriptionComponent;
        this.callback = callback;
    }

    @Override
    public void execute() {
        // The builder receives the promise before the done and fail handlers are attached; the
        // handlers are chained on the promise itself.
        DeferredManager builder = new org.jdeferred.impl.DefaultDeferredManager();
        Promise<List<BillingVM>, String, Object> productsWithPrice = subscriptionComponent.getProductsWithPrice();
        builder.when(productsWithPrice);
        productsWithPrice
                .done(new DoneCallback<List<BillingVM>>() {
                    @Override
                    public void onDone(List<BillingVM> products) {
                        // The callback may be null, in which case the result is dropped.
                        if (callback != null) {
                            callback.onSuccess(products);
                        }
                    }
                })
                .fail(new FailCallback<String>() {
                    @Override
                    public void onFail(String result) {
                        // The fail reason string is not passed on; the callback only learns that
                        // fetching failed.
                        if (callback != null) {
                            callback.onFail();
                        }
                    }
                });
    }

    @Override
    public void undo() {
        // This is a pure logical command, so it can't be undone
    }

    /**
     * Simple interface with 2 methods for the command to communicate with the component
     *
     */
    public interface FetchProductCommandCallback {

        /**
         * Callback function with the products data
         *
         * @param products Products those contain the price attribute as well
         */
        void onSuccess(final List<BillingVM> products);

        /**
         * Callback function in case of fail
         */
        void onFail();
    }
}
