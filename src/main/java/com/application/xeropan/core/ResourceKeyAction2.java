/*
 * Captures a Resources object and a key, then passes both, plus the Resources given to
 * executeAction, to ResourceManager.access$2100.
 */
package com.application.xeropan.core;

import android.content.res.Resources;

public final class ResourceKeyAction2 implements ResourceManager.Action {
    private final android.content.res.Resources resources;
    private final java.lang.String key;

    public ResourceKeyAction2(Resources resources, String key) {
        this.resources = resources;
        this.key = key;
    }

    @Override
    public final java.lang.String executeAction(android.content.res.Resources resources) {
        // this.resources is the captured field; the plain resources is the method parameter that
        // shadows it.
        return com.application.xeropan.core.ResourceManager.access$2100(this.resources, key, resources);
    }
}
