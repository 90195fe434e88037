/*
 * A login-style button built from an icon, a label, a loading spinner and a check mark, and styled
 * by its ButtonType. bind stores the type, text and click listener. If the child views are ready
 * it styles the button through initializeButton at once; if not, init replays the stored values
 * once the views are bound. initializeButton ends by calling enable, whose touch listener swaps
 * the label for the spinner on release and calls the listener. resetButton shows the label again,
 * and setButtonChecked shows the check mark and stops touch handling.
 */
package com.application.xeropan.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Html;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * BaseLoginButton is the base of all login buttons. There are different types of button for
 * e.g. login with facebook, google and login without registration.
 */
@EViewGroup(R.layout.view_base_login_button)
public class BaseLoginButtonView extends LinearLayout {
    /**
     * Type, text and listener are kept so init can replay a bind that came before the views
     * existed; the touch listener also reads buttonType and onClickListener.
     */
    private ButtonType buttonType;
    private String text;
    private View.OnClickListener onClickListener;
    /**
     * Stays false until init runs; before that, bind and bindButtonOnLoginRecommendation only
     * store their arguments.
     */
    private boolean isAfterViews = false;
    private final static float CHECKED_VIEW_ALPHA = 0.5f;
    /**
     * Drawable alpha runs from 0 to 255, so 125 makes the background about half opaque (125 / 255
     * ≈ 0.49).
     */
    private static final int CHECKED_ROOT_ALPHA = 125;

    @ViewById
    ImageView icon;
    @ViewById
    ImageView checkMark;
    @ViewById
    TextView buttonText;
    @ViewById
    LinearLayout iconContainer;
    @ViewById
    RelativeLayout loadingContainer;
    @ViewById
    CircularProgressView progressView;
    @ViewById
    PercentRelativeLayout root;

    public BaseLoginButtonView(Context context) {
        super(context);
    }

    public BaseLoginButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLoginButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public BaseLoginButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void setupProgressionColor(){
        // Reads the field, not a parameter, so buttonType must already be set. Both Google types
        // get the Google text color on the spinner and as a tint on the check mark; every other
        // type gets a white spinner and leaves the check mark untouched.
        if(buttonType.equals(ButtonType.Google)||buttonType.equals(ButtonType.GoogleProfile)) {
            progressView.setColor(getResources().getColor(R.color.google_login_text_color));
            checkMark.setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.google_login_text_color), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else {
            progressView.setColor(getResources().getColor(R.color.white));
        }
    }

    @UiThread
    public void bind(ButtonType type, String text, OnClickListener onClickListener) {
        this.buttonType = type;
        this.text = text;
        this.onClickListener = onClickListener;

        if (isAfterViews) {
            initializeButton(buttonType, text, onClickListener);
            // Applied right after the initializeButton call.
            buttonText.setGravity(17);
        }
    }

