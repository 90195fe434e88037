/*
 * Holds a dialog's configuration and turns it into behaviour: a caller fills a Builder with texts,
 * margins, colours, custom views, items and callbacks, then calls build(), and the dialog asks the
 * manager for each value or has it apply the value to its own views. For checkbox items,
 * getDialogWithCheckBoxItemView builds each row view, remembers it and the main button, and routes
 * every toggle to onCheckBoxToggled. That method recounts the items, enables or disables the main
 * button, and keeps an optional accept-all row in step with the other rows. The builder, the row
 * list, the accept-all row, the button and two input-state flags are state shared by these methods
 * until removeAllViews clears the builder and the list.
 */
package com.application.xeropan.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.models.ClickableTextDelegate;
import com.application.xeropan.models.DialogItemVM;
import com.application.xeropan.models.DialogItemWithCheckBoxVM;
import com.application.xeropan.models.ImageSpanDelegate;
import com.application.xeropan.models.TextHighlighterSpanDelegate;
import com.application.xeropan.models.UxDialogItemLevel;
import com.application.xeropan.models.UxDialogItemWithIconVM;
import com.application.xeropan.models.UxDialogProVM;
import com.application.xeropan.views.DialogItemWithCheckBoxView;
import com.application.xeropan.views.DialogItemWithCheckBoxView_;
import com.application.xeropan.views.UxDialogLevelView;
import com.application.xeropan.views.UxDialogLevelView_;
import com.application.xeropan.views.UxDialogProView;
import com.application.xeropan.views.UxDialogProView_;
import com.application.xeropan.views.UxDialogSimpleItemView;
import com.application.xeropan.views.UxDialogSimpleItemView_;
import com.application.xeropan.views.UxMainButtonView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One instance serves one dialog; the fields below are filled while the rows are built and are
 * read again on every checkbox toggle.
 */
public class UXDialogManager {

    private static final String TAG = UXDialogManager.class.getSimpleName() + "-->";

    /**
     * Alpha values that setNextButtonEnabled applies to the next button: fully opaque when
     * enabled, faded to 20% when disabled.
     */
    private static final float BUTTON_ENABLED = 1f;
    private static final float BUTTON_DISABLED = 0.2f;

    /**
     * The same Builder object the caller configured, not a copy, so later setter calls on it are
     * still seen here; set to null by removeAllViews.
     */
    private Builder builder;
    /**
     * Every checkbox row view made by getDialogWithCheckBoxItemView, in creation order;
     * acceptAllItems walks this list.
     */
    private List<DialogItemWithCheckBoxView> dialogItemWithCheckBoxViews;

    /**
     * The last row built whose model reports isAcceptAllItem; it stays null if no such row exists,
     * and the accept-all syncing is then skipped.
     */
    private DialogItemWithCheckBoxView acceptAllItem;

    private UXDialogManager(Builder builder) {
        this.builder = builder;
        dialogItemWithCheckBoxViews = new ArrayList<>();
    }

    private void addDialogItemWithCheckBoxView(DialogItemWithCheckBoxView dialogItemWithCheckBoxView) {
        dialogItemWithCheckBoxViews.add(dialogItemWithCheckBoxView);
    }

    /**
     * Keeps the accept-all row in step with the other rows. checkedBoxesInsideList is the number
     * of checked checkbox items, while getItems().size() counts every item, checkbox or not. For
     * example, with three plain rows plus the accept-all row (size 4), checking the third plain
     * row gives a count of 3, which is 4 - 1, so the accept-all row is checked as well.
     */
    private void handleAcceptAllCheckBoxClick(boolean isChecked, DialogItemWithCheckBoxVM dialogVM, int checkedBoxesInsideList) {
        if (isChecked) {
            // Checking accept-all while fewer than all items are checked checks every row.
            if (dialogVM.isAcceptAllItem() && checkedBoxesInsideList != getItems().size()) {
                acceptAllItems(true);
            } else if (checkedBoxesInsideList == getItems().size() - 1 && !acceptAllItem.getModel().isChecked()) {
                acceptAllItem.checkItem(true);
            }
        } else {
            // Unchecking accept-all unchecks every row unless the count is size - 2. With size 4,
            // unchecking accept-all while the three plain rows are checked gives 3, so all are
            // cleared; a count of 2 means a plain row is also unchecked, and the rows are left as
            // they are.
            if (dialogVM.isAcceptAllItem() && checkedBoxesInsideList != getItems().size() - 2) {
                acceptAllItems(false);
            } else if (checkedBoxesInsideList == getItems().size() - 1) {
                acceptAllItem.checkItem(false);
            }
        }
    }

