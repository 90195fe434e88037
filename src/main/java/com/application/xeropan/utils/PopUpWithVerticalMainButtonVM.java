/*
 * Holds the content and callbacks of a popup with a title, a message, checkbox items, a next
 * button and a cancel button, configured through the nested Builder. Each chained Builder setter
 * records one value and returns the same builder. build() wraps that builder without copying it,
 * so every getter reads the builder's current fields, and later builder calls also change a model
 * that is already built. The nested handler interfaces define the callbacks for the cancel, next
 * and checkbox events.
 */
package com.application.xeropan.utils;

import com.application.xeropan.models.ClickableTextDelegate;
import com.application.xeropan.models.ImageSpanDelegate;
import com.application.xeropan.models.ItemWithCheckBoxVM;

import java.util.ArrayList;
import java.util.List;

public class PopUpWithVerticalMainButtonVM {
    /**
     * The model's only state, shared with the Builder that created this object rather than copied
     * from it.
     */
    private Builder builder;

    /**
     * Groups the three popup callback interfaces and declares no methods of its own.
     */
    public interface PopUpWithVerticalMainButtonCheckBoxHandler {

        public interface PopUpWithVerticalMainButtonCheckBoxCancelCallback {
            void onCancel();
        }

        public interface PopUpWithVerticalMainButtonCheckBoxNextCallback {
            /**
             * Hands a list of checkbox items to the next-button handler.
             */
            void onNext(List<ItemWithCheckBoxVM> items);
        }

        public interface PopUpWithVerticalMainButtonCheckBoxSelectedCallback {
            void checkBoxClicked(boolean checked, boolean selected);
        }
    }

    private PopUpWithVerticalMainButtonVM(Builder builder) {
        this.builder = builder;
    }

    public String getCancelButtonText() {
        return this.builder.getCancelButtonText();
    }

    public PopUpWithVerticalMainButtonCheckBoxHandler.PopUpWithVerticalMainButtonCheckBoxCancelCallback getCancelCallback() {
        return this.builder.getCancelCallback();
    }

    public ClickableTextDelegate getClickableTextDelegate() {
        return this.builder.getClickableTextDelegate();
    }

    public ImageSpanDelegate getImageSpanDelegate() {
        return this.builder.getImageSpanDelegate();
    }

    /**
     * Returns the builder's own list, so changes made through it and later addCheckBoxItem calls
     * are visible here. It is never null, because Builder starts it empty and no setter replaces
     * it.
     */
    public List<ItemWithCheckBoxVM> getItems() {
        return this.builder.getItems();
    }

    public String getMessage() {
        return this.builder.getMessage();
    }

    public PopUpWithVerticalMainButtonCheckBoxHandler.PopUpWithVerticalMainButtonCheckBoxNextCallback getNextButtonCallback() {
        return this.builder.getNextButtonCallback();
    }

    public String getNextButtonText() {
        return this.builder.getNextButtonText();
    }

    public String getTitle() {
        return this.builder.getTitle();
    }

    public boolean isCancelable() {
        return this.builder.isCancelable();
    }

    /**
     * Reads the builder field directly and is false unless showCloseButton(true) was called.
     */
    public boolean showCloseButton() {
        return this.builder.showCloseButton;
    }

    /**
     * Fluent builder in which strings, delegates and callbacks stay null until set. isCancelable
     * defaults to true and showCloseButton defaults to false.
     */
    public static class Builder {
        private String cancelButtonText;
        private PopUpWithVerticalMainButtonCheckBoxHandler.PopUpWithVerticalMainButtonCheckBoxCancelCallback cancelCallback;
        private ClickableTextDelegate clickableTextDelegate;
        private ImageSpanDelegate imageSpanDelegate;
        private String message;
        private PopUpWithVerticalMainButtonCheckBoxHandler.PopUpWithVerticalMainButtonCheckBoxNextCallback nextButtonCallback;
        private String nextButtonText;
        private String title;
        private boolean showCloseButton = false;
        private boolean isCancelable = true;
        private List<ItemWithCheckBoxVM> items = new ArrayList<>();

        /**
         * These private getters are reachable from the outer class because Java lets a top-level
         * class read the private members of its nested classes.
         */
        private String getCancelButtonText() {
            return this.cancelButtonText;
        }

        private PopUpWithVerticalMainButtonCheckBoxHandler.PopUpWithVerticalMainButtonCheckBoxCancelCallback getCancelCallback() {
            return this.cancelCallback;
        }

        private ClickableTextDelegate getClickableTextDelegate() {
            return this.clickableTextDelegate;
        }

        private ImageSpanDelegate getImageSpanDelegate() {
            return this.imageSpanDelegate;
        }

        private List<ItemWithCheckBoxVM> getItems() {
            return this.items;
        }

        private String getMessage() {
            return this.message;
        }

        private PopUpWithVerticalMainButtonCheckBoxHandler.PopUpWithVerticalMainButtonCheckBoxNextCallback getNextButtonCallback() {
            return this.nextButtonCallback;
        }

        private String getNextButtonText() {
            return this.nextButtonText;
        }

        private String getTitle() {
            return this.title;
        }

        private boolean isShowCloseButton() {
            return this.showCloseButton;
        }

        /**
         * Appends items in call order and keeps duplicates, so getItems returns them in the order
         * they were added.
         */
        public Builder addCheckBoxItem(ItemWithCheckBoxVM itemWithCheckBoxVM) {
            this.items.add(itemWithCheckBoxVM);
            return this;
        }

        public PopUpWithVerticalMainButtonVM build() {
            // Passes this builder itself, so building twice from one builder yields two models
            // that share all state.
            return new PopUpWithVerticalMainButtonVM(this);
        }

        /**
         * Overloads the no-argument isCancelable below. This one sets the value and returns the
         * builder, while that one reads the value back.
         */
        public Builder isCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public boolean isCancelable() {
            return this.isCancelable;
        }

        public Builder setCancelButtonText(String cancelButtonText) {
            this.cancelButtonText = cancelButtonText;
            return this;
        }

        public Builder setCancelCallback(PopUpWithVerticalMainButtonCheckBoxHandler.PopUpWithVerticalMainButtonCheckBoxCancelCallback cancelCallback) {
            this.cancelCallback = cancelCallback;
            return this;
        }

        public Builder setClickableTextDelegate(ClickableTextDelegate clickableTextDelegate) {
            this.clickableTextDelegate = clickableTextDelegate;
            return this;
        }

        public Builder setImageSpanDelegate(ImageSpanDelegate imageSpanDelegate) {
            this.imageSpanDelegate = imageSpanDelegate;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Stores the callback in nextButtonCallback, which getNextButtonCallback returns.
         */
        public Builder setNextButtonListener(PopUpWithVerticalMainButtonCheckBoxHandler.PopUpWithVerticalMainButtonCheckBoxNextCallback nextButtonCallback) {
            this.nextButtonCallback = nextButtonCallback;
            return this;
        }

        public Builder setNextButtonText(String nextButtonText) {
            this.nextButtonText = nextButtonText;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder showCloseButton(boolean showCloseButton) {
            this.showCloseButton = showCloseButton;
            return this;
        }
    }
}
