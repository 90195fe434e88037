/*
 * Stateless Action shared through the single static instance; executeAction hands the supplied
 * Resources to ResourceManager.access$1900 and returns its String.
 */
package com.application.xeropan.core;

public final class DefaultResourcesAction implements ResourceManager.Action {
    public static final DefaultResourcesAction instance = new DefaultResourcesAction();

    private DefaultResourcesAction() {
        super();
    }

    @Override
    public final java.lang.String executeAction(android.content.res.Resources resources) {
        return com.application.xeropan.core.ResourceManager.access$1900(resources);
    }
}
