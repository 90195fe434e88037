/*
 * Hosts the island shop screen by extending IslandShopFragment with resource loading, dependency
 * setup, view binding and thread dispatch. onCreate makes this class's notifier current and runs
 * init_, which registers this fragment as a view listener, reads three string arrays and fills the
 * manager fields before the parent's onCreate. onCreateView keeps the root view. onViewCreated
 * fires the notifier, so onViewChanged binds the views, collects the shop buttons, wires the close
 * button and then calls setupBase and init. Many loading, title and popup methods are overridden
 * only to run the parent's version on the main thread.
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

public final class IslandShopFragment_
    extends IslandShopFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects listeners registered while this notifier is current during onCreate, and calls them
     * when onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by their class; a second put for the same class replaces the first one.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Set in onCreateView and cleared in onDestroyView; internalFindViewById depends on it.
     */
    private View contentView_;

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lookups made with no view return null rather than throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends Object> T getBean(Class<T> beanType) {
        // Unchecked cast that is sound only because putBean stores each bean under its own class;
        // an unknown type yields null.
        return ((T) beans_.get(beanType));
    }

    public static IslandShopFragment_ .FragmentBuilder_ builder() {
        return new IslandShopFragment_ .FragmentBuilder_();
    }

    @Override
    public<T extends Object> void putBean(Class<T> beanType, T bean) {
        beans_.put(beanType, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the listener registration in init_ attaches to it;
        // the previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the string arrays and managers are set when the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        // Needs an attached activity; the three title string arrays are read again on each
        // onCreate.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        highlightedWords = resources_.getStringArray(R.array.shop_screen_title_highlighted_words);
        shopScreenTrialTitlePartials = resources_.getStringArray(R.array.shop_screen_trial_title_partials);
        highlightedTrialWords = resources_.getStringArray(R.array.shop_screen_trial_title_highlighted_words);
        app = XeropanApplication_.getInstance();
        notificationHelper = NotificationHelper_.getInstance_(getActivity());
        userActionManager = UserActionManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
        webServerService = WebServerService_.getInstance_(getActivity());
        salesFlowManager = SalesFlowManager_.getInstance_(getActivity());
        sessionManager = SessionManager_.getInstance_(getActivity());
        resourceManager = ResourceManager_.getInstance_(getActivity());
        // The subscription component, CTA title helper and screen invoker each receive this
        // fragment along with the activity.
        baseSubscriptionComponent = SubscriptionComponent_.getInstance_(getActivity(), this);
        ctaTitleHelper = CtaTitleHelper_.getInstance_(getActivity(), this);
        shopScreenInvoker = ShopScreenInvoker_.getInstance_(getActivity(), this);
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The shop layout is inflated only when the parent's onCreateView returns null.
            contentView_ = inflater.inflate(R.layout.fragment_ux_shop, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The parent's teardown runs first, then every view reference is dropped so the destroyed
        // hierarchy is not kept alive.
        super.onDestroyView();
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
        // Each lookup returns null if the id is missing from the layout; a view of another type
        // makes the cast throw ClassCastException.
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
        // Kept as a plain View, so no cast is needed.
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
        // Buttons are added in layout order and missing ones are skipped, so the list holds zero
        // to four entries. For example, if buttonThree is absent the list becomes buttonOne,
        // buttonTwo, buttonFour, and the fourth button sits at index 2.
        ArrayList<ShopButton> list_ = new ArrayList<ShopButton>();
        ShopButton b0 = (ShopButton) hasViews.internalFindViewById(R.id.buttonOne);
        ShopButton b1 = (ShopButton) hasViews.internalFindViewById(R.id.buttonTwo);
        ShopButton b2 = (ShopButton) hasViews.internalFindViewById(R.id.buttonThree);
        ShopButton b3 = (ShopButton) hasViews.internalFindViewById(R.id.buttonFour);
        if (b0 != null) {
            list_.add(b0);
        }
        if (b1 != null) {
            list_.add(b1);
        }
        if (b2 != null) {
            list_.add(b2);
        }
        if (b3 != null) {
            list_.add(b3);
        }
        // Reuses the closeButton field bound above; the click listener is attached only when that
        // view exists.
        if (closeButton!= null) {
            closeButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IslandShopFragment_.this.onCloseClick();
                }

            });
        }
        // Assigned before setupBase and init so both see the complete button list.
        buttons = list_;
        setupBase();
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires the notifier with this fragment as the view source, which triggers onViewChanged
        // once contentView_ is set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    protected void bindMainTitle() {
        // Runs the parent's title binding on the main thread with no delay, so it can be called
        // from any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IslandShopFragment_.super.bindMainTitle();
            }

        }, 0);
    }

    @Override
    public void proPopupCTATitleReady(final BillingVM product, final String ctaTitle, final boolean bestDealProduct) {
        // The product, title and best-deal flag are captured as finals and passed to the parent on
        // the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IslandShopFragment_.super.proPopupCTATitleReady(product, ctaTitle, bestDealProduct);
            }

        }, 0);
    }

    @Override
    public void proPopupCTATitleFailedToLoad(final String fallbackTitle, final boolean bestDeal) {
        // The fallback title path also reaches the parent only on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IslandShopFragment_.super.proPopupCTATitleFailedToLoad(fallbackTitle, bestDeal);
            }

        }, 0);
    }

    @Override
    public void showXLoading(final int fadeInDuration) {
        // Every showXLoading, hideXLoading and full-screen loading overload forwards its arguments
        // unchanged to the parent on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IslandShopFragment_.super.showXLoading(fadeInDuration);
            }

        }, 0);
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IslandShopFragment_.super.hideFullScreenLoading(doneCallback, callbackOnEnd);
            }

        }, 0);
    }

    @Override
    public void hideXLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IslandShopFragment_.super.hideXLoading();
            }

        }, 0);
    }

    @Override
    public void showFullScreenLoading(final int fadeInDuration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IslandShopFragment_.super.showFullScreenLoading(fadeInDuration, alpha);
            }

        }, 0);
    }

    @Override
    public void showXLoading(final int fadeInDuration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IslandShopFragment_.super.showXLoading(fadeInDuration, alpha);
            }

        }, 0);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IslandShopFragment_.super.hideXLoading(doneCallback);
            }

        }, 0);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IslandShopFragment_.super.hideXLoading(doneCallback, callbackOnEnd);
            }

        }, 0);
    }

    @Override
    public void showShopScreen(final View shopContainer) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IslandShopFragment_.super.showShopScreen(shopContainer);
            }

        }, 0);
    }

    @Override
    protected void showFullScreenSalePopup(final XActivity activity) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IslandShopFragment_.super.showFullScreenSalePopup(activity);
            }

        }, 0);
    }

    @Override
    protected void showReSubscriptionPopup(final String monthlyPrice, final String annualPrice, final String monthPeriod) {
        // The three price and period strings are forwarded as given, with no formatting here.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IslandShopFragment_.super.showReSubscriptionPopup(monthlyPrice, annualPrice, monthPeriod);
            }

        }, 0);
    }

    @Override
    protected void showGracePeriodStartPopup() {
        // The grace-period popup is also shown only on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IslandShopFragment_.super.showGracePeriodStartPopup();
            }

        }, 0);
    }

    /**
     * Has no argument setters, so fragments it builds carry only the builder's default argument
     * bundle.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<IslandShopFragment_ .FragmentBuilder_, IslandShopFragment>
    {


        @Override
        public IslandShopFragment build() {
            // build creates this subclass so dependency setup and view binding happen for
            // fragments made through the builder.
            IslandShopFragment_ fragment_ = new IslandShopFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
