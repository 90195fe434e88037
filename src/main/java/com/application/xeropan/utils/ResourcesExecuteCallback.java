package com.application.xeropan.utils;

import android.content.Context;
import android.content.res.Resources;

import com.application.xeropan.interfaces.ClickableStringCallback;

/**
 * Runs a clickable string action using the resources and context captured at construction.
 */
public final class ResourcesExecuteCallback implements ClickableStringCallback {
    private final Resources resources;
    private final Context context;

    public ResourcesExecuteCallback(Resources resources, Context context) {
        this.resources = resources;
        this.context = context;
    }

    @Override
    public final void execute() {
        // The resources are passed before the context.
        LanguageChooserUtils.onResourcesExecuted(this.resources, this.context);
    }
}
