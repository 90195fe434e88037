/*
 * Runs show and hide animations on a container so that a new request never starts while another
 * animation is running. showView and hideView flip requiredState. If neither command reports an
 * animation in progress, they execute the matching command at once. Otherwise they set a pending
 * flag. Both commands are built with this object as their end listener, so onAnimationEnd runs the
 * command that matches the latest requiredState when a request is pending. A request that repeats
 * the current requiredState is ignored.
 */
package com.application.xeropan.utils;

import android.content.Context;
import android.view.ViewGroup;

public class AnimateViewVisibilityInvoker implements AnimationHelper.OnAnimationEndListener {

    private static final String TAG = AnimateViewVisibilityInvoker.class.getSimpleName();

    /**
     * Starts as NOT_VISIBLE, so a first hideView is ignored and a first showView runs.
     */
    private State requiredState = State.NOT_VISIBLE;

    private HideViewCommand hideViewCommand;
    private ShowViewCommand showViewCommand;

    /**
     * Only one pending request is kept, so several toggles during one animation collapse into
     * whatever requiredState holds when it ends.
     */
    private boolean hasPendingCommand;

    private ViewGroup container;
    private Context context;
    private int startAnimPosition;

    public enum State {VISIBLE, NOT_VISIBLE}

    public AnimateViewVisibilityInvoker(ViewGroup container, Context context, int startAnimPosition) {
        this.container = container;
        this.context = context;
        this.startAnimPosition = startAnimPosition;
        createCommands();
    }

    private boolean animationInProgress() {
        return showViewCommand.isCommandInProgress() || hideViewCommand.isCommandInProgress();
    }

    private void createCommands() {
        showViewCommand = new ShowViewCommand(container, context, startAnimPosition, this);
        hideViewCommand = new HideViewCommand(container, context, startAnimPosition, this);
    }

    /**
     * Removes the container's child views and drops the stored context. The commands are left as
     * they are.
     */
    public void dispose() {
        if (container != null) {
            container.removeAllViews();
            context = null;
        }
    }

    public void hideView() {
        if (requiredState != null && requiredState.equals(State.VISIBLE)) {
            requiredState = State.NOT_VISIBLE;
            if (showViewCommand != null && hideViewCommand != null) {
                if (!animationInProgress()) {
                    hideViewCommand.execute();
                } else {
                    hasPendingCommand = true;
                }
            }
        }
    }

    @Override
    public void onAnimationEnd() {
        if (showViewCommand != null && hideViewCommand != null && requiredState != null) {
            // Example: show runs; hideView mid-animation sets NOT_VISIBLE and pending; showView
            // then sets VISIBLE and stays pending; at the end the show command runs again.
            if (hasPendingCommand) {
                switch (requiredState) {
                    case VISIBLE:
                        showViewCommand.execute();
                        break;
                    case NOT_VISIBLE:
                        hideViewCommand.execute();
                        break;
                }
            }
            // Cleared after every end, so when the pending command's own animation finishes,
            // nothing more runs.
            hasPendingCommand = false;
        }
    }

    public void showView() {
        if (requiredState != null && requiredState.equals(State.NOT_VISIBLE)) {
            requiredState = State.VISIBLE;
            if (showViewCommand != null && hideViewCommand != null) {
                if (!animationInProgress()) {
                    showViewCommand.execute();
                } else {
                    hasPendingCommand = true;
                }
            }
        }
    }
}
