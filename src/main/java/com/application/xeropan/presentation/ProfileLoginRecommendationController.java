/*
 * closeLoginRecommendation is the only call that takes an argument, the nested listener type,
 * which declares no methods here.
 */
package com.application.xeropan.presentation;

/**
 * Told by the login recommendation shown on the profile how the login went and when it closes.
 */
public interface ProfileLoginRecommendationController {

    void loginFailed();

    void closeLoginRecommendation(LoginAnimationListener animationListener);

    void userLoggedIn();

    /**
     * Handed over with the close request for the closing animation.
     */
    interface LoginAnimationListener {
    }
}
