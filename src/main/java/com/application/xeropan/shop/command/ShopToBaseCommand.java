/*
 * Switches the shop to its base layout. It posts a ShopToBaseEvent on the ServiceBus, then shows
 * the title, pager, products and buttons and hides the already-pro view. The close button is shown
 * only when onIsland is false.
 */
package com.application.xeropan.shop.command;

import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.shop.event.ShopToBaseEvent;

public class ShopToBaseCommand extends SetShopScreenCommand {

    /**
     * Created through the builder
     *
     * @param builder Builder instance
     */
    public ShopToBaseCommand(Builder builder) {
        super(builder);
    }

    @Override
    public void execute() {
        ServiceBus.triggerEvent(new ShopToBaseEvent());

        this.mainTitle.setSimpleTitleVisibility(false);
        this.mainTitle.setResizableTitleVisibility(true);

        // With a lessons time limit the whole table is hidden. Otherwise only its title is turned
        // on and the table's own visibility is left as it was; that branch calls compareTableView
        // directly.
        if (hasTimeInLessonsLimit) {
            setViewVisibility(this.compareTableView, false);
        } else {
            this.compareTableView.setTitleVisible(true);
        }
        
        setViewVisibility(this.mainTitle, true);
        setViewVisibility(this.proViewPager, true);
        setViewVisibility(this.productsView, true);
        setViewVisibility(this.alreadyPROUserHint, true);
        setViewVisibility(this.buttonsTitle, true);
        setViewVisibility(this.buttonsContainer, true);
        setViewVisibility(this.alreadyProUserView, false);
        setViewVisibility(this.closeButton, !this.onIsland);
        setViewBottomPadding(this.bottomView, 0);
    }
}
