/*
 * Wraps EventBus.getDefault() behind static calls. register and unregister first check the current
 * registration, so screens can join in onCreate and leave in onDestroy without tracking it
 * themselves.
 */
package com.application.xeropan.core;

import com.application.xeropan.core.event.Event;

import org.greenrobot.eventbus.EventBus;

/**
 * Static front of the application's default event bus: subscribers register and unregister
 * themselves and events are posted to every registered @Subscribe method that takes their type.
 */
public class ServiceBus {

    private ServiceBus() {
    }

    /**
     * Registering the same subscriber twice is ignored, so callers may register from more than one
     * lifecycle callback.
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        // Unregistering an object that was never registered does nothing.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void triggerEvent(Event event) {
        // Goes out on the default bus, so it reaches every subscriber registered through this
        // class, such as each XActivity.
        EventBus.getDefault().post(event);
    }
}
