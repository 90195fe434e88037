/*
 * Search events from a title bar: query text, opening, closing and clearing.
 */
package com.application.xeropan.interfaces;

public interface SearchInTitleListener {
    void search(String query);
    void searchOpened();
    void searchClosed();
    void searchTextCleared();
}
