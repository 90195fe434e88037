/*
 * Answers sales and shop questions from the current user's state held by the application: payment
 * status, promotion, best-deal product and CTA and banner types, each read fresh through
 * null-checked getter chains. The title helpers map a promotion CTA type to a localized string and
 * replace it with the lifetime CTA when the best deal is not a subscription. refreshUser and
 * sendUserAction create a jdeferred Deferred, start a @Background server call that resolves or
 * rejects it, and return it as a promise; on success both recompute the cached trial-mode flag.
 * That flag stays null until first computed, and after that bindShopScreenInTrialMode reads it
 * directly. closeDialogs closes each popup helper added through addPopupHelper.
 */
package com.application.xeropan.shop.logic;

import android.content.Context;
import android.content.res.Resources;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.models.dto.ProductInfoDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.models.dto.PromotionDTO;
import com.application.xeropan.models.dto.SaleInfoDTO;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.models.dto.UserPaymentDTO;
import com.application.xeropan.models.dto.UserStateDTO;
import com.application.xeropan.models.enums.ProfileScopes;
import com.application.xeropan.models.enums.UserActionType;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.utils.SimplePopupHelper;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * One shared instance; callers get it through the generated SalesFlowManager_.getInstance_.
 */
@EBean(scope = EBean.Scope.Singleton)
public class SalesFlowManager {

    @App
    protected XeropanApplication app;

    @Bean
    protected WebServerService webServerService;

    /**
     * Boxed so null can mean "not yet computed"; bindShopScreenInTrialMode computes it on demand
     * only while it is null.
     */
    private Boolean bindInTrialMode;
    private List<SimplePopupHelper> popuphelpers = new ArrayList<>();

    public enum ActionType {
        GRACE_PERIOD,
        SHOW_BANNER
    }

    /**
     * Returns "" when res or the type is null, unless the lifetime override below applies.
     * isProductCta changes the result only for NO_PRODUCT_WITH_TRIAL. Example:
     * PRODUCT_WITHOUT_TRIAL with name "" gives the no-product string, while
     * NO_PRODUCT_WITHOUT_TRIAL with "" uses the product format, because that case checks only for
     * null.
     */
    private String getProBannerAndCtaTitle(Resources res, PromotionDTO.BannerAndPopupCtaType promotionType, String productName, boolean isProductCta) {
        String title = "";
        if (res != null && promotionType != null) {
            switch (promotionType) {
                case NO_PRODUCT_WITH_TRIAL:
                    title = isProductCta ? res.getString(R.string.pro_popup_and_banner_title_no_product_with_trial) : res.getString(R.string.pro_popup_and_banner_title_no_product_with_trial_pro_popup);
                    break;
                case PRODUCT_WITH_TRIAL:
                case PRO_POPUP_TITLE_WITH_TRIAL:
                    title = res.getString(R.string.pro_popup_and_banner_title_no_product_with_trial);
                    break;
                case PRODUCT_WITHOUT_TRIAL:
                    title = (productName != null) && !productName.isEmpty() ? res.getString(R.string.pro_popup_and_banner_title_product, productName) : res.getString(R.string.pro_popup_and_banner_title_no_product_without_trial);
                    break;
                case NO_PRODUCT_WITHOUT_TRIAL:
                case PRO_POPUP_TITLE_WITHOUT_TRIAL:
                    title = productName != null ? res.getString(R.string.pro_popup_and_banner_title_product, productName) : res.getString(R.string.pro_popup_and_banner_title_no_product_without_trial);
                    break;
                case GRACE_PERIOD:
                    title = res.getString(R.string.pro_popup_and_banner_title_grace_period);
                    break;
            }
        }

        // Runs after the switch, so a non-subscription best-deal product replaces every title,
        // including the empty one for a null type.
        if (hasBestDealProduct() && !getBestDealProduct().isSubscription()) {
            title = res.getString(R.string.lifetime_product_cta);
        }
        return title;
    }

    private UserPaymentDTO getUserPayment() {
        if (getUserState() != null) {
            return getUserState().getPayment();
        }
        return null;
    }

    private UserStateDTO getUserState() {
        if (app.getCurrentUser() != null) {
            return app.getCurrentUser().getState();
        }
        return null;
    }

