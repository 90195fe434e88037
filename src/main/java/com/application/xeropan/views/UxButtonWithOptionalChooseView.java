/*
 * Wraps a main button, an optional divider and a tappable hint line into one composite view.
 * Constructors read styled attributes into fields, and init() pushes them onto the child views
 * once those are bound, so the fields must be set before binding happens. The hint's tap action
 * reaches its callback through a clickable span. After expandClickableArea() it also reaches the
 * callback through taps on the root layout, which read the stored callback field instead. Enable
 * and disable calls switch the button and the hint separately, and the divider texts are faded to
 * show the hint's state.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.interfaces.ClickableStringCallback;
import com.application.xeropan.utils.UiUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_uxbutton_with_optional_choose)
public class UxButtonWithOptionalChooseView extends FrameLayout {

    /**
     * Alpha that fadeDivider uses for dimmed divider texts; FULL_ALPHA restores them.
     */
    private static final float FADED_ALPHA = 0.2f;
    private static final float FULL_ALPHA = 1f;
    @ViewById
    protected TextView clickableHint;
    @ViewById
    protected RelativeLayout divider;
    @ViewById
    protected TextView hintTitle;
    @ViewById
    protected TextView dividerText;
    @ViewById
    protected UxMainButtonView uxButton;
    @ViewById
    RelativeLayout root;
    /**
     * The next five fields are read from attributes before the child views exist, and only init()
     * applies them.
     */
    protected boolean hideDivider;
    protected boolean allCaps;
    protected Drawable icon;
    protected float textSize;
    protected float buttonBottomMargin;
    /**
     * Callback used for root taps; setClickableHint sets it and detaching from the window clears
     * it.
     */
    protected ClickableStringCallback callback;
    /**
     * When true, taps on the root layout also run the callback; only expandClickableArea sets it.
     */
    protected boolean expandedClickArea;

    public UxButtonWithOptionalChooseView(Context context) {
        // This constructor skips initVariables, so allCaps and hideDivider stay false and icon stays
        // null when init() applies them; textSize takes the normal main button size.
        super(context);
        this.textSize = getResources().getDimension(R.dimen.UxMainButton_text_normal);
    }

    public UxButtonWithOptionalChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVariables(attrs);
    }

    public UxButtonWithOptionalChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVariables(attrs);
    }

    public UxButtonWithOptionalChooseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initVariables(attrs);
    }

    /**
     * Re-enables the hint and restores full alpha on the divider texts, undoing disableDivider.
     */
    private void enableClickableHint() {
        clickableHint.setEnabled(true);
        fadeDivider(false);
    }

    private void enableUxButton() {
        uxButton.enableButton();
        uxButton.resetButton();
    }

    /**
     * Passing true dims the divider text, the hint title and the hint to 0.2 alpha, and false
     * restores 1. Callers pass their flag straight through, so disableDivider(true) dims and
     * enableClickableHint restores.
     */
    private void fadeDivider(boolean enabled) {
        dividerText.setAlpha(enabled ? FADED_ALPHA : FULL_ALPHA);
        hintTitle.setAlpha(enabled ? FADED_ALPHA : FULL_ALPHA);
        clickableHint.setAlpha(enabled ? FADED_ALPHA : FULL_ALPHA);
    }

    private void initVariables(AttributeSet attrs) {
        // Each index feeds one field. Missing attributes fall back to false, null, the normal main
        // button text size and a zero bottom margin.
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.UxButtonWithOptionalChooseView_);
        this.allCaps = a.getBoolean(0, false);
        this.hideDivider = a.getBoolean(3, false);
        this.icon = a.getDrawable(2);
        this.textSize = a.getDimension(4, getResources().getDimension(R.dimen.UxMainButton_text_normal));
        this.buttonBottomMargin = a.getDimension(1, 0);
        // The values are all read before this point, and the array must not be touched after it is
        // recycled.
        a.recycle();
    }

    /**
     * The listener goes straight to the main button, while the hint callback is also stored for
     * root taps.
     */
    public void bind(String buttonTitle, OnClickListener mockTestResultFragment_, String clickableHint, ClickableStringCallback clickableStringCallback) {
        uxButton.bind(buttonTitle, mockTestResultFragment_);
        setClickableHint(clickableHint, clickableStringCallback);
    }

    /**
     * The hint is always disabled here; hintEnabled only decides whether the divider texts are
     * dimmed (true) or stay at full alpha (false).
     */
    public void disableButtons(boolean buttonEnabled, boolean hintEnabled) {
        uxButton.disableButton(buttonEnabled);
        disableDivider(hintEnabled);
    }

    public void disableDivider(boolean hintEnabled) {
        clickableHint.setEnabled(false);
        fadeDivider(hintEnabled);
    }

    public void enableButtons() {
        enableUxButton();
        enableClickableHint();
    }

    /**
     * A false flag leaves that control as it is rather than disabling it.
     */
    public void enableButtons(boolean enableButtonWithText, boolean enableHint) {
        if (enableButtonWithText) {
            enableUxButton();
        }

        if (enableHint) {
            enableClickableHint();
        }
    }

    /**
     * Does nothing while the hint is unbound. Otherwise it raises the hint's bottom padding to the
     * _30sdp dimension, keeps its other paddings, and lets root taps run the callback. A later
     * setVerticalPaddingForClickableHint overwrites this bottom padding.
     */
    public void expandClickableArea() {
        if (clickableHint != null) {
            expandedClickArea = true;
            int customPadding = Math.round(getResources().getDimension(R.dimen._30sdp));
            clickableHint.setPadding(clickableHint.getPaddingLeft(), clickableHint.getPaddingTop(), clickableHint.getPaddingRight(), customPadding);
        }
    }

    public UxMainButtonView getUxButton() {
        return uxButton;
    }

    /**
     * Runs once the child views are bound and applies the values the constructor read, or the
     * defaults from the one-argument constructor.
     */
    @AfterViews
    protected void init() {
        uxButton.setButtonTextAllCaps(allCaps);
        uxButton.setIconDrawable(icon);
        uxButton.setTextSize(textSize);
        // Only the bottom margin is passed, rounded to whole pixels: 12.6px becomes 13.
        UiUtils.setMargin(uxButton, null, null, null, Math.round(buttonBottomMargin));

        // GONE rather than INVISIBLE, so a hidden divider takes no space.
        divider.setVisibility(hideDivider ? GONE : VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detach, root taps do nothing until setClickableHint runs again.
        callback = null;
    }

    @Click(R.id.root)
    public void onRootClick() {
        // Both conditions are needed: without expandClickableArea a root tap is ignored even when
        // a callback is set.
        if (expandedClickArea && callback != null) callback.execute();
    }

    public void setButtonBackground(Drawable drawable){
        if (uxButton != null){
            uxButton.setBackground(drawable);
        }
    }

    public void setButtonTextColor(int enabledColor, int disabledColor) {
        if (uxButton != null){
            uxButton.setTextColor(enabledColor, disabledColor);
        }
    }

    public void setButtonTitle(String buttonTitle) {
        uxButton.setTitle(buttonTitle);
    }

    /**
     * The callback is stored even when hint is null; in that case the hint text and movement
     * method are left untouched.
     */
    public void setClickableHint(String hint, final ClickableStringCallback callback) {
        this.callback = callback;
        if (hint != null) {
            Spannable spannable = new SpannableString(hint);

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // This reads the callback captured from the parameter, not the field, so
                    // clearing the field on detach does not silence the span.
                    if (callback != null) {
                        callback.execute();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Skipping super drops the default link colour, so the hint keeps its own text
                    // colour and only gains an underline.
                    ds.setUnderlineText(true);
                }
            };

            // The span covers the whole text, so a tap anywhere on the hint runs the callback.
            // Exclusive bounds keep text added at either edge outside the span.
            spannable.setSpan(clickableSpan, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without a link movement method the TextView does not route taps to a ClickableSpan.
            clickableHint.setMovementMethod(LinkMovementMethod.getInstance());

            clickableHint.setText(spannable);
        }
    }

    public void setClickableHintTextColor(int colorId) {
        if (clickableHint != null) {
            clickableHint.setTextColor(colorId);
        }
    }

    public void setClickableHintVisibility(boolean visible) {
        if (clickableHint != null) {
            clickableHint.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setDividerMargin(int value) {
        if (divider != null) {
            UiUtils.setMargin(divider, null, value, null, value);
        }
    }

    public void setDividerText(String text) {
        // Blank or whitespace-only text leaves the divider unchanged. Otherwise the divider is
        // shown, even if init() hid it because of hideDivider.
        if (dividerText != null && !TextUtils.isEmpty(text.trim())) {
            if (dividerText != null) {
                dividerText.setText(text);
                divider.setVisibility(VISIBLE);
                dividerText.setVisibility(VISIBLE);
            }
        }
    }

    public void setHintTitle(String text) {
        // Null, empty or whitespace-only titles leave the hint title as it is.
        if (text != null && !TextUtils.isEmpty(text.trim())) {
            if (hintTitle != null) {
                hintTitle.setText(text);
                hintTitle.setVisibility(VISIBLE);
            }
        }
    }

    public void setSmallDividerGap() {
        if (divider != null) {
            // Fills the same two margin slots as setDividerMargin, but with a fixed small gap from
            // resources.
            int smallGap = Math.round(getResources().getDimension(R.dimen.ux_main_button_divider_gap_small));
            UiUtils.setMargin(divider, null, smallGap, null, smallGap);
        }
    }

    public void setVerticalPaddingForClickableHint(int dimenRes){
        // Sets equal top and bottom padding from one dimension resource and zeroes the left and
        // right padding.
        clickableHint.setPadding(0, Math.round(getResources().getDimension(dimenRes)), 0, Math.round(getResources().getDimension(dimenRes)));
    }
}
