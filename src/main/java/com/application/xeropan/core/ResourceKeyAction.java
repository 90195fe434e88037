/*
 * Action that resolves a key fixed at construction through the static
 * ResourceManager.getStringForKey, using the Resources supplied when it runs.
 */
package com.application.xeropan.core;

import android.content.res.Resources;

public final class ResourceKeyAction implements ResourceManager.Action {
    public ResourceKeyAction(String key) {
        this.key = key;
    }

    @Override
    public final String executeAction(Resources resources) {
        return ResourceManager.getStringForKey(key, resources);
    }

    private final String key;
}
