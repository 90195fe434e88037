/*
 * Holds a static lookup table from each PermissionDialogType ordinal to a case number, filled once
 * at class load.
 */
package app.permission.maps;

import com.valvolor.chat.model.enums.PermissionDialogType;

public final class PermissionDialogTypeMap {
    /**
     * Indexed by ordinal: CAMERA reads 1, GALLERY 2 and FILES 3, while any unassigned constant
     * reads 0.
     */
    public static final int[] $SwitchMap$com$valvolor$chat$model$enums$PermissionDialogType = new int[PermissionDialogType.values().length];

    static {
        $SwitchMap$com$valvolor$chat$model$enums$PermissionDialogType[PermissionDialogType.CAMERA.ordinal()] = 1;
        $SwitchMap$com$valvolor$chat$model$enums$PermissionDialogType[PermissionDialogType.GALLERY.ordinal()] = 2;
        $SwitchMap$com$valvolor$chat$model$enums$PermissionDialogType[PermissionDialogType.FILES.ordinal()] = 3;
    }
}
