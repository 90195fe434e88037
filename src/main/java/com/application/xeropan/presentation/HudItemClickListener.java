/*
 * Has a single method, so a lambda can implement it.
 */
package com.application.xeropan.presentation;

import com.application.xeropan.views.HudMenuItemView;

/**
 * Receives the position and view of the tapped HUD menu item.
 */
public interface HudItemClickListener {
    void onClick(int position, HudMenuItemView view);
}
