/*
 * Shows a transient bar at the bottom of the screen, built from the swipeable_tooltip layout with
 * an image and optional HTML text inside a transparent Dialog. It closes in one of three ways: a
 * swipe away, a dialog cancel, or a timer. Each one ends in closeCallback, which hides and
 * dismisses the dialog, nulls the view references and cancels the timer. The isFinishing flag and
 * the null checks leave the other paths nothing to do once one path has closed the bar.
 */
package com.application.xeropan.views.wordcard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.utils.SwipeDismissTouchListener;

public class SwipeableTooltip {

    /**
     * Delay in milliseconds handed to Handler.postDelayed, so the bar closes itself ten seconds
     * after showing.
     */
    private final static long HIDE_TOOLTIP_TIMEOUT = 10000;
    /**
     * Set by closeCallback so a timeout that fires afterwards does nothing; cleared again whenever
     * a new timer starts.
     */
    private boolean isFinishing = false;
    private Handler timeOutHandler;
    private Runnable timeOutRunnable;
    private View tooltipView;
    Dialog infoBarDialog;

    /**
     * Each call builds and shows a fresh dialog and overwrites the previous view and dialog
     * references; actionId is used as the image's drawable resource id.
     */
    public void showInfoBar(Context context, int actionId, String tooltipText) throws IllegalArgumentException {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Inflated without a parent, so the layout's own layout params are not applied; the dialog
        // window is sized explicitly further down.
        tooltipView = LayoutInflater.from(context).inflate(R.layout.swipeable_tooltip, null);
        infoBarDialog = new Dialog(context, R.style.NotificationDialog);
        infoBarDialog.getWindow().setWindowAnimations(R.style.swipeableInfobarAnim);

        ImageView tooltipImage = (ImageView) tooltipView.findViewById(R.id.tooltipImage);
        TextView tooltipTextView = (TextView) tooltipView.findViewById(R.id.tooltipText);

        // The swipe listener is given the dialog's decor view; canDismiss always allows the swipe,
        // and onDismiss routes to closeCallback.
        tooltipView.setOnTouchListener(new SwipeDismissTouchListener(infoBarDialog.getWindow().getDecorView(),
                null, new SwipeDismissTouchListener.DismissCallbacks() {
            @Override
            public boolean canDismiss(Object token) {
                return true;
            }

            @Override
            public void onDismiss(View view, Object token) {
                // Skipped when another path already closed the bar and nulled the view reference.
                if (tooltipView != null) {
                    tooltipView.setVisibility(View.GONE);
                    closeCallback();
                }
            }
        }, true));

        infoBarDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface pDialogInterface) {
                closeCallback();
            }
        });

        // Consumes taps on the tooltip without any action
        tooltipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        tooltipImage.setImageResource(actionId);
        // A null text keeps whatever the layout sets; otherwise the string is parsed as HTML, so
        // tags such as bold render styled.
        if(tooltipText != null)
            tooltipTextView.setText(Html.fromHtml(tooltipText));
        // Transparent window background, so only the tooltip's own drawing is visible.
        infoBarDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        infoBarDialog.setCancelable(true);

        WindowManager.LayoutParams layoutParams = infoBarDialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Not touch-modal: touches outside the dialog window pass to the windows behind it, so the
        // screen stays usable while the bar is up.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        ViewGroup.LayoutParams params = tooltipView.getLayoutParams();
        infoBarDialog.getWindow().setAttributes(layoutParams);
        infoBarDialog.setContentView(tooltipView);
        // Exceptions from show are swallowed, and the timer starts only if show returns normally.
        try {
            infoBarDialog.show();
            startLookingForTimeOut();
        }
        catch (Exception e) {
        }
        // Sets the full screen width right away; the height is corrected once the tooltip has been
        // laid out.
        infoBarDialog.getWindow().setLayout(screenWidth, layoutParams.height);
        tooltipView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Unregistered first so the resize runs only on the first layout pass.
                tooltipView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Example: if the tooltip lays out 180 px tall, the window becomes screenWidth by
                // 180.
                int height = tooltipView.getHeight();
                infoBarDialog.getWindow().setLayout(screenWidth, height);
            }
        });
    }

    private void startLookingForTimeOut() {
        isFinishing = false;
        // The handler binds to the calling thread's looper, so the timeout runs on the thread that
        // showed the dialog.
        timeOutHandler = new Handler();
        timeOutRunnable = new Runnable() {
            @Override
            public void run() {
                if (!isFinishing) {
                    closeCallback();
                }
            }
        };

        timeOutHandler.postDelayed(timeOutRunnable, HIDE_TOOLTIP_TIMEOUT);
    }

    /**
     * A second call finds the dialog, views and timer references already null and changes nothing
     * further.
     */
    public void closeCallback() {
        isFinishing = true;
        if (tooltipView != null) {
            tooltipView.setVisibility(View.GONE);
        }
        // The isShowing check skips dismissing a dialog that never appeared or is already gone.
        if (infoBarDialog != null && infoBarDialog.isShowing()) {
            infoBarDialog.dismiss();
        }
        infoBarDialog = null;
        tooltipView = null;
        stopLookingForTimeOut();
    }

    /**
     * Cancels any pending timeout and clears both references, so later calls do nothing.
     */
    public void stopLookingForTimeOut() {
        if (timeOutHandler != null && timeOutRunnable != null) {
            timeOutHandler.removeCallbacks(timeOutRunnable);
            timeOutRunnable = null;
            timeOutHandler = null;
        }
    }
}
