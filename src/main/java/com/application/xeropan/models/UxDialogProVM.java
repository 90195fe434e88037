/*
 * Dialog item view model holding a title, subtitle, icon resource and image URL, where each
 * constructor fills a different subset and leaves the rest at their initial values.
 */
package com.application.xeropan.models;

public class UxDialogProVM extends DialogItemVM {
    /**
     * Starts at -1 and keeps that value with every constructor except the one that takes iconRes,
     * until setIconRes is called.
     */
    private int iconRes = -1;
    private String subTitle;
    private String title;
    /**
     * Only the four-argument constructor with strings assigns this, and there is no setter, so it
     * stays null after any other constructor.
     */
    private String imageUrl;

    public UxDialogProVM(DialogItemType dialogItemType) {
        super(dialogItemType);
    }

    public UxDialogProVM(DialogItemType dialogItemType, int iconRes, String title, String subTitle) {
        super(dialogItemType);
        this.iconRes = iconRes;
        this.title = title;
        this.subTitle = subTitle;
    }

    public UxDialogProVM(DialogItemType dialogItemType, String title, String subTitle) {
        super(dialogItemType);
        this.title = title;
        this.subTitle = subTitle;
    }

    public UxDialogProVM(DialogItemType dialogItemType, String title, String subTitle, String imageUrl) {
        super(dialogItemType);
        this.title = title;
        this.subTitle = subTitle;
        this.imageUrl = imageUrl;
    }

    public int getIconRes() {
        return this.iconRes;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getTitle() {
        return this.title;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
