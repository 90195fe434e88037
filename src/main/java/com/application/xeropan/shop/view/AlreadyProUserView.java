/*
 * Shows the status panel for a user who already pays. Once the views are bound, init sets the
 * title with its crown image. bind builds one text block from the current user's payment state,
 * makes the support e-mail address in it tappable, and shows the renew button only when the
 * subscription is canceled. Tapping the address raises a SendEmailEvent on the ServiceBus. Tapping
 * the button opens the store's subscription page for the purchased id and this package, and a
 * toast reports a failure to open it. bind needs the views and the injected beans to be in place
 * first.
 */
package com.application.xeropan.shop.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.SendEmailEvent;
import com.application.xeropan.dkt.SessionManager;
import com.application.xeropan.shop.logic.SalesFlowManager;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.UxMainButtonView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_already_pro_user)
public class AlreadyProUserView extends FrameLayout {

    @App
    protected XeropanApplication app;

    @Bean
    protected SalesFlowManager salesFlowManager;

    @Bean
    protected SessionManager sessionManager;

    @ViewById
    protected ShopSectionTitleView alreadyProUserTitle;

    @ViewById
    protected TextView alreadyProUserText;

    @ViewById
    protected UxMainButtonView renewSubscriptionButton;

    public AlreadyProUserView(Context context) {
        super(context);
    }

    public AlreadyProUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlreadyProUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AlreadyProUserView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @AfterViews
    protected void init() {
        // The array lists the words of the title to highlight, here only the one highlighted-word
        // string.
        alreadyProUserTitle.bindSimpleTitleWithCrownImage(getResources().getString(R.string.shop_already_pro_user_title), new String[]{getResources().getString(R.string.shop_already_pro_user_highlighted_word)});
        alreadyProUserTitle.setSimpleTitleVisibility(true);
    }

    private Spannable adjustClickableText(String finalText) {
        // Null or empty text yields null, and bind then leaves the text view as it was.
        if (finalText != null && !finalText.isEmpty()) {
            SpannableString finalTextSpannable = new SpannableString(finalText);
            String emailKey = getEmailKey();
            // A null start means the address is not in the text, so the text comes back without a
            // link.
            Integer start = UiUtils.findTargetTextStartIndexForSpannable(emailKey, finalText);
            if (start != null) {
                // Tapping the e-mail address opens the support e-mail
                UiUtils.adjustClickableText(finalTextSpannable,
                        start,
                        start + emailKey.length(),
                        getContext(),
                        R.color.goldColor,
                        false, AlreadyProUserView::sendSupportEmail);
            }

            return finalTextSpannable;
        }
        return null;
    }

    static void sendSupportEmail() {
        ServiceBus.triggerEvent(new SendEmailEvent());
    }

    private String getEmailKey() {
        String emailKey;
        // The linked address has to match the one in the text. For DKT members the header is
        // formatted with info_email_dkt. For other users the span appears only if the plain header
        // string contains Info_Email.
        if (sessionManager.isDktMember()) {
            emailKey = getResources().getString(R.string.info_email_dkt);
        } else {
            emailKey = getResources().getString(R.string.Info_Email);
        }
        return emailKey;
    }

    public void onSubscriptionDetailsClick(View view) {
        openSubscriptionDetailsPage();
    }

    private void openSubscriptionDetailsPage() {
        // Nothing happens without the button, a context or a purchased subscription id.
        if (renewSubscriptionButton != null && getContext() != null && salesFlowManager.getPurchasedSubscriptionId() != null) {
            final String packageName = getContext().getPackageName();
            String purchasedProductId = salesFlowManager.getPurchasedSubscriptionId();
            try {
                // The link carries the purchased product id as sku and this app's package name, so
                // the store opens the matching subscription.
                Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + purchasedProductId + "&package=" + packageName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent);
            } catch (Exception e) {
                showErrorToast();
                e.printStackTrace();
            }
        }
    }

    @UiThread
    protected void showErrorToast() {
        Toast.makeText(getContext(), getResources().getString(R.string.open_subscription_details_in_store_error), Toast.LENGTH_SHORT).
                show();
    }

    public void bind() {

        if (alreadyProUserText != null) {
            String header;
            if (sessionManager.isDktMember()) {
                header = getResources().getString(R.string.shop_already_pro_user_text_dkt, getResources().getString(R.string.info_email_dkt));
            } else {
                header = getResources().getString(R.string.shop_already_pro_user_text);
            }


            // Label and value are joined with no separator, so any spacing has to come from the
            // label string.
            String proStatus = getResources().getString(R.string.settings_pro_status_label) + app.getCurrentUser().getState().getPayment().getStatusText();
            String subscriptionPlan = getResources().getString(R.string.settings_subscription_plan_label) + app.getCurrentUser().getState().getPayment().getPlanText();

            String subscriptionDateOrStatusMessage;
            // A canceled subscription shows the cancel message with its end date and shows the
            // renew button, wired to open the store page. Otherwise the renewal date line is shown
            // and the button is hidden.
            if (salesFlowManager.isSubscriptionCanceled()) {
                subscriptionDateOrStatusMessage = getResources().getString(R.string.subscription_canceled_status_message, app.getCurrentUser().getState().getPayment().getRenewalDateText());
                renewSubscriptionButton.setIncludeFontPadding(false);
                renewSubscriptionButton.bind(this::onSubscriptionDetailsClick);
                renewSubscriptionButton.setVisibility(VISIBLE);
            } else {
                subscriptionDateOrStatusMessage = getResources().getString(R.string.settings_renewal_date_label) + app.getCurrentUser().getState().getPayment().getRenewalDateText();
                renewSubscriptionButton.setVisibility(GONE);
            }


            // The header runs straight into the status line, so any break after it must come from
            // the header string. Status, plan and date lines are separated by newlines.
            String finalText = header + proStatus + "\n" + subscriptionPlan + "\n" + subscriptionDateOrStatusMessage;
            Spannable finalTextSpannable = adjustClickableText(finalText);
            if (finalTextSpannable != null) {
                alreadyProUserText.setText(finalTextSpannable);
                // LinkMovementMethod lets the clickable span receive taps, and without it the
                // address is styled but does nothing. The transparent highlight stops a colored
                // box from flashing over the tapped span.
                alreadyProUserText.setMovementMethod(LinkMovementMethod.getInstance());
                alreadyProUserText.setHighlightColor(Color.TRANSPARENT);
            }
        }
    }
}
