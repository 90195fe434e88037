/*
 * Supplies Picasso instances that download images through OkHttp3Downloader. with() tries to
 * install one such instance as Picasso's global singleton and afterwards returns
 * Picasso.with(context). getNewInstance() builds an independent instance on every call. The static
 * flag is the only shared state.
 */
package com.application.xeropan.profile.controller;

import android.content.Context;
import android.util.Log;

import com.squareup.picasso.Picasso;

import com.jakewharton.picasso.OkHttp3Downloader;

public class MyPicasso {
    private static String LOG_TAG = "MyPicasso";

    //Custom Picasso single instance has already been set.
    private static boolean hasCustomPicassoSingletonInstanceSet;

    //Returns a separate instance that the caller has to shut down.
    public static Picasso getNewInstance(Context context) {
        Log.w(LOG_TAG, "-> Do not forget to call customPicasso.shutdown() to avoid memory leak");
        Picasso.Builder builder = new Picasso.Builder(context);
        builder.downloader(new OkHttp3Downloader(context));
        return builder.build();
    }

    /**
     * After the first successful install, every call goes straight to Picasso.with. If the probe
     * below throws, the flag stays false, so each later call probes again and falls back in the
     * same way.
     */
    public static Picasso with(Context context) {
        if (hasCustomPicassoSingletonInstanceSet) {
            return Picasso.with(context);
        } else {

            //Throws IllegalStateException if a singleton instance already exists.
            try {
                // Probes before building anything, so no downloader is created when a global
                // instance is already registered.
                Picasso.setSingletonInstance(null);
            } catch (IllegalStateException e) {
                Log.w(LOG_TAG, "-> Default singleton instance already present so CustomPicasso singleton cannot be set. Use CustomPicasso.getNewInstance() now.");
                return Picasso.with(context);
            }

            Picasso.Builder builder = new Picasso.Builder(context);
            builder.downloader(new OkHttp3Downloader(context));

            Picasso customPicassoSingletonInstance = builder.build();
            Picasso.setSingletonInstance(customPicassoSingletonInstance);
            Log.w(LOG_TAG, "-> CustomPicasso singleton set to Picasso singleton. In case if you need Picasso singleton in future then use Picasso.Builder()");

            // Set only after setSingletonInstance succeeds, which skips the probe on later calls.
            hasCustomPicassoSingletonInstanceSet = true;
            return customPicassoSingletonInstance;
        }
    }

}
