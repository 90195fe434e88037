/*
 * Chooses the small-print text shown under shop offers. The loading variant picks a lifetime,
 * trial or post-trial string from sales-flow state, or returns null for the transparent version.
 * The final variant formats a price into a resource string chosen by period and trial flag, and
 * otherwise falls back to a no-product string. A null Context or Resources yields an empty string.
 */
package com.application.xeropan.shop.helper;

import android.content.Context;
import android.content.res.Resources;

import com.application.xeropan.R;
import com.application.xeropan.shop.logic.SalesFlowManager;

public class FinePrintHelper {

    /**
     * Private constructor, since every member of this class is static.
     */
    private FinePrintHelper() {
    }

    public static String getFinePrintLoadingText(Context context, SalesFlowManager salesFlowManager) {
        return getFinePrintLoadingText(context, salesFlowManager, false);
    }

    public static String getFinePrintLoadingText(Context context, SalesFlowManager salesFlowManager, boolean isTransparentVersion) {
        if (isTransparentVersion) {
            return null;
        }

        // A best-deal product that is not a subscription wins over trial mode, so it shows the
        // lifetime string even while the shop is bound in trial mode.
        if (salesFlowManager.hasBestDealProduct() && !salesFlowManager.getBestDealProduct().isSubscription()) {
            return context.getResources().getString(R.string.lifetime_product_fine_print);
        } else {
            if (salesFlowManager.bindShopScreenInTrialMode()) {
                return context.getString(R.string.trial_fine_print_loading);
            } else {
                return context.getString(R.string.after_trial_fine_print_loading);
            }
        }
    }

    public static String getFinePrintText(Context context, boolean inTrialMode, String price, int linePeriod) {
        if (context != null) {
            return getFinePrintText(context.getResources(), inTrialMode, price, linePeriod);
        } else {
            return "";
        }
    }

    public static String getFinePrintText(Resources resources, boolean inTrialMode, String price, int linePeriod) {
        if (resources != null) {
            String finePrint = resources.getString(R.string.pro_popup_and_banner_title_no_product_without_trial);

            // A null or empty price keeps the fallback, and so does any period other than 1, 3, 6
            // or 12. For example, linePeriod 12 with inTrialMode false and price "9.99" gives the
            // 12-month no-trial string formatted with "9.99", while linePeriod 2 keeps the
            // fallback.
            if (price != null && !price.isEmpty()) {
                switch (linePeriod) {
                    case 1:
                        if (inTrialMode) {
                            finePrint = resources.getString(R.string.fine_print_trial_1_month_period, price);
                        } else {
                            finePrint = resources.getString(R.string.fine_print_no_trial_1_month_period, price);
                        }
                        break;
                    case 3:
                        if (inTrialMode) {
                            finePrint = resources.getString(R.string.fine_print_trial_3_month_period, price);
                        } else {
                            finePrint = resources.getString(R.string.fine_print_no_trial_3_month_period, price);
                        }
                        break;
                    case 6:
                        if (inTrialMode) {
                            finePrint = resources.getString(R.string.fine_print_trial_6_month_period, price);
                        } else {
                            finePrint = resources.getString(R.string.fine_print_no_trial_6_month_period, price);
                        }
                        break;
                    case 12:
                        if (inTrialMode) {
                            finePrint = resources.getString(R.string.fine_print_trial_12_month_period, price);
                        } else {
                            finePrint = resources.getString(R.string.fine_print_no_trial_12_month_period, price);
                        }
                        break;
                }
            }

            return finePrint;
        } else {
            return "";
        }
    }
}
