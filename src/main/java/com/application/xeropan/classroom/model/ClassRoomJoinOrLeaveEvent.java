/*
 * Event for joining or leaving a class. Its flags tell receivers whether to refresh the island now
 * or on the next start, show onboarding, or open the classroom at once. Values are set only
 * through the constructors; any flag a constructor omits stays false, and an omitted class stays
 * null.
 */
package com.application.xeropan.classroom.model;

import com.application.xeropan.core.event.Event;

public class ClassRoomJoinOrLeaveEvent extends Event {
    private ClassRoomDTO classRoom;
    private boolean isJoin;
    private boolean showOnboarding;
    private boolean hasToRefreshIslandImmediately;
    private boolean hasToRefreshIslandOnNextStart;
    private boolean showClassroomImmediately;

    /**
     * No class is attached, so getClassRoom() returns null; onboarding and immediate refresh stay
     * false.
     */
    public ClassRoomJoinOrLeaveEvent(boolean isJoin, boolean hasToRefreshIslandOnNextStart, boolean showClassroomImmediately) {
        this.isJoin = isJoin;
        this.hasToRefreshIslandOnNextStart = hasToRefreshIslandOnNextStart;
        this.showClassroomImmediately = showClassroomImmediately;
    }

    /**
     * Onboarding and immediate island refresh stay false.
     */
    public ClassRoomJoinOrLeaveEvent(boolean isJoin, ClassRoomDTO classRoom, boolean hasToRefreshIslandOnNextStart, boolean showClassroomImmediately) {
        this.isJoin = isJoin;
        this.classRoom = classRoom;
        this.hasToRefreshIslandOnNextStart = hasToRefreshIslandOnNextStart;
        this.showClassroomImmediately = showClassroomImmediately;
    }

    /**
     * Parameter order differs from field order: the next-start flag comes before onboarding, so
     * swapped arguments still compile.
     */
    public ClassRoomJoinOrLeaveEvent(boolean isJoin, ClassRoomDTO classRoom, boolean hasToRefreshIslandOnNextStart, boolean showOnboarding, boolean hasToRefreshIslandImmediately, boolean showClassroomImmediately) {
        this.isJoin = isJoin;
        this.classRoom = classRoom;
        this.hasToRefreshIslandOnNextStart = hasToRefreshIslandOnNextStart;
        this.showOnboarding = showOnboarding;
        this.hasToRefreshIslandImmediately = hasToRefreshIslandImmediately;
        this.showClassroomImmediately = showClassroomImmediately;
    }

    public boolean isHasToRefreshIslandImmediately() {
        return hasToRefreshIslandImmediately;
    }

    public boolean isHasToRefreshIslandOnNextStart() {
        return hasToRefreshIslandOnNextStart;
    }

    public boolean isJoin() {
        return isJoin;
    }

    public ClassRoomDTO getClassRoom() {
        return classRoom;
    }

    public boolean isShowOnboarding() {
        return showOnboarding;
    }

    public boolean isShowClassroomImmediately() {
        return showClassroomImmediately;
    }
}
