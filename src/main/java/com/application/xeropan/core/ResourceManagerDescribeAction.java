/*
 * Fixed-target Action: the ResourceManager stored by the constructor answers each executeAction
 * call through getExpressionLearnerInfoTitle2, receiving the caller's Resources and returning its
 * String as the result.
 */
package com.application.xeropan.core;

public final class ResourceManagerDescribeAction implements com.application.xeropan.core.ResourceManager.Action {
    private final com.application.xeropan.core.ResourceManager resourceManager;

    public ResourceManagerDescribeAction(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    @Override
    public final java.lang.String executeAction(android.content.res.Resources resources) {
        return resourceManager.getExpressionLearnerInfoTitle2(resources);
    }
}
