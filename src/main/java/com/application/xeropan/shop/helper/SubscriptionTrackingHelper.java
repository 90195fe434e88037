/*
 * Maps where a purchase started to a tracking label. PurchaseType pairs each source with a
 * lowercase string that getValue returns. getPurchaseTypeByProPopupType translates a
 * ProPopUpFactory.Type into one of these sources and defaults to SHOP.
 */
package com.application.xeropan.shop.helper;

import com.application.xeropan.utils.ProPopUpFactory;

public class SubscriptionTrackingHelper {

    public enum PurchaseType {
        ON_BOARDING("onboarding"),
        SHOP("shop"),
        ISLAND_EXTRA_OFFER("island_extra_offer"),
        ADVERTISEMENT("advertisement"),
        EXPRESSION_CATEGORY("expression_category"),
        PROFILE_AVATAR("profile_avatar"),
        /**
         * The label here is test_avatar rather than the constant name, as with CATALOGUE and the
         * SPEAK_BOT constants below.
         */
        TEST_PROFESSOR_AVATAR("test_avatar"),
        MINI_GRAMMAR("mini_grammar"),
        CATALOGUE("weekly_english"),
        FAVORITE_EXPRESSION("favorite_expression"),
        EXPRESSION_LEARNER("expression_learner"),
        CONTENT("content"),
        GRAMMAR("grammar"),
        SPEAK_BOT_EXPRESSION_LEARNER("chatbot_expression_learner"),
        SPEAK_BOT_TALK("chatbot"),
        CHECKPOINT("checkpoint"),
        BLOCKED_EXPRESSION_LEARNER("blocked_expression_learner"),
        BLOCKED_CONTENT_LESSON("blocked_content"),
        BLOCKED_GRAMMAR("blocked_grammar"),
        BLOCKED_SPEAK_BOT_EXP_LEARNER("blocked_chatbot_expression_learner"),
        BLOCKED_SPEAK_BOT_TALK("blocked_chatbot"),
        UNLOCK_ISLAND("unlock_island"),
        SPECIAL_OFFER("special_offer");

        /**
         * Not final: setValue can replace a label at runtime, and because each enum constant is a
         * single shared instance, every user of that constant sees the change.
         */
        private String value;

        PurchaseType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public static PurchaseType getPurchaseTypeByProPopupType(ProPopUpFactory.Type proPopupType) {
        // Any popup type without a case below keeps SHOP; no popup type maps to ON_BOARDING,
        // ISLAND_EXTRA_OFFER, ADVERTISEMENT, PROFILE_AVATAR, TEST_PROFESSOR_AVATAR, UNLOCK_ISLAND
        // or SPECIAL_OFFER.
        PurchaseType purchaseType = PurchaseType.SHOP;

        // A null proPopupType throws NullPointerException here, because switching on a null enum
        // reference dereferences it.
        switch (proPopupType) {
            case EXPRESSION_CATEGORIES_PRO:
                purchaseType = PurchaseType.EXPRESSION_CATEGORY;
                break;
            case FAVOURITES_PRO:
                purchaseType = PurchaseType.FAVORITE_EXPRESSION;
                break;
            case CONTENT_LESSON:
                purchaseType = PurchaseType.CONTENT;
                break;
            case GRAMMAR_PRO:
                purchaseType = PurchaseType.GRAMMAR;
                break;
            case SPEAK_BOT_TALK_PRO:
                purchaseType = PurchaseType.SPEAK_BOT_TALK;
                break;
            case SPEAK_BOT_EXP_LEARNER_PRO:
                purchaseType = PurchaseType.SPEAK_BOT_EXPRESSION_LEARNER;
                break;
            case CHECKPOINT_PRO:
                purchaseType = PurchaseType.CHECKPOINT;
                break;
            case CATALOGUE_PRO:
                purchaseType = PurchaseType.CATALOGUE;
                break;
            case MINI_GRAMMAR_PRO:
                purchaseType = PurchaseType.MINI_GRAMMAR;
                break;
            case EXPRESSION_LEARNER:
                purchaseType = PurchaseType.EXPRESSION_LEARNER;
                break;
            case BLOCKED_EXPRESSION_LEARNER:
                purchaseType = PurchaseType.BLOCKED_EXPRESSION_LEARNER;
                break;
            case BLOCKED_CONTENT_LESSON:
                purchaseType = PurchaseType.BLOCKED_CONTENT_LESSON;
                break;
            case BLOCKED_GRAMMAR:
                purchaseType = PurchaseType.BLOCKED_GRAMMAR;
                break;
            case BLOCKED_SPEAK_BOT_EXP_LEARNER:
                purchaseType = PurchaseType.BLOCKED_SPEAK_BOT_EXP_LEARNER;
                break;
            case BLOCKED_SPEAK_BOT_TALK:
                purchaseType = PurchaseType.BLOCKED_SPEAK_BOT_TALK;
                break;
        }

        return purchaseType;
    }

}
