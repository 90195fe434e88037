package com.application.xeropan.shop.event;

import com.application.xeropan.core.event.Event;

/**
 * Empty marker event, to decouple the workflow
 *
 */
public class ShopToBaseEvent extends Event {
}
