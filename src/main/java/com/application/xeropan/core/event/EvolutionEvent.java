/*
 * Event carrying one OldLevelUpView.EvolutionType value set at construction; the field is
 * package-private and has no setter.
 */
package com.application.xeropan.core.event;

import com.application.xeropan.views.OldLevelUpView;

public class EvolutionEvent extends Event {

    OldLevelUpView.EvolutionType evolutionType;

    public EvolutionEvent(OldLevelUpView.EvolutionType evolutionType){
        this.evolutionType = evolutionType;
    }

    public OldLevelUpView.EvolutionType getEvolutionType() {
        return evolutionType;
    }
}
