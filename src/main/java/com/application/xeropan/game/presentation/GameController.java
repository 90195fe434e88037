/*
 * Declares navigation actions for a game screen; only showIsland returns a boolean.
 */
package com.application.xeropan.game.presentation;

public interface GameController {

    boolean showIsland();

    void showMap();

    void showLibrary();

    void showMyClasses();

    void showProfile();

    void showShop();

    void showProfileAndNotifications();
}
