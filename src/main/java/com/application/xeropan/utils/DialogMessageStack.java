/*
 * Queue of dialog messages in which only the head is shown, with an optional controller told
 * whenever the head changes. add skips messages already present by equals and shows a message only
 * when it becomes the sole entry. remove(int) then shows the new head, or null once the list is
 * empty. Only these overrides notify the controller; other ArrayList mutators change the list
 * silently.
 */
package com.application.xeropan.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;

public class DialogMessageStack extends ArrayList<DialogMessage> {
    private DialogMessage dialogMessageOnScreen;

    /**
     * The head is stored even with no controller attached, and nothing is replayed when a
     * controller is attached later.
     */
    private void setDialogMessage(DialogMessage dialogMessage) {
        this.dialogMessageOnScreen = dialogMessage;
        if (this.dialogMessageController != null) {
            dialogMessageController.showDialogMessage(dialogMessageOnScreen);
        }
    }

    public void setDialogMessageController(DialogMessageController dialogMessageController) {
        this.dialogMessageController = dialogMessageController;
    }

    public void removeDialogMessageController() {
        this.dialogMessageController = null;
    }

    private static final String TAG = "DialogMessageStack-->";

    private DialogMessageController dialogMessageController;


    @Override
    public boolean add(DialogMessage dialogMessage) {
        if (contains(dialogMessage)) {
            return false;
        }
        boolean result = super.add(dialogMessage);
        // Shows only when the list was empty before, so later messages wait behind the one on
        // screen.
        if (size() == 1) {
            setDialogMessage(dialogMessage);
        }
        return result;
    }

    @Override
    public boolean addAll(Collection<? extends DialogMessage> c) {
        // Goes through add so duplicates are skipped and the first is shown; returns true even if
        // nothing was added.
        for (DialogMessage dialogMessage : c) {
            add(dialogMessage);
        }
        return true;
    }

    @Override
    public DialogMessage remove(int index) {
        DialogMessage removed = null;
        // An out-of-range index is caught and printed, returning null and leaving the shown
        // message unchanged.
        try {
            removed = super.remove(index);
            if (size() > 0) {
                setDialogMessage(get(0));
            } else {
                setDialogMessage(null);
                Log.d(TAG, "Stack is empty");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return removed;
    }


    public interface DialogMessageController {
        void showDialogMessage(DialogMessage dialogMessage);
    }


}
