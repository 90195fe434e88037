/*
 * Gives HUD code its GameActivity, HudVM and island id, plus movement and dropdown state and scene
 * disposal.
 */
package com.application.xeropan.game.presentation;

import com.application.xeropan.game.GameActivity;
import com.application.xeropan.game.models.HudVM;

public interface HudController {

    void disposeScene();

    GameActivity getGameActivity();

    boolean isMoving();

    HudVM getHudVM();

    int getIslandId();

    boolean hasDropdownMenu();
}
