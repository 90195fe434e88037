/*
 * Hosts four product cards and passes data and taps between them and a ShopProductionListener.
 * init gives each card its list index as position plus a callback, bindIt gives card i the i-th
 * BillingVM, reset puts all cards back to loading, and setDiscountedProductPrice reaches the
 * highlighted card. The cardsAlreadyInitialized flag ties these together: the first bindIt after a
 * reset animates and later ones do not, and taps reach the listener only once a bind has run.
 */
package com.application.xeropan.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.shop.model.BillingVM;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

@EViewGroup(R.layout.view_shop_productions)
public class ShopProductionsView extends FrameLayout {

    /**
     * This order fixes the positions: cardOne becomes position 0, the highlighted card.
     */
    @ViewsById({R.id.cardOne, R.id.cardTwo, R.id.cardThree, R.id.cardFour})
    protected List<ShopProductCardView> cards;

    @ViewById
    protected TextView freeTrialCancelHint;

    private ShopProductionListener shopProductionListener;

    /**
     * False until the first bindIt and again after reset; decides both the fade-in and whether
     * taps are passed on.
     */
    private boolean cardsAlreadyInitialized;

    /**
     * Last visibility applied to the hint; starts false, so a first call with false changes
     * nothing.
     */
    private boolean freeTrialCancelHintVisible = false;


    public ShopProductionsView(Context context) {
        super(context);
    }

    public ShopProductionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShopProductionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShopProductionsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Example: with three products, cards 0 to 2 are bound and the fourth throws
     * IndexOutOfBoundsException and is hidden; products beyond the fourth are ignored. A card
     * hidden this way is shown again only by init, not by reset. A null list or missing cards
     * returns without touching the flag.
     */
    public void bindIt(List<BillingVM> billingModel) {
        if (billingModel == null || cards == null) {
            return;
        }

        // cards without a matching product are hidden
        for (int i = 0; i < cards.size(); i++) {

            try {
                cards.get(i).bind(billingModel.get(i), !cardsAlreadyInitialized);
            } catch (IndexOutOfBoundsException e) {
                cards.get(i).setVisibility(GONE);
                e.printStackTrace();
            }
        }

        cardsAlreadyInitialized = true;
    }

    /**
     * Drops the listener so later taps go nowhere; the cards keep their callbacks.
     */
    public void clear() {
        this.shopProductionListener = null;
    }

    /**
     * Runs once views are injected; each card's index becomes its position, and the callback
     * checks the listener at tap time, so it can be set or cleared later.
     */
    @AfterViews
    protected void init() {
        for (int i = 0; i < cards.size(); i++) {
            cards.get(i).initializeCard(i, new ShopProductCardView.ProductCallback() {
                @Override
                public void productClicked(int pos, BillingVM billingVM) {
                    if (shopProductionListener != null && cardsAlreadyInitialized) {
                        shopProductionListener.productionClicked(pos, billingVM);
                    }
                }
            });
            cards.get(i).setVisibility(VISIBLE);
        }
    }

    public void reset() {
        if (cards != null) {
            for (int i = 0; i < cards.size(); i++) {
                cards.get(i).reset();
            }
        }
        // Cleared even when cards is null, so the next bind animates.
        cardsAlreadyInitialized = false;
    }

    public void setDiscountedProductPrice(String formattedPrice) {
        if (cards != null) {
            for (ShopProductCardView card : cards) {
                // Only the card at position 0 receives the original price.
                if (card.getPosition() == ShopProductCardView.HIGHLIGHTED_CARD_POSITION) {
                    card.setDiscountedPriceIt(formattedPrice);
                }
            }
        }
    }

    public void setFreeTrialCancelHintVisibility(boolean isVisible) {
        if (freeTrialCancelHint != null) {
            // Acts only when the requested state differs from the stored one.
            if ((!freeTrialCancelHintVisible && isVisible) || (freeTrialCancelHintVisible && !isVisible)) {
                this.freeTrialCancelHint.setVisibility(isVisible ? VISIBLE : GONE);
                freeTrialCancelHintVisible = isVisible;
            }
        }
    }

    public void setShopProductionListener(ShopProductionListener shopProductionListener) {
        this.shopProductionListener = shopProductionListener;
    }

    public interface ShopProductionListener {

        void productionClicked(int pos, BillingVM billingVM);
    }

}
