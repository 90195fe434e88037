/*
 * Keeps track of whether the league screen is enabled and runs the disable command only on a real
 * change of state, so repeated calls with the same value do nothing.
 */
package com.application.xeropan.profile.helper;

import android.view.ViewGroup;

public class LeagueInvoker {

    private ViewGroup screenRoot;
    private DisableLeagueScreenCommand command;
    private boolean screenEnabled = true;

    public LeagueInvoker(ViewGroup screenRoot) {
        this.screenRoot = screenRoot;

        command = new DisableLeagueScreenCommand(screenRoot);
    }

    public void setScreenEnabled(boolean enabled) {
        if (command != null) {
            // The screen starts enabled, so false then false executes once, and a later true
            // undoes once.
            if(screenEnabled && !enabled) {
                screenEnabled = false;
                command.execute();
            } else if(!screenEnabled && enabled) {
                screenEnabled = true;
                command.undo();
            }
        }
    }

    public interface ScreenCallback {
        void disableScreen();
    }
}
