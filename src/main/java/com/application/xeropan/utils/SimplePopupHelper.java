/*
 * Builds, shows and closes Android AlertDialog pop-ups: a chat speed chooser, a league reward
 * notice, learning reminder options, a profile image picker, a configurable UX dialog and info
 * dialogs. All of them share the single alertDialog field. Each show method first calls
 * closeDialogs, so at most one dialog held by this helper is open at a time. It then inflates a
 * layout, shows the dialog, installs the view, sets the window width to a fraction of the screen
 * and attaches listener objects built with this helper and the relevant views. The public handler
 * methods clear button listeners, run caller callbacks and then call closeDialogs, which dismisses
 * the dialog and clears the field. Accessors such as findViewById and getPopUpCta look into
 * whichever dialog is current and return null when none is.
 */
package com.application.xeropan.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.chat.view.DialogSpeedItemView;
import com.application.xeropan.core.SoundManager;
import com.application.xeropan.interfaces.ClickableStringCallback;
import com.application.xeropan.interfaces.LearningReminderController;
import com.application.xeropan.models.DialogItemVM;
import com.application.xeropan.models.DialogItemWithCheckBoxVM;
import com.application.xeropan.models.UxDialogItemLevel;
import com.application.xeropan.models.UxDialogItemWithIconVM;
import com.application.xeropan.models.UxDialogProVM;
import com.application.xeropan.models.dto.LearningReminderSettings;
import com.application.xeropan.views.DialogSelectProfileImageItemView;
import com.application.xeropan.views.DiscountLabel;
import com.application.xeropan.views.LearningReminderView;
import com.application.xeropan.views.UxMainButtonView;
import com.balysv.materialripple.MaterialRippleLayout;

import java.util.Arrays;
import java.util.List;

public class SimplePopupHelper {
    /**
     * Fraction of the screen width used for most dialogs here. On a 1080 px wide screen,
     * (int)(1080 * 0.86) = (int)928.8 = 928 px; showUXDialog uses the same 0.86 written as a
     * literal.
     */
    private static final float GDPR_DIALOG_WIDTH_SCALE = 0.86f;
    /**
     * The dialog currently owned by this helper, or null when none is open. Each show method
     * replaces it and closeDialogs clears it, so every accessor below must tolerate null.
     */
    private AlertDialog alertDialog;

    /**
     * Reset to false at the start of every showUXDialog call; nothing else in this class reads or
     * writes it.
     */
    protected boolean isClicked = false;

    // Callback of the learning reminder's pop-up scaling; nothing to do here
    static void onPopUpScaled(int value) {
    }

    /**
     * Re-marks the speed rows after one is tapped: the tapped row's getSpeed value is compared
     * with each row's position, so only the row whose index equals that value is bound as
     * selected. For example, if the tapped row reports 2, rows 0 to 3 are bound with false, false,
     * true, false. Both the view and every list element must be DialogSpeedItemView, or the casts
     * throw ClassCastException.
     */
    static void rebindSpeedItems(List items, ChatBotSpeedCallback callback, View view) {
        int speed = ((DialogSpeedItemView) view).getSpeed();
        for (int i = 0; i < items.size(); i++) {
            ((DialogSpeedItemView) items.get(i)).bind(i, speed == i, callback);
        }
    }

    /**
     * Hands the manager's full item list to the next-button callback when one is set; it does not
     * close the dialog.
     */
    static void onNextButtonClick(UXDialogManager uxDialogManager, View view) {
        if (uxDialogManager.getNextButtonCallback() != null) {
            uxDialogManager.getNextButtonCallback().onNext(uxDialogManager.getItems());
        }
    }

    /**
     * Attaches a tappable span to the message. Despite its name, targetLength is an end index:
     * callers pass start + text length, and the span covers [start, end). Taps reach onClick only
     * because showUXDialog later gives the message TextView a LinkMovementMethod.
     */
    private void adjustClickableTextInPopUp(Spannable spannable, int targetStartIndex, int targetLength, Context context, final ClickableStringCallback callback) {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A null callback still leaves the text styled as a link; the tap just does
                // nothing.
                if (callback != null) {
                    callback.execute();
                }
            }

