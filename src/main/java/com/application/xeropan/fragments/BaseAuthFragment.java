/*
 * Shared setup for authentication screens, with subclasses supplying views, texts and flags
 * through abstract getters. initBaseAuthFragment runs once the views exist. It sets the
 * background, reorders the login buttons by the provider order from AuthProviderManager, and
 * remembers the last button. It then either shows the settings footer or collapses the last button
 * behind an underlined expand prompt. It finishes by applying close-button visibility, margins and
 * padding, the description, and the header text and size.
 */
package com.application.xeropan.fragments;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.application.xeropan.R;
import com.application.xeropan.dkt.AuthProvider;
import com.application.xeropan.dkt.AuthProviderManager;
import com.application.xeropan.interfaces.DialogCallback;
import com.application.xeropan.views.UxMainButtonView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAuthFragment extends BaseLoginFragment {
    protected abstract AuthProviderManager getAuthProviderManager();

    protected abstract UxMainButtonView getLastButton();

    protected abstract LinearLayout getButtonContainer();

    protected abstract void setLastButton(UxMainButtonView button);

    protected abstract void setButtonHeight(int newHeight);

    protected abstract String getDescription();

    protected abstract String getHeader();

    protected abstract void googleLogin();

    protected abstract void facebookLogin();

    protected abstract Boolean showCloseButton();

    protected abstract ConstraintLayout getContentRoot();

    protected abstract TextView getHeaderLabel();

    protected abstract TextView getDescriptionLabel();

    protected abstract ImageView getCloseButton();

    protected abstract TextView getFooterText();

    protected abstract boolean getOpenedByDefault();

    protected abstract void setOnClickListenerForFooterText();

    /**
     * The default keeps the layout's own background; returning false makes setBorder paint the
     * content root white.
     */
    protected boolean getShowBorder() {
        return true;
    }

    protected abstract int getHeaderTextSize();

    protected int getContentPaddingStart() {
        // Dimensions are floats in pixels, and rounding converts, for example, 17.5 to 18 rather
        // than truncating it to 17.
        return (int) Math.round(getResources().getDimension(R.dimen._14sdp));
    }

    protected int getContentPaddingTop() {
        return (int) Math.round(getResources().getDimension(R.dimen._12sdp));
    }

    protected int getContentPaddingBottom() {
        return (int) Math.round(getResources().getDimension(R.dimen._1sdp));
    }

    protected int getContentPaddingEnd() {
        return (int) Math.round(getResources().getDimension(R.dimen._14sdp));
    }

    protected void initBaseAuthFragment() {
        // Sorting comes before selectLastButton so the remembered button is the last one after
        // reordering, not the last one in layout order.
        setBorder(getShowBorder());
        sortAuthProviders();
        selectLastButton();
        // When opened by default, all buttons stay visible and the footer is start-aligned text.
        // Otherwise the last button is collapsed and the footer becomes a clickable prompt.
        if (getOpenedByDefault()) {
            getFooterText().setGravity(Gravity.START);
            getFooterText().setText(getResources().getString(R.string.settings_login_footer));
        } else {
            hideLastButton();
            bindCta();
        }
        setCloseButtonVisibility();
        setMargins(getContentPaddingStart(), getContentPaddingTop(), getContentPaddingEnd(), getContentPaddingBottom());
        setDescriptionLabel(getDescription());
        setTitleLabelText(getHeader());
        setHeaderTextSize(getHeaderTextSize());
    }

    private void setBorder(boolean showBorder) {
        if (!showBorder) {
            getContentRoot().setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white));
        }
    }

    private void setHeaderTextSize(int fontSize) {
        if (getHeaderLabel() != null) {
            // fontSize is a dimension resource id. It is resolved to whole pixels and applied in
            // PX units so it is not scaled a second time.
            getHeaderLabel().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(fontSize));
        }
    }

    private void setMargins(int start, int top, int end, int bottom) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getContentRoot().getLayoutParams();
        // Only the left, top and right margins change, with start and end passed as left and
        // right. The existing bottom margin is kept, and the bottom value is applied as padding on
        // the next line instead.
        params.setMargins(start, top, end, params.bottomMargin);
        getContentRoot().setLayoutParams(params);
        getContentRoot().setPadding(getContentRoot().getPaddingStart(), getContentRoot().getPaddingTop(), getContentRoot().getPaddingEnd(), bottom);
    }

    private void setDescriptionLabel(String description) {
        // Null and empty both hide the label with GONE, so it takes no layout space.
        if (description == null || description.isEmpty()) {
            getDescriptionLabel().setVisibility(View.GONE);
        } else {
            getDescriptionLabel().setVisibility(View.VISIBLE);
            getDescriptionLabel().setText(description);
        }
    }

    private void setTitleLabelText(String description) {
        // Visibility depends on getHeader() while the shown text is the argument;
        // initBaseAuthFragment passes getHeader(), so the two agree there.
        if (getHeader() == null || getHeader().isEmpty()) {
            getHeaderLabel().setVisibility(View.GONE);
        } else {
            getHeaderLabel().setVisibility(View.VISIBLE);
            getHeaderLabel().setText(description);
        }
    }

    private void setCloseButtonVisibility() {
        if (showCloseButton()) {
            getCloseButton().setVisibility(View.VISIBLE);
        } else {
            getCloseButton().setVisibility(View.GONE);
        }
    }

    protected void bindCta() {
        String cta = getResources().getString(R.string.auth_screen_expand_cta_text);
        SpannableString content = new SpannableString(cta);
        content.setSpan(new UnderlineSpan(), 0, cta.length(), 0);
        getFooterText().setText(content);
        getFooterText().setGravity(Gravity.CENTER_HORIZONTAL);
        setOnClickListenerForFooterText();
    }

    protected void hideLastButton() {
        if (getLastButton() != null) {
            ViewGroup.LayoutParams params = getLastButton().getLayoutParams();
            // The original height is handed to the subclass before it is zeroed. A height of 0
            // keeps the button in the container but collapses it.
            setButtonHeight(params.height);
            params.height = 0;
            getLastButton().setLayoutParams(params);
        }
    }

    protected void selectLastButton() {
        if (getButtonContainer() == null) {
            return;
        }
        // An empty container gives -1 and leaves the stored last button unchanged. The cast
        // assumes the final child is a UxMainButtonView.
        int lastButtonIndex = getButtonContainer().getChildCount() - 1;
        if (lastButtonIndex >= 0) {
            setLastButton((UxMainButtonView) getButtonContainer().getChildAt(lastButtonIndex));
        }
    }

    private void addNthButton(List<UxMainButtonView> buttons, int n) {
        // With fewer collected buttons than n, the provider is skipped instead of throwing.
        if (buttons.size() > n) {
            getButtonContainer().addView(buttons.get(n));
        }
    }

    private void sortAuthProviders() {
        // Example: buttons collected as [A, B, C] with provider order [GOOGLE, FACEBOOK] leave the
        // container as [C, A]. B is not re-added because IDP is absent.
        List<AuthProvider> authProviders = getAuthProviderManager().provideAuthMethodOrder();
        List<UxMainButtonView> buttons = new ArrayList<>();
        if (getButtonContainer() != null && getButtonContainer().getChildCount() > 0) {
            for (int i = 0; i < getButtonContainer().getChildCount(); i++) {
                if (getButtonContainer().getChildAt(i) instanceof UxMainButtonView) {
                    buttons.add((UxMainButtonView) getButtonContainer().getChildAt(i));
                }
            }
            // Every child is removed, so children that are not UxMainButtonView are dropped. A
            // provider listed twice would re-add a view that already has a parent, which addView
            // rejects with IllegalStateException.
            getButtonContainer().removeAllViews();
            for (AuthProvider authProvider : authProviders) {
                // Mapping is by collected position, not by button identity: index 0 for FACEBOOK,
                // 1 for IDP and 2 for GOOGLE.
                if (authProvider == AuthProvider.FACEBOOK) {
                    addNthButton(buttons, 0);
                }
                if (authProvider == AuthProvider.IDP) {
                    addNthButton(buttons, 1);
                }
                if (authProvider == AuthProvider.GOOGLE) {
                    addNthButton(buttons, 2);
                }
            }
        }
    }

    protected void dktLogin(DialogCallback callback) {
        // Delegates to the inherited IDP flow and passes the callback through unchanged.
        startIdpAuthenticationFlow(callback);
    }
}
