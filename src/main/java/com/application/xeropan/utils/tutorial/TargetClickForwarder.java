/*
 * Turns a click on the tutorial target area into a call to MaskedTutorialManager.dismissTutorial,
 * passing the callback and target list held since construction.
 */
package com.application.xeropan.utils.tutorial;

import java.util.List;

public final class TargetClickForwarder implements MaskedTutorialView.TargetClickListener {
   private final MaskedTutorialManager manager;
   private final MaskedTutorialManager.MaskedTutorialViewManagerCallback callback;
   /**
    * Handed unchanged to dismissTutorial; this class never reads it.
    */
   private final List targets;

   public TargetClickForwarder(MaskedTutorialManager manager, MaskedTutorialManager.MaskedTutorialViewManagerCallback callback, List targets) {
      this.manager = manager;
      this.callback = callback;
      this.targets = targets;
   }

   @Override
   public final void onTargetAreaClicked() {
      this.manager.dismissTutorial(this.callback, this.targets);
   }
}
