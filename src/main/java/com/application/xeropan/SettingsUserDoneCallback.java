/*
 * Casts a deferred's resolved value to UserDTO and hands it to the settings activity's handleUser.
 */
package com.application.xeropan;

import com.application.xeropan.models.dto.UserDTO;

public final class SettingsUserDoneCallback implements org.jdeferred.DoneCallback {
	private final SettingsActivity host;

	public SettingsUserDoneCallback(SettingsActivity host) {
		this.host = host;
	}

	@Override
	public final void onDone(Object obj) {
		host.handleUser((UserDTO) obj);
	}
}
