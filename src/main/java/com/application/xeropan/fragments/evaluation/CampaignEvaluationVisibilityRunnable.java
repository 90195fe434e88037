/*
 * Runnable that calls requestFinishButton on the campaign evaluation fragment with the visibility
 * flag chosen at construction, so the flag can be applied later.
 */
package com.application.xeropan.fragments.evaluation;

public final class CampaignEvaluationVisibilityRunnable implements Runnable {
    private final CampaignLessonEvaluationFragment fragment;
    private final boolean visible;

    public CampaignEvaluationVisibilityRunnable(CampaignLessonEvaluationFragment fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public void run() {
        fragment.requestFinishButton(visible);
    }
}
