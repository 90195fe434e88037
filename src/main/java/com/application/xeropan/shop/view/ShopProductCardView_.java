/*
 * Concrete card class that inflates view_shop_procuct_card into itself, looks up every view field
 * by id, wires the card tap and supplies the SalesFlowManager. Each constructor calls init_, which
 * registers this view with its own OnViewChangedNotifier while fetching the manager. Inflation
 * happens in onFinishInflate, and the notifier then calls onViewChanged to fill the fields the
 * parent class reads. The static build methods call onFinishInflate themselves, so a card made in
 * code has its views ready as soon as it is returned.
 */
package com.application.xeropan.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.shop.logic.SalesFlowManager_;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopProductCardView_
    extends ShopProductCardView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes a repeated onFinishInflate call skip both inflation and the view lookup.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ShopProductCardView_(Context context) {
        super(context);
        init_();
    }

    public ShopProductCardView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ShopProductCardView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ShopProductCardView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Constructs and inflates at once, so the returned card's fields are ready for initializeCard
     * and bind.
     */
    public static ShopProductCardView build(Context context) {
        ShopProductCardView_ instance = new ShopProductCardView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ShopProductCardView build(Context context, AttributeSet attrs) {
        ShopProductCardView_ instance = new ShopProductCardView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ShopProductCardView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ShopProductCardView_ instance = new ShopProductCardView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static ShopProductCardView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ShopProductCardView_ instance = new ShopProductCardView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The temporary swap sends the registration to this instance's notifier rather than the
        // current one; the previous notifier is put back afterward so enclosing views keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Supplies the manager that the parent's best-deal checks rely on.
        salesFlowManager = SalesFlowManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong view type surfaces as a ClassCastException where the result is
        // assigned.
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout's children are added to this FrameLayout, and the notification right
            // after fills the view fields.
            inflate(getContext(), R.layout.view_shop_procuct_card, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs on every call, after the one-time inflation.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves the matching field null.
        cardRoot = ((ConstraintLayout) hasViews.internalFindViewById(R.id.cardRoot));
        header = ((LinearLayout) hasViews.internalFindViewById(R.id.header));
        cardHeaderLabel = ((TextView) hasViews.internalFindViewById(R.id.cardHeaderLabel));
        originalPriceContainer = ((ConstraintLayout) hasViews.internalFindViewById(R.id.originalPriceContainer));
        originalPrice = ((AppCompatTextView) hasViews.internalFindViewById(R.id.originalPrice));
        loading = ((CircularProgressView) hasViews.internalFindViewById(R.id.loading));
        price = ((AppCompatTextView) hasViews.internalFindViewById(R.id.price));
        footer = ((TextView) hasViews.internalFindViewById(R.id.footer));
        monthCounter = ((TextView) hasViews.internalFindViewById(R.id.monthCounter));
        monthLabel = ((TextView) hasViews.internalFindViewById(R.id.monthLabel));
        annualLabel = ((TextView) hasViews.internalFindViewById(R.id.annualLabel));
        cardDiscountLabel = ((TextView) hasViews.internalFindViewById(R.id.cardDiscountLabel));
        {
            // Taps on cardRoot go to onCardClick; if cardRoot is missing, no listener is set.
            View view = hasViews.internalFindViewById(R.id.cardRoot);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ShopProductCardView_.this.onCardClick();
                    }

                }
                );
            }
        }
    }

}
