/*
 * Event carrying a fromProfile flag that is false when the no-argument constructor is used.
 */
package com.application.xeropan.core.event;

public class OpenLevelChooserEvent extends Event {

    private boolean fromProfile;

    public OpenLevelChooserEvent() {
        this.fromProfile = false;
    }

    public OpenLevelChooserEvent(boolean fromProfile) {
        this.fromProfile = fromProfile;
    }

    public boolean isFromProfile() {
        return fromProfile;
    }
}
