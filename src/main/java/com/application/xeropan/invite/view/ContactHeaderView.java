/*
 * Header view for the contact screen. It shows a permission text with two tappable ranges, one
 * opening the terms of service and one the privacy policy in a web view activity, plus a continue
 * button. Once the views are injected, init wires the button to onContinueClicked, which forwards
 * to the callback given through setSuccessCallback, and then builds the spanned text. clear drops
 * that callback and clears the button, so a later tap does nothing until a new callback is set.
 */
package com.application.xeropan.invite.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.SimpleWebViewActivity_;
import com.application.xeropan.presentation.SimpleSuccessCallback;
import com.application.xeropan.utils.I18nHelper_;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.UxMainButtonView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_contact_header)
public class ContactHeaderView extends FrameLayout {

    @ViewById
    protected TextView headerText;

    @ViewById
    protected UxMainButtonView headerButton;

    private SimpleSuccessCallback successCallback;

    public ContactHeaderView(Context context) {
        super(context);
    }

    public ContactHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ContactHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Finds both key strings inside the permission text and turns each into a blue clickable span.
     * If either key is not found, the method returns before setting any text, so the view keeps
     * the text the layout defined.
     */
    private void initClickableText() {
        String headerTextString = getResources().getString(R.string.contact_permission_text);
        String tcKeyText = getResources().getString(R.string.contact_tc_key);
        String ppKeyText = getResources().getString(R.string.contact_pp_key);
        Integer tcRangeStartPosition = UiUtils.findTargetTextStartIndexForSpannable(tcKeyText, headerTextString);
        Integer ppRangeStartPosition = UiUtils.findTargetTextStartIndexForSpannable(ppKeyText, headerTextString);
        if (tcRangeStartPosition == null || ppRangeStartPosition == null) return;
        // Both keys found at the same place: look for the privacy policy key after the terms key.
        if (tcRangeStartPosition.equals(ppRangeStartPosition)) {
            // Searches the text after the terms key. For example, with the terms key at 10 and 5
            // characters long, the tail starts at 15; that start, found again in the full text,
            // plus the privacy key's offset in the tail, say 3, gives 18.
            String secondStringBase = headerTextString.substring(tcRangeStartPosition + tcKeyText.length());
            Integer indexOfSecondPart = UiUtils.findTargetTextStartIndexForSpannable(secondStringBase, headerTextString);
            Integer ppPartOfSecondText = UiUtils.findTargetTextStartIndexForSpannable(ppKeyText, secondStringBase);
            if (indexOfSecondPart == null || ppPartOfSecondText == null) return;
            ppRangeStartPosition = indexOfSecondPart + ppPartOfSecondText;
        }


        // The second span is applied to the result of the first call, so both ranges are added to
        // the same text.
        Spannable wordToSpan = new SpannableString(headerTextString);
        final Spannable wordToSpan2 = UiUtils.adjustClickableText(wordToSpan, tcRangeStartPosition, tcRangeStartPosition
                + tcKeyText.length(), getContext(), R.color.information_blue_text, true, new UiUtils.ClickableTextSpan.ClickListener() {
            @Override
            public void onClick() {
                openTermsOfService();
            }
        });
        final Spannable wordToSpan3 = UiUtils.adjustClickableText(wordToSpan2, ppRangeStartPosition, ppRangeStartPosition
                + ppKeyText.length(), getContext(), R.color.information_blue_text, true, new UiUtils.ClickableTextSpan.ClickListener() {
            @Override
            public void onClick() {
                openPrivacyPolicy();
            }
        });
        headerText.setText(wordToSpan3);
        // LinkMovementMethod lets the clickable spans receive taps, and the transparent highlight
        // removes the tint on a pressed link.
        headerText.setMovementMethod(LinkMovementMethod.getInstance());
        headerText.setHighlightColor(Color.TRANSPARENT);
    }

    public void openTermsOfService() {
        initClicableURL(R.string.GDPR_Dialog_System_Requirement_Title, I18nHelper_.getInstance_(getContext()).getTocLink());
    }

    public void onContinueClicked(View view) {
        if (successCallback != null) {
            successCallback.success();
        }
    }

    public void openPrivacyPolicy() {

        initClicableURL(R.string.privacy_policy_title, I18nHelper_.getInstance_(getContext()).getPPLink());
    }

    /**
     * Opens the web view activity with the title read from the given string resource and the given
     * URL, with the coin hidden.
     */
    private void initClicableURL(int title, String url) {
        SimpleWebViewActivity_.intent(this.getContext()).title(this.getResources().getString(title))
                .url(url).hideCoin(true).start();
    }

    /**
     * The null check lets this run before the views are injected. Dropping the callback makes
     * onContinueClicked a no-op.
     */
    public void clear() {
        if (headerButton != null) {
            headerButton.clear();
        }

        successCallback = null;

    }

    /**
     * Called only after the injected fields are assigned, so both views are non-null here.
     */
    @AfterViews
    protected void init() {
        headerButton.bind(view -> onContinueClicked(view));

        initClickableText();
    }

    /**
     * Like the other setters, this does nothing while the views are not yet injected.
     */
    public void resetButton() {
        if (headerButton != null) {
            headerButton.resetButton();
        }
    }

    public void setButtonTitle(String title) {
        if (headerButton != null) {
            headerButton.setTitle(title);
        }
    }

    public void setSuccessCallback(SimpleSuccessCallback successCallback) {
        this.successCallback = successCallback;
    }

    public void setText(String header) {
        if (headerText != null) {
            headerText.setText(header);
        }
    }

    public void setTypeFaceForText(Typeface typeFace) {
        if (headerText != null) {
            headerText.setTypeface(typeFace);
        }
    }
}
