/*
 * Three plain constants naming the kind of content a bubble holds, with no attached data.
 */
package com.application.xeropan.models.enums;

public enum BubbleContentType {

    SIMPLE, CHALLENGE_ITEMS, CEO
}
