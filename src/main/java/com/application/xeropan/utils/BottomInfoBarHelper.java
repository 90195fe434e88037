/*
 * Builds and shows a dialog anchored to the bottom of the screen, with two action rows (show a
 * friend's profile and remove a friend) filled from a BottomInfoBarVM. The method inflates the
 * layout and fills icons and texts from the model. It makes the window transparent, pins it to the
 * bottom centre and stretches it to the full screen width. Each row is wired to cancel the dialog
 * and then call the caller's listener. The dialog is kept in a field and also returned, so the
 * caller can dismiss it.
 */
package com.application.xeropan.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.models.BottomInfoBarVM;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class BottomInfoBarHelper {

    /**
     * Holds only the most recently built dialog. Each showInfoBar call replaces it, and the click
     * handlers read this field when they run, so they act on whichever dialog was built last.
     */
    Dialog infoBarDialog;

    public Dialog showInfoBar(BottomInfoBarVM settings, Context context, final View.OnClickListener removeFriendCallback, final View.OnClickListener showFriendProfileCallback) {
        // Width in pixels, applied to the window later so the bar spans the whole screen.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        LayoutInflater infoBarInflater = LayoutInflater.from(context);
        // Inflated with no parent view; its size is set on the dialog window further down.
        View infoBarView = infoBarInflater.inflate(R.layout.view_bottom_info_bar, null);

        infoBarDialog = new Dialog(context);
        infoBarDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        infoBarDialog.getWindow().setWindowAnimations(R.style.bottomInfoBarAnim);

        infoBarDialog.setCanceledOnTouchOutside(true);

        ImageView showProfileIconView = (ImageView) infoBarView.findViewById(R.id.showProfileIcon);
        TextView showProfileTextView = (TextView) infoBarView.findViewById(R.id.showProfileText);
        ImageView removeFriendIconView = (ImageView) infoBarView.findViewById(R.id.removeFriendIcon);
        TextView removeFriendTextView = (TextView) infoBarView.findViewById(R.id.removeFriendText);

        LinearLayout removeFriendContainer = (LinearLayout) infoBarView.findViewById(R.id.removeFriendContainer);
        LinearLayout showProfileContainer = (LinearLayout) infoBarView.findViewById(R.id.showProfileContainer);

        // A null image name hides the icon, while the row's text is still shown.
        if(settings.getRemoveImage() != null) {
            removeFriendIconView.setImageResource(UiUtils.getDrawableResName(context, settings.getRemoveImage()));
        } else {
            removeFriendIconView.setVisibility(View.GONE);
        }

        if(settings.getShowImage() != null) {
            showProfileIconView.setImageResource(UiUtils.getDrawableResName(context, settings.getShowImage()));
        } else {
            showProfileIconView.setVisibility(View.GONE);
        }

        showProfileTextView.setText(settings.getShowMassage());
        removeFriendTextView.setText(settings.getRemoveMessage());

        infoBarDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = infoBarDialog.getWindow().getAttributes();

        // Window gravity places the bar on the bottom edge, centred horizontally.
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        infoBarDialog.getWindow().setAttributes(lp);
        infoBarDialog.setContentView(infoBarView);
        // Runs after setContentView. The width becomes the screen width, and the height keeps the
        // value read from the window attributes.
        infoBarDialog.getWindow().setLayout(screenWidth, lp.height);

        removeFriendContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled before the callback runs, so it is already closing even
                // if the callback opens another screen or throws.
                infoBarDialog.cancel();
                removeFriendCallback.onClick(v);
            }
        });

        showProfileContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoBarDialog.cancel();
                showFriendProfileCallback.onClick(v);
            }
        });

        infoBarDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                infoBarDialog.cancel();
            }
        });

        // Any exception from show() is printed and swallowed, so the caller still gets the dialog
        // back even if it never appeared.
        try {
            infoBarDialog.show();
        }catch (Exception e) {
            e.printStackTrace();
        }

        return infoBarDialog;
    }
}
