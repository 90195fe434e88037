/*
 * Subclass of SlideUpShopFragment that supplies its resources, singleton helpers and view
 * references, and moves a set of UI callbacks onto the main thread via AndroidAnnotations.
 * onCreate installs this instance's notifier, and init_ fills fields and registers as a view
 * listener before the base onCreate runs. onCreateView keeps the content view, onViewCreated fires
 * the notifier, and onViewChanged binds every view, collects the buttons, attaches the close click
 * and then calls setupBase and init. onDestroyView drops all view references so the next view
 * creation binds them again.
 */
package com.application.xeropan.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.shop.helper.CtaTitleHelper_;
import com.application.xeropan.shop.helper.ShopScreenInvoker_;
import com.application.xeropan.shop.logic.SalesFlowManager_;
import com.application.xeropan.shop.logic.SubscriptionComponent_;
import com.application.xeropan.shop.model.BillingVM;
import com.application.xeropan.shop.view.AlreadyProUserView;
import com.application.xeropan.shop.view.ShopButton;
import com.application.xeropan.shop.view.ShopCommonQuestionView;
import com.application.xeropan.shop.view.ShopProductionsView;
import com.application.xeropan.shop.view.ShopSectionTitleView;
import com.application.xeropan.shop.view.SupportUsView;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.CompareTableView;
import com.application.xeropan.views.ProFunctionsViewPager;
import com.application.xeropan.views.PulseLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public final class SlideUpShopFragment_
        extends SlideUpShopFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; listeners registered in init_ land here because onCreate makes it the
     * current one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for putBean and getBean, keyed by class, so one bean per class is kept.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Root view used by internalFindViewById; set in onCreateView and cleared in onDestroyView.
     */
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Runs before super.onCreate, so the base class sees these fields already set; it needs an
     * attached activity, since getActivity().getResources() throws NullPointerException when
     * getActivity() is null.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getActivity().getResources();
        // The static register call adds this to whatever notifier is current, which at this point
        // is onViewChangedNotifier_, so that notifier later calls onViewChanged here.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.highlightedWords = resources_.getStringArray(R.array.shop_screen_title_highlighted_words);
        this.shopScreenTrialTitlePartials = resources_.getStringArray(R.array.shop_screen_trial_title_partials);
        this.highlightedTrialWords = resources_.getStringArray(R.array.shop_screen_trial_title_highlighted_words);
        this.app = XeropanApplication_.getInstance();
        this.notificationHelper = NotificationHelper_.getInstance_(getActivity());
        this.userActionManager = UserActionManager_.getInstance_(getActivity());
        this.audioManager = XAudioManager_.getInstance_(getActivity());
        this.webServerService = WebServerService_.getInstance_(getActivity());
        this.salesFlowManager = SalesFlowManager_.getInstance_(getActivity());
        this.sessionManager = SessionManager_.getInstance_(getActivity());
        this.resourceManager = ResourceManager_.getInstance_(getActivity());
        // Unlike the singletons above, these three helpers also receive this fragment as a second
        // argument.
        this.baseSubscriptionComponent = SubscriptionComponent_.getInstance_(getActivity(), this);
        this.ctaTitleHelper = CtaTitleHelper_.getInstance_(getActivity(), this);
        this.shopScreenInvoker = ShopScreenInvoker_.getInstance_(getActivity(), this);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast; yields null when no bean was put for the class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView or after onDestroyView, so every view lookup in onViewChanged
        // would yield null then.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced, which is put back afterwards so
        // registrations outside this onCreate are not routed to this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class takes priority; the layout below is only the fallback.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_ux_shop, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Base cleanup runs first, while the view fields are still set.
        super.onDestroyView();
        // Clearing these lets the destroyed view tree be released while the fragment lives on;
        // onViewChanged reassigns them when a new view is created.
        contentView_ = null;
        productsView = null;
        commonQuestionOne = null;
        commonQuestionTwo = null;
        commonQuestionThree = null;
        commonQuestionFour = null;
        commonQuestionFive = null;
        mainTitle = null;
        buttonsTitle = null;
        alreadyPROUserHint = null;
        indicator = null;
        closeButton = null;
        clickTrap = null;
        notchContainer = null;
        proViewPager = null;
        compareTableView = null;
        scrollView = null;
        buttonsContainer = null;
        alreadyProUserView = null;
        supportUsView = null;
        socialRefViewContainer = null;
        commonQuestionsTitle = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the id is absent from the inflated layout, and the field is
        // then left null.
        productsView = ((ShopProductionsView) hasViews.internalFindViewById(R.id.productsView));
        commonQuestionOne = ((ShopCommonQuestionView) hasViews.internalFindViewById(R.id.commonQuestionOne));
        commonQuestionTwo = ((ShopCommonQuestionView) hasViews.internalFindViewById(R.id.commonQuestionTwo));
        commonQuestionThree = ((ShopCommonQuestionView) hasViews.internalFindViewById(R.id.commonQuestionThree));
        commonQuestionFour = ((ShopCommonQuestionView) hasViews.internalFindViewById(R.id.commonQuestionFour));
        commonQuestionFive = ((ShopCommonQuestionView) hasViews.internalFindViewById(R.id.commonQuestionFive));
        mainTitle = ((ShopSectionTitleView) hasViews.internalFindViewById(R.id.mainTitle));
        buttonsTitle = ((ShopSectionTitleView) hasViews.internalFindViewById(R.id.buttonsTitle));
        alreadyPROUserHint = ((TextView) hasViews.internalFindViewById(R.id.alreadyPROUserHint));
        indicator = ((ScrollingPagerIndicator) hasViews.internalFindViewById(R.id.indicator));
        closeButton = ((FrameLayout) hasViews.internalFindViewById(R.id.closeButton));
        clickTrap = hasViews.internalFindViewById(R.id.clickTrap);
        notchContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.notchContainer));
        proViewPager = ((ProFunctionsViewPager) hasViews.internalFindViewById(R.id.proViewPager));
        compareTableView = ((CompareTableView) hasViews.internalFindViewById(R.id.compareTableView));
        scrollView = ((NestedScrollView) hasViews.internalFindViewById(R.id.scrollView));
        buttonsContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.buttonsContainer));
        alreadyProUserView = ((AlreadyProUserView) hasViews.internalFindViewById(R.id.alreadyProUserView));
        supportUsView = ((SupportUsView) hasViews.internalFindViewById(R.id.supportUsView));
        socialRefViewContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.socialRefViewContainer));
        commonQuestionsTitle = ((TextView) hasViews.internalFindViewById(R.id.commonQuestionsTitle));
        // Buttons go in fixed order one to four, skipping missing ones, so indices can shift:
        // without buttonThree the list is [buttonOne, buttonTwo, buttonFour] and buttonFour sits
        // at index 2.
        final ArrayList<ShopButton> buttonsList = new ArrayList<ShopButton>();
        ShopButton buttonOne = ((ShopButton) hasViews.internalFindViewById(R.id.buttonOne));
        ShopButton buttonTwo = ((ShopButton) hasViews.internalFindViewById(R.id.buttonTwo));
        ShopButton buttonThree = ((ShopButton) hasViews.internalFindViewById(R.id.buttonThree));
        ShopButton buttonFour = ((ShopButton) hasViews.internalFindViewById(R.id.buttonFour));
        if (buttonOne!= null) {
            buttonsList.add(buttonOne);
        }
        if (buttonTwo!= null) {
            buttonsList.add(buttonTwo);
        }
        if (buttonThree!= null) {
            buttonsList.add(buttonThree);
        }
        if (buttonFour!= null) {
            buttonsList.add(buttonFour);
        }
        // The close click is wired only when the view exists, so a layout without closeButton
        // simply has no close handler here.
        if (closeButton!= null) {
            closeButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SlideUpShopFragment_.this.onCloseClick();
                }

            });
        }
        // Assigned before setupBase and init so both already see the full button list and all
        // bound views.
        this.buttons = buttonsList;
        setupBase();
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after the base onViewCreated; this triggers onViewChanged on this fragment
        // through the listener registered in init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void proPopupCTATitleFailedToLoad(final String fallbackTitle, final boolean bestDeal) {
        // runTask posts the work to the main-thread handler with zero delay, so the base method
        // runs later on the main thread even when the caller is already on it; the arguments are
        // captured as finals at call time.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The qualified super call reaches the base implementation; calling the method
                // plainly would hit this override again and post another task each time.
                SlideUpShopFragment_.super.proPopupCTATitleFailedToLoad(fallbackTitle, bestDeal);
            }

        }
        , 0L);
    }

    @Override
    public void proPopupCTATitleReady(final BillingVM product, final String ctaTitle, final boolean bestDealProduct) {
        // Same hand-off as above; the product, title and flag passed in are the ones delivered to
        // the base method.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SlideUpShopFragment_.super.proPopupCTATitleReady(product, ctaTitle, bestDealProduct);
            }

        }
        , 0L);
    }

    @Override
    protected void bindMainTitle() {
        // The title binding runs on the main thread no matter which thread asks for it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SlideUpShopFragment_.super.bindMainTitle();
            }

        }
        , 0L);
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        // Posting is FIFO for equal delays, so a hide queued after a show from the same thread
        // runs after it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SlideUpShopFragment_.super.hideFullScreenLoading(doneCallback, callbackOnEnd);
            }

        }
        , 0L);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback) {
        // Each overload posts separately and forwards to its own base overload, so the callback
        // and flag reach the base code unchanged.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SlideUpShopFragment_.super.hideXLoading(doneCallback);
            }

        }
        , 0L);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        // Same hand-off as the one-argument version, with callbackOnEnd passed through.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SlideUpShopFragment_.super.hideXLoading(doneCallback, callbackOnEnd);
            }

        }
        , 0L);
    }

    @Override
    public void hideXLoading() {
        // The no-argument hide is queued like the others and keeps its order relative to the other
        // posted calls.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SlideUpShopFragment_.super.hideXLoading();
            }

        }
        , 0L);
    }

    @Override
    public void showShopScreen(final View shopContainer) {
        // The container reference is kept by the posted task until it runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SlideUpShopFragment_.super.showShopScreen(shopContainer);
            }

        }
        , 0L);
    }

    @Override
    protected void showFullScreenSalePopup(final XActivity activity) {
        // The activity is held by the posted task until it runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SlideUpShopFragment_.super.showFullScreenSalePopup(activity);
            }

        }
        , 0L);
    }

    @Override
    protected void showReSubscriptionPopup(final String monthlyPrice, final String annualPrice, final String monthPeriod) {
        // The three price strings are forwarded to the base popup unchanged.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SlideUpShopFragment_.super.showReSubscriptionPopup(monthlyPrice, annualPrice, monthPeriod);
            }

        }
        , 0L);
    }

    @Override
    protected void showGracePeriodStartPopup() {
        // The grace-period popup is shown from the main thread, after the caller returns.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SlideUpShopFragment_.super.showGracePeriodStartPopup();
            }

        }
        , 0L);
    }

    @Override
    public void showFullScreenLoading(final int fadeInDuration, final float alpha) {
        // Duration and alpha pass through unchanged to the base loading view.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SlideUpShopFragment_.super.showFullScreenLoading(fadeInDuration, alpha);
            }

        }
        , 0L);
    }

    @Override
    public void showXLoading(final int fadeInDuration) {
        // The single-argument showXLoading forwards only the fade duration to its base overload.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SlideUpShopFragment_.super.showXLoading(fadeInDuration);
            }

        }
        , 0L);
    }

    @Override
    public void showXLoading(final int fadeInDuration, final float alpha) {
        // Same as the single-argument showXLoading, with alpha passed through.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SlideUpShopFragment_.super.showXLoading(fadeInDuration, alpha);
            }

        }
        , 0L);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        // A second put for the same class replaces the earlier bean.
        beans_.put(beanClass, bean);
    }

    /**
     * Builder from builder(); arguments gathered by the FragmentBuilder base end up on the
     * fragment it creates.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<SlideUpShopFragment_.FragmentBuilder_, SlideUpShopFragment>
    {


        @Override
        public SlideUpShopFragment build() {
            // Creates this subclass rather than the base, so the lifecycle wiring above is in
            // place; the return type is still the base class.
            SlideUpShopFragment_ fragment_ = new SlideUpShopFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
