/*
 * StringArrayAction that defers one lookup: executeAction passes the caller's Resources to
 * getShopScreenProFunctionsText2 and returns the resulting array as is.
 */
package com.application.xeropan.core;

import android.content.res.Resources;

public final class ResourceStringArrayLookup implements ResourceManager.StringArrayAction {
    public ResourceStringArrayLookup(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    @Override
    public final String[] executeAction(Resources resources) {
        return resourceManager.getShopScreenProFunctionsText2(resources);
    }

    private final ResourceManager resourceManager;
}
