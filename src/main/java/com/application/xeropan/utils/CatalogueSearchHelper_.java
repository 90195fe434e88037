/*
 * Creates CatalogueSearchHelper instances with their WebServerService filled in, and runs
 * searchInCatalogueLessons on the AndroidAnnotations BackgroundExecutor instead of the calling
 * thread. Every getInstance_ call returns a new object, not a shared one.
 */
package com.application.xeropan.utils;

import android.content.Context;

import com.application.xeropan.net.WebServerService_;

import org.androidannotations.api.BackgroundExecutor;

public final class CatalogueSearchHelper_
    extends CatalogueSearchHelper
{

    private Context context;
    private Object rootFragment;

    private CatalogueSearchHelper_(Context context) {
        this.context = context;
        init_();
    }

    private CatalogueSearchHelper_(Context context, Object rootFragment) {
        this.context = context;
        this.rootFragment = rootFragment;
        init_();
    }

    public static CatalogueSearchHelper_ getInstance_(Context context) {
        return new CatalogueSearchHelper_(context);
    }

    public static CatalogueSearchHelper_ getInstance_(Context context, Object rootFragment) {
        return new CatalogueSearchHelper_(context, rootFragment);
    }

    private void init_() {
        // Must run before any search, because searchInCatalogueLessons uses webServerService. Both
        // constructors and rebind call it.
        webServerService = WebServerService_.getInstance_(context);
    }

    /**
     * Replaces the context and fetches the service again for the new context.
     */
    public void rebind(Context context) {
        this.context = context;
        init_();
    }

    @Override
    protected void searchInCatalogueLessons() {
        // The task is queued with zero delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CatalogueSearchHelper_.super.searchInCatalogueLessons();
                } catch (Throwable e) {
                    // Anything thrown on the worker thread is passed to the default
                    // uncaught-exception handler instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
