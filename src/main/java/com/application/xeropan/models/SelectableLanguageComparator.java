/*
 * Orders SelectableLanguageRes items by passing both, with the Context kept from construction, to
 * TargetLanguageRes.compareByTitle; the raw Comparator casts its arguments, so any other element
 * type throws ClassCastException.
 */
package com.application.xeropan.models;

import android.content.Context;

import java.util.Comparator;

public final class SelectableLanguageComparator implements Comparator {
    private final Context context;

    public SelectableLanguageComparator(Context context) {
        this.context = context;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return TargetLanguageRes.compareByTitle(this.context, (SelectableLanguageRes) obj, (SelectableLanguageRes) obj2);
    }
}
