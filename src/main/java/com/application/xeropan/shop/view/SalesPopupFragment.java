/*
 * Shows a full-screen sales offer as a dialog fragment and fills it from a SaleInfoDTO. Callers
 * invoke bind first. If the views are not ready yet, the fragment stores the data and adds itself
 * to the given FragmentManager, and init() later replays bind to fill the cover image, texts,
 * discount label and call-to-action button. The sales flow manager decides between the auto-sales
 * and manual-sales layouts. Each layout adds a content view, runs an entrance animation and sends
 * an analytics event. The shopButtonClicked flag, set by the sales button, tells onDismiss whether
 * to send the close event.
 */
package com.application.xeropan.shop.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.event.FullScreenSalesPopupCloseEvent;
import com.application.xeropan.core.event.SalesPopupOnScreenEvent;
import com.application.xeropan.fragments.UxShopFragment;
import com.application.xeropan.models.dto.SaleInfoDTO;
import com.application.xeropan.net.AnalyticsManager;
import com.application.xeropan.net.AnalyticsManager_;
import com.application.xeropan.shop.helper.FinePrintHelper;
import com.application.xeropan.shop.logic.SalesFlowManager;
import com.application.xeropan.shop.model.BillingVM;
import com.application.xeropan.utils.StringUtils;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.DiscountLabel;
import com.application.xeropan.views.LevelUpCustomLocalContentView;
import com.application.xeropan.views.LevelUpCustomLocalContentView_;
import com.application.xeropan.views.UxMainButtonView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_sales_popup)
public class SalesPopupFragment extends DialogFragment {

    private static final String TAG = SalesPopupFragment.class.getSimpleName() + "-->";

    /**
     * Entrance animations wait 400 ms and then run for 800 ms, as passed to AnimatorSet in
     * milliseconds.
     */
    private static final int ANIM_DELAY    = 400;
    private static final int ANIM_DURATION = 800;

    @App
    protected XeropanApplication app;
    @Bean
    protected SalesFlowManager salesFlowManager;

    @ViewById
    protected ConstraintLayout root;
    @ViewById
    protected ImageView        coverImage;
    @ViewById
    protected FrameLayout      titleContainer;
    @ViewById
    protected TextView         title;
    @ViewById
    protected TextView         message;
    @ViewById
    protected UxMainButtonView salesButton;
    @ViewById
    protected TextView         cancelText;
    @ViewById
    protected TextView         footerText;
    @ViewById
    protected DiscountLabel    buttonDiscountLabel;
    @ViewById
    protected FrameLayout      localCustomContentContainer;
    @ViewById
    protected FrameLayout      notchContainer;
    @ViewById
    protected ImageView        headerImage;
    @ViewById
    protected TextView         headerTitle;

    /**
     * Kept from the first bind call so that init() can replay bind with the same manager.
     */
    private FragmentManager fragmentManager;

    /**
     * Set just before the sales button dismisses the popup, so onDismiss can tell that exit apart
     * from closing or skipping.
     */
    private boolean shopButtonClicked;
    private SaleInfoDTO saleInfoDTO;
    /**
     * initialized turns true at the end of init(), once views are injected, and bindFinished turns
     * true once bind has filled the views. Together with isAdded() they decide whether bind fills
     * the views or only stores its input and adds the fragment.
     */
    private boolean     initialized;
    private boolean     bindFinished;