    private boolean shouldBindShopScreenInTrialMode() {
        // Recomputes and stores the flag only when a CTA type exists; otherwise the earlier value
        // stays, and a still-null value reads as false.
        if (getCtaType() != null) {
            bindInTrialMode = getCtaType().equals(PromotionDTO.BannerAndPopupCtaType.PRODUCT_WITH_TRIAL)
                    || getCtaType().equals(PromotionDTO.BannerAndPopupCtaType.NO_PRODUCT_WITH_TRIAL)
                    || getCtaType().equals(PromotionDTO.BannerAndPopupCtaType.PRO_POPUP_TITLE_WITH_TRIAL);
        }
        return bindInTrialMode != null && bindInTrialMode;
    }

    void addPopupHelper(SimplePopupHelper helper) {
        this.popuphelpers.add(helper);
    }

    public boolean bindShopScreenInTrialMode() {
        // Once computed, the cached value is returned without looking at the promotion again, so a
        // new CTA type shows only after refreshUser or sendUserAction recomputes it.
        return bindInTrialMode == null ? shouldBindShopScreenInTrialMode() : bindInTrialMode;
    }

    public void closeDialogs() {
        for (SimplePopupHelper helper : popuphelpers) {
            helper.closeDialogs();
        }
    }

    @Background
    protected void executeSendUserAction(org.jdeferred.Deferred<UserDTO, RetrofitError, Object> deferred, UserActionType type) {
        // The returned user is only passed to the deferred and is not stored on the app.
        webServerService.sendUserAction(type, 1L, new Callback<UserDTO>() {
            @Override
            public void failure(RetrofitError error) {
                deferred.reject(error);
            }

            @Override
            public void success(UserDTO user, Response response) {
                // Resolve runs before the flag is recomputed, so done callbacks attached earlier
                // run inside resolve and still read the previous cached flag.
                deferred.resolve(user);
                bindInTrialMode = shouldBindShopScreenInTrialMode();
            }
        });
    }

    @Background
    protected void executeUserRefresh(org.jdeferred.Deferred<ProfileDTO, RetrofitError, Object> deferred) {
        webServerService.getProfileWithScopes(ProfileScopes.getForSimpleUser(), new Callback<ProfileDTO>() {
            @Override
            public void success(final ProfileDTO profileDTO, Response response) {
                if (profileDTO != null && profileDTO.isValid()) {
                    // The new user is stored, and the flag recomputed from its promotion, before
                    // resolve, so done callbacks see the updated state.
                    app.setUser(profileDTO.getUser());
                    bindInTrialMode = shouldBindShopScreenInTrialMode();
                    deferred.resolve(profileDTO);
                } else {
                    // A null or invalid profile rejects with the profile's own error message, or
                    // the user_is_null string when it has none, wrapped in an unexpected
                    // RetrofitError.
                    String errorMessage = profileDTO != null && profileDTO.getErrorMessage() != null
                            ? profileDTO.getErrorMessage()
                            : app.getString(R.string.user_is_null);
                    deferred.reject(RetrofitError.unexpectedError("",
                            new Throwable(errorMessage)));
                }
            }

            @Override
            public void failure(RetrofitError responseError) {
                deferred.reject(responseError);
            }
        });
    }

    public PromotionDTO.BannerAndPopupCtaType getBannerType() {
        // The promotion's banner type is returned only when hasProBanner holds; otherwise the
        // result is null.
        if ((hasProBanner()) && (getUserPromotion() != null)) {
            return getUserPromotion().getBannerType();
        } else {
            return null;
        }
    }

    public String getBestDealAnalitycId() {
        // Null when there is no promotion or no best-deal product, through getBestDealProduct.
        return getBestDealProduct() != null ? getBestDealProduct().getAnalyticKey() : null;
    }

    public ProductInfoDTO getBestDealProduct() {
        if (getUserPromotion() != null) {
            return getUserPromotion().getBestDealProduct();
        } else {
            return null;
        }
    }

    public String getBestDealProductId() {
        return getBestDealProduct() != null ? getBestDealProduct().getPlayStoreId() : null;
    }

    public PromotionDTO.BannerAndPopupCtaType getCtaType() {
        if (getUserPromotion() != null) {
            return getUserPromotion().getProductCtaType();
        }
        return null;
    }

