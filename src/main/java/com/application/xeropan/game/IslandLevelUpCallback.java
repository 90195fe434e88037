package com.application.xeropan.game;

import com.application.xeropan.utils.DialogMessage;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class IslandLevelUpCallback implements Callback<Boolean> {

    final GameActivity activity;
    final int actualLevel;

    IslandLevelUpCallback(
            GameActivity activity,
            int actualLevel
    ) {
        this.activity = activity;
        this.actualLevel = actualLevel;
    }

    @Override
    public void failure(RetrofitError error) {
        activity.simplePopupHelper.closeDialogs();
        String errorText = "";
        // With no cause the dialog shows an empty message.
        if (error != null && error.getCause() != null)
            errorText = error.getCause().toString();
        DialogMessage errorMessage = new DialogMessage(errorText, DialogMessage.DialogType.ERROR, new IslandLevelUpRetryAdapter(this));
        activity.handleError(errorMessage);
    }

    @Override
    public void success(Boolean aBoolean, Response response) {

        // Null or false means no level-up; nothing is closed or shown.
        if (aBoolean == null || !aBoolean.equals(true))
            return;

        activity.simplePopupHelper.closeDialogs();

        // Advances to the island after the current one, e.g. current 3 opens 4.
        activity.performIslandLevelUpWithoutMonster(activity.app.getCurrentIsland() + 1);
    }
}
