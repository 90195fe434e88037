/*
 * Listener notified when the classroom-search error explanation is clicked.
 */
package com.application.xeropan.dkt.model;

public interface ClassroomSearchExplanationCallback {
    void onSearchClassroomErrorExplanationClicked();
}
