/*
 * Marker Event subclass with no fields, state or methods of its own.
 */
package com.application.xeropan.core.event;

public class ShowGrammar extends Event {
}
