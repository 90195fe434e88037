/*
 * Login panel with a Google and a Facebook button. Each button has a label and a coin-reward
 * label, and both are auto-sized between dimension bounds. bind sets the panel's height. The two
 * bind*Button methods fill in the texts and attach the click listener, and updateXcOnButtons
 * starts a counter animation toward a new coin value on both reward labels. The @UiThread methods
 * are posted to the main thread, so their effects appear asynchronously when called from
 * elsewhere.
 */
package com.application.xeropan.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.presentation.CounterAnimator;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_new_log_in_buttons)
public class NewLogInButtonsView extends LinearLayout {

    @ViewById
    LinearLayout googleLoginButton;
    @ViewById
    LinearLayout facebookLoginButton;

    @ViewById
    ImageView xcIcon;
    @ViewById
    ImageView xcIcon2;

    @ViewById
    PercentRelativeLayout root;

    @ViewById
    AutoResizeTextView googlePlusCoinText;
    @ViewById
    AutoResizeTextView googleLoginText;
    @ViewById
    AutoResizeTextView facebookPlusCoinText;
    @ViewById
    AutoResizeTextView facebookLoginText;

    public NewLogInButtonsView(Context context) {
        super(context);
    }

    public NewLogInButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewLogInButtonsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NewLogInButtonsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @UiThread
    public void bind(int height) {
        // Changes the existing layout params in place; requestLayout is what makes the new height
        // take effect.
        root.getLayoutParams().height = height;
        root.requestLayout();
    }


    @UiThread
    public void bindFacebookButton(Integer coins, OnClickListener onClickListener) {
        String loginText = getResources().getString(R.string.loginWithFacebook);
        loginText.indexOf("Facebook");
        SpannableString sb = new SpannableString(loginText);
        // The localized string must contain "Facebook" literally, or indexOf gives -1 and setSpan
        // throws. For "Log in with Facebook" the bold span covers 12 to 20.
        sb.setSpan(new TextAppearanceSpan(getContext(), R.style.BoldText), loginText.indexOf("Facebook"), loginText.indexOf("Facebook") + "Facebook".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        facebookLoginText.setText(sb, TextView.BufferType.SPANNABLE);
        // Bounds must be set before resizeText, which fits the text between them.
        facebookLoginText.setMinTextSize(getResources().getDimensionPixelSize(R.dimen.new_start_fragment_text_tiny));
        facebookLoginText.setMaxTextSize(getResources().getDimensionPixelSize(R.dimen.new_start_fragment_text_xx_big));
        facebookLoginText.resizeText();
        // plus_point is a format string filled with coins.
        facebookPlusCoinText.setText(getContext().getString(R.string.plus_point, coins));
        facebookPlusCoinText.setMinTextSize(getResources().getDimensionPixelSize(R.dimen.text_micro));
        facebookPlusCoinText.setMaxTextSize(getResources().getDimensionPixelSize(R.dimen.text_x_big));
        facebookPlusCoinText.resizeText();

        facebookLoginButton.setOnClickListener(onClickListener);
    }

    @UiThread
    public void bindGoogleButton(Integer coins, OnClickListener onClickListener) {
        // Same sizing as the Facebook label, but without a bold span.
        googleLoginText.setText(getResources().getString(R.string.loginWithGoogle));

        googleLoginText.setMinTextSize(getResources().getDimensionPixelSize(R.dimen.new_start_fragment_text_tiny));
        googleLoginText.setMaxTextSize(getResources().getDimensionPixelSize(R.dimen.new_start_fragment_text_xx_big));
        googleLoginText.resizeText();

        googlePlusCoinText.setText(getContext().getString(R.string.plus_point, coins));
        googlePlusCoinText.setMinTextSize(getResources().getDimensionPixelSize(R.dimen.text_micro));
        googlePlusCoinText.setMaxTextSize(getResources().getDimensionPixelSize(R.dimen.text_x_big));
        googlePlusCoinText.resizeText();

        googleLoginButton.setOnClickListener(onClickListener);
    }

    public void updateXcOnButtons(int coin) {
        googlePlusCoinText.startAnimation(new CounterAnimator(googlePlusCoinText, coin, R.string.plus_point));
        facebookPlusCoinText.startAnimation(new CounterAnimator(facebookPlusCoinText, coin, R.string.plus_point));
    }
}
