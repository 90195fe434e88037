/*
 * Action fixed to one key; each executeAction returns ResourceManager.access$2900 applied to that
 * key and the Resources passed in.
 */
package com.application.xeropan.core;

public final class StringKeyValueAction implements ResourceManager.Action {
    private final java.lang.String key;

    public StringKeyValueAction(String key) {
        this.key = key;
    }

    @Override
    public final java.lang.String executeAction(android.content.res.Resources resources) {
        return com.application.xeropan.core.ResourceManager.access$2900(key, resources);
    }
}
