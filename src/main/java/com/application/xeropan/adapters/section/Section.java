/*
 * Read by the sectioned adapters: one title row, then a row for each returned child.
 */
package com.application.xeropan.adapters.section;

import java.util.List;

/**
 * A titled group of child items shown as one section of a sectioned list.
 */
public interface Section<C> {

    List<C> getChildItems();

    String getTitle();
}
