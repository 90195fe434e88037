/*
 * Base dialog list item that carries only a DialogItemType, which subclasses pass up through
 * super.
 */
package com.application.xeropan.models;

public class DialogItemVM {

    private DialogItemType type;

    public DialogItemVM(DialogItemType type) {
        this.type = type;
    }

    public DialogItemType getType() {
        return type;
    }

    public void setType(DialogItemType type) {
        this.type = type;
    }

    public enum DialogItemType {
        ITEM_WITH_ICON,
        ITEM_WITH_CHECK_BOX,
        ITEM_PRO,
        ITEM_LEVEL;
    }

}
