/*
 * A dialog row with a check box, built through the nested ItemBuilder. build copies type, title
 * and isRequired into the item and keeps a reference to the builder itself. The item then answers
 * most questions, such as option id, highlight, disabled state and clickable text, by reading the
 * builder, while title, required and checked state live on the item. Because the builder is shared
 * rather than copied, setter calls on it after build still change what the item reports.
 */
package com.application.xeropan.models;

import com.application.xeropan.interfaces.ClickableStringCallback;
import com.application.xeropan.utils.UXDialogManager;

public class DialogItemWithCheckBoxVM extends DialogItemVM {

    private ItemBuilder builder;
    private String title;
    /**
     * Starts false for every item; only setChecked changes it.
     */
    private boolean isChecked;
    private boolean isRequired;

    /**
     * Most getters dereference the builder, so passing null here makes them throw
     * NullPointerException.
     */
    public DialogItemWithCheckBoxVM(DialogItemType type, String title, boolean isRequired, ItemBuilder builder) {
        super(type);
        this.title = title;
        this.isRequired = isRequired;
        this.builder = builder;
    }

    /**
     * Gives access to builder-only settings such as the top divider, divider margin and bottom
     * padding, which the item itself does not expose.
     */
    public ItemBuilder getBuilder() {
        return builder;
    }

    public ClickableStringCallback getClickableStringCallback() {
        return builder.getClickableStringCallback();
    }

    public int getClickableStringColorRes() {
        return builder.getClickableStringColorRes();
    }

    public String getClickableText() {
        return builder.getClickableText();
    }

    public UXDialogManager.DialogWithCheckBoxHandler.DialogCheckBoxSelectedCallback getCustomCallback() {
        return builder.getCustomListener();
    }

    public String getOptionId() {
        return builder.getOptionId();
    }

    public String getTitle() {
        return title;
    }

    public boolean isAcceptAllItem() {
        return builder.isAcceptAllItem();
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isDisabled() {
        // Reads the builder's private field directly, which the outer class may do for its nested
        // class.
        return builder.isDisabled;
    }

    public boolean isHighlighted() {
        return builder.isHighlighted();
    }

    public boolean isRequired() {
        return isRequired;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Changes only the item's own title; the builder keeps the title it was created with.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Fluent builder in which every setter returns this so calls can be chained, e.g. new
     * ItemBuilder(ITEM_WITH_CHECK_BOX, "Terms", true).highlighted().setOptionId("terms").build().
     */
    public static class ItemBuilder {
        private DialogItemType type;
        private String title;
        private UXDialogManager.DialogWithCheckBoxHandler.DialogCheckBoxSelectedCallback callback;
        private boolean acceptAllItem;
        private boolean isRequired;
        private boolean isDisabled;
        private String optionId;
        private boolean highlighted;
        private boolean withTopDivider;
        /**
         * Margin and padding default to 0 when their setters are never called.
         */
        private int dividerBottomMargin;
        private int bottomPadding;
        private String clickableText;
        private ClickableStringCallback clickableStringCallback;
        private int clickableStringColorRes;

        public ItemBuilder(DialogItemType type, String title, boolean isRequired) {
            this.type = type;
            this.title = title;
            this.isRequired = isRequired;
        }

        public ItemBuilder setDisabled(boolean disabled) {
            isDisabled = disabled;
            return this;
        }

        public ItemBuilder setOptionId(String optionId) {
            this.optionId = optionId;
            return this;
        }

        public ItemBuilder setCustomListener(UXDialogManager.DialogWithCheckBoxHandler.DialogCheckBoxSelectedCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Turns the flag on; nothing here turns it off again, and the same holds for highlighted
         * and withTopDivider.
         */
        public ItemBuilder acceptAllItem() {
            this.acceptAllItem = true;
            return this;
        }

        public ItemBuilder highlighted() {
            this.highlighted = true;
            return this;
        }

        public ItemBuilder withTopDivider() {
            this.withTopDivider = true;
            return this;
        }

        public ItemBuilder setDividerBottomMargin(int margin) {
            this.dividerBottomMargin = margin;
            return this;
        }

        public ItemBuilder setBottomPadding(int padding) {
            this.bottomPadding = padding;
            return this;
        }

        public ItemBuilder setClickableText(String clickableText) {
            this.clickableText = clickableText;
            return this;
        }

        public ItemBuilder setClickableStringCallback(ClickableStringCallback clickableStringCallback) {
            this.clickableStringCallback = clickableStringCallback;
            return this;
        }

        public ItemBuilder setClickableStringColorRes(int clickableStringColorRes) {
            this.clickableStringColorRes = clickableStringColorRes;
            return this;
        }

        /**
         * Each call makes a new item that shares this builder, so two items built from one builder
         * see the same builder settings but keep separate checked states.
         */
        public DialogItemWithCheckBoxVM build() {
            return new DialogItemWithCheckBoxVM(type, title, isRequired, this);
        }

        public boolean isAcceptAllItem() {
            return acceptAllItem;
        }

        public boolean hasTopDivider() {
            return withTopDivider;
        }

        public int getDividerBottomMargin() {
            return dividerBottomMargin;
        }

        public int getBottomPadding() {
            return bottomPadding;
        }

        public String getClickableText() {
            return clickableText;
        }

        public ClickableStringCallback getClickableStringCallback() {
            return clickableStringCallback;
        }

        public int getClickableStringColorRes() {
            return clickableStringColorRes;
        }

        public UXDialogManager.DialogWithCheckBoxHandler.DialogCheckBoxSelectedCallback getCustomListener() {
            return callback;
        }

        public boolean isHighlighted() {
            return highlighted;
        }

        public String getOptionId() {
            return optionId;
        }
    }

}
