/*
 * Click listener for the error dialog button. It passes the finishWithResult flag it was built
 * with, together with the clicked view, to closeAfterDialog on the activity.
 */
package com.application.xeropan.classroom.activity;

import android.view.View;

public final class ResultDialogClickListener implements View.OnClickListener {
    private final InterestListActivity activity;
    private final boolean finishWithResult;

    public ResultDialogClickListener(InterestListActivity activity, boolean finishWithResult) {
        this.activity = activity;
        this.finishWithResult = finishWithResult;
    }

    @Override
    public final void onClick(View it) {
        activity.closeAfterDialog(finishWithResult, it);
    }
}
