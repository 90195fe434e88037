/*
 * Audience of a tooltip type: every user, or only 2_4 users.
 */
package com.application.xeropan.modules.tooltip;

public enum TooltipRequirement {
    FOR_ALL_USERS, FOR_2_4_USERS
}
