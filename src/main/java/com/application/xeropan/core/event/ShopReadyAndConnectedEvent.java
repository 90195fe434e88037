/*
 * Event carrying an onIsland flag, set in the constructor and changeable through setOnIsland.
 */
package com.application.xeropan.core.event;

public class ShopReadyAndConnectedEvent extends Event {

    private boolean onIsland;

    public ShopReadyAndConnectedEvent(boolean onIsland){
        this.onIsland = onIsland;
    }

    public boolean isOnIsland() {
        return onIsland;
    }

    public void setOnIsland(boolean onIsland) {
        this.onIsland = onIsland;
    }
}