    @UiThread
    public void bindButtonOnLoginRecommendation(ButtonType type, String text, OnClickListener onClickListener) {
        this.buttonType = type;
        this.text = text;
        this.onClickListener = onClickListener;

        if (isAfterViews) {
            initializeButton(buttonType, text, onClickListener);
            buttonText.setMaxLines(1);
            iconContainer.getLayoutParams().width = (int) getResources().getDimension(R.dimen._18sdp);
            iconContainer.getLayoutParams().height = (int) getResources().getDimension(R.dimen._18sdp);
            iconContainer.requestLayout();

            // The label's params are cast to PercentRelativeLayout params, so the label must sit
            // directly inside the percent layout.
            PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) buttonText.getLayoutParams();
            layoutParams.setMargins((int) getResources().getDimension(R.dimen.gap_mini), 0, (int) getResources().getDimension(R.dimen.gap_mini), 0);
            buttonText.setLayoutParams(layoutParams);
            buttonText.requestLayout();
            // The same LayoutParams object is given to both the label and the loading container,
            // so any later change to it affects both views.
            loadingContainer.setLayoutParams(layoutParams);
            loadingContainer.requestLayout();
            final int paddingMini = (int) getResources().getDimension(R.dimen.gap_mini);
            // Gives the spinner the smaller mini padding for this compact layout.
            progressView.setPadding(paddingMini, paddingMini, paddingMini, paddingMini);
        }
    }

    public void disable(){
        // Removing the listener stops the dim, spinner and click behavior until enable is called
        // again.
        root.setOnTouchListener(null);
    }

    /**
     * Enable the button that click button started with a loader spinner, and button disappear
     * text now is a loading spinner, this state can be bring back only with {@code {@link #resetButton()}}.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void enable(){
        // On ACTION_DOWN the root dims to 0.8 and the method returns true, which keeps the
        // following events of the gesture, including ACTION_UP, coming here.
        root.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.8f);
                        return true;
                    case MotionEvent.ACTION_UP:
                        v.setAlpha(1.0f);

                        // A Coupon button keeps its label on release. Every other type shows the
                        // spinner instead, and it stays until resetButton runs.
                        if (!buttonType.equals(ButtonType.Coupon)) {
                            loadingContainer.setVisibility(View.VISIBLE);
                            buttonText.setVisibility(View.GONE);
                        }

                        // The listener receives the root view, not this button view.
                        if (onClickListener != null) {
                            onClickListener.onClick(v);
                        }
                }

                // ACTION_UP and every other action, such as move or cancel, end here: full
                // opacity, and false so the event is not reported as consumed.
                v.setAlpha(1.0f);
                return false;
            }
        });
    }

    @AfterViews
    void init(){
        this.isAfterViews = true;
        if (buttonType != null) {
            bind(buttonType, text, onClickListener);
        }
    }

    @UiThread
    public void initializeButton(ButtonType type, String text, OnClickListener onClickListener){
        // Uses the stored buttonType field, not the type parameter; the two are the same when this
        // is reached from bind.
        setupProgressionColor();

        if(text != null) {
            // The text is parsed as HTML; a null text leaves the label as it was.
            buttonText.setText(Html.fromHtml(text));
        }

        // Switching on a null type throws NullPointerException, so type must be set.
        switch(type) {
            case Facebook:
                icon.setImageDrawable(getResources().getDrawable(R.drawable.fb_logo));
                root.setBackground(getResources().getDrawable(R.drawable.button_full_facebook));
                break;
            case Google:
                icon.setImageDrawable(getResources().getDrawable(R.drawable.google));
                root.setBackground(getResources().getDrawable(R.drawable.button_full_google_white));
                buttonText.setTextColor(getResources().getColor(R.color.google_login_text_color));

                break;
            case Coupon:
                icon.setImageDrawable(getResources().getDrawable(R.drawable.kupon));
                root.setBackground(getResources().getDrawable(R.drawable.button_full_coupon));

                // Edits the label's PercentLayoutInfo in place to give 20% left and right margins,
                // then sets the params again and requests layout so the new margins apply.
                PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) buttonText.getLayoutParams();
                androidx.percentlayout.widget.PercentLayoutHelper.PercentLayoutInfo layoutInfo = layoutParams.getPercentLayoutInfo();
                layoutInfo.leftMarginPercent = 0.2f;
                layoutInfo.rightMarginPercent = 0.2f;

                buttonText.setLayoutParams(layoutParams);
                buttonText.requestLayout();

                break;
            case FacebookProfile:
                icon.setImageDrawable(getResources().getDrawable(R.drawable.fb_logo));
                root.setBackground(getResources().getDrawable(R.drawable.button_full_facebook));
                break;
            case GoogleProfile:
                icon.setImageDrawable(getResources().getDrawable(R.drawable.google));
                root.setBackground(getResources().getDrawable(R.drawable.button_full_google_white));
                buttonText.setTextColor(getResources().getColor(R.color.google_login_text_color));

                break;
            case LoginWithoutRegistration:
                icon.setImageDrawable(getResources().getDrawable(R.drawable.log_nelkul));
                root.setBackground(getResources().getDrawable(R.drawable.button_full_login));
                break;
        }

        // The spinner gets gap_small padding. enable then installs the touch listener, so the
        // button reacts to touches only after it is initialized.
        final int paddingSmall = (int)getResources().getDimension(R.dimen.gap_small);
        progressView.setPadding(paddingSmall, paddingSmall, paddingSmall, paddingSmall);
        enable();
    }

    /**
     * Reset {@code {@link #enable()}} initial state of the button, send back the button to first shape, let click again
     */
    public void resetButton(){
        // Undoes the release state that enable's listener set: the spinner is hidden, the label is
        // shown and the listener is installed again.
        loadingContainer.setVisibility(View.GONE);
        buttonText.setVisibility(View.VISIBLE);
        enable();
    }

    @UiThread
    public void setButtonChecked(ButtonType type ,boolean isChecked){
        if(isChecked && checkMark != null){
            if(type.equals(ButtonType.Facebook)){
                icon.setImageDrawable(getResources().getDrawable(R.drawable.fb_logo));
                root.setBackground(getResources().getDrawable(R.drawable.button_full_facebook));
            } else{
                icon.setImageDrawable(getResources().getDrawable(R.drawable.google));
                root.setBackground(getResources().getDrawable(R.drawable.button_full_google_white));
                checkMark.setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.google_login_text_color), android.graphics.PorterDuff.Mode.MULTIPLY);
                icon.setAlpha(CHECKED_VIEW_ALPHA);
                checkMark.setAlpha(CHECKED_VIEW_ALPHA);
            }

            loadingContainer.setVisibility(View.GONE);
            buttonText.setVisibility(View.GONE);
            checkMark.setVisibility(View.VISIBLE);
            root.getBackground().setAlpha(CHECKED_ROOT_ALPHA);
            disable();
        }
    }

    public void setTextOnButton(String text) {
        // Sets plain text, unlike initializeButton, which parses HTML.
        buttonText.setText(text);
    }

    public enum ButtonType {
        Facebook, FacebookProfile, Google, GoogleProfile, LoginWithoutRegistration, Coupon
    }
}
