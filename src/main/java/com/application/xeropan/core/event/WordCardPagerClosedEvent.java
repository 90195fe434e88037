/*
 * Event with no payload; only its type carries meaning for receivers.
 */
package com.application.xeropan.core.event;

public class WordCardPagerClosedEvent extends Event {

    public WordCardPagerClosedEvent(){

    }
}
