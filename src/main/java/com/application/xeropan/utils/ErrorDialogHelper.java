/*
 * Shows the app's error dialog from a custom layout and routes its three buttons to the caller's
 * ErrorDialogCallback. The helper keeps one dialog at a time in errorDialog. Showing a new dialog
 * closes the old one, and the retry and cancel paths close it through closeErrorDialog before
 * calling back.
 */
package com.application.xeropan.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.application.xeropan.R;
import com.balysv.materialripple.MaterialRippleLayout;

import org.androidannotations.annotations.EBean;

/**
 * Error dialog with retry, report and cancel buttons; retry and cancel close the dialog before the
 * callback hears of them.
 */
@EBean
public class ErrorDialogHelper {

    AlertDialog errorDialog;

    /**
     * Shows the error; the reason line is left out when the message has no text.
     */
    public void showErrorDialog(Context context, DialogMessage message, NotificationHelper.ErrorDialogCallback callback) {
        // Any dialog this helper is still showing is dismissed first.
        closeErrorDialog();
        // The width is 87 percent of the screen width, cut to an int: 1080 px gives 939.
        int dialogWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.87);
        View layout = LayoutInflater.from(context).inflate(R.layout.ux_error_dialog, null);

        errorDialog = new AlertDialog.Builder(context).create();
        errorDialog.getWindow().setWindowAnimations(R.style.alertDialogAnim);
        // A colour of 0 is fully transparent, so only the layout's own background shows.
        errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        TextView errorTitle = (TextView) layout.findViewById(R.id.errorTitle);
        TextView errorMessage = (TextView) layout.findViewById(R.id.errorMessage);
        TextView reasonText = (TextView) layout.findViewById(R.id.reasonText);
        MaterialRippleLayout buttonTryAgain = (MaterialRippleLayout) layout.findViewById(R.id.retryButton);
        MaterialRippleLayout buttonReport = (MaterialRippleLayout) layout.findViewById(R.id.errorReportButton);
        MaterialRippleLayout buttonCancel = (MaterialRippleLayout) layout.findViewById(R.id.cancelButton);

        errorTitle.setText(Html.fromHtml(StringUtils.parseEmoji(context.getString(R.string.error)).toString()));
        errorMessage.setText(context.getResources().getString(R.string.baseError));
        if (message != null && message.getMessage() != null && !message.getMessage().isEmpty()) {
            reasonText.setText(message.getMessage());
        } else {
            reasonText.setVisibility(View.GONE);
        }

        buttonTryAgain.setOnClickListener(new ErrorDialogClickListener(this, callback));
        buttonReport.setOnClickListener(new ErrorDialogCallbackClickListener(callback));
        buttonCancel.setOnClickListener(new ErrorDialogAltClickListener(this, callback));

        // The back key and outside touches cannot close it; only the buttons can.
        errorDialog.setCancelable(false);
        errorDialog.show();
        // Set after show because AlertDialog installs its own content when it is first shown, and
        // that would replace a layout set earlier.
        errorDialog.setContentView(layout);
        // Only the width changes; the height stays what the window already has.
        errorDialog.getWindow().setLayout(dialogWidth, errorDialog.getWindow().getAttributes().height);
    }

    public void closeErrorDialog() {
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a stale reference is never dismissed
        // later.
        errorDialog = null;
    }

    void onRetryClicked(NotificationHelper.ErrorDialogCallback callback, View view) {
        // Closing before the callback lets onRetry open a new error dialog through this helper
        // without that dialog being closed straight away.
        closeErrorDialog();
        if (callback != null) {
            callback.onRetry();
        }
    }

    void onCancelClicked(NotificationHelper.ErrorDialogCallback callback, View view) {
        closeErrorDialog();
        if (callback != null) {
            callback.onCancel();
        }
    }

    /**
     * Reporting leaves the dialog open.
     */
    static void onErrorReportClicked(NotificationHelper.ErrorDialogCallback callback, View view) {
        if (callback != null) {
            callback.onErrorReport();
        }
    }
}
