/*
 * Keeps at most one word card per helper, in wordInfoDialog and expressionDetailsView. The close
 * button and a touch outside both cancel the dialog, and the cancel listener then posts
 * ExpressionPopupCancelRunnable to the main looper. closeDialogs stops the card's media, dismisses
 * the card, sends ExpressionPopupHiddenEvent and calls the caller's listener last.
 */
package com.application.xeropan.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.application.xeropan.R;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.ExpressionPopupHiddenEvent;
import com.application.xeropan.models.dto.ExpressionDTO;
import com.application.xeropan.views.ExpressionDetailsView;

import org.androidannotations.annotations.EBean;

/**
 * Shows one word card at a time in a dialog. However the card goes away, the caller's cancel
 * listener hears of it and an ExpressionPopupHiddenEvent is sent.
 */
@EBean
public class ExpressionPopupHelper {

    Dialog wordInfoDialog;
    ExpressionDetailsView expressionDetailsView;

    public void showWordInfoDialog(Context context, ExpressionDTO expressionDTO, DialogInterface.OnCancelListener cancelListener) {
        showWordInfoDialog(context, expressionDTO, cancelListener, false);
    }

    /**
     * Any card already open is closed first, without telling its listener.
     */
    public void showWordInfoDialog(Context context, ExpressionDTO expressionDTO, DialogInterface.OnCancelListener cancelListener, boolean isPopupCard) {
        // Passing null means the old card's listener is not called, although the hidden event
        // still goes out for that card.
        closeDialogs(null);
        expressionDetailsView = ExpressionDetailsView.buildForPopup(context, expressionDTO, isPopupCard);
        expressionDetailsView.setCloseClickListener(new ExpressionPopupClickListener(this, context, cancelListener));

        wordInfoDialog = new Dialog(context, R.style.DialogStyle);
        wordInfoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        wordInfoDialog.setContentView(expressionDetailsView);
        wordInfoDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A touch outside takes the same cancel path as the close button.
        wordInfoDialog.setCanceledOnTouchOutside(true);
        wordInfoDialog.setOnCancelListener(new ExpressionPopupCancelListener(this, context, cancelListener));
        wordInfoDialog.show();
    }

    void onCloseClicked(Context context, DialogInterface.OnCancelListener cancelListener, View view) {
        if (wordInfoDialog != null) {
            // cancel rather than dismiss, so the dialog's OnCancelListener runs and the clean-up
            // follows the same path as a touch outside.
            wordInfoDialog.cancel();
        }
    }

    /**
     * The card is taken down after the cancel has finished, on the context's main thread.
     */
    void onDialogCancelled(Context context, DialogInterface.OnCancelListener cancelListener, DialogInterface dialogInterface) {
        // A new Handler on the context's main looper is made for each cancel, so the Dialog is not
        // torn down while it is still calling its own listener.
        new Handler(context.getMainLooper()).post(new ExpressionPopupCancelRunnable(this, cancelListener));
    }

    void resetDialog(DialogInterface.OnCancelListener cancelListener) {
        closeDialogs(cancelListener);
    }

    /**
     * Stops the card's audio and closes it; the listener, if any, is told of the cancel.
     */
    public void closeDialogs(DialogInterface.OnCancelListener cancelListener) {
        if (wordInfoDialog == null) {
            return;
        }
        Dialog dialog = wordInfoDialog;
        // The field is cleared before dismiss, so a call that comes back in while the dialog
        // closes finds nothing and returns at once.
        wordInfoDialog = null;
        if (expressionDetailsView != null) {
            expressionDetailsView.resetMediaPlayer();
            expressionDetailsView.clear();
            expressionDetailsView = null;
        }
        // After a cancel on the main thread the dialog is no longer showing, so dismiss runs only
        // when the card is closed from elsewhere.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        ServiceBus.triggerEvent(new ExpressionPopupHiddenEvent());
        if (cancelListener != null) {
            // The listener receives the closed dialog itself, and it runs after the event has been
            // sent.
            cancelListener.onCancel(dialog);
        }
    }
}
