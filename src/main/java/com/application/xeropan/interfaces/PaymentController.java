/*
 * Reacts to a click on a tradable content item, identified by its content id.
 */
package com.application.xeropan.interfaces;

public interface PaymentController {
    void onTradableContentClicked(int contentId);
}
