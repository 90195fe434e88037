/*
 * Shows a continue button through an animation command, then hides it again after five seconds or
 * when asked. A VISIBLE/NOT_VISIBLE flag guards each transition, so repeated show or hide calls do
 * nothing. Showing posts a delayed hide on a Handler, and each hide or reset cancels that pending
 * post. The animation listener reads the same flag and sets the button GONE only when a hide
 * animation ends. After clear() every public method does nothing, because each one null-checks the
 * references it uses.
 */
package com.application.xeropan.utils;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;

public class GameHudInvoker {

    private enum ContinueButtonState {
        VISIBLE,
        NOT_VISIBLE
    }

    /**
     * Time in milliseconds that a shown button stays up before the posted runnable hides it.
     */
    private static final long CONTINUE_BUTTON_VISIBILITY_TIME = 5000L;

    private Button continueButton;
    private Context context;
    private ContinueButtonState continueButtonState = ContinueButtonState.NOT_VISIBLE;
    private Handler handler;
    private Runnable runnable;
    private Command animateContinueButtonCommand;

    public GameHudInvoker(Button button, Context context) {
       continueButton = button;
       this.context = context;

       init();
    }

    private void init() {
        // A Handler built without a Looper binds to the current thread's looper, so the
        // constructor must run on a thread that has one, such as the main thread.
        handler = new Handler();

        runnable = new Runnable() {
            @Override
            public void run() {
                hideContinueButton();
            }
        };

        animateContinueButtonCommand = new AnimateContinueButtonCommand(continueButton, context, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This listener fires for show and hide animations alike. The flag check means
                // only the end of a hide removes the button; if show was called again during the
                // hide, the button stays.
                if(continueButton != null && continueButtonState.equals(ContinueButtonState.NOT_VISIBLE)) {
                    continueButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Callbacks are not removed here. A hide that is already posted still runs, but it finds the
     * command null and returns.
     */
    public void clear() {
        continueButton = null;
        context = null;
        handler = null;
        runnable = null;
        animateContinueButtonCommand = null;
    }

    public void hideContinueButton() {
        if(animateContinueButtonCommand != null && continueButtonState.equals(ContinueButtonState.VISIBLE)) {
            continueButtonState = ContinueButtonState.NOT_VISIBLE;
            if(handler != null && runnable != null) {
                handler.removeCallbacks(runnable);
            }
            animateContinueButtonCommand.undo();
        }
    }
    
    /**
     * Unlike hideContinueButton, this sets the button GONE at once, with no animation.
     */
    public void resetContinueButton() {
        if(continueButton != null && continueButtonState.equals(ContinueButtonState.VISIBLE)) {
            continueButtonState = ContinueButtonState.NOT_VISIBLE;
            continueButton.setVisibility(View.GONE);
            if(handler != null && runnable != null) {
                handler.removeCallbacks(runnable);
            }
        }
    }
    
    public void showContinueButton() {
        if(animateContinueButtonCommand != null && continueButtonState.equals(ContinueButtonState.NOT_VISIBLE)) {
            // The flag flips before execute(), so when this animation ends the listener sees
            // VISIBLE and leaves the button shown.
            continueButtonState = ContinueButtonState.VISIBLE;
            animateContinueButtonCommand.execute();
            if(handler != null && runnable != null) {
                handler.postDelayed(runnable, CONTINUE_BUTTON_VISIBILITY_TIME);
            }
        }
    }
}
