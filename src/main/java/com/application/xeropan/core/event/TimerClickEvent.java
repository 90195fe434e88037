/*
 * Event recording where a timer was clicked and a free-form label; both values are fixed by the
 * constructor and have no setters.
 */
package com.application.xeropan.core.event;

public class TimerClickEvent extends Event {
    private String label;
    private Place place;

    public enum Place {
        ISLAND, THEMATICS, LESSON, ADVERTISEMENT
    }

    public TimerClickEvent(Place place, String label) {
        this.place = place;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public Place getPlace() {
        return place;
    }
}
