/*
 * Holds a tooltip's text, button labels, spacing values and background resource, which are set
 * through the nested Builder and read back through getters only. Each Builder setter stores one
 * value and returns the builder so calls can be chained. build copies every builder field into a
 * new TooltipVM in one step. Values never set keep the builder's defaults: empty strings for the
 * main and button text, null for the secondary button text, the spannable text and the four Float
 * spacings, -1 for the two int margins and the background id, and false for the HTML flag.
 */
package com.application.xeropan.modules.tooltip;

import android.text.Spannable;

public class TooltipVM {

    private String tooltipText;
    private String tooltipButtonText;
    /**
     * The spacing fields are boxed Float, so an unset value reaches the getters as null rather
     * than as 0.
     */
    private Float buttonTopMargin;
    private Float buttonBottomMargin;
    private Float textSidePadding;
    private Float textTopPadding;
    private int backgroundResId;
    private String tooltipSecondaryButtonText;
    private Spannable spannableText;
    private boolean htmlTextType;
    /**
     * These two margins and backgroundResId are plain ints; an unset one arrives as the builder's
     * -1.
     */
    private int topMargin;
    private int bottomMargin;


    /**
     * Private, so a TooltipVM is only made through Builder.build; later setter calls on the
     * builder don't change fields already copied here.
     */
    private TooltipVM(Builder builder) {
        this.tooltipText = builder.tooltipText;
        this.tooltipButtonText = builder.tooltipButtonText;
        this.buttonTopMargin = builder.buttonTopMargin;
        this.buttonBottomMargin = builder.buttonBottomMargin;
        this.textSidePadding = builder.textSidePadding;
        this.textTopPadding = builder.textTopPadding;
        this.backgroundResId = builder.backgroundResId;
        this.tooltipSecondaryButtonText = builder.tooltipSecondaryButtonText;
        this.spannableText = builder.spannableText;
        this.htmlTextType = builder.htmlTextType;
        this.topMargin = builder.topMargin;
        this.bottomMargin = builder.bottomMargin;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public Float getButtonBottomMargin() {
        return buttonBottomMargin;
    }

    public Float getButtonTopMargin() {
        return buttonTopMargin;
    }

    public Spannable getSpannableText() {
        return spannableText;
    }

    public Float getTextSidePadding() {
        return textSidePadding;
    }

    public Float getTextTopPadding() {
        return textTopPadding;
    }

    public String getTooltipButtonText() {
        return tooltipButtonText;
    }

    public String getTooltipSecondaryButtonText() {
        return tooltipSecondaryButtonText;
    }

    public String getTooltipText() {
        return tooltipText;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public boolean isHtmlTextType() {
        return htmlTextType;
    }

    public static class Builder {
        private String tooltipText = "";
        private String tooltipButtonText = "";
        private Float buttonTopMargin;
        private Float buttonBottomMargin;
        private Float textSidePadding;
        private Float textTopPadding;
        /**
         * -1 is what getTopMargin, getBottomMargin and getBackgroundResId return when the matching
         * setter was never called.
         */
        private int topMargin = -1;
        private int bottomMargin = -1;
        private int backgroundResId = -1;
        private String tooltipSecondaryButtonText = null;
        private Spannable spannableText;
        private boolean htmlTextType;

        /**
         * Each call makes a new TooltipVM from the builder's current values, so one builder can
         * produce several tooltips.
         */
        public TooltipVM build() {
            return new TooltipVM(this);
        }

        public Builder setBackgroundResId(int backgroundResId) {
            this.backgroundResId = backgroundResId;
            return this;
        }

        public Builder setBottomMargin(int value) {
            bottomMargin = value;
            return this;
        }

        public Builder setButtonBottomMargin(float buttonBottomMargin) {
            this.buttonBottomMargin = buttonBottomMargin;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            this.tooltipButtonText = buttonText;
            return this;
        }

        /**
         * Stores the float as given into buttonTopMargin; no resource lookup happens here.
         */
        public Builder setButtonTopMarginDimen(float buttonTopMargin) {
            this.buttonTopMargin = buttonTopMargin;
            return this;
        }

        /**
         * Takes no argument, so it can only turn the HTML flag on; once set, the flag stays on for
         * every later build from this builder.
         */
        public Builder setHtmlTextType() {
            this.htmlTextType = true;
            return this;
        }

        public Builder setSecondaryButtonText(String tooltipSecondaryButtonText) {
            this.tooltipSecondaryButtonText = tooltipSecondaryButtonText;
            return this;
        }

        public Builder setSpannableText(Spannable spannableText) {
            this.spannableText = spannableText;
            return this;
        }

        public Builder setTextSidePadding(float textSidePadding) {
            this.textSidePadding = textSidePadding;
            return this;
        }

        public Builder setTextTopPadding(float textTopPadding) {
            this.textTopPadding = textTopPadding;
            return this;
        }

        public Builder setTooltipText(String tooltipText) {
            this.tooltipText = tooltipText;
            return this;
        }

        public Builder setTopMargin(int value) {
            topMargin = value;
            return this;
        }

    }
}