            // Replaces the default link styling with the gdpr_dialog_blue colour and an underline.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.gdpr_dialog_blue));
                ds.setUnderlineText(true);
            }
        };
        // EXCLUSIVE_EXCLUSIVE: text inserted at either edge of the range is not covered by the
        // link.
        spannable.setSpan(clickableSpan, targetStartIndex, targetLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Places an icon span over the key text in the message, using the same [start, end) convention
     * as adjustClickableTextInPopUp. Dimension resources are turned into pixels with
     * Math.round(getDimension(...)).
     */
    private void adjustImageSpanInPopUp(UXDialogManager uxDialogManager, Context context, Spannable spannable, int targetStartIndex, int targetLength) {
        // Resource id 0 means "not set" here, since Android never assigns 0 as a resource id. In
        // that case the icon size falls back to the Can_not_find_language_popUp_spanIconSize
        // dimension.
        int spanIconSize = uxDialogManager.getImageSpanDelegate().getSizeResId() != 0 ? uxDialogManager.getImageSpanDelegate().getSizeResId() : R.dimen.Can_not_find_language_popUp_spanIconSize;
        // The bottom padding is 0 px when the delegate gives no padding resource; otherwise it is
        // the rounded pixel value of that dimension.
        int paddingBottom = uxDialogManager.getImageSpanDelegate().getDrawableBottomPaddingResId() != 0 ? Math.round(context.getResources().getDimension(uxDialogManager.getImageSpanDelegate().getDrawableBottomPaddingResId())) : 0;
        CenteredImageSpan centeredImageSpan = new CenteredImageSpan(context, uxDialogManager.getImageSpanDelegate().getDrawableResId(), Math.round(context.getResources().getDimension(spanIconSize)));
        // Extra line spacing always comes from a fixed dimension, whatever the delegate says.
        centeredImageSpan.setExtraLineSpace(Math.round(context.getResources().getDimension(R.dimen.Can_not_find_language_popUp_extraLineSpace)));
        centeredImageSpan.setBottomPadding(paddingBottom);
        // The span is built before this null check, so a null spannable simply leaves it
        // unattached.
        if (spannable != null) {
            // INCLUSIVE_EXCLUSIVE: text inserted at the start edge joins the span, text inserted
            // at the end edge does not.
            spannable.setSpan(centeredImageSpan, targetStartIndex, targetLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Renders the highlighted text in a font loaded from the app's assets.
     * Typeface.createFromAsset runs on every call and throws a RuntimeException if fontPath does
     * not name an existing asset.
     */
    private void adjustTextHighlighterSpanInPopUp(Context context, String fontPath, Spannable spannable, int targetStartIndex, int targetLength) {
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), fontPath);
        CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("", typeFace);
        if (spannable != null) {
            // EXCLUSIVE_INCLUSIVE: text appended at the end edge keeps the custom font, text
            // inserted at the start does not.
            spannable.setSpan(typefaceSpan, targetStartIndex, targetLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    /**
     * Stops the shared SoundManager before closing, so sound started for the dialog does not keep
     * playing after it is gone.
     */
    public void stopSoundAndClose(Context context, DialogInterface dialog) {
        SoundManager.getInstance(context).stop();
        closeDialogs();
    }

    /**
     * The signature fits DialogInterface.OnDismissListener and the body only closes the dialog;
     * several handlers below follow the same pattern for other listener shapes.
     */
    public void closeOnDismiss(DialogInterface dialogInterface) {
        closeDialogs();
    }

    public void closeOnClick(View v) {
        closeDialogs();
    }

    /**
     * Removes the button's listener before closing, so any further taps on that button do nothing.
     */
    public void clearClickAndClose(TextView dialogYesButton, View v) {
        dialogYesButton.setOnClickListener(null);
        closeDialogs();
    }

    /**
     * Both buttons are disarmed first so neither can fire twice. The caller's listener runs while
     * alertDialog is still set, so it can still read dialog views through findViewById;
     * closeDialogs runs afterwards.
     */
    public void clearClicksAndRunListener(TextView okButton, TextView cancelButtonText, View.OnClickListener clickListener, View v) {
        okButton.setOnClickListener(null);
        cancelButtonText.setOnClickListener(null);
        if (clickListener != null) {
            clickListener.onClick(v);
        }
        closeDialogs();
    }

    /**
     * The caller's listener runs first. Then the reminder view builds its settings with the
     * argument false and passes them to the callback. Both steps run only when clickListener is
     * non-null. Settings are read before closeDialogs, while the reminder view is still in the
     * dialog.
     */
    public void clearClicksAndSaveReminder(TextView okButton, TextView cancelButtonText, View.OnClickListener clickListener, AdvancedPopUpCallback callback, LearningReminderView learningReminderView, View v) {
        okButton.setOnClickListener(null);
        cancelButtonText.setOnClickListener(null);
        if (clickListener != null) {
            clickListener.onClick(v);
            callback.getLearningReminderSettings(learningReminderView.getLearningReminderSettings(false));
        }
        closeDialogs();
    }

    /**
     * Reports the speed of the first checked row and stops looking. If no row is checked or the
     * callback is null, nothing is reported. The dialog closes in every case.
     */
    public void onSpeedSaveClick(ChatBotSpeedCallback callback, List items, View view) {
        if (callback != null) {
            for (int i = 0; i < items.size(); i++) {
                if (((DialogSpeedItemView) items.get(i)).isChecked()) {
                    callback.onSpeedChanged(((DialogSpeedItemView) items.get(i)).getSpeed());
                    break;
                }
            }
        }
        closeDialogs();
    }

    /**
     * Only a DialogSelectProfileImageItemView yields an id. A tap from any other view, or a null
     * callback, closes the dialog without reporting anything.
     */
    public void onProfileImageSelected(SelectProfileImageCallback callback, View view) {
        if (view instanceof DialogSelectProfileImageItemView) {
            int checkedProfileImageId = ((DialogSelectProfileImageItemView) view).getItemId();
            if (callback != null) {
                callback.onSelectProfileImageClick(checkedProfileImageId);
            }
        }
        closeDialogs();
    }

    /**
     * Dismiss path: the cancel callback runs unless the manager asks for it to be skipped on
     * dismiss. Compare onCancelClick, which ignores that flag.
     */
    public void onCancelDismiss(UXDialogManager uxDialogManager, DialogInterface dialogInterface) {
        if (uxDialogManager.getCancelCallback() != null && !uxDialogManager.preventInvokeCancelCallbackOnDismiss()) {
            uxDialogManager.getCancelCallback().onCancel();
        }
        closeDialogs();
    }

    /**
     * Explicit cancel-button path: the cancel callback runs whenever one is set, regardless of
     * preventInvokeCancelCallbackOnDismiss.
     */
    public void onCancelClick(UXDialogManager uxDialogManager, View view) {
        if (uxDialogManager.getCancelCallback() != null) {
            uxDialogManager.getCancelCallback().onCancel();
        }
        closeDialogs();
    }

    public void clearLayoutClickAndClose(MaterialRippleLayout buttonNegative, View v) {
        buttonNegative.setOnClickListener(null);
        closeDialogs();
    }

    public void closeOnCancelDialog(DialogInterface dialog) {
        closeDialogs();
    }

    /**
     * Dialog.cancel() runs the OnCancelListener set by the show method before it dismisses. The
     * alertDialog field is not cleared here itself.
     */
    public void cancelDialog(View v) {
        alertDialog.cancel();
    }

    public void clearClicksAndRunSecondary(TextView okButton, TextView cancelButtonText, View.OnClickListener clickListener, View v) {
        okButton.setOnClickListener(null);
        cancelButtonText.setOnClickListener(null);
        if (clickListener != null) {
            clickListener.onClick(v);
        }
        closeDialogs();
    }

    /**
     * Same flow as clearClicksAndSaveReminder, except the reminder view builds its settings with
     * the argument true.
     */
    public void clearClicksAndSaveNoReminder(TextView okButton, TextView cancelButtonText, View.OnClickListener clickListener, AdvancedPopUpCallback callback, LearningReminderView learningReminderView, View v) {
        okButton.setOnClickListener(null);
        cancelButtonText.setOnClickListener(null);
        if (clickListener != null) {
            clickListener.onClick(v);
            callback.getLearningReminderSettings(learningReminderView.getLearningReminderSettings(true));
        }
        closeDialogs();
    }

    public void closeOnDialogCancel(DialogInterface dialogInterface) {
        closeDialogs();
    }

    public void closeOnViewClick(View view) {
        closeDialogs();
    }

    /**
     * Central teardown used by every close path. The null guard makes repeated calls no-ops.
     * Clearing the field after dismiss makes isShowing return false and every view accessor return
     * null until the next show method runs.
     */
    public void closeDialogs() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }

    }

    public void closeOnDialogHide(DialogInterface dialog) {
        closeDialogs();
    }

    public void closeOnDialogDestroy(DialogInterface dialog) {
        closeDialogs();
    }

    /**
     * Looks the id up in the current dialog's window. It returns null when no dialog is open or no
     * view has that id.
     */
    public View findViewById(int id) {
        if (alertDialog != null) {
            return (View) alertDialog.findViewById(id);
        }
        return null;
    }

    /**
     * The found view is cast to DiscountLabel, so a view with this id of another type would throw
     * ClassCastException.
     */
    public DiscountLabel getDiscountLabel() {
        if (alertDialog != null) {
            return (DiscountLabel) alertDialog.findViewById(R.id.buttonDiscountLabel);
        }
        return null;
    }

    /**
     * nextButton is a UxMainButtonView in both the UX dialog and the chat speed layout, so this
     * returns that dialog's main button.
     */
    public UxMainButtonView getPopUpCta() {
        if (alertDialog != null) {
            return (UxMainButtonView) alertDialog.findViewById(R.id.nextButton);
        }
        return null;
    }

    /**
     * Two-level lookup: the subTitle view is searched only inside checkBoxContainer. Any miss, or
     * a subTitle that is not a TextView, gives null.
     */
    public TextView getRemainingTimeTextView() {
        if (alertDialog != null) {
            View checkboxView = alertDialog.findViewById(R.id.checkBoxContainer);
            if (checkboxView != null) {
                View textView = checkboxView.findViewById(R.id.subTitle);
                if (textView instanceof TextView) {
                    return (TextView) textView;
                }
            }
        }
        return null;
    }

    /**
     * False when no dialog is tracked; otherwise it reports the live dialog's state.
     */
    public boolean isShowing() {
        if (alertDialog != null) {
            return alertDialog.isShowing();
        }
        return false;
    }

    /**
     * Shows four speed rows; their order (slow, mid, quick, veryQuick) gives the indices 0 to 3.
     * The row matching the speed argument starts selected, so a value outside 0 to 3 leaves every
     * row unselected. Row taps go to a listener that holds the rows and callback. The save
     * button's listener holds speedSaveCallback and the rows, so the two callbacks can differ.
     */
    public void showChatBotSpeedPopup(Context context, ChatBotSpeedCallback callback, ChatBotSpeedCallback speedSaveCallback, int speed) {
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * GDPR_DIALOG_WIDTH_SCALE);
        float height = context.getResources().getDimension(R.dimen.chat_bot_speed_popup_height);
        closeDialogs();
        UxMainButtonView saveSpeedButton;
        List<DialogSpeedItemView> items;
        ChatBotSpeedPopupClickListener chatBotSpeedPopupClickListener;

        LayoutInflater inflater = LayoutInflater.from(context);
        alertDialog = new AlertDialog.Builder(context, R.style.DialogStyle).create();
        @SuppressLint("InflateParams")
        View viewGroup = inflater.inflate(R.layout.dialog_chat_bot_speed, null);


        alertDialog.setCancelable(true);
        // show() comes before setContentView so that the custom view replaces the layout
        // AlertDialog installs when it is first shown.
        alertDialog.show();
        alertDialog.setContentView(viewGroup);

        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        // Only the width is forced; the height is taken from the window's current attributes.
        alertDialog.getWindow().setLayout(width, (int) layoutParams.height);
        saveSpeedButton = alertDialog.findViewById(R.id.nextButton);
        // Arrays.asList gives a fixed-size list whose order defines each row's index.
        items = Arrays.asList((DialogSpeedItemView) alertDialog.findViewById(R.id.slowRow), (DialogSpeedItemView) alertDialog.findViewById(R.id.midRow),
                (DialogSpeedItemView) alertDialog.findViewById(R.id.quickRow), (DialogSpeedItemView) alertDialog.findViewById(R.id.veryQuickRow));

        saveSpeedButton.setTitle(context.getResources().getString(R.string.ChatBotActivity_Speed_Save));

        chatBotSpeedPopupClickListener = new ChatBotSpeedPopupClickListener(items, callback);
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setOnClickListener(chatBotSpeedPopupClickListener);
            // Every row is bound with its index, whether it is selected, and the callback.
            items.get(i).bind(i, speed == i, callback);
        }
        saveSpeedButton.bind(new SimplePopupChatBotSpeedClickListener(this, speedSaveCallback, items));
        alertDialog.setOnCancelListener(new SimplePopupDialogCancelListener(this, context));
    }

    /**
     * expAmount is parsed as HTML, so tags inside it are rendered rather than shown as text.
     */
    public void showLeagueRewardPopup(Context context, String expAmount) {
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * GDPR_DIALOG_WIDTH_SCALE);
        MaterialRippleLayout okButton;
        TextView message;
        closeDialogs();

        LayoutInflater inflater = LayoutInflater.from(context);
        alertDialog = new AlertDialog.Builder(context, R.style.DialogStyle).create();
        @SuppressLint("InflateParams")
        View viewGroup = inflater.inflate(R.layout.dialog_league_reward, null);
        okButton = viewGroup.findViewById(R.id.okButton);
        message = viewGroup.findViewById(R.id.message);
        message.setText(Html.fromHtml(expAmount));

        // The OK button's listener receives this helper and the button itself.
        okButton.setOnClickListener(new SimplePopupRippleClickListener(this, okButton));

        alertDialog.setCancelable(true);
        alertDialog.show();
        alertDialog.setContentView(viewGroup);

        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        alertDialog.getWindow().setLayout(width, (int) layoutParams.height);
        // Both calls make the window background transparent, so only the inflated layout's own
        // shapes are visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.setOnCancelListener(new PopupDialogCancelListener(this));
    }

    /**
     * Shows the reminder editor with a default time and every day selected. setCancelable(false)
     * means back presses and taps outside do not close it; one of the two buttons has to be used.
     */
    public void showLearningReminderOptions(Context context, final View.OnClickListener okListener, final View.OnClickListener cancelListener,
                                            boolean doNotRemindMyLearningNeed, AdvancedPopUpCallback callback) {
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * GDPR_DIALOG_WIDTH_SCALE);
        TextView okButton;
        TextView notRightNowButton;
        CardView cardViewRoot;
        RelativeLayout buttonContainer;
        LearningReminderView learningReminderView;
        closeDialogs();

        LayoutInflater inflater = LayoutInflater.from(context);
        alertDialog = new AlertDialog.Builder(context, R.style.DialogStyle).create();
        @SuppressLint("InflateParams")
        View viewGroup = inflater.inflate(R.layout.dialog_learning_reminder, null);


        alertDialog.setCancelable(false);
        alertDialog.show();
        alertDialog.setContentView(viewGroup);

        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        alertDialog.getWindow().setLayout(width, (int) layoutParams.height);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // These lookups happen after setContentView, because before it the dialog's window does
        // not contain the inflated views.
        learningReminderView = alertDialog.findViewById(R.id.learningReminder);
        okButton = alertDialog.findViewById(R.id.okText);
        notRightNowButton = alertDialog.findViewById(R.id.cancelText);
        cardViewRoot = alertDialog.findViewById(R.id.root);
        buttonContainer = alertDialog.findViewById(R.id.buttonContainer);

        learningReminderView.scaleForPopUp(LearningReminderAnimationListener.INSTANCE);
        learningReminderView.bindTimePickerWithDefaultTime();
        learningReminderView.selectAllDays();
        // Keeps the OK button in step with the reminder view: disabled reminders grey it to half
        // alpha and block taps, and enabled ones restore full alpha.
        learningReminderView.setLearningReminderController(new LearningReminderController() {
            @Override
            public void reminderBindFinished() {

            }

            @Override
            public void reminderEnabled(boolean enabled) {
                okButton.setEnabled(enabled);
                okButton.setAlpha(enabled ? 1.0F : 0.5F);
            }
        });

        // The flag decides which button gets the active colour: true emphasises "not right now",
        // false emphasises OK.
        if (doNotRemindMyLearningNeed) {
            okButton.setTextColor(context.getResources().getColor(R.color.popupButtonInactive));
            notRightNowButton.setTextColor(context.getResources().getColor(R.color.popupButton));
        } else {
            okButton.setTextColor(context.getResources().getColor(R.color.popupButton));
            notRightNowButton.setTextColor(context.getResources().getColor(R.color.popupButtonInactive));
        }

        // Both button listeners receive both buttons, the caller's listener for that button, the
        // settings callback and the reminder view, so either button can disarm the pair and report
        // settings.
        okButton.setOnClickListener(new SimplePopupAdvancedClickListener(this, okButton, notRightNowButton, okListener, callback, learningReminderView));
        notRightNowButton.setOnClickListener(new LearningReminderPopupClickListener(this, okButton, notRightNowButton, cancelListener, callback, learningReminderView));

        alertDialog.setOnCancelListener(new PopupCancelCallback(this));
    }

    /**
     * A null title keeps the layout's own title and binds rows in standard mode.
     */
    public void showSelectProfileImagePopup(Context context, SelectProfileImageCallback callback) {
        this.showSelectProfileImagePopup(context, callback, null);
    }

    /**
     * A non-null title replaces the layout's title and switches every row to
     * bindForMessageFileChooserSource instead of bind.
     */
    public void showSelectProfileImagePopup(Context context, SelectProfileImageCallback callback, String title) {
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * GDPR_DIALOG_WIDTH_SCALE);
        float height = context.getResources().getDimension(R.dimen.chat_bot_speed_popup_height);
        closeDialogs();
        List<DialogSelectProfileImageItemView> items;
        SimplePopupProfileImageClickListener simplePopupProfileImageClickListener;
        LayoutInflater inflater = LayoutInflater.from(context);
        alertDialog = new AlertDialog.Builder(context, R.style.DialogStyle).create();
        @SuppressLint("InflateParams") View viewGroup = inflater.inflate(R.layout.dialog_select_profile_image, null);
        if (title != null) {
            TextView titleTextView = viewGroup.findViewById(R.id.title);
            titleTextView.setText(title);
        }

        alertDialog.setCancelable(true);
        alertDialog.show();
        alertDialog.setContentView(viewGroup);

        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        alertDialog.getWindow().setLayout(width, (int) layoutParams.height);
        FrameLayout closeButton = alertDialog.findViewById(R.id.dialogCloseButton);
        // Three rows are used, reusing the slowRow, midRow and quickRow ids; each row's position
        // in this list is the index it is bound with.
        items = Arrays.asList((DialogSelectProfileImageItemView) alertDialog.findViewById(R.id.slowRow), (DialogSelectProfileImageItemView) alertDialog.findViewById(R.id.midRow),
                (DialogSelectProfileImageItemView) alertDialog.findViewById(R.id.quickRow));

        // One shared listener serves all rows; the tapped row's own getItemId decides what gets
        // reported.
        simplePopupProfileImageClickListener = new SimplePopupProfileImageClickListener(this, callback);
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setOnClickListener(simplePopupProfileImageClickListener);
            if (title == null) {
                items.get(i).bind(i);
            } else{
                items.get(i).bindForMessageFileChooserSource(i);
            }
        }
        closeButton.setOnClickListener(new SimplePopupSimpleClickListener(this));
        alertDialog.setOnCancelListener(new PopupCancelHandler(this));
    }

    /**
     * Builds the configurable dialog from the UXDialogManager. It applies spans to the message,
     * mounts the optional upper, middle and lower custom views, adds one view per item and wires
     * the buttons. It then shows the dialog and caps its height after the first layout. Both
     * Spannable and window changes are made on views from the inflated layout before
     * setContentView installs it.
     */
    public void showUXDialog(Context context, UXDialogManager uxDialogManager, boolean cancelable) {
        closeDialogs();
        isClicked = false;
        // For a 1080 x 2340 screen: width = (int)928.8 = 928 px, and maxHeight = (int)(2340 *
        // 0.98) = (int)2293.2 = 2293 px.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.86);
        int maxHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.98);
        LayoutInflater inflater = LayoutInflater.from(context);
        alertDialog = new AlertDialog.Builder(context, R.style.DialogStyle).create();
        @SuppressLint("InflateParams") View viewGroup = inflater.inflate(R.layout.dialog_with_check_box, null);
        FrameLayout uxDialogRoot = viewGroup.findViewById(R.id.uxDialogRoot);
        TextView title = viewGroup.findViewById(R.id.title);
        TextView message = viewGroup.findViewById(R.id.message);
        TextView cancelButtonTitle = viewGroup.findViewById(R.id.cancelButtonTitle);
        LinearLayout checkBoxContainer = viewGroup.findViewById(R.id.checkBoxContainer);
        LinearLayout contentContainer = viewGroup.findViewById(R.id.contentContainer);
        ConstraintLayout titleContainer = viewGroup.findViewById(R.id.titleContainer);
        ImageView dialogCloseButton = viewGroup.findViewById(R.id.dialogCloseButton);
        ImageView alertIcon = viewGroup.findViewById(R.id.alertIcon);
        ImageView upperImage = viewGroup.findViewById(R.id.upperImage);
        FrameLayout upperCustomViewContainer = viewGroup.findViewById(R.id.upperCustomViewContainer);
        FrameLayout lowerCustomViewContainer = viewGroup.findViewById(R.id.lowerCustomViewContainer);
        UxMainButtonView nextButton = viewGroup.findViewById(R.id.nextButton);
        UxMainButtonView secondaryButton = viewGroup.findViewById(R.id.secondaryButton);
        FrameLayout nextButtonInfoLabel = viewGroup.findViewById(R.id.nextButtonInfoLabelContainer);
        View closeButtonClickTrap = viewGroup.findViewById(R.id.closeButtonClickTrap);
        TextView nextButtonInfoLabelText = viewGroup.findViewById(R.id.nextButtonInfoLabelText);
        // Stays null when the manager has no message; the image, highlight and clickable span
        // steps are all skipped in that case.
        SpannableString spannableText = null;

        if (uxDialogManager.getMessage() != null) {
            spannableText = new SpannableString(uxDialogManager.getMessage());
        }
        title.setText(uxDialogManager.getTitle());
        uxDialogManager.setTopTitlePadding(titleContainer);
        uxDialogManager.setTitleBottomPadding(title);
        uxDialogManager.setNextButtonMargin(nextButton);
        uxDialogManager.setNextButtonTextColor(context, nextButton);
        uxDialogManager.setContentMargin(contentContainer);
        uxDialogManager.setCancelButtonMargin(cancelButtonTitle);
        uxDialogManager.setContainerMargin(checkBoxContainer);
        uxDialogManager.setMessagePadding(message);
        uxDialogManager.setFinePrintText(nextButtonInfoLabelText);

        if (TextUtils.isEmpty(uxDialogManager.getTitle())) {
            title.setVisibility(View.GONE);
        }

        if (uxDialogManager.showCloseButton()) {
            dialogCloseButton.setVisibility(View.VISIBLE);
            dialogCloseButton.setOnClickListener(new SimplePopupCloseButtonClickListener(this));
            // With the close button shown, the title gets a _30sdp margin through
            // UiUtils.setMargin.
            UiUtils.setMargin(title, null, null, Math.round(context.getResources().getDimension(R.dimen._30sdp)), null);
        }

        if (uxDialogManager.getImageSpanDelegate() != null) {
            String targetText = uxDialogManager.getImageSpanDelegate().getImageKey();
            // A null index means the key text was not found, and the span is skipped. The end
            // index is start + key length: a key of length 6 found at index 10 covers [10, 16).
            Integer targetTextStartIndex = uxDialogManager.findTargetTextStartIndex(targetText);
            if (spannableText != null && targetTextStartIndex != null) {
                adjustImageSpanInPopUp(uxDialogManager, context, spannableText, targetTextStartIndex, targetTextStartIndex + targetText.length());
            }
        }
        if (uxDialogManager.getTextHighlighterSpanDelegate() != null) {
            String targetText = uxDialogManager.getTextHighlighterSpanDelegate().getHighlightedText();
            Integer targetTextStartIndex = uxDialogManager.findTargetTextStartIndex(targetText);
            if (spannableText != null && targetTextStartIndex != null) {
                adjustTextHighlighterSpanInPopUp(context, uxDialogManager.getTextHighlighterSpanDelegate().getFontPath(), spannableText, targetTextStartIndex, targetTextStartIndex + targetText.length());
            }
        }
        // A lower custom view gets the full-size container, extra bottom padding on the content
        // and a background with rounded upper corners only. Without one, the content keeps the
        // fully rounded dialog_background.
        if (uxDialogManager.getLowerCustomView() != null) {
            lowerCustomViewContainer.addView(uxDialogManager.getLowerCustomView());
            uxDialogManager.getLowerCustomView().getRootView().setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            contentContainer.setPadding(0, 0, 0, (int) context.getResources().getDimension(R.dimen._22sdp));
            lowerCustomViewContainer.requestLayout();
            contentContainer.setBackground(context.getResources().getDrawable(R.drawable.dialog_background_upper_corner_radius));
        } else {
            contentContainer.setBackground(context.getResources().getDrawable(R.drawable.dialog_background));
        }

        if (uxDialogManager.getUpperCustomView() != null) {
            upperCustomViewContainer.addView(uxDialogManager.getUpperCustomView());
            uxDialogManager.getUpperCustomView().getRootView().setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            upperCustomViewContainer.requestLayout();
        }
        // The middle custom view is added to checkBoxContainer before the item loop runs, so it
        // sits above all item rows. Its margins are applied only when the manager supplies them
        // and the view's params are LinearLayout params.
        if (uxDialogManager.getMiddleCustomView() != null) {
            checkBoxContainer.addView(uxDialogManager.getMiddleCustomView());
            if (uxDialogManager.getMiddleCustomViewMargins() != null && uxDialogManager.getMiddleCustomView().getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams newParams = (LinearLayout.LayoutParams) uxDialogManager.getMiddleCustomView().getLayoutParams();
                newParams.setMargins(uxDialogManager.getMiddleCustomViewMargins().getStart(), uxDialogManager.getMiddleCustomViewMargins().getTop(),
                        uxDialogManager.getMiddleCustomViewMargins().getEnd(), uxDialogManager.getMiddleCustomViewMargins().getBottom());
                uxDialogManager.getMiddleCustomView().setLayoutParams(newParams);
                uxDialogManager.getMiddleCustomView().requestLayout();
            }
        }
        // These run after the default backgrounds above are chosen, so any background or colour
        // they set replaces those defaults.
        uxDialogManager.setCustomBackground(context, contentContainer);
        uxDialogManager.setCustomFontColor(context, title, message, cancelButtonTitle);
        uxDialogManager.setCustomButtonBackground(context, nextButton);
        if (uxDialogManager.getClickableTextDelegate() != null) {
            String targetText = uxDialogManager.getClickableTextDelegate().getClickableTextKey();
            Integer targetTextStartIndex = uxDialogManager.findTargetTextStartIndex(targetText);
            if (spannableText != null && targetTextStartIndex != null) {
                adjustClickableTextInPopUp(spannableText, targetTextStartIndex, targetTextStartIndex + targetText.length(), context, uxDialogManager.getClickableTextDelegate().getCallback());
            }
        }
        // The cancel label is underlined across its full length; an empty or null text leaves the
        // layout's label unchanged here and hides it below.
        if (uxDialogManager.getCancelButtonText() != null && !TextUtils.isEmpty(uxDialogManager.getCancelButtonText())) {
            SpannableString content = new SpannableString(uxDialogManager.getCancelButtonText());
            content.setSpan(new UnderlineSpan(), 0, uxDialogManager.getCancelButtonText().length(), 0);
            cancelButtonTitle.setText(content);
        }

        if (uxDialogManager.isRequestKeyboardForEditText()) {
            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        // Without custom text the next button shows the GDPR_Dialog_Next_Button string. Its click
        // listener is built from the manager alone, not from this helper.
        nextButton.bind(uxDialogManager.getNextButtonText() != null ? uxDialogManager.getNextButtonText() : context.getResources().getString(R.string.GDPR_Dialog_Next_Button),
                new UXDialogClickListener(uxDialogManager));
        uxDialogManager.setSecondaryButton(context, secondaryButton);
        uxDialogManager.setNextButtonInfoLabelVisibility(nextButtonInfoLabel);
        // The cancel label is tappable only when it has text; otherwise it is removed from the
        // layout.
        if (uxDialogManager.getCancelButtonText() != null && !TextUtils.isEmpty(uxDialogManager.getCancelButtonText())) {
            cancelButtonTitle.setOnClickListener(new SimplePopupUxDialogClickListener(this, uxDialogManager));
        } else {
            cancelButtonTitle.setVisibility(View.GONE);
        }
        // LinkMovementMethod is what delivers taps to the ClickableSpan. The transparent highlight
        // colour stops the tapped range from being tinted.
        if (spannableText != null) {
            message.setText(spannableText);
            message.setMovementMethod(LinkMovementMethod.getInstance());
            message.setHighlightColor(Color.TRANSPARENT);
        } else {
            message.setVisibility(View.GONE);
        }
        // An HTML message, when present, replaces the spannable text and all its spans, and it
        // makes the message visible even when no plain message was given.
        if (uxDialogManager.getHtmlMessage() != null) {
            message.setText(Html.fromHtml(uxDialogManager.getHtmlMessage()));
            message.setVisibility(View.VISIBLE);
        }
        alertIcon.setVisibility(uxDialogManager.isShowAlertIcon() ? View.VISIBLE : View.GONE);
        // Each item is rendered by the manager according to its type. The instanceof guards skip
        // an item whose class does not match its declared type, so a mismatched item adds no view.
        for (DialogItemVM item : uxDialogManager.getItems()) {
            switch (item.getType()) {
                case ITEM_WITH_CHECK_BOX: {
                    if (item instanceof DialogItemWithCheckBoxVM) {
                        DialogItemWithCheckBoxVM dialogItemWithCheckBoxVM = (DialogItemWithCheckBoxVM) item;
                        // A required checkbox starts with the next button disabled. The item view
                        // receives nextButton, so it can change the button's state later.
                        if (dialogItemWithCheckBoxVM.isRequired()) {
                            nextButton.disableButton(true);
                        }
                        checkBoxContainer.addView(uxDialogManager.getDialogWithCheckBoxItemView(context, dialogItemWithCheckBoxVM, nextButton));
                    }
                    break;
                }
                case ITEM_WITH_ICON: {
                    if (item instanceof UxDialogItemWithIconVM) {
                        checkBoxContainer.addView(uxDialogManager.getUxDialogWithIconItemView(context, (UxDialogItemWithIconVM) item));
                    }
                    break;
                }
                case ITEM_LEVEL: {
                    if (item instanceof UxDialogItemLevel) {
                        checkBoxContainer.addView(uxDialogManager.getUxDialogLevelView(context, (UxDialogItemLevel) item));
                    }
                    break;
                }
                // Last case, so its missing break has no effect.
                case ITEM_PRO: {
                    if (item instanceof UxDialogProVM) {
                        checkBoxContainer.addView(uxDialogManager.getUxDialogProView(context, (UxDialogProVM) item));
                        // A pro item with no custom button text puts the next button into its
                        // loading state.
                        if (uxDialogManager.getNextButtonText() == null) {
                            nextButton.setForLoading();
                        }
                    }
                }
            }
        }


        // The window attributes are read before show(); their height is then reused when the width
        // is set just after showing.
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        if (uxDialogManager.getUpperImageRes() != null) {
            upperImage.setImageResource(uxDialogManager.getUpperImageRes());
            upperImage.setVisibility(View.VISIBLE);
        }

        alertDialog.show();
        alertDialog.getWindow().setLayout(width, (int) layoutParams.height);
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when it finds no text-input view in its content.
        // Clearing the flag lets an EditText in a custom view raise the keyboard, while
        // SOFT_INPUT_STATE_HIDDEN keeps the keyboard closed until that field is tapped.
        if (uxDialogManager.getShowKeyboardOnEditTextClick()) {
            closeButtonClickTrap.setVisibility(View.VISIBLE);
            closeButtonClickTrap.setOnClickListener(new SimplePopupClickTrapListener(this));
            alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            alertDialog.getWindow().setSoftInputMode(WindowManager
                    .LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } else {
            closeButtonClickTrap.setVisibility(View.GONE);
        }

        alertDialog.setContentView(viewGroup);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(cancelable);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // One-shot check: the listener removes itself on the first layout pass. It shrinks the
        // window only if the measured height exceeds maxHeight. With a 2400 px decor view and
        // maxHeight 2293, the layout becomes 928 x 2293; a 2000 px dialog is left as it is.
        // Content that grows after this first pass is not capped.
        alertDialog.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int currentHeight = alertDialog.getWindow().getDecorView().getHeight();
                alertDialog.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (currentHeight > maxHeight) {
                    alertDialog.getWindow().setLayout(width, maxHeight);
                }
            }
        });

        // The cancel listener receives the manager, so back presses or outside taps can reach its
        // cancel handling.
        alertDialog.setOnCancelListener(new SimplePopupUxCancelListener(this, uxDialogManager));
    }

    /**
     * With no title, the title view is hidden.
     */
    public void showWordInfoDialog(Context context, final String message) {
        showWordInfoDialog(context, null, message);
    }

    /**
     * A null OK text keeps the label defined in the layout.
     */
    public void showWordInfoDialog(Context context, String title, final String message) {
        showWordInfoDialog(context, title, message, null);
    }

    /**
     * A plain one-button dialog at 70% of the screen width, for example (int)(1080 * 0.7) = 756
     * px, that is closed by its OK button or by cancelling.
     */
    public void showWordInfoDialog(Context context, String title, final String message, String okButtonText) {
        closeDialogs();
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.7);
        LayoutInflater inflater = LayoutInflater.from(context);
        alertDialog = new AlertDialog.Builder(context, R.style.DialogStyle).create();
        @SuppressLint("InflateParams") View viewGroup = inflater.inflate(R.layout.dialog_simple, null);
        TextView okButton = viewGroup.findViewById(R.id.okButtonText);
        TextView titleTV = viewGroup.findViewById(R.id.title);
        TextView messageText = viewGroup.findViewById(R.id.message);

        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        alertDialog.getWindow().setLayout(width, (int) layoutParams.height);
        alertDialog.setCancelable(true);
        alertDialog.show();
        alertDialog.setContentView(viewGroup);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        messageText.setText(message);

        if (title != null) {
            titleTV.setText(title);
        } else {
            titleTV.setVisibility(View.GONE);
        }
        if (okButtonText != null) {
            okButton.setText(okButtonText);
        }
        okButton.setOnClickListener(new SimplePopupTextClickListener(this, okButton));
        alertDialog.setOnCancelListener(new SimplePopupCancelListener(this));
    }

    /**
     * Delegates with isDialogCancelable = true and needToLimitForOneTitle = false.
     */
    public void showWordInfoDialog(Context context, String title, final String message, String okText, String cancelText, int iconId, View.OnClickListener okOnClickListener, View.OnClickListener cancelOnClickListener,
                                   boolean cancelButtonActivated) {
        showWordInfoDialog(context, title, message, okText, cancelText, iconId, okOnClickListener, cancelOnClickListener, cancelButtonActivated, true, false);
    }

    /**
     * Delegates with isDialogCancelable = true and the caller's title-limit choice.
     */
    public void showWordInfoDialog(Context context, String title, final String message, String okText, String cancelText, int iconId, View.OnClickListener okOnClickListener, View.OnClickListener cancelOnClickListener,
                                   boolean cancelButtonActivated, boolean needToLimitForOneTitle) {
        showWordInfoDialog(context, title, message, okText, cancelText, iconId, okOnClickListener, cancelOnClickListener, cancelButtonActivated, true, needToLimitForOneTitle);
    }

    /**
     * An icon dialog at 87% of the screen width with OK and optional cancel text. An iconId of 0
     * hides the icon container, and a null cancelText hides the cancel label. Button colours turn
     * red for the logout and delete-profile titles (OK) and for the leave-classroom message
     * (cancel); the match is by exact equality with those string resources.
     */
    public void showWordInfoDialog(Context context, String title, final String message, String okText, String cancelText, int iconId, View.OnClickListener okOnClickListener, View.OnClickListener cancelOnClickListener,
                                   boolean cancelButtonActivated, boolean isDialogCancelable, boolean needToLimitForOneTitle) {
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.87);
        TextView title_textView;
        closeDialogs();

        LayoutInflater inflater = LayoutInflater.from(context);
        alertDialog = new AlertDialog.Builder(context, R.style.DialogStyle).create();
        @SuppressLint("InflateParams") View viewGroup = inflater.inflate(R.layout.dialog_info, null);

        alertDialog.setCancelable(isDialogCancelable);
        alertDialog.show();
        alertDialog.setContentView(viewGroup);

        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        alertDialog.getWindow().setLayout(width, (int) layoutParams.height);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ImageView popupIcon_imageView = viewGroup.findViewById(R.id.icon);
        LinearLayout icon_container = viewGroup.findViewById(R.id.iconContainer);
        RelativeLayout buttonContainer = viewGroup.findViewById(R.id.buttonContainer);

        title_textView = viewGroup.findViewById(R.id.title);
        TextView message_textView = viewGroup.findViewById(R.id.detailTextView);
        TextView ok_textView = viewGroup.findViewById(R.id.okText);
        TextView cancel_textView = viewGroup.findViewById(R.id.cancelText);
        LinearLayout contentContainer = viewGroup.findViewById(R.id.contentContainer);

        // Limits the title to four lines and cuts off overflow with an ellipsis at the end.
        if (needToLimitForOneTitle) {
            title_textView.setMaxLines(4);
            title_textView.setEllipsize(TextUtils.TruncateAt.END);
        }

        if (iconId != 0) {
            popupIcon_imageView.setImageResource(iconId);
        } else {
            icon_container.setVisibility(View.GONE);
        }
        ok_textView.setText(okText);

        if (cancelText != null) {
            cancel_textView.setText(cancelText);
        } else {
            cancel_textView.setVisibility(View.GONE);
        }

        //for "Leave Class" "Delete your account" and "Log Out" there is different text color
        if (title != null && (title.equals(context.getResources().getString(R.string.settings_logout_popup_title))
                || title.equals(context.getResources().getString(R.string.settings_delete_profile_popup_title)))) {
            ok_textView.setTextColor(context.getResources().getColor(R.color.popupButtonRed));
        } else {
            ok_textView.setTextColor(context.getResources().getColor(R.color.popupButton));
        }

        if (message.equals(context.getResources().getString(R.string.leave_classroom_popup_description))) {
            cancel_textView.setTextColor(context.getResources().getColor(R.color.popupButtonRed));
        } else {
            cancel_textView.setTextColor(context.getResources().getColor(R.color.popupButton));
        }

        // With a null or empty title, the title view is hidden and contentContainer's margin is
        // adjusted by _10sdp through UiUtils.setMargin.
        if (title != null && !title.isEmpty()) {
            title_textView.setText(title);
        } else {
            title_textView.setVisibility(View.GONE);
            UiUtils.setMargin(contentContainer, null, null, null, Math.round(context.getResources().getDimension(R.dimen._10sdp)));
        }

        message_textView.setText(message);

        // Both labels' listeners receive both labels and the caller's listener for that label.
        ok_textView.setOnClickListener(new SimplePopupTwoTextClickListener(this, ok_textView, cancel_textView, okOnClickListener));
        cancel_textView.setOnClickListener(new SimplePopupCancelTextClickListener(this, ok_textView, cancel_textView, cancelOnClickListener));

        alertDialog.setOnCancelListener(new PopupCancelListener(this));

        // After layout, limits cancel_textView width to prevent buttons overlapping
        buttonContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first, so the width limit is computed only once, after the first layout.
                buttonContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Cancel gets the container width minus the OK label width and a _25sdp gap. For
                // example, an 800 px container, a 200 px OK label and a 40 px gap give a 560 px
                // limit.
                cancel_textView.setMaxWidth(buttonContainer.getWidth() - ok_textView.getWidth() - Math.round(context.getResources().getDimension(R.dimen._25sdp)));
            }
        });
    }

    /**
     * Receives a speed value taken from a row's getSpeed; rebindSpeedItems compares that value
     * with row positions 0 to 3.
     */
    public interface ChatBotSpeedCallback {
        void onSpeedChanged(int speed);
    }

    /**
     * Receives the getItemId value of the tapped profile image row.
     */
    public interface SelectProfileImageCallback {
        void onSelectProfileImageClick(int profileImageId);
    }

    /**
     * Despite its name, this method receives the settings built by the reminder view when the
     * reminder dialog's buttons are handled.
     */
    public interface AdvancedPopUpCallback {
        void getLearningReminderSettings(LearningReminderSettings settings);
    }
}
