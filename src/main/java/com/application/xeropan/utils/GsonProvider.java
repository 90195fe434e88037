/*
 * Shares one Gson, created when the class loads, through a static getter that needs no bean
 * instance.
 */
package com.application.xeropan.utils;

import com.google.gson.Gson;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class GsonProvider {

    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

}
