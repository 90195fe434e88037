/*
 * Sends analytics events to Google Analytics, Firebase, the Facebook app-event logger and Kochava,
 * all reached through the application object injected into this singleton bean. trackEvent turns a
 * CTAEvent constant's category, action and label into a Google Analytics event hit, a Firebase
 * event named after the constant and a Facebook custom event. trackIap sends an ecommerce
 * screen-view hit for a purchase and, when the product has a trial, hands on to
 * logStartTrialEvent. logPurchaseEvent reports a purchase to Facebook, Firebase and Kochava. Every
 * public method does nothing unless app.isLoggingEnabled() is true.
 */
package com.application.xeropan.net;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.SkuDetails;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.models.dto.ProductInfoDTO;
import com.application.xeropan.models.dto.SubscriptionPurchaseDTO;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.kochava.base.Tracker;

import java.math.BigDecimal;
import java.util.Currency;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

/**
 * Singleton scope: AnalyticsManager_ builds one shared instance, so state set on the tracker or on
 * enum constants outlives each call.
 */
@EBean(scope = EBean.Scope.Singleton)
public class AnalyticsManager {

    /**
     * Bundle keys for the Firebase parameters built in trackEvent; USER_ID is added only when
     * there is a current user.
     */
    private static final String CATEGORY = "category";

    private static final String ACTION = "action";

    private static final String LABEL = "label";

    private static final String VALUE = "value";

    private static final String USER_ID = "user_id";

    /**
     * Filled in by AnalyticsManager_.init_ with the application instance; every method reads the
     * logging flag and the SDK handles from it, so a call before injection fails on a null app.
     */
    @App
    XeropanApplication app;

    public enum Screen {

    }

    /**
     * Each constant carries the Google Analytics category, action and label for one tracked
     * action; empty strings are sent as they are.
     */
    public enum CTAEvent {
        TOC_DECLINE("Settings", "Decline Terms Conditions", "Terms and Conditions"),
        LANGUAGE("Settings","Set language",""),
        GOAL_SELECT("Settings","Set Goal",""),
        LEVEL_SELECT("Settings","Set Level",""),
        PLACEMENT_TEST_CLICK("Button", "Placement test", "Choose Placement test"),
        PLACEMENT_TEST_START("Button", "Placement test", "Start Placement test"),
        PLACEMENT_TEST_END("Button", "Placement test", "Completed Placement test"),
        SKIP_INTRO("Button", "Skip Tutorial", "Skip Tutorial Button"),
        ACCEPT_MARKETING("Settings", "Accept Marketing Notification", "Accept"),
        DECLINE_MARKETING("Settings", "Decline Marketing Notification", "Decline"),
        PRO_LEVEL_UP("PRO offer", "Step Level", ""),
        SUCCESSFUL_PRO_PURCHASE("PRO offer", "Payment succeeded", ""),
        START_SPEAK_BOT("Menu", "Speakbot", "Speaking Practice"),
        START_CATALOG("Menu", "Catalog", "View Catalog"),
        START_WORD_LEARNER("Menu", "Learn Words", "Learn Words"),
        START_GRAMMAR("Menu", "Grammar Guide", "Grammar Guide"),
        PRO_POPUP("PRO offer", "", ""),
        PRO_BANNER("PRO offer", "Top banner", ""),
        PRO_AD_GENERAL("PRO offer","NativAds General",""),
        PRO_AD_NO_AD("PRO offer","NativAds NoAds",""),
        ISLAND_EXTRA_OFFER_CLICK("PRO offer","Island Extra Offer Clicked", ""),
        GRACE_PERIOD("renew PRO", "Update needed",""),
        AUTO_SALE_POPUP("PRO offer", "Sale Popup", ""),
        RE_SUBSCRIPTION("renew PRO", "Special offer", ""),
        SHARE_RESULT("Button", "Share Results", ""),
        DELETE_PROFILE("Settings", "Cancel Profile", "TheEnd"),
        SPEAK_BOT_USAGE("SPEAKBOT_USAGE", "", ""),
        FIRST_TIME_ISLAND("Settings", "1st time on Island", ""),
        TAB_MENU("Menu", "", ""),
        LOGIN("Settings", "Login - start", ""),
        TAB_PROFILE("Menu","",""),
        TAB_CLASSROOM("Classroom","",""),
        WORD_BUILDER_PRACTICE_PASSIVE("Button","Practice passive expressions",""),
        WORD_BUILDER_CATEGORY("Button","Expression Category Start",""),

