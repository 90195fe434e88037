/*
 * Shared, stateless dismiss callback for an auth bottom sheet; on dismiss it calls the name
 * chooser fragment's static doNothing and keeps no fragment reference.
 */
package com.application.xeropan.classroom.fragment;

import com.application.xeropan.interfaces.AuthBottomSheetDismissCallback;

public final class ClassRoomNameChooserDismissCallback implements AuthBottomSheetDismissCallback {
    public static final ClassRoomNameChooserDismissCallback INSTANCE = new ClassRoomNameChooserDismissCallback();

    private ClassRoomNameChooserDismissCallback() {
    }

    @Override
    public final void onDismiss() {
        ClassRoomNameChooserFragment.doNothing();
    }
}
