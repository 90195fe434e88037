/*
 * Holds one dropdown row. Its text is either a literal label or a string resource id. It also
 * carries an optional Selection for a checkbox or switch state, a hasNext flag, an optional text
 * colour resource and optional nested rows that open as a sub-menu. DropDownListItemView reads
 * these in bind. DropDownHelper reads subMenuItems to decide whether a tap opens another popup.
 */
package com.application.xeropan.ux.dropdown.model;

import java.util.List;

public class DropDownModel {
    /**
     * No constructor sets this; it stays 0 until setId is called.
     */
    protected int id;
    /**
     * Used instead of stringResId when non-null and non-empty.
     */
    protected String label;
    protected Selection selection;
    protected boolean hasNext;
    protected int stringResId;
    /**
     * Null or empty means a tap reports the item and opens no sub-menu.
     */
    protected List<DropDownModel> subMenuItems;
    /**
     * A color resource id, not a color value; 0, the default for three of the four constructors,
     * leaves the title colour unchanged.
     */
    protected int textColor;

    public DropDownModel(int stringResId, String label) {
        this.stringResId = stringResId;
        this.label = label;
    }

    public DropDownModel(int stringResId, String label, int textColor) {
        this.stringResId = stringResId;
        this.label = label;
        this.textColor = textColor;
    }

    public DropDownModel(int stringResId, String label, boolean hasNext, Selection selection) {
        this.stringResId = stringResId;
        this.label = label;
        this.hasNext = hasNext;
        this.selection = selection;
    }

    /**
     * label stays null here, so the row text comes from stringResId.
     */
    public DropDownModel(int stringResId, boolean hasNext, Selection selection, List<DropDownModel> subMenuItems) {
        this.stringResId = stringResId;
        this.subMenuItems = subMenuItems;
        this.hasNext = hasNext;
        this.selection = selection;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public Selection getSelection() {
        return selection;
    }

    public int getStringResId() {
        return stringResId;
    }

    public List<DropDownModel> getSubMenuItems() {
        return subMenuItems;
    }

    public int getTextColor() {
        return textColor;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSelection(Selection selection) {
        this.selection = selection;
    }

    public void setStringResId(int stringResId) {
        this.stringResId = stringResId;
    }

    public void setSubMenuItems(List<DropDownModel> subMenuItems) {
        this.subMenuItems = subMenuItems;
    }


    /**
     * bind shows the check icon only for a checked checkbox. Failing that, a radio-button flag
     * shows a switch, and an unchecked checkbox shows nothing.
     */
    public static class Selection {
        protected boolean isRadioButton;
        protected boolean isCheckbox;
        protected boolean isChecked;

        public Selection(boolean isRadioButton, boolean isCheckbox, boolean isChecked) {
            this.isRadioButton = isRadioButton;
            this.isCheckbox = isCheckbox;
            this.isChecked = isChecked;
        }

        public boolean isCheckbox() {
            return isCheckbox;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public boolean isRadioButton() {
            return isRadioButton;
        }

        public void setCheckbox(boolean checkbox) {
            isCheckbox = checkbox;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public void setRadioButton(boolean radioButton) {
            isRadioButton = radioButton;
        }
    }
}
