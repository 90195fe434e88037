/*
 * Runnable whose run calls the classrooms fragment's hideTooltipContainer; it keeps only the
 * fragment reference.
 */
package com.application.xeropan.classroom.fragment;

public final class MyClassRoomsRefreshRunnable implements Runnable {
    private final MyClassRoomsFragment fragment;

    public MyClassRoomsRefreshRunnable(MyClassRoomsFragment myClassRoomsFragment) {
        this.fragment = myClassRoomsFragment;
    }

    @Override
    public final void run() {
        this.fragment.hideTooltipContainer();
    }
}
