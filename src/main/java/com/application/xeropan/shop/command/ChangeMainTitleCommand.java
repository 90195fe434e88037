/*
 * Swaps the shop's main title with an animation: execute first sets the free-trial cancel hint
 * from trialMode, fades the title out, and only when that fade-out ends binds the new partials and
 * highlighted words and fades the title back in. clear() drops the held references, so a later
 * execute does nothing and a pending callback skips the rebind.
 */
package com.application.xeropan.shop.command;

import com.application.xeropan.shop.view.ShopProductionsView;
import com.application.xeropan.shop.view.ShopSectionTitleView;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.Command;

public class ChangeMainTitleCommand implements Command {

    /**
     * Used for both the fade-out and the fade-in, so one title swap runs two animations of this
     * length.
     */
    private static final int CHANGE_MAIN_TITLE_BLOW_SPEED = 200;

    private ShopSectionTitleView mainTitle;
    private ShopProductionsView productsView;
    private String[] titlePartials;
    private String[] titleHighlightedWords;
    private boolean trialMode;

    private ChangeMainTitleCommand() {
    }

    public ChangeMainTitleCommand(final ShopSectionTitleView mainTitle, final ShopProductionsView productsView, final String[] titlePartials, final String[] titleHighlightedWords, final boolean trialMode) {
        this.mainTitle = mainTitle;
        this.productsView = productsView;
        this.titlePartials = titlePartials;
        this.titleHighlightedWords = titleHighlightedWords;
        this.trialMode = trialMode;
    }

    /**
     * Only the references are nulled; trialMode is kept, but execute's null check stops it from
     * being used.
     */
    public void clear() {
        this.mainTitle = null;
        this.productsView = null;
        this.titlePartials = null;
        this.titleHighlightedWords = null;
    }

    @Override
    public void execute() {
        if (productsView != null && mainTitle != null) {
            productsView.setFreeTrialCancelHintVisibility(trialMode);
            AnimationHelper.alphaFadeOutWithBlowAnimation(this.mainTitle, CHANGE_MAIN_TITLE_BLOW_SPEED, new AnimationHelper.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    // Checked again because clear() may run while the fade-out is still playing.
                    if (mainTitle != null) {
                        mainTitle.bind(titlePartials, titleHighlightedWords);
                        AnimationHelper.alphaFadeInWithBlowAnimation(mainTitle, CHANGE_MAIN_TITLE_BLOW_SPEED);
                    }
                }
            });
        }
    }

    @Override
    public void undo() {
    }
}
