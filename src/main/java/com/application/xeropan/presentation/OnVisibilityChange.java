/*
 * Passing both the old and the new value lets an implementer skip calls in which the two are
 * equal.
 */
package com.application.xeropan.presentation;

import com.application.xeropan.views.ProfileAddFriendView;

/**
 * Called whenever the item's visibility is set, with the visibility before and the one requested.
 */
public interface OnVisibilityChange {
    void onChange(ProfileAddFriendView item, int oldVisibility, int newVisibility);
}