    /**
     * Runs for every row toggle, routed through the listener set in getDialogWithCheckBoxItemView.
     * It reads each item's isChecked as the model holds it when the callback runs. Despite its
     * name, checkedBoxes counts the required items, and requiredCheckedItems counts the required
     * items that are checked. Both counts stay 0 when the toggled item is not required. In that
     * case the button is left untouched.
     */
    public void onCheckBoxToggled(UxMainButtonView uxMainButtonView, DialogItemWithCheckBoxVM dialogVM, boolean isChecked) {
        int checkedBoxes = 0;
        int requiredCheckedItems = 0;
        int currentCheckedBoxesInDialog = 0;

        for (DialogItemVM item : getItems()) {
            if (item instanceof DialogItemWithCheckBoxVM) {
                DialogItemWithCheckBoxVM itemWithCheckBoxVM = ((DialogItemWithCheckBoxVM) item);

                if (itemWithCheckBoxVM.isChecked()) {
                    currentCheckedBoxesInDialog++;
                }

                // Required items are tallied only when the toggled item is itself required;
                // toggling an optional row never changes the button state.
                if (dialogVM.isRequired()) {
                    if (itemWithCheckBoxVM.isRequired()) {
                        checkedBoxes++;
                    }

                    if (itemWithCheckBoxVM.isRequired() && itemWithCheckBoxVM.isChecked()) {
                        requiredCheckedItems++;
                    }
                }
            }
        }

        if (isChecked) {
            // The button is enabled only when every required item is checked, e.g. 2 required and
            // 2 checked. When the input state is being considered, isInputValid must also be true.
            if (dialogVM.isRequired() && checkedBoxes == requiredCheckedItems) {
                if (!hasToConsiderInputState || (hasToConsiderInputState && isInputValid)) {
                    uxMainButtonView.enableButton();
                }
            }
        } else {
            // Unchecking any required row disables the button at once; the input-validity flags
            // play no part in disabling.
            if (dialogVM.isRequired()) {
                uxMainButtonView.disableButton(true);
            }
        }

        // Accept-all syncing runs after the button update and receives the count of all checked
        // checkbox items, not just the required ones.
        if (acceptAllItem != null) {
            handleAcceptAllCheckBoxClick(isChecked, dialogVM, currentCheckedBoxesInDialog);
        }
    }

    /**
     * Sets every tracked row view to the given state, the accept-all row included if it is in the
     * list.
     */
    public void acceptAllItems(boolean isChecked) {
        for (DialogItemWithCheckBoxView view : getDialogItemWithCheckBoxViews()) {
            view.checkItem(isChecked);
        }
    }

    /**
     * True when no required checkbox item is unchecked; also true when there are no checkbox items
     * or none is required. Items that are not checkbox models are ignored.
     */
    public boolean areAllRequiredCheckboxesChecked() {
        boolean isSuccess = true;
        for (DialogItemVM item : getItems()) {
            if (item instanceof DialogItemWithCheckBoxVM) {
                DialogItemWithCheckBoxVM itemWithCheckBoxVM = ((DialogItemWithCheckBoxVM) item);

                if (itemWithCheckBoxVM.isRequired() && !itemWithCheckBoxVM.isChecked()) {
                    isSuccess = false;
                }
            }
        }

        return isSuccess;
    }

    /**
     * button is only set once getDialogWithCheckBoxItemView has run; before that, this call and
     * enableButton do nothing.
     */
    public void disableButton() {
        if (button != null) {
            button.disableButton(true);
        }
    }

    public void enableButton() {
        if (button != null) {
            button.enableButton();
        }
    }