    public String getProBannerTitle(Context context, String productName) {
        // Uses the banner type with isProductCta false; null promotion, context or resources give
        // null rather than "".
        if ((getUserPromotion() == null) || (context == null) || (context.getResources() == null)) {
            return null;
        }
        return getProBannerAndCtaTitle(context.getResources(), getUserPromotion().getBannerType(), productName, false);
    }

    public String getProductCtaTitle(Context context, String productName) {
        if ((getUserPromotion() == null) || (context == null) || (context.getResources() == null)) {
            return null;
        }
        return getProBannerAndCtaTitle(context.getResources(), getUserPromotion().getProductCtaType(), productName, true);
    }

    /**
     * Same as the Context overload, for callers that already hold Resources.
     */
    public String getProductCtaTitle(Resources res, String productName) {
        if ((getUserPromotion() == null) || (res == null)) {
            return null;
        }
        return getProBannerAndCtaTitle(res, getUserPromotion().getProductCtaType(), productName, true);
    }

    public ProductInfoDTO getPurchasedSubscription() {
        if (getUserPayment() != null && getUserPayment().getProductInfo() != null) {
            return getUserPayment().getProductInfo();
        }
        return null;
    }

    public String getPurchasedSubscriptionId() {
        if (getPurchasedSubscription() != null) {
            return getPurchasedSubscription().getPlayStoreId();
        } else {
            return null;
        }
    }

    public SaleInfoDTO getSaleInfo() {
        if (getUserPromotion() != null) {
            return getUserPromotion().getSaleInfo();
        }

        return null;
    }

    public PromotionDTO getUserPromotion() {
        if (getUserState() != null) {
            return getUserState().getPromotion();
        }
        return null;
    }

    public boolean hasBestDealProduct() {
        return getUserPromotion() != null && getBestDealProduct() != null;
    }

    public boolean hasProBanner() {
        return (getUserPromotion() != null && getUserPromotion().getBannerType() != null) && false;
    }

    public boolean isDktMember() {
        if (app.getCurrentUser() != null) {
            return app.getCurrentUser().isDktMember();
        } else {
            return false;
        }
    }

    public boolean isLifetimeProduct() {
        return hasBestDealProduct() && !getBestDealProduct().isSubscription();
    }

    public boolean isMUserInManualSales() {
        if (getUserPromotion() != null) {
            return getUserPromotion().isUserInManualSale();
        } else {
            return false;
        }
    }

    public boolean isSubscriptionCanceled() {
        // A null payment or status counts as not canceled.
        return (getUserPayment() != null)
                && (getUserPayment().getSubscriptionStatus() != null)
                && (getUserPayment().getSubscriptionStatus() == UserPaymentDTO.SubscriptionStatus.CANCELED);
    }

    public boolean isUserCharged() {
        if (getUserPayment() != null) {
            // Safe to chain here because getUserPayment returned non-null along this same user,
            // state and payment path.
            return app.getCurrentUser().getState().getPayment().isCharged();
        } else {
            return false;
        }
    }

    public boolean isUserPro() {
        if (getUserPayment() != null) {
            return app.getCurrentUser().getState().getPayment().isProStatus();
        } else {
            return false;
        }
    }

    /**
     * The Deferred itself is returned as the Promise, so callers attach callbacks to the same
     * object the background call settles. The call runs off the caller's thread through the
     * generated subclass.
     */
    public org.jdeferred.Promise<ProfileDTO, RetrofitError, Object> refreshUser() {
        org.jdeferred.Deferred<ProfileDTO, RetrofitError, Object> deferred = new org.jdeferred.impl.DeferredObject<>();
        executeUserRefresh(deferred);
        deferred.promise();
        return deferred;
    }

    public org.jdeferred.Promise<UserDTO, RetrofitError, Object> sendUserAction(UserActionType type) {
        org.jdeferred.Deferred<UserDTO, RetrofitError, Object> deferred = new org.jdeferred.impl.DeferredObject<>();
        // Same pattern as refreshUser; the promise settles with the server's UserDTO or its
        // RetrofitError.
        executeSendUserAction(deferred, type);
        deferred.promise();
        return deferred;
    }
}