        ERROR_REPORT("Button","Report error",""),
        SCREEN_HELP("Button","Report to friends",""),
        MINI_GRAMMAR("Menu","Mini grammar",""),
        PLAN_IN_CART("PRO offer","Plan in cart",""),
        WORD_BUILDER_PRACTICE_FAVOURITE("Button", "Favourites", ""),
        ONBOARDING_SALES_START_TRIAL("Button", "Onboarding Sales Start", ""),
        ONBOARDING_SALES_SKIP("Button", "Onboarding Sales Skip", ""),
        ONBOARDING_SALES_CONTINUE_WITH_FREE("Button", "Onboarding Continue Free", ""),
        PURCHASE_CANCELLATION_POPUP("PRO offer", "Cancellation Popup", ""),
        LETSGO("Button", "Lets go!", ""),
        START_INTRO("Action", "Start intro", ""),
        LESSON_COMPLETED("", "Lesson completed", ""),
        SEND_INVITE_TO_ALL("Connections|FB|Google|", "Invite all", "INVITATION"),
        SEND_INVITE_TO_ALL_SUCCESS("Connections|FB|Google|", "Invite all", "INVITATION"),
        SEND_INVITE("Connections|FB|Google|", "Invite", "INVITATION"),
        SEND_INVITE_FRIENDS("", "", ""),
        SEND_INVITE_FRIENDS_SUCCESS("", "", ""),
        INVITE_BANNER_LESSON("","",""),
        INVITE_BANNER_FOLLOW("","",""),
        SETTINGS_CHANGED("","",""),
        SWITCH_LEVEL("Profile","SWITCH_LEVEL",""),
        VIEW_CERTIFICATE("Profile","VIEW_CERTIFICATE",""),
        MESSAGE_APPEARS("","",""),
        MESSAGE_CLOSED("","",""),
        START_BASIC("Settings","",""),
        SET_LEVEL("Settings","",""),
        PRO_BANNER_APPEARS("","",""),
        ADD_FRIENDS("","INVITATION",""),
        ADD_CONTACTS("","",""),
        LESSON_SHARE_CONTENT("Button", "Share content", "Lesson share content"),
        CLASSROOM_JOIN_CLASS("Settings", "","" ),
        CLASSROOM_JOIN("","",""),
        START_TRIAL("Subscription","Start trial",""),
        MANUAL_MESSAGE_APPEARS("","",""),
        MANUAL_MESSAGE_CLICK("","",""),
        MANUAL_POPUP_APPEARS("","",""),
        MANUAL_POPUP_CLICK("","",""),
        MANUAL_BANNER_APPEARS("","",""),
        MANUAL_BANNER_CLICK("","",""),
        MANUAL_POPUP_APPEARS_WITH_TIMER("","",""),
        TIMER_CLICK("","",""),
        PRO_BANNER_TIMER("PRO offer","Top banner",""),
        CONTINUE_LEARNING_NO("CONTINUE_LEARNING_NO","",""),
        CONTINUE_LEARNING_YES("CONTINUE_LEARNING_YES","",""),

        SOCIAL_REF_ON_SCREEN("","",""),
        SOCIAL_REF_STUDENT_REF_SWIPED("","",""),
        SOCIAL_REF_RESEARCH_REF_SWIPED("","",""),
        SPECIAL_OFFER("","",""),
        CHOOSE_LANGUAGE("","",""),
        LEARN_OTHER_LANGUAGE("","",""),
        CHANGE_LANGUAGE("","",""),
        CHOOSE_LANGUAGE_PROFILE("","",""),
        CHOOSE_LANGUAGE_SETTINGS_LEARN("","",""),
        CHOOSE_LANGUAGE_SETTINGS_MOTHER("","",""),
        TRIAL_SUBSCRIPTION("TRIAL_SUBSCRIPTION", "",""),
        SUBSCRIBE("subscribe","", "");

        CTAEvent(String category, String action, String label) {
            this.category = category;
            this.action = action;
            this.label = label;
        }

        private String category;

        private String action;

        private String label;

        public String getAction() {
            return action;
        }

        public String getCategory() {
            return category;
        }

        public String getLabel() {
            return label;
        }

