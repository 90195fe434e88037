/*
 * Event carrying an integer virtualCash amount, given at construction and replaceable through
 * setVirtualCash; the value is stored without range checks.
 */
package com.application.xeropan.core.event;

public class GiftCoinCollectedEvent extends Event {

    protected int virtualCash;

    public GiftCoinCollectedEvent(int virtualCash){
        this.virtualCash = virtualCash;
    }

    public int getVirtualCash() {
        return virtualCash;
    }

    public void setVirtualCash(int virtualCash) {
        this.virtualCash = virtualCash;
    }
}
