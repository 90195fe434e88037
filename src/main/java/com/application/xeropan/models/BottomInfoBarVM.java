/*
 * Holds the image and message pairs for showing and for removing a bottom info bar, in protected
 * fields that subclasses can read directly.
 */
package com.application.xeropan.models;

public class BottomInfoBarVM {

    protected String showImage;
    protected String removeImage;
    protected String showMassage;
    protected String removeMessage;

    /**
     * Arguments alternate image and message, with the show pair first and the remove pair second,
     * which differs from the field order above.
     */
    public BottomInfoBarVM(String showImage, String showMessage, String removeImage, String removeMessage) {
        this.showImage = showImage;
        this.showMassage = showMessage;
        this.removeImage = removeImage;
        this.removeMessage = removeMessage;
    }


    public String getRemoveImage() {
        return removeImage;
    }

    public String getRemoveMessage() {
        return removeMessage;
    }

    public String getShowImage() {
        return showImage;
    }

    /**
     * The getter and setter keep the showMassage spelling of the field, while the constructor
     * parameter is spelled showMessage.
     */
    public String getShowMassage() {
        return showMassage;
    }

    public void setRemoveImage(String removeImage) {
        this.removeImage = removeImage;
    }

    public void setRemoveMessage(String removeMessage) {
        this.removeMessage = removeMessage;
    }

    public void setShowImage(String showImage) {
        this.showImage = showImage;
    }

    public void setShowMassage(String showMassage) {
        this.showMassage = showMassage;
    }
}