        /**
         * These setters change the shared enum constant itself, so a value set here is sent by
         * every later trackEvent of that constant until it is set again.
         */
        public CTAEvent setAction(String action) {
            this.action = action;
            return this;
        }

        public CTAEvent setCategory(String category) {
            this.category = category;
            return this;
        }

        public CTAEvent setLabel(String label) {
            this.label = label;
            return this;
        }


        @Override
        public String toString() {
            // Joins the three values with " ( ", e.g. GOAL_SELECT gives "Settings ( Set Goal ( ".
            return category + " ( " + action + " ( " + label;
        }
    }

    @UiThread
    void log(String tag, String message) {
        if (app.isLoggingEnabled()) {
            Log.d(tag, message);
            Toast.makeText(app, "[" + tag + "] " + message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends a Facebook app event with the given name and the app locale under "language";
     * trackEvent wraps this in a try, but a direct call lets any exception through.
     */
    public void logCustomEvent(String eventName) {
        if (app.isLoggingEnabled()) {
            Bundle bundle = new Bundle();
            bundle.putString("language", app.getAppLocale());
            app.getFacebookLogger().logEvent(eventName, bundle);
        }
    }


    /**
     * Reports one purchase to three providers in a fixed order: Facebook, Firebase, then Kochava.
     * Each call sits in its own try, so an exception in one still lets the next run.
     */
    @SuppressLint("CheckResult")
    public void logPurchaseEvent(String productTitle, String skuID, String currencyCode, double price) {
        if (app.isLoggingEnabled()) {
            // Facebook
            Bundle fbParams = new Bundle();
            fbParams.putString("fb_content", productTitle);
            fbParams.putString("fb_content_id", skuID);
            fbParams.putString("fb_content_type", "purchase_manually_recorded");
            fbParams.putString("fb_currency", currencyCode);
            try {
                // Currency.getInstance throws for a code it doesn't recognise; the catch then
                // drops only the Facebook event.
                app.getFacebookLogger().logPurchase(BigDecimal.valueOf(price), Currency.getInstance(currencyCode), fbParams);
            } catch (Exception ignored) {

            }


            // Firebase
            Bundle firebaseParams = new Bundle();
            firebaseParams.putString("item_id", skuID);
            firebaseParams.putString("item_name", productTitle);
            firebaseParams.putDouble("price", price);
            firebaseParams.putDouble("value", price);
            firebaseParams.putString("currency", currencyCode);
            firebaseParams.putString("content_type", "purchase_manually_recorded");
            // quantity is put as the string "1" while price and value are doubles, the same as in
            // logStartTrialEvent.
            firebaseParams.putString("quantity", "1");
            try {
                app.getFirebaseAnalytics().logEvent("purchase", firebaseParams);
            } catch (Exception e) {

            }

            // kochava
            try {
                Log.d("KOCHAVA_EVENT", "Log purchase");
                Tracker.sendEvent(new Tracker.Event(6)
                        .setPrice(price)
                        .setName(productTitle)
                        .setCurrency(currencyCode));

            }
            catch (Exception e){
                // Only Kochava errors are logged; Facebook and Firebase failures above are dropped
                // silently.
                Log.d("KOCHAVA_ERROR", "Error happened during Kochava event tracking." + e.getLocalizedMessage());
            }



        }
    }



    /**
     * Passing 0 means no value, and the two-argument overload then leaves the value out of both
     * the hit and the bundle.
     */
    public void trackEvent(CTAEvent event) {
        trackEvent(event, 0);
    }

    public void trackEvent(CTAEvent event, int value) {
        if (app.isLoggingEnabled()) {
            com.google.android.gms.analytics.Tracker tracker = app.getDefaultTracker();
            if (app.getCurrentUser() != null) {
                // &uid is set on the shared default tracker, so it also stays on later hits sent
                // through it, including the ones from trackIap.
                tracker.set("&uid", String.valueOf(app.getCurrentUser().getId()));
            }

            HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder();

            hitBuilder.setCategory(event.getCategory());
            hitBuilder.setAction(event.getAction());
            hitBuilder.setLabel(event.getLabel());

            // Because 0 is the no-value marker, a real value of 0 can't be sent, while negative
            // values are sent.
            if (value != 0) hitBuilder.setValue(value);
            tracker.send(hitBuilder.build());

            Bundle params = new Bundle();

            if (app.getCurrentUser() != null) {
                params.putString(USER_ID, String.valueOf(app.getCurrentUser().getId()));
            }
            params.putString(CATEGORY, event.getCategory());
            params.putString(ACTION, event.getAction());
            params.putString(LABEL, event.getLabel());

            // Firebase gets the value as a string, not as a number.
            if (value != 0) params.putString(VALUE, String.valueOf(value));

            try {
                // The Firebase event name is the constant's name, e.g. "GOAL_SELECT", so renaming
                // a constant changes the reported event.
                app.getFirebaseAnalytics().logEvent(event.name(), params);
            } catch (Exception e) {}

            try {
                // PRO_POPUP's default action is empty, so its Facebook name is "PRO_POPUP " unless
                // setAction ran first; after setAction("X") it becomes "PRO_POPUP X". Every other
                // constant logs its name alone.
                if (event.equals(CTAEvent.PRO_POPUP)) {
                    logCustomEvent(event.name() + " " + event.getAction());
                }else{
                    logCustomEvent(event.name());
                }
            } catch (Exception e) {


            }

        }
    }

    /**
     * Records a completed in-app purchase as a Google Analytics ecommerce hit, then a trial start
     * if the product has one. Product id and name come from productInfo, price and currency from
     * skuDetail, and the transaction id from purchase.
     */
    public void trackIap(ProductInfoDTO productInfo, SkuDetails skuDetail, SubscriptionPurchaseDTO purchase) {
        if (app.isLoggingEnabled()) {
            // skuDetail.getPriceAmountMicros() is divided by one million to give the price; for
            // example 4990000 becomes 4.99.
            double price = skuDetail.getPriceAmountMicros() / 1000000d;

            Product productBuilder = new Product();
            productBuilder.setId(productInfo.getAnalyticKey());
            productBuilder.setName(productInfo.getName());
            productBuilder.setBrand("Xeropan");

            productBuilder.setPrice(price);
            productBuilder.setQuantity(1);

            ProductAction productAction = new ProductAction("purchase");
            productAction.setTransactionId(purchase.getTransactionId());

            HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
            builder.addProduct(productBuilder);
            builder.setProductAction(productAction);

            com.google.android.gms.analytics.Tracker tracker = app.getDefaultTracker();
            // The screen name and the &cu currency are set on the shared tracker rather than on
            // this hit, so they stay set for later hits sent through the same tracker.
            tracker.setScreenName("transaction");
            tracker.set("&cu", skuDetail.getPriceCurrencyCode());

            tracker.send(builder.build());

            // The trial event reuses the micros-derived price and the SKU's currency, e.g. 4.99 in
            // that currency.
            if (productInfo.hasTrialPeriod()) {
                logStartTrialEvent(productInfo, skuDetail.getPriceCurrencyCode(), price);
            }
        }
    }

    /**
     * Does the Facebook and Firebase part of logPurchaseEvent with start-trial content types; no
     * Kochava event is sent. trackIap, its only caller, has already checked the logging flag.
     */
    private void logStartTrialEvent(ProductInfoDTO productInfo, String currency, double price) {
        if (app.isLoggingEnabled()) {
            // Facebook
            Bundle fbParams = new Bundle();
            fbParams.putString("fb_content", productInfo.getName());
            fbParams.putString("fb_content_id", productInfo.getAnalyticKey());
            fbParams.putString("fb_content_type", "start_trial_manually_recorded");
            fbParams.putString("fb_currency", currency);
            try {
                // The price is passed as the event's value to sum.
                app.getFacebookLogger().logEvent("StartTrial", price, fbParams);
            } catch (Exception ignored) {

            }


            // Firebase
            Bundle firebaseParams = new Bundle();
            firebaseParams.putString("item_id", productInfo.getAnalyticKey());
            firebaseParams.putString("item_name", productInfo.getName());
            firebaseParams.putDouble("price", price);
            firebaseParams.putDouble("value", price);
            firebaseParams.putString("currency", currency);
            firebaseParams.putString("content_type", "start_trial_manually_recorded");
            firebaseParams.putString("quantity", "1");
            try {
                // Uses START_TRIAL's enum name, so this shares its Firebase event name with
                // trackEvent(CTAEvent.START_TRIAL).
                app.getFirebaseAnalytics().logEvent(CTAEvent.START_TRIAL.name(), firebaseParams);
            } catch (Exception e) {

            }

        }
    }

}
