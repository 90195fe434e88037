/*
 * Runnable wrapping one call: run asks the name chooser fragment to show its auth dialog, so that
 * call can be handed to anything accepting a Runnable.
 */
package com.application.xeropan.classroom.fragment;

public final class ClassRoomNameChooserRunnable implements Runnable {
    private final ClassRoomNameChooserFragment fragment;

    public ClassRoomNameChooserRunnable(ClassRoomNameChooserFragment classRoomNameChooserFragment) {
        this.fragment = classRoomNameChooserFragment;
    }

    @Override
    public final void run() {
        this.fragment.showAuthDialog();
    }
}
