/*
 * Event carrying a LevelDTO that is passed at construction and read back through getNewLevel.
 */
package com.application.xeropan.core.event;

import com.application.xeropan.models.dto.LevelDTO;

public class LevelUpEvent extends Event {

    LevelDTO newLevel;

    public LevelUpEvent(LevelDTO newLevel){
        this.newLevel = newLevel;
    }

    public LevelDTO getNewLevel() {
        return newLevel;
    }
}
