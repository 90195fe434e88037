/*
 * Event holding an optional ThematicType, supplied at construction or later through
 * setThematicType.
 */
package com.application.xeropan.core.event;

import com.application.xeropan.models.enums.ThematicType;

public class StartLessonEvent extends Event {
    ThematicType thematicType;

    /**
     * Leaves thematicType null until setThematicType is called.
     */
    public StartLessonEvent() {
    }

    public StartLessonEvent(ThematicType type) {
        this.thematicType = type;
    }

    public ThematicType getThematicType() {
        return thematicType;
    }

    public void setThematicType(ThematicType thematicType) {
        this.thematicType = thematicType;
    }
}