    /**
     * targetString is compiled as a regular expression, so characters such as '.' or '(' act as
     * pattern syntax, not literal text. It returns the start index of the first match in the
     * builder's message, e.g. "cat" in "my cat" gives 3, and null when nothing matches. The
     * message must be set, since Matcher cannot read a null input.
     */
    public Integer findTargetTextStartIndex(String targetString) {
        Pattern p = Pattern.compile(targetString);
        Matcher matcher = p.matcher(builder.message);
        Integer startPos = null;
        if (matcher.find()) {
            Log.d("MATCHER-->", "Target String Found");
            startPos = matcher.start();
        } else {
            Log.d("MATCHER-->", "Target String Not Found");
            // search not successful
        }

        return startPos;
    }

    /**
     * Returns null once removeAllViews has cleared the builder; getCancelCallback and
     * getNextButtonCallback do the same.
     */
    public String getCancelButtonText() {
        if (builder != null) {
            return builder.getCancelButtonText();
        }

        return null;
    }

    public DialogWithCheckBoxHandler.DialogCancelCallback getCancelCallback() {
        if (builder != null) {
            return builder.getCancelCallback();
        }

        return null;
    }

    public ClickableTextDelegate getClickableTextDelegate() {
        return builder.getClickableTextDelegate();
    }

    /**
     * An unset container margin is reported as 0 instead of null.
     */
    public int getContainerTopMargin() {
        Integer containerTopMargin = builder.getContainerTopMargin();
        return containerTopMargin != null ? containerTopMargin : 0;
    }

    public int getCustomBgRes() {
        return builder.getCustomBgRes();
    }

    public int getCustomFontColor() {
        return builder.getCustomFontColor();
    }

    public List<DialogItemWithCheckBoxView> getDialogItemWithCheckBoxViews() {
        return dialogItemWithCheckBoxViews;
    }

    /**
     * Builds one checkbox row and ties it into the shared state. Each call overwrites button, so
     * all toggle handling drives the button passed most recently. The row is added to the tracked
     * list, and a row whose model is marked accept-all becomes the accept-all row, replacing any
     * earlier one.
     */
    public DialogItemWithCheckBoxView getDialogWithCheckBoxItemView(Context context, DialogItemWithCheckBoxVM dialogVM, UxMainButtonView button) {
        DialogItemWithCheckBoxView dialog = DialogItemWithCheckBoxView_.build(context);
        this.button = button;
        // The listener forwards the captured button and the toggled row's model to
        // onCheckBoxToggled, where the button count and accept-all logic run.
        dialog.bind(dialogVM, (checkedVM, isChecked) -> onCheckBoxToggled(button, checkedVM, isChecked));
        addDialogItemWithCheckBoxView(dialog);

        if (dialogVM.isAcceptAllItem()) {
            acceptAllItem = dialog;
        }

        return dialog;
    }

    public String getHtmlMessage() {
        return builder.getHtmlMessage();
    }

    public ImageSpanDelegate getImageSpanDelegate() {
        return builder.getImageSpanDelegate();
    }

    /**
     * Returns the builder's own list, so changes made to it show up in every later count. After
     * removeAllViews it returns a fresh empty list, so the loops that use it find nothing.
     */
    public List<DialogItemVM> getItems() {
        if (builder != null) {
            return builder.getItems();
        }

        return new ArrayList<>();
    }

    public View getLowerCustomView() {
        return builder.getLowerCustomView();
    }

    public String getMessage() {
        return builder.getMessage();
    }

    public View getMiddleCustomView() {
        return builder.middleCustomView;
    }

    public SizeDimension getMiddleCustomViewMargins() {
        return builder.middleCustomViewMargins;
    }

    public int getNextButtonBgRes() {
        return builder.getNextButtonBgRes();
    }

    public DialogWithCheckBoxHandler.DialogNextCallback getNextButtonCallback() {
        if (builder != null) {
            return builder.getNextButtonCallback();
        }

        return null;
    }

    public String getNextButtonText() {
        return builder.getNextButtonText();
    }

    public Integer getSecondaryButtonBgRes() {
        return builder.secondaryButtonBgRes;
    }

    public DialogWithCheckBoxHandler.DialogSecondaryButtonCallback getSecondaryButtonCallback() {
        return builder.secondaryButtonCallback;
    }

    public Integer getSecondaryButtonTextColor() {
        return builder.secondaryButtonTextColor;
    }

