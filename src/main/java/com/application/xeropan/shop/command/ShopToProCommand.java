/*
 * Switches the shop to the already-pro layout. It posts a ShopToProEvent, binds the already-pro
 * view, hides the title, pager, products and buttons, and shows that view instead. execute leaves
 * the compare table alone; setCompareTableToProState is a separate call for that.
 */
package com.application.xeropan.shop.command;

import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.shop.event.ShopToProEvent;
import com.application.xeropan.views.CompareTableView;

public class ShopToProCommand extends SetShopScreenCommand {


    /**
     * Created through the builder
     *
     * @param builder Builder instance
     */
    public ShopToProCommand(Builder builder) {
        super(builder);
    }

    @Override
    public void execute() {
        ServiceBus.triggerEvent(new ShopToProEvent());

        // Called directly rather than through the helpers, so alreadyProUserView must be set here.
        this.alreadyProUserView.bind();
        setViewVisibility(this.mainTitle, false);
        setViewVisibility(this.proViewPager, false);
        setViewVisibility(this.productsView, false);
        setViewVisibility(this.alreadyPROUserHint, false);
        setViewVisibility(this.buttonsTitle, false);
        setViewVisibility(this.buttonsContainer, false);
        setViewVisibility(this.alreadyProUserView, true);
        setViewVisibility(this.closeButton, !this.onIsland);
        setViewBottomPadding(this.bottomView, 0);
    }

    public void setCompareTableToProState() {
        if (!hasTimeInLessonsLimit) {
            CompareTableView compareTableView = this.compareTableView;
            if (compareTableView != null) {
                compareTableView.setTitleVisible(true);
            }
        }
    }
}