    @AfterViews
    protected void init() {
        // The listener removes itself on its first layout pass, so the notch height is applied
        // once. The null check covers a pass that arrives after the view references were cleared.
        notchContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (notchContainer != null) {
                    notchContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (UiUtils.hasNotch(getActivity())) {
                        notchContainer.getLayoutParams().height = UiUtils.getNotchHeight(getActivity());
                        notchContainer.requestLayout();
                    }
                }
            }
        });

        setClickableCancelText();
        initialized = true;
        // Replays a bind that arrived before the views existed. Now initialized is true, so the
        // call falls through to filling the views.
        if (saleInfoDTO != null) {
            bind(saleInfoDTO, fragmentManager);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Sales_Popup);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background lets only the layout's own background show around the
        // content.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void bind(SaleInfoDTO saleInfoDTO, FragmentManager fragmentManager) {
        // A null DTO is ignored, and nothing is stored or added.
        if (saleInfoDTO == null) {
            return;
        }
        // A first call made before the views exist keeps the data and the manager and adds the
        // fragment under its class name. The resulting view creation ends in init(), which calls
        // bind again with the stored values. Once bindFinished is true, any further call also
        // lands here instead of refilling the views.
        if (!initialized || bindFinished || !isAdded()) {

            this.saleInfoDTO = saleInfoDTO;
            this.fragmentManager = fragmentManager;

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, SalesPopupFragment.class.getSimpleName());
            transaction.commit();
            return;
        }

        // From here on the views are injected and the fragment is attached.
        fetchCoverImage(saleInfoDTO.getFullscreenImageUrl());

        title.setText(saleInfoDTO.getFullscreenTitle());
        message.setText(saleInfoDTO.getFullscreenDescription());
        // shopButtonClicked is set before dismiss() so the dismiss callback sees it and skips the
        // close event. The shop then receives the best-deal purchase command before it is shown.
        // Both shop steps are skipped when the host is not an XActivity or has no shop.
        salesButton.bind(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAdded()) {
                    return;
                }
                // Only users in manual sales send the click event. A tracking failure is printed
                // and ignored, so the purchase path still runs.
                if (salesFlowManager.isMUserInManualSales()) {
                    try {
                        AnalyticsManager_.getInstance_(getContext()).trackEvent(AnalyticsManager.CTAEvent.MANUAL_POPUP_CLICK);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                shopButtonClicked = true;
                dismiss();
                if (getActivity() instanceof XActivity &&
                        ((XActivity) getActivity()).getShop() != null) {
                    ((XActivity) getActivity()).getShop().provideStartBestDealPurchaseCommand();
                    ((XActivity) getActivity()).showShop();
                }
            }
        });
        // The button stays in its loading state until the shop fragment reports a CTA title
        // through the callback below.
        salesButton.setForLoading();
        if (getActivity() instanceof XActivity) {
            ((XActivity) getActivity()).getShopFragment().getTitleForPopupCTA(new UxShopFragment.CtaTitleCallback() {
                @Override
                public void ctaTitleReady(BillingVM billingVM, String ctaTitle, final boolean firstTimeShow) {
                    // salesButton is null once the view has been torn down, so a late callback
                    // does nothing.
                    if (salesButton != null) {
                        salesButton.finishButtonLoading(ctaTitle);
                        // With a trial, the footer shows fine print built from the whole price and
                        // the month period. Otherwise it shows the DTO's renew hint, or empty text
                        // when the hint is null.
                        if (billingVM.getProductInfoDTO().hasTrialPeriod()) {
                            final String formattedMonthlyPrice = billingVM.getFormattedWholePrice();
                            footerText.setText(FinePrintHelper.getFinePrintText(getContext(), billingVM.getProductInfoDTO()
                                            .hasTrialPeriod(),
                                    formattedMonthlyPrice, billingVM.getProductInfoDTO().getMonthPeriod()));
                        } else {
                            footerText.setText(saleInfoDTO.getRenewHint() != null ? saleInfoDTO.getRenewHint() : "");
                        }
                    }
                }

                @Override
                public void onFail(String ctaTitle, final boolean firstTimeShow) {
                    if (salesButton != null) {
                        salesButton.finishButtonLoading(ctaTitle);
                    }
                }
            });
        }

        // A zero percentage leaves the label as the layout has it. Any other value, for example
        // 30, is formatted into the discount string as "30", passed through emoji parsing,
        // mirrored by reverseLabel and made visible.
        if (saleInfoDTO.getDiscountPercentage() != 0) {
            buttonDiscountLabel.bind(StringUtils.parseEmoji(getString(R.string.sales_popup_discount,
                    String.valueOf(saleInfoDTO.getDiscountPercentage()))).toString());
            buttonDiscountLabel.reverseLabel();
            buttonDiscountLabel.setVisibility(View.VISIBLE);
        }
        // Users outside manual sales get the auto-sales content, and manual-sales users get the
        // title, message and content chain.
        if (showCustomLocalContent()) {
            showAutoSalesContent();
        } else {
            showManualSalesContent();
        }

        // After this, another bind call takes the storing branch instead of refilling the views.
        bindFinished = true;
    }

    /**
     * Hides the title and message and shows a fresh LevelUpCustomLocalContentView in their place.
     * Does nothing when detached, because getContext() is then null.
     */
    public void showAutoSalesContent() {
        if (!isAdded()) {
            return;
        }
        titleContainer.setVisibility(View.GONE);
        message.setVisibility(View.GONE);
        localCustomContentContainer.setVisibility(View.VISIBLE);
        LevelUpCustomLocalContentView levelUpCustomLocalContentView = LevelUpCustomLocalContentView_.build(getContext());
        localCustomContentContainer.addView(levelUpCustomLocalContentView);
        final AnimatorSet animatorSet = new AnimatorSet();
        // The container moves to no vertical offset and full opacity from whatever offset and
        // alpha the layout gives it, after the 400 ms delay and over 800 ms.
        animatorSet.playTogether(ObjectAnimator.ofFloat(localCustomContentContainer, View.TRANSLATION_Y,
                new float[]{0}),
                ObjectAnimator.ofFloat(localCustomContentContainer, View.ALPHA, new float[]{1f}));
        animatorSet.setStartDelay(ANIM_DELAY);
        animatorSet.setDuration(ANIM_DURATION);
        animatorSet.start();

        // The event label is the best-deal product's analytic key. Any exception along that call
        // chain is printed, and the popup stays shown.
        try {
            AnalyticsManager_.getInstance_(getContext()).trackEvent(AnalyticsManager.CTAEvent.AUTO_SALE_POPUP
                    .setLabel(salesFlowManager.getUserPromotion().getBestDealProduct().getAnalyticKey()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the content view under the title and message and hides the header image, header title
     * and the content view's own title. The message also gets a top margin of the _15sdp
     * dimension.
     */
    private void showManualSalesContent() {
        if (!isAdded()) {
            return;
        }
        localCustomContentContainer.setVisibility(View.VISIBLE);
        headerImage.setVisibility(View.GONE);
        headerTitle.setVisibility(View.GONE);
        LevelUpCustomLocalContentView levelUpCustomLocalContentView = LevelUpCustomLocalContentView_.build(getContext());
        localCustomContentContainer.addView(levelUpCustomLocalContentView);
        levelUpCustomLocalContentView.setTitleVisibility(false);
        UiUtils.setMargin(message, null, Math.round(getResources().getDimension(R.dimen._15sdp)), null, null);

        // Rebuilds the vertical layout as a packed chain: title container, then message, then
        // content container. The title container is pinned to the parent top, since id 0 is the
        // parent. The clear calls drop the old top and bottom links first so they do not compete
        // with the new ones. A bias of 0.6 puts 60 percent of the free space above the packed
        // group.
        ConstraintSet cs = new ConstraintSet();
        cs.clone(root);
        cs.clear(R.id.titleContainer, ConstraintSet.TOP);
        cs.connect(R.id.titleContainer, ConstraintSet.TOP, 0, ConstraintSet.TOP);
        cs.connect(R.id.titleContainer, ConstraintSet.BOTTOM, R.id.message, ConstraintSet.TOP);
        cs.clear(R.id.message, ConstraintSet.BOTTOM);
        cs.connect(R.id.message, ConstraintSet.BOTTOM, R.id.localCustomContentContainer, ConstraintSet.TOP);
        cs.connect(R.id.localCustomContentContainer, ConstraintSet.TOP, R.id.message, ConstraintSet.BOTTOM);
        cs.setVerticalChainStyle(R.id.titleContainer, ConstraintSet.CHAIN_PACKED);
        cs.setVerticalBias(R.id.titleContainer, 0.6f);
        cs.applyTo(root);

        // All three blocks slide to no offset and fade to full opacity together, with the same
        // delay and duration as the auto layout.
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(titleContainer, View.TRANSLATION_Y, new float[]{0}),
                ObjectAnimator.ofFloat(titleContainer, View.ALPHA, new float[]{1f}),
                ObjectAnimator.ofFloat(message, View.TRANSLATION_Y, new float[]{0}),
                ObjectAnimator.ofFloat(message, View.ALPHA, new float[]{1f}),
                ObjectAnimator.ofFloat(localCustomContentContainer, View.TRANSLATION_Y, new float[]{0}),
                ObjectAnimator.ofFloat(localCustomContentContainer, View.ALPHA, new float[]{1f}));
        animatorSet.setStartDelay(ANIM_DELAY);
        animatorSet.setDuration(ANIM_DURATION);
        animatorSet.start();

        try {
            // Users with a time-in-lessons limit are tracked with the timer variant of the appears
            // event.
            if (hasTimeInLessonsLimit()) {
                AnalyticsManager_.getInstance_(getContext()).trackEvent(AnalyticsManager.CTAEvent.MANUAL_POPUP_APPEARS_WITH_TIMER);
            } else {
                AnalyticsManager_.getInstance_(getContext()).trackEvent(AnalyticsManager.CTAEvent.MANUAL_POPUP_APPEARS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the application has no current user.
     */
    private boolean hasTimeInLessonsLimit() {
        if (app.getCurrentUser() != null) {
            return app.getCurrentUser().hasTimeInLessonsLimit();
        }
        return false;
    }

    /**
     * True for users outside manual sales, which selects the auto-sales layout in bind.
     */
    public boolean showCustomLocalContent() {
        return !salesFlowManager.isMUserInManualSales();
    }

    @Override
    public void onPause() {
        // The popup does not outlive a pause: it is dismissed before the fragment pauses.
        dismiss();
        super.onPause();
    }

    @Override
    public void onStart() {
        dismiss();
    }

    @Override
    public int getTheme() {
        // Dialog creation reads this value, so the dialog window uses Sales_Dialog_Style.
        return R.style.Sales_Dialog_Style;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // the close event is only sent when the popup was not left through the sales button
        if (!shopButtonClicked) {
            ServiceBus.triggerEvent(new FullScreenSalesPopupCloseEvent());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Every stop of the fragment posts a SalesPopupOnScreenEvent on the service bus.
        ServiceBus.triggerEvent(new SalesPopupOnScreenEvent());
    }

    @Click(R.id.closeButton)
    protected void onCloseClick() {
        dismiss();
    }

    /**
     * Turns the whole skip string into one underlined link that dismisses the popup.
     * LinkMovementMethod is what routes taps to the ClickableSpan, and the transparent highlight
     * colour hides the tap highlight on the text.
     */
    private void setClickableCancelText() {
        Spannable spannable = new SpannableString(getString(R.string.pro_popup_skip));
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                dismiss();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        }, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cancelText.setMovementMethod(LinkMovementMethod.getInstance());

        cancelText.setText(spannable);
        cancelText.setHighlightColor(Color.TRANSPARENT);
    }

    private void fetchCoverImage(String imageUrl) {
        // A null URL leaves the cover image untouched. The load callbacks check isAdded() because
        // getResources() needs an attached fragment. On failure the bundled fallback cover is
        // decoded and shown instead.
        if (imageUrl != null) {
            UiUtils.displayImage(imageUrl, coverImage, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (isAdded()) {
                        Bitmap fallbackBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sales_cover_fallback);
                        bindCoverImage(fallbackBitmap);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (isAdded()) {
                        bindCoverImage(loadedImage);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    private void bindCoverImage(Bitmap bitmap) {
        // coverImage is null after the view has been destroyed, so a late image result is dropped.
        if (isAdded() && coverImage != null) {
            coverImage.setImageBitmap(bitmap);
        }
    }
}
