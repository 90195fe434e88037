/*
 * Empty Event subclass; receivers can tell it apart only by its type.
 */
package com.application.xeropan.core.event;

public class ShowOrHideCorrectionEvent extends Event {
}
