/*
 * Mutable holder that pairs a font path with the text it applies to; both values are stored
 * exactly as given, with no null or emptiness checks, and either can be replaced through its
 * setter.
 */
package com.application.xeropan.models;

public class TextHighlighterSpanDelegate {
    private String fontPath;
    private String highlightedText;

    public TextHighlighterSpanDelegate(String fontPath, String highlightedText) {
        this.fontPath = fontPath;
        this.highlightedText = highlightedText;
    }

    public String getFontPath() {
        return this.fontPath;
    }

    public String getHighlightedText() {
        return this.highlightedText;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public void setHighlightedText(String highlightedText) {
        this.highlightedText = highlightedText;
    }
}
