/*
 * Animation-end listener that, once the animation finishes, asks the row view to bind the stored
 * item's title with a fade-in; holding the item lets the title change wait until the earlier
 * animation is over.
 */
package com.application.xeropan.views;

import com.application.xeropan.models.DialogItemWithCheckBoxVM;
import com.application.xeropan.utils.AnimationHelper;

public final class DialogItemAnimationEndListener implements AnimationHelper.OnAnimationEndListener {
    private final DialogItemWithCheckBoxView view;
    private final DialogItemWithCheckBoxVM item;

    public DialogItemAnimationEndListener(DialogItemWithCheckBoxView dialogItemWithCheckBoxView, DialogItemWithCheckBoxVM dialogItemWithCheckBoxVM) {
        this.view = dialogItemWithCheckBoxView;
        this.item = dialogItemWithCheckBoxVM;
    }

    @Override
    public final void onAnimationEnd() {
        this.view.bindTitleWithFadeIn(this.item);
    }
}
