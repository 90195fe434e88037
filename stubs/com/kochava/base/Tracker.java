// Stand-in for com.kochava.base.Tracker (Kochava Android tracker 3.10). Events are accepted and
// dropped; there is no Kochava server to send them to.
package com.kochava.base;

public final class Tracker {
    private Tracker() {
    }

    public static void sendEvent(Event event) {
    }

    public static final class Event {
        private final int eventType;
        private String eventName;
        private double price;
        private String currency;

        public Event(int eventType) {
            this.eventType = eventType;
        }

        public Event(String eventName) {
            this.eventType = 0;
            this.eventName = eventName;
        }

        public Event setName(String name) {
            this.eventName = name;
            return this;
        }

        public Event setPrice(double price) {
            this.price = price;
            return this;
        }

        public Event setCurrency(String currency) {
            this.currency = currency;
            return this;
        }
    }
}
