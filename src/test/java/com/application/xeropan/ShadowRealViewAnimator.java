package com.application.xeropan;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets ViewAnimator (TextSwitcher, ViewFlipper...) run its own code. Robolectric's shadow keeps the
 * shown child in a field of its own, so ViewSwitcher.getNextView, which reads the real one, always
 * answers the same child: every second TextSwitcher.setText wrote into the child being hidden.
 */
@Implements(ViewAnimator.class)
public class ShadowRealViewAnimator extends ShadowViewGroup {
}