    public String getSecondaryButtonTitle() {
        return builder.secondaryButtonTitle;
    }

    public boolean getShowKeyboardOnEditTextClick() {
        return builder.showKeyboardOnEditTextClick();
    }

    public TextHighlighterSpanDelegate getTextHighlighterSpanDelegate() {
        return builder.getTextHighlighterSpanDelegate();
    }

    public String getTitle() {
        return builder.getTitle();
    }

    public View getUpperCustomView() {
        return builder.getUpperCustomView();
    }

    public Integer getUpperImageRes() {
        return builder.getUpperImageResource();
    }

    /**
     * Inflates a level row via the generated view class and binds the given model; the result is
     * not tracked by the manager.
     */
    public UxDialogLevelView getUxDialogLevelView(Context context, UxDialogItemLevel dialogLevel) {
        UxDialogLevelView dialog = UxDialogLevelView_.build(context);
        dialog.bind(dialogLevel);

        return dialog;
    }

    public UxDialogProView getUxDialogProView(Context context, UxDialogProVM proVM) {
        UxDialogProView dialog = UxDialogProView_.build(context);
        dialog.bind(proVM);

        return dialog;
    }

    /**
     * Only the text and icon resource of the model are passed to the row view.
     */
    public UxDialogSimpleItemView getUxDialogWithIconItemView(Context context, UxDialogItemWithIconVM dialogItemVM) {
        UxDialogSimpleItemView dialog = UxDialogSimpleItemView_.build(context);
        dialog.bind(dialogItemVM.getText(), dialogItemVM.getIconRes());

        return dialog;
    }

    /**
     * Flips the accept-all row's checked state when its label is clicked. acceptAllItem must
     * exist, so call this only on a dialog that has an accept-all row.
     */
    public void handleAcceptAllTextClick() {
        acceptAllItem.checkItem(!acceptAllItem.getModel().isChecked());
    }

    public boolean isRequestKeyboardForEditText() {
        return builder.isRequestKeyboardForEditText();
    }

    public boolean isShowAlertIcon() {
        return builder.isShowAlertIcon();
    }

    public boolean preventInvokeCancelCallbackOnDismiss() {
        return builder.isPreventCancelCallbackInvoke();
    }

    /**
     * Clears the builder and the row list. Afterwards getItems, the getters for the cancel text
     * and both callbacks, setFinePrintText, setNextButtonInfoLabelVisibility and
     * setSecondaryButton check for the null builder, while the other accessors read it directly.
     */
    public void removeAllViews() {
        dialogItemWithCheckBoxViews = null;
        builder = null;
    }

    public void setCancelButtonMargin(View cancelButton) {
        if (cancelButton != null) {
            UiUtils.setMargin(cancelButton, null, builder.getCancelButtonTopMargin(), null, null);
        }
    }

    public void setContainerMargin(View container) {
        if (container != null) {
            UiUtils.setMargin(container, null, builder.getContainerTopMargin(), null, null);
        }
    }

