package com.application.xeropan.classroom.model;

import com.application.xeropan.core.event.Event;

/**
 * Switches whether dropdown notifications wait, as they must while the classroom pager is in
 * front.
 */
public class TogglIsDropdownNotificationDelayed extends Event {

    private boolean hasToDelayDropdownNotifications;

    public TogglIsDropdownNotificationDelayed(boolean hasToDelayDropdownNotifications) {
        this.hasToDelayDropdownNotifications = hasToDelayDropdownNotifications;
    }

    public boolean isHasToDelayDropdownNotifications() {
        return hasToDelayDropdownNotifications;
    }
}
