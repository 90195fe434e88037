/*
 * Switches the shop screen between a base layout and a pro layout, and swaps the main title, using
 * command objects built from a SetShopScreenCommand.Builder. bind has to run first, because the
 * switch methods do nothing while their commands are null. actualStatus remembers the last layout
 * applied, so the same command is not run twice. clear releases all commands but does not reset
 * actualStatus.
 */
package com.application.xeropan.shop.helper;

import com.application.xeropan.shop.command.ChangeMainTitleCommand;
import com.application.xeropan.shop.command.SetShopScreenCommand;
import com.application.xeropan.shop.command.ShopToBaseCommand;
import com.application.xeropan.shop.command.ShopToProCommand;
import com.application.xeropan.shop.logic.SalesFlowManager;
import com.application.xeropan.shop.view.ShopProductionsView;
import com.application.xeropan.shop.view.ShopSectionTitleView;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

@EBean
public class ShopScreenInvoker {

    @Bean
    protected SalesFlowManager salesFlowManager;
    private ShopToBaseCommand shopToBaseCommand;
    private ShopToProCommand shopToProCommand;
    private ChangeMainTitleCommand changeMainTitleCommand;
    private ScreenStatus actualStatus;

    private void initCommands(SetShopScreenCommand.Builder builder) {
        shopToBaseCommand = new ShopToBaseCommand(builder);
        shopToProCommand = new ShopToProCommand(builder);
    }

    /**
     * isDktMember alone is enough; otherwise the user must be both pro and charged, so a pro user
     * who is not charged counts as base.
     */
    private boolean isUserProAndCharged() {
        return salesFlowManager.isDktMember() || (salesFlowManager.isUserPro() && salesFlowManager.isUserCharged());
    }

    private void setShopScreenToBase() {
        // A null actualStatus means no layout has been applied yet, so the first call runs the
        // command whenever it is bound.
        if (shopToBaseCommand != null && (actualStatus == null || !actualStatus.equals(ScreenStatus.BASE_STATUS))) {
            shopToBaseCommand.execute();
            actualStatus = ScreenStatus.BASE_STATUS;
        }
    }

    private void setShopScreenToPro() {
        if (shopToProCommand != null && (actualStatus == null || !actualStatus.equals(ScreenStatus.PRO_STATUS))) {
            shopToProCommand.execute();
            actualStatus = ScreenStatus.PRO_STATUS;
        }
    }

    public void bind(SetShopScreenCommand.Builder builder) {
        initCommands(builder);
    }

    public void clear() {
        if (shopToBaseCommand != null) {
            shopToBaseCommand.clear();
            shopToBaseCommand = null;
        }

        if (shopToProCommand != null) {
            shopToProCommand.clear();
            shopToProCommand = null;
        }

        if (changeMainTitleCommand != null) {
            changeMainTitleCommand.clear();
            changeMainTitleCommand = null;
        }
    }

    /**
     * Derived from user state on each call rather than from actualStatus, so it can differ from
     * the layout last applied.
     */
    public ScreenStatus getScreenStatus() {
        return isUserProAndCharged() ? ScreenStatus.PRO_STATUS : ScreenStatus.BASE_STATUS;
    }

    @UiThread
    public void setMainTitle(ShopSectionTitleView title, ShopProductionsView subtitle, String[] partials, String[] highlightedWords, boolean mainTitleInTrialMode, boolean productIsInTrialMode) {
        if (title != null && subtitle != null) {
            // Nothing changes when the title's trial mode already matches the product's, or for
            // pro-and-charged users, who keep their title.
            if (mainTitleInTrialMode == productIsInTrialMode || isUserProAndCharged()) {
                return;
            }

            // The previous title command is cleared before it is replaced, so only one is live at
            // a time.
            if (changeMainTitleCommand != null) {
                changeMainTitleCommand.clear();
            }

            changeMainTitleCommand = new ChangeMainTitleCommand(title, subtitle, partials, highlightedWords, productIsInTrialMode);
            changeMainTitleCommand.execute();
        }
    }

    public void setScreenComponentsVisibilityAccordingStatus() {
        if (isUserProAndCharged()) {
            setShopScreenToPro();
        } else {
            setShopScreenToBase();
        }
    }

    public enum ScreenStatus {
        BASE_STATUS,
        PRO_STATUS
    }

}
