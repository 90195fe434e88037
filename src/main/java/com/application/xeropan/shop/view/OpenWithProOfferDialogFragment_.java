/*
 * Subclass that carries out OpenWithProOfferDialogFragment's AndroidAnnotations wiring. onCreate
 * supplies the bean fields. onViewCreated looks up the views, wires the close button and then
 * calls init, and onDestroyView clears the view references again. The @UiThread and @Background
 * methods are overridden to hand the parent's version to the main thread or to a background
 * executor. FragmentBuilder_ produces instances of this subclass.
 */
package com.application.xeropan.shop.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.application.xeropan.R;
import com.application.xeropan.net.AnalyticsManager_;
import com.application.xeropan.shop.helper.CtaTitleHelper_;
import com.application.xeropan.shop.logic.SalesFlowManager_;
import com.application.xeropan.shop.logic.SubscriptionComponent_;
import com.application.xeropan.shop.model.BillingVM;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OpenWithProOfferDialogFragment_
    extends OpenWithProOfferDialogFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered while it is the current notifier, and tells them when the
     * content view is ready.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Beans stored through putBean, keyed by class. getBean returns null for a class that was
     * never stored.
     */
    private final Map<Class<? > , Object> beans_ = new HashMap<Class<? > , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current only around init_ and the parent onCreate, so listeners
        // registered there, this fragment included, attach to it. The previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Each bean is looked up with the activity as context, and CtaTitleHelper_ and
     * SubscriptionComponent_ also receive this fragment.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        ctaTitleHelper = CtaTitleHelper_.getInstance_(getActivity(), this);
        salesFlowManager = SalesFlowManager_.getInstance_(getActivity());
        analyticsManager = AnalyticsManager_.getInstance_(getActivity());
        baseSubscriptionComponent = SubscriptionComponent_.getInstance_(getActivity(), this);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here only when the parent supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_open_with_pro_offer_dialog, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        notchContainer = null;
        finePrintLabel = null;
        shopButton = null;
        titleTextView = null;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the view exists; that call binds the fields and runs init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every view is bound and the close button is wired before init runs, because init uses
        // them without null checks.
        notchContainer = hasViews.internalFindViewById(R.id.notchContainer);
        finePrintLabel = hasViews.internalFindViewById(R.id.finePrintLabel);
        shopButton = hasViews.internalFindViewById(R.id.shopButton);
        titleTextView = hasViews.internalFindViewById(R.id.titleTextView);
        View view_headerCloseButton = hasViews.internalFindViewById(R.id.headerCloseButton);
        if (view_headerCloseButton!= null) {
            view_headerCloseButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OpenWithProOfferDialogFragment_.this.onCloseClick();
                }

            }
            );
        }
        init();
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void proPopupCTATitleFailedToLoad(final String ctaTitle, final boolean isNotDiscountedWithOneMonth) {
        // Posts the parent's version to the main thread through UiThreadExecutor, so background
        // callbacks can update views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OpenWithProOfferDialogFragment_.super.proPopupCTATitleFailedToLoad(ctaTitle, isNotDiscountedWithOneMonth);
            }

        }
        , 0L);
    }

    @Override
    public void proPopupCTATitleReady(final BillingVM mainedProductId, final String ctaTitle, final boolean isNotDiscountedWithOneMonth) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OpenWithProOfferDialogFragment_.super.proPopupCTATitleReady(mainedProductId, ctaTitle, isNotDiscountedWithOneMonth);
            }

        }
        , 0L);
    }

    @Override
    public void setBestDealProductForCtaCall() {
        // Runs the parent's best-deal query on the background executor. Anything it throws is
        // passed to the default uncaught-exception handler rather than lost on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    OpenWithProOfferDialogFragment_.super.setBestDealProductForCtaCall();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Collects arguments and builds this subclass, so the annotation wiring above applies to the
     * fragment it returns.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<OpenWithProOfferDialogFragment_.FragmentBuilder_, OpenWithProOfferDialogFragment>
    {


        @Override
        public OpenWithProOfferDialogFragment build() {
            OpenWithProOfferDialogFragment_ fragment_ = new OpenWithProOfferDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
