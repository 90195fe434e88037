/*
 * Command that passes the screen root to UiUtils.setEnabledAll with false on execute and true on
 * undo, so the pair switches the screen off and back on.
 */
package com.application.xeropan.profile.helper;

import android.view.ViewGroup;

import com.application.xeropan.utils.Command;
import com.application.xeropan.utils.UiUtils;

public class DisableLeagueScreenCommand implements Command {

    private ViewGroup screenRoot;

    public DisableLeagueScreenCommand(ViewGroup screenRoot) {
        this.screenRoot = screenRoot;
    }

    @Override
    public void execute() {
        // A null root turns both execute and undo into no-ops.
        if (screenRoot != null) {
            UiUtils.setEnabledAll(screenRoot, false);
        }
    }

    @Override
    public void undo() {
        if (screenRoot != null) {
            UiUtils.setEnabledAll(screenRoot, true);
        }
    }
}
