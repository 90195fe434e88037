/*
 * Runnable that resets the details fragment's start lesson button, but only while the fragment is
 * still added.
 */
package com.application.xeropan.fragments;

public final class ExpressionDetailsRunnable implements Runnable
{             
    private final ExpressionLearnerDetailsFragment fragment;
    
    public ExpressionDetailsRunnable(final ExpressionLearnerDetailsFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void run() {
        // Skipping when not added keeps a run that arrives after the fragment is removed from
        // touching its button.
        if (this.fragment.isAdded())
            this.fragment.startLessonButton.resetButton();
    }
}
