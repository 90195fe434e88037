/*
 * Event holding one integer count, readable through the public field or through getCount.
 */
package com.application.xeropan.core.event;

public class UpdateIndicatorCounter extends Event {

    public int count;

    public UpdateIndicatorCounter(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
