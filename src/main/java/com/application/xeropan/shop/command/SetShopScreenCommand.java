/*
 * Shared base for commands that switch the shop screen between states. It holds the views and
 * flags a Builder collects, and offers helpers that change visibility and bottom padding but
 * ignore null views. It also supplies an empty undo. Subclasses implement execute by reading these
 * protected fields.
 */
package com.application.xeropan.shop.command;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.xeropan.shop.logic.SalesFlowManager;
import com.application.xeropan.shop.view.AlreadyProUserView;
import com.application.xeropan.shop.view.ShopProductionsView;
import com.application.xeropan.shop.view.ShopSectionTitleView;
import com.application.xeropan.utils.Command;
import com.application.xeropan.views.CompareTableView;
import com.application.xeropan.views.ProFunctionsViewPager;

public abstract class SetShopScreenCommand implements Command {

    protected ShopSectionTitleView mainTitle;
    protected ProFunctionsViewPager proViewPager;
    protected ShopProductionsView productsView;
    protected TextView alreadyPROUserHint;
    protected ShopSectionTitleView buttonsTitle;
    protected LinearLayout buttonsContainer;
    protected View bottomView;
    protected FrameLayout closeButton;
    protected CompareTableView compareTableView;
    protected AlreadyProUserView alreadyProUserView;
    /**
     * The shown subclasses hide the close button when this is true.
     */
    protected boolean onIsland;
    protected SalesFlowManager salesFlowManager;
    /**
     * When true, subclasses hide the compare table or leave it alone instead of turning its title
     * on.
     */
    protected boolean hasTimeInLessonsLimit;

    /**
     * Private, so every instance has to be built from a Builder.
     */
    private SetShopScreenCommand() {
    }

    /**
     * Copies every builder field as it stands, so anything the builder was never given stays null
     * or false.
     */
    public SetShopScreenCommand(Builder builder) {
        this.mainTitle = builder.mainTitle;
        this.proViewPager = builder.proViewPager;
        this.productsView = builder.productsView;
        this.alreadyPROUserHint = builder.alreadyPROUserHint;
        this.buttonsTitle = builder.buttonsTitle;
        this.buttonsContainer = builder.buttonsContainer;
        this.bottomView = builder.bottomView;
        this.closeButton = builder.closeButton;
        this.compareTableView = builder.compareTableView;
        this.alreadyProUserView = builder.alreadyProUserView;
        this.onIsland = builder.onIsland;
        this.salesFlowManager = builder.salesFlowManager;
        this.hasTimeInLessonsLimit = builder.hasTimeInLessonsLimit;
    }

    /**
     * Nulls only the view references; onIsland, hasTimeInLessonsLimit and salesFlowManager keep
     * their values. The helpers tolerate the nulls, but the subclasses' execute calls some of
     * these views directly, so those views must still be set when execute runs.
     */
    public void clear() {
        this.mainTitle = null;
        this.proViewPager = null;
        this.productsView = null;
        this.alreadyPROUserHint = null;
        this.buttonsTitle = null;
        this.buttonsContainer = null;
        this.bottomView = null;
        this.closeButton = null;
        this.compareTableView = null;
        this.alreadyProUserView = null;
    }

    @Override
    public void undo() {
        // This command can't be undone
    }

    /**
     * GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
     */
    protected void setViewVisibility(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Keeps the left, top and right padding and replaces only the bottom, given in pixels as
     * View.setPadding expects.
     */
    protected void setViewBottomPadding(View view, int bottomPadding) {
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottomPadding);
        }
    }

    /**
     * Fluent builder whose setters each return this so calls can be chained. Hand the finished
     * instance to a subclass constructor. Setters that are never called leave null or false.
     */
    public static class Builder {

        private ShopSectionTitleView mainTitle;
        private ProFunctionsViewPager proViewPager;
        private ShopProductionsView productsView;
        private TextView alreadyPROUserHint;
        private ShopSectionTitleView buttonsTitle;
        private LinearLayout buttonsContainer;
        private View bottomView;
        private FrameLayout closeButton;
        private CompareTableView compareTableView;
        private AlreadyProUserView alreadyProUserView;
        private boolean onIsland;
        private SalesFlowManager salesFlowManager;
        private boolean hasTimeInLessonsLimit;

        public Builder() {
        }

        public Builder setAlreadyPROUserHint(TextView alreadyPROUserHint) {
            this.alreadyPROUserHint = alreadyPROUserHint;
            return this;
        }

        public Builder setAlreadyProUserView(AlreadyProUserView alreadyProUserView) {
            this.alreadyProUserView = alreadyProUserView;
            return this;
        }

        public Builder setBottomView(View bottomView) {
            this.bottomView = bottomView;
            return this;
        }

        public Builder setButtonsContainer(LinearLayout buttonsContainer) {
            this.buttonsContainer = buttonsContainer;
            return this;
        }

        public Builder setButtonsTitle(ShopSectionTitleView buttonsTitle) {
            this.buttonsTitle = buttonsTitle;
            return this;
        }

        public Builder setCloseButton(FrameLayout closeButton) {
            this.closeButton = closeButton;
            return this;
        }

        public Builder setCompareTableView(CompareTableView compareTableView) {
            this.compareTableView = compareTableView;
            return this;
        }

        public Builder setHasTimeInLessonsLimit(boolean hasTimeInLessonsLimit) {
            this.hasTimeInLessonsLimit = hasTimeInLessonsLimit;
            return this;
        }

        public Builder setMainTitle(ShopSectionTitleView mainTitle) {
            this.mainTitle = mainTitle;
            return this;
        }

        public Builder setOnIsland(boolean onIsland) {
            this.onIsland = onIsland;
            return this;
        }

        public Builder setProViewPager(ProFunctionsViewPager proViewPager) {
            this.proViewPager = proViewPager;
            return this;
        }

        public Builder setProductsView(ShopProductionsView productsView) {
            this.productsView = productsView;
            return this;
        }

        public Builder setSalesFlowManager(SalesFlowManager salesFlowManager) {
            this.salesFlowManager = salesFlowManager;
            return this;
        }
    }
}
