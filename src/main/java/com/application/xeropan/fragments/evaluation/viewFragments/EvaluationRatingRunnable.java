/*
 * Wraps the rating fragment as a Runnable so its confetti-and-sound celebration can be queued and
 * run later.
 */
package com.application.xeropan.fragments.evaluation.viewFragments;

public final class EvaluationRatingRunnable
        implements Runnable {
    private final EvaluationRatingFragment ratingFragment;

    public EvaluationRatingRunnable(EvaluationRatingFragment ratingFragment) {
        this.ratingFragment = ratingFragment;
    }

    public final void run() {
        this.ratingFragment.celebrateWithConfettiAndSound();
    }
}
