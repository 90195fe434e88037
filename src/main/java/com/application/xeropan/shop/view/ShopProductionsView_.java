/*
 * Binds the shop productions layout to ShopProductionsView. Each constructor registers the view
 * with its own change notifier. The first onFinishInflate inflates view_shop_productions into the
 * view and fires that notifier. The notification lands in onViewChanged, which looks up the hint
 * view and the four card slots, keeps the cards it finds in layout order, and then runs the
 * parent's init(). The static build methods are for callers that create the view in code, where no
 * inflater would call onFinishInflate.
 */
package com.application.xeropan.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.application.xeropan.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopProductionsView_
    extends ShopProductionsView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate. A second call, for example from build followed by a
     * framework call, then neither inflates the layout again nor rebinds the fields.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ShopProductionsView_(Context context) {
        super(context);
        init_();
    }

    public ShopProductionsView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ShopProductionsView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ShopProductionsView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Calls onFinishInflate by hand because a view constructed in code never gets the inflater's
     * callback. Without it the layout would never be inflated and the fields would stay null.
     */
    public static ShopProductionsView build(Context context) {
        ShopProductionsView_ instance = new ShopProductionsView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ShopProductionsView build(Context context, AttributeSet attrs) {
        ShopProductionsView_ instance = new ShopProductionsView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ShopProductionsView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ShopProductionsView_ instance = new ShopProductionsView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static ShopProductionsView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ShopProductionsView_ instance = new ShopProductionsView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Makes this view's notifier the static current one so that the registration below lands
        // in it. It then restores the previous notifier, so a view built inside another view's
        // constructor does not register with the outer view's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_shop_productions, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        freeTrialCancelHint = hasViews.internalFindViewById(R.id.freeTrialCancelHint);
        // Cards missing from the layout are skipped, so cards holds between zero and four entries
        // in layout order. With cardTwo absent it becomes [cardOne, cardThree, cardFour].
        final List<ShopProductCardView> cards_ = new ArrayList<>();
        ShopProductCardView cardOne =(ShopProductCardView) hasViews.internalFindViewById(R.id.cardOne);
        ShopProductCardView cardTwo =(ShopProductCardView) hasViews.internalFindViewById(R.id.cardTwo);
        ShopProductCardView cardThree =(ShopProductCardView) hasViews.internalFindViewById(R.id.cardThree);
        ShopProductCardView cardFour =(ShopProductCardView) hasViews.internalFindViewById(R.id.cardFour);
        if (cardOne!= null) {
            cards_.add(cardOne);
        }
        if (cardTwo!= null) {
            cards_.add(cardTwo);
        }
        if (cardThree!= null) {
            cards_.add(cardThree);
        }
        if (cardFour!= null) {
            cards_.add(cardFour);
        }
        cards = cards_;
        // Runs only after freeTrialCancelHint and cards are assigned, so the parent's init() sees
        // the bound views.
        init();
    }

}
