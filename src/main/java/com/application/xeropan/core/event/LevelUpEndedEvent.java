/*
 * Event carrying a LevelUpView.EvolutionType value, set once in the constructor and read through
 * getEvolutionType; there is no setter.
 */
package com.application.xeropan.core.event;

import com.application.xeropan.views.LevelUpView;

public class LevelUpEndedEvent extends Event {

    protected LevelUpView.EvolutionType evolutionType;

    public LevelUpEndedEvent(LevelUpView.EvolutionType evolutionType) {
        this.evolutionType = evolutionType;
    }

    public LevelUpView.EvolutionType getEvolutionType() {
        return evolutionType;
    }
}