    /**
     * Applies the builder's bottom value as the view's bottom padding, not as a margin; when none
     * was set, the view's current bottom padding is kept, so the call changes nothing.
     */
    public void setContentMargin(View content) {
        if (content != null) {
            int bottomMargin = builder.getBottomMargin() != null ? builder.getBottomMargin() : content.getPaddingBottom();
            content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(), bottomMargin);
        }
    }

    /**
     * -1 is the builder's default and means no custom background; any other value is used as a
     * drawable resource id.
     */
    public void setCustomBackground(Context context, View view) {
        if (builder.getCustomBgRes() != -1) {
            view.setBackground(context.getResources().getDrawable(builder.getCustomBgRes()));
        }
    }

    public void setCustomButtonBackground(Context context, UxMainButtonView button) {
        if (builder.getNextButtonBgRes() != -1) {
            button.setBackground(context.getResources().getDrawable(builder.getNextButtonBgRes()));
        }
    }

    /**
     * -1 means no custom colour; otherwise the value is resolved as a colour resource and applied
     * to the content, title and cancel texts. All three views must be non-null.
     */
    public void setCustomFontColor(Context context, TextView contentFontView, TextView titleView, TextView cancelButtonFontView) {
        if (builder.getCustomFontColor() != -1) {
            contentFontView.setTextColor(context.getResources().getColor(builder.getCustomFontColor()));
            titleView.setTextColor(context.getResources().getColor(builder.getCustomFontColor()));
            cancelButtonFontView.setTextColor(context.getResources().getColor(builder.getCustomFontColor()));
        }
    }

    /**
     * Sets the label text when the builder holds one; otherwise hides the label. Visibility is not
     * changed when text is set, so setNextButtonInfoLabelVisibility controls whether the label's
     * container shows at all.
     */
    public void setFinePrintText(TextView nextButtonInfoLabel) {
        if (builder != null && builder.getNextButtonInfoLabelText() != null && nextButtonInfoLabel != null) {
            nextButtonInfoLabel.setText(builder.getNextButtonInfoLabelText());
        } else if (nextButtonInfoLabel != null) {
            nextButtonInfoLabel.setVisibility(View.GONE);
        }
    }

    /**
     * When true, onCheckBoxToggled also requires isInputValid before it enables the button.
     */
    private boolean hasToConsiderInputState = false;
    /**
     * Only stored here; changing it does not re-evaluate the button, so callers must enable or
     * disable it themselves.
     */
    private boolean isInputValid = false;
    /**
     * Set by getDialogWithCheckBoxItemView; enableButton and disableButton act on it.
     */
    private UxMainButtonView button;

    public void setHasToConsiderInputState(boolean hasToConsiderInputState) {
        this.hasToConsiderInputState = hasToConsiderInputState;
    }

    public void setIsInputValid(boolean isInputValid) {
        this.isInputValid = isInputValid;
    }

    public void setMessagePadding(View message) {
        if (message != null) {
            int messageBottomPadding = builder.getMessageBottomPadding() != null ? builder.getMessageBottomPadding() : message.getPaddingBottom();
            message.setPadding(message.getPaddingLeft(), message.getPaddingTop(), message.getPaddingRight(), messageBottomPadding);
        }
    }

    /**
     * Both the visual fade and the real enabled flag change together, so a faded button also
     * ignores taps.
     */
    public void setNextButtonEnabled(RelativeLayout nextButton, boolean isEnabled) {
        nextButton.setAlpha(isEnabled ? BUTTON_ENABLED : BUTTON_DISABLED);
        nextButton.setEnabled(isEnabled);
    }

    /**
     * The container stays hidden unless the builder set its visibility flag to true, since the
     * flag defaults to false.
     */
    public void setNextButtonInfoLabelVisibility(FrameLayout nextButtonInfoLabel) {
        if (nextButtonInfoLabel != null && builder != null) {
            nextButtonInfoLabel.setVisibility(builder.showNextButtonInfoLabelContainer ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Passes the builder's top and bottom values, which may be null; the left and right sides are
     * passed as null.
     */
    public void setNextButtonMargin(View nextButton) {
        if (nextButton != null) {
            UiUtils.setMargin(nextButton, null, builder.getNextButtonTopMargin(), null, builder.getNextButtonBottomMargin());
        }
    }

    /**
     * The resolved colour is passed as both arguments of setTextColor; nothing happens when no
     * colour resource was set.
     */
    public void setNextButtonTextColor(Context context, UxMainButtonView button) {
        if (builder.getNextButtonTextColorRes() != null) {
            int color = context.getResources().getColor(builder.getNextButtonTextColorRes());
            button.setTextColor(color, color);
        }
    }

    /**
     * The secondary button is set up and made visible only when a button, a builder and a
     * secondary callback all exist; otherwise its visibility is not touched. Background and text
     * colour are optional resource ids, each applied only when set.
     */
    public void setSecondaryButton(Context context, UxMainButtonView button) {
        if (button != null && builder != null && builder.secondaryButtonCallback != null) {
            button.bind(builder.secondaryButtonTitle, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback is read from the builder again at click time, so the check
                    // guards against it having been set to null after binding.
                    if (builder.secondaryButtonCallback != null) {
                        builder.secondaryButtonCallback.onClick();
                    }
                }
            });

            if (builder.secondaryButtonBgRes != null) {
                button.setBackground(context.getResources().getDrawable(builder.secondaryButtonBgRes));
            }

            if (builder.secondaryButtonTextColor != null) {
                int color = context.getResources().getColor(builder.secondaryButtonTextColor);
                button.setTextColor(color, color);
            }

            button.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleBottomPadding(TextView title) {
        if (title != null) {
            int titleBottomPadding = builder.getTitleBottomPadding() != null ? builder.getTitleBottomPadding() : title.getPaddingBottom();
            title.setPadding(title.getPaddingLeft(), title.getPaddingTop(), title.getPaddingRight(), titleBottomPadding);
        }
    }

    public void setTopTitlePadding(ConstraintLayout titleContainerLayout) {
        if (titleContainerLayout != null) {
            UiUtils.setMargin(titleContainerLayout, null, builder.getTitleTopPadding(), null, null);
        }
    }

    public boolean showCloseButton() {
        return builder.showCloseButton;
    }

    /**
     * Collects the dialog's configuration through chained setters, each returning this; build()
     * hands this same object to a new manager. Integer fields left null and int resource fields
     * left at -1 mean "not set", and the manager then keeps the view's existing value or skips the
     * step.
     */
    public static class Builder {
        private String title;
        private String message;
        private String htmlMessage;
        /**
         * These nullable sizes feed the margin and padding setters; null means no override, and
         * the manager then keeps the view's own padding or passes null to UiUtils.setMargin.
         */
        private Integer containerTopMargin;
        private Integer cancelButtonTopMargin;
        private Integer nextButtonTopMargin;
        private Integer nextButtonBottomMargin;
        private Integer titleBottomPadding;
        private Integer titleTopPadding;
        private Integer messageBottomPadding;
        private Integer bottomMargin;
        private View upperCustomView;
        private SizeDimension middleCustomViewMargins;
        private View middleCustomView;
        private View lowerCustomView;
        private boolean showCloseButton = false;
        private boolean showAlertIcon = false;
        private Integer upperImageResource;
        /**
         * -1 marks an unset resource id; the manager checks for exactly -1 before applying a
         * background or colour.
         */
        private int customBgRes = -1;
        private int customFontColor = -1;
        private int nextButtonBgRes = -1;
        private Integer nextButtonTextColorRes;
        private String nextButtonText;
        private String cancelButtonText;
        private String nextButtonInfoLabelText;
        private DialogWithCheckBoxHandler.DialogNextCallback nextButtonCallback;
        private DialogWithCheckBoxHandler.DialogSecondaryButtonCallback secondaryButtonCallback;
        private DialogWithCheckBoxHandler.DialogCancelCallback cancelCallback;
        private boolean preventCancelCallbackInvoke;
        private boolean showNextButtonInfoLabelContainer = false;
        private boolean requestKeyboardForEditText;
        private boolean showKeyboardOnEditTextClick = false;
        private String secondaryButtonTitle;
        private Integer secondaryButtonBgRes;
        private Integer secondaryButtonTextColor;
        private ClickableTextDelegate clickableTextDelegate;
        private TextHighlighterSpanDelegate textHighlighterSpanDelegate;
        private ImageSpanDelegate imageSpanDelegate;

        /**
         * Items in the order they were added. The manager reads this list directly for its counts,
         * and getItems().size() includes non-checkbox items.
         */
        private List<DialogItemVM> items = new ArrayList<>();

        private String getCancelButtonText() {
            return cancelButtonText;
        }

        private DialogWithCheckBoxHandler.DialogCancelCallback getCancelCallback() {
            return cancelCallback;
        }

        private ClickableTextDelegate getClickableTextDelegate() {
            return clickableTextDelegate;
        }

        private ImageSpanDelegate getImageSpanDelegate() {
            return imageSpanDelegate;
        }

        private List<DialogItemVM> getItems() {
            return items;
        }

        private String getMessage() {
            return message;
        }

        private DialogWithCheckBoxHandler.DialogNextCallback getNextButtonCallback() {
            return nextButtonCallback;
        }

        private String getNextButtonText() {
            return nextButtonText;
        }

        private String getTitle() {
            return title;
        }

        private boolean isShowCloseButton() {
            return showCloseButton;
        }

        public boolean showKeyboardOnEditTextClick() {
            return showKeyboardOnEditTextClick;
        }

        /**
         * Duplicates are not rejected; adding the same model twice counts it twice in the checkbox
         * tallies.
         */
        public Builder addDialogItem(DialogItemVM item) {
            items.add(item);
            return this;
        }

        /**
         * Calling build twice gives two managers that share this builder and its items list.
         */
        public UXDialogManager build() {
            return new UXDialogManager(this);
        }

        public Integer getBottomMargin() {
            return bottomMargin;
        }

        public Integer getCancelButtonTopMargin() {
            return cancelButtonTopMargin;
        }

        public Integer getContainerTopMargin() {
            return containerTopMargin;
        }

        public int getCustomBgRes() {
            return customBgRes;
        }

        public int getCustomFontColor() {
            return customFontColor;
        }

        public String getHtmlMessage() {
            return htmlMessage;
        }

        public View getLowerCustomView() {
            return lowerCustomView;
        }

        public Integer getMessageBottomPadding() {
            return messageBottomPadding;
        }

        public int getNextButtonBgRes() {
            return nextButtonBgRes;
        }

        public Integer getNextButtonBottomMargin() {
            return nextButtonBottomMargin;
        }

        public String getNextButtonInfoLabelText() {
            return nextButtonInfoLabelText;
        }

        public Integer getNextButtonTextColorRes() {
            return nextButtonTextColorRes;
        }

        public Integer getNextButtonTopMargin() {
            return nextButtonTopMargin;
        }

        public TextHighlighterSpanDelegate getTextHighlighterSpanDelegate() {
            return textHighlighterSpanDelegate;
        }

        public Integer getTitleBottomPadding() {
            return titleBottomPadding;
        }

        public Integer getTitleTopPadding() {
            return titleTopPadding;
        }

        public View getUpperCustomView() {
            return upperCustomView;
        }

        public Integer getUpperImageResource() {
            return upperImageResource;
        }

        public boolean isPreventCancelCallbackInvoke() {
            return preventCancelCallbackInvoke;
        }

        public boolean isRequestKeyboardForEditText() {
            return requestKeyboardForEditText;
        }

        public boolean isShowAlertIcon() {
            return showAlertIcon;
        }

        /**
         * The flag can only be switched on; preventInvokeCancelCallbackOnDismiss reports it to the
         * dialog.
         */
        public Builder preventCancelCallbackInvokeOnDismiss() {
            this.preventCancelCallbackInvoke = true;
            return this;
        }

        public Builder setBottomMargin(int bottomMargin) {
            this.bottomMargin = bottomMargin;
            return this;
        }

        public Builder setCancelButtonText(String cancelButtonText) {
            this.cancelButtonText = cancelButtonText;
            return this;
        }

        public Builder setCancelButtonTopMargin(int cancelButtonTopMargin) {
            this.cancelButtonTopMargin = cancelButtonTopMargin;
            return this;
        }

        public Builder setCancelCallback(DialogWithCheckBoxHandler.DialogCancelCallback cancelCallback) {
            this.cancelCallback = cancelCallback;
            return this;
        }

        public Builder setClickableTextDelegate(ClickableTextDelegate clickableTextDelegate) {
            this.clickableTextDelegate = clickableTextDelegate;
            return this;
        }

        public Builder setContainerTopMargin(int containerTopMargin) {
            this.containerTopMargin = containerTopMargin;
            return this;
        }

        public Builder setCustomBgRes(int customBgRes) {
            this.customBgRes = customBgRes;
            return this;
        }

        public Builder setCustomFontColor(int fontColorRes) {
            this.customFontColor = fontColorRes;
            return this;
        }

        public Builder setHtmlMessage(String htmlMessage) {
            this.htmlMessage = htmlMessage;
            return this;
        }

        public Builder setImageSpanDelegate(ImageSpanDelegate imageSpanDelegate) {
            this.imageSpanDelegate = imageSpanDelegate;
            return this;
        }

        public Builder setLowerCustomView(View view) {
            this.lowerCustomView = view;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessageBottomPadding(Integer messageBottomPadding) {
            this.messageBottomPadding = messageBottomPadding;
            return this;
        }

        public Builder setMiddleCustomView(View middleCustomView) {
            this.middleCustomView = middleCustomView;
            return this;
        }

        public Builder setMiddleCustomViewMargins(SizeDimension middleCustomViewMargins) {
            this.middleCustomViewMargins = middleCustomViewMargins;
            return this;
        }

        public Builder setNextButtonBgRes(int nextButtonBgRes) {
            this.nextButtonBgRes = nextButtonBgRes;
            return this;
        }

        public Builder setNextButtonBottomMargin(Integer nextButtonBottomMargin) {
            this.nextButtonBottomMargin = nextButtonBottomMargin;
            return this;
        }

        public Builder setNextButtonInfoLabelContainerVisibility(boolean isVisible) {
            this.showNextButtonInfoLabelContainer = isVisible;
            return this;
        }

        public Builder setNextButtonInfoLabelText(String nextButtonInfoLabelText) {
            this.nextButtonInfoLabelText = nextButtonInfoLabelText;
            return this;
        }

        public Builder setNextButtonListener(DialogWithCheckBoxHandler.DialogNextCallback nextCallback) {
            this.nextButtonCallback = nextCallback;
            return this;
        }

        public Builder setNextButtonText(String nextButtonText) {
            this.nextButtonText = nextButtonText;
            return this;
        }

        public Builder setNextButtonTextColorRes(Integer nextButtonTextColorRes) {
            this.nextButtonTextColorRes = nextButtonTextColorRes;
            return this;
        }

        public Builder setNextButtonTopMargin(Integer nextButtonTopMargin) {
            this.nextButtonTopMargin = nextButtonTopMargin;
            return this;
        }

        public Builder setRequestKeyboardForEditText(boolean isRequestingKeyboard) {
            this.requestKeyboardForEditText = isRequestingKeyboard;
            return this;
        }

        public Builder setSecondaryButtonBgRes(Integer secondaryButtonBgRes) {
            this.secondaryButtonBgRes = secondaryButtonBgRes;
            return this;
        }

        public Builder setSecondaryButtonCallback(DialogWithCheckBoxHandler.DialogSecondaryButtonCallback secondaryButtonCallback) {
            this.secondaryButtonCallback = secondaryButtonCallback;
            return this;
        }

        public Builder setSecondaryButtonTextColor(Integer secondaryButtonTextColor) {
            this.secondaryButtonTextColor = secondaryButtonTextColor;
            return this;
        }

        public Builder setSecondaryButtonTitle(String secondaryButtonTitle) {
            this.secondaryButtonTitle = secondaryButtonTitle;
            return this;
        }

        public Builder setShowKeyboardOnEditTextClick(boolean showKeyboardOnEditTextClick) {
            this.showKeyboardOnEditTextClick = showKeyboardOnEditTextClick;
            return this;
        }

        public Builder setTextHighlighterSpanDelegate(TextHighlighterSpanDelegate textHighlighterSpanDelegate) {
            this.textHighlighterSpanDelegate = textHighlighterSpanDelegate;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleBottomPadding(Integer titleBottomPadding) {
            this.titleBottomPadding = titleBottomPadding;
            return this;
        }

        public Builder setTitleTopPadding(Integer titleTopPadding) {
            this.titleTopPadding = titleTopPadding;
            return this;
        }

        public Builder setUpperCustomView(View upperCustomView) {
            this.upperCustomView = upperCustomView;
            return this;
        }

        public Builder setUpperImageRes(int resId) {
            this.upperImageResource = resId;
            return this;
        }

        public Builder showAlertIcon() {
            this.showAlertIcon = true;
            return this;
        }

        public Builder showCloseButton() {
            this.showCloseButton = true;
            return this;
        }
    }

    /**
     * Callback types the dialog and its callers use to report checkbox clicks, cancellation, the
     * next-button press and the secondary-button press.
     */
    public interface DialogWithCheckBoxHandler {

        interface DialogCheckBoxSelectedCallback {
            void checkBoxClicked(DialogItemWithCheckBoxVM dialogVM, boolean isChecked);
        }

        interface DialogCancelCallback {
            void onCancel();
        }

        interface DialogNextCallback {
            /**
             * Receives the item list when the next button is used.
             */
            void onNext(List<DialogItemVM> submittedItems);
        }

        interface DialogSecondaryButtonCallback {
            void onClick();
        }
    }

}
