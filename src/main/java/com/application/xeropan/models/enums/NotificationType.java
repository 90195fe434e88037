package com.application.xeropan.models.enums;

import com.google.gson.v.c_2;

/**
 * Each constant keeps its code twice, once for JSON through the c_2 annotation and once in the
 * type field, so both have to be changed together.
 */
public enum NotificationType {

    @c_2("1")
    NEW_LESSON("1"),
    @c_2("6")
    RATE_APPLICATION("6"),
    @c_2("12")
    INVITER_GAINED_COINS("12"),
    @c_2("15")
    ERROR_OCCURED("15"),
    @c_2("28")
    INVITATION_SENT("28"),
    @c_2("30")
    ALL_CONTACT_INVITED("30"),
    @c_2("133")
    NEW_FRIEND_LOGIN("133"),
    @c_2("134")
    SOMEBODY_FOLLOW_YOU("134"),
    /**
     * The code "94" is also passed to FAVOURITE_EXPRESSION_INFO, which has no annotation, so a
     * "94" read from JSON maps only to this constant.
     */
    @c_2("94")
    CLASSROOM_INTERESTS_SAVED("94"),
    /**
     * The HUD constants, NOTIFICATIONS_DISABLED, TUTORIAL_PROFESSOR_NOTIFICATION and
     * LEARNED_LANGUAGE_CHANGED have no c_2 annotation, so their codes are never matched by the
     * annotation when JSON is read; they are reachable only in code or through getType.
     */
    HUD_FLAME_INFO("95"),
    HUD_STAR_INFO("96"),
    HUD_TIMER_INFO("97"),
    @c_2("98")
    CLASSROOM_JOIN_TO_CLASS("98"),
    @c_2("104")
    CEO_MESSAGE("104"),
    @c_2("999")
    SILENT_PUSH("999"),
    @c_2("135")
    NOTIFICATION_SET("135"),
    @c_2("136")
    SCHEDULED_PUSH_SETUP("136"),
    @c_2("137")
    LEAGUE_TOP_PLACEMENT("137"),
    @c_2("138")
    SHOW_FULLSCREEN_SALE("138"),
    @c_2("139")
    SHOW_GRACE_PERIOD("139"),
    @c_2("140")
    SHOW_RE_SUBSCRIPTION("140"),
    FAVOURITE_EXPRESSION_INFO("94"),
    @c_2("141")
    REGISTRATION_REMINDER("141"),
    @c_2("142")
    STREAK_UP_PUSH("142"),
    @c_2("143")
    RANK_UP_PUSH("143"),
    @c_2("144")
    SALES_PUSH("144"),
    @c_2("145")
    LEARNING_REMINDER("145"),
    @c_2("146")
    CHURN_PUSH("146"),
    @c_2("147")
    ISLAND_EXTRA_OFFER("147"),
    @c_2("148")
    CLASSROOM_NOTIFICATION("148"),
    @c_2("149")
    UPDATE_VERSION("149"),

    NOTIFICATIONS_DISABLED("99"),
    @c_2("100")
    DEFAULT_DROPDOWN("100"),

    @c_2("303")
    CLASSROOM_CHAT("303"),

    TUTORIAL_PROFESSOR_NOTIFICATION("251"),
    LEARNED_LANGUAGE_CHANGED("201"),

    /**
     * The NOT_USED constants keep known codes mapped to a constant when they are read, rather than
     * leaving them unmatched.
     */
    @c_2("2")
    NOT_USED_2("2"),
    @c_2("3")
    NOT_USED_3("3"),
    @c_2("4")
    NOT_USED_4("4"),
    @c_2("5")
    NOT_USED_5("5"),
    @c_2("7")
    NOT_USED_7("7"),
    @c_2("8")
    NOT_USED_8("8"),
    @c_2("9")
    NOT_USED_9("9"),
    @c_2("10")
    NOT_USED_10("10"),
    @c_2("11")
    NOT_USED_11("11"),
    @c_2("13")
    NOT_USED_13("13"),
    @c_2("14")
    NOT_USED_14("14"),
    @c_2("16")
    NOT_USED_16("16"),
    @c_2("17")
    NOT_USED_17("17"),
    @c_2("18")
    NOT_USED_18("18"),
    @c_2("19")
    NOT_USED_19("19"),
    @c_2("20")
    NOT_USED_20("20"),
    @c_2("21")
    NOT_USED_21("21"),
    @c_2("22")
    NOT_USED_22("22"),
    @c_2("23")
    NOT_USED_23("23"),
    @c_2("24")
    NOT_USED_24("24"),
    @c_2("25")
    NOT_USED_25("25"),
    @c_2("26")
    NOT_USED_26("26"),
    @c_2("27")
    NOT_USED_27("27"),
    @c_2("101")
    NOT_USED_101("101"),
    @c_2("130")
    NOT_USED_130("130"),
    @c_2("131")
    NOT_USED_131("131");


    private String type;

    NotificationType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * The type field can be changed at run time, and because enum constants are shared, the change
     * affects every use of that constant.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns true for every type except the ones listed; any newly added constant therefore
     * counts as a dialog unless it is added to this list.
     */
    public boolean isDialog() {
        return (this != NEW_FRIEND_LOGIN &&
                this != SOMEBODY_FOLLOW_YOU &&
                this != INVITATION_SENT &&
                this != ALL_CONTACT_INVITED &&
                this != HUD_STAR_INFO &&
                this != HUD_TIMER_INFO &&
                this != NOTIFICATIONS_DISABLED &&
                this != DEFAULT_DROPDOWN &&
                this != CLASSROOM_NOTIFICATION);
    }

    /**
     * Works the same way: a new constant is shown in the app unless it is listed here.
     * CLASSROOM_NOTIFICATION is excluded both here and from dialogs.
     */
    public boolean hasNotificationInApp() {
        return (this != REGISTRATION_REMINDER &&
                this != STREAK_UP_PUSH &&
                this != RANK_UP_PUSH &&
                this != SALES_PUSH &&
                this != LEARNING_REMINDER &&
                this != NEW_LESSON &&
                this != SILENT_PUSH &&
                this != CHURN_PUSH &&
                this != CLASSROOM_NOTIFICATION);
    }
}
