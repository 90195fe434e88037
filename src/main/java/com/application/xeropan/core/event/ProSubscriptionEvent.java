/*
 * Event carrying one boolean, isUserPro, fixed at construction with no setter.
 */
package com.application.xeropan.core.event;

public class ProSubscriptionEvent extends Event {

    private boolean isUserPro;

    public ProSubscriptionEvent(boolean isUserPro){
        this.isUserPro = isUserPro;
    }

    public boolean isUserPro() {
        return isUserPro;
    }
}
