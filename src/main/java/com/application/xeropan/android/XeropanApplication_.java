package com.application.xeropan.android;

import com.application.xeropan.net.WebServerService_;

public final class XeropanApplication_ extends XeropanApplication {

    private static XeropanApplication INSTANCE_;

    public static XeropanApplication getInstance() {
        return INSTANCE_;
    }

    /**
     * Visible for testing purposes
     */
    public static void setForTesting(XeropanApplication application) {
        INSTANCE_ = application;
    }

    /**
     * The instance is published before the beans are built, because their own init reads it back
     * through getInstance.
     */
    @Override
    public void onCreate() {
        INSTANCE_ = this;
        init_();
        super.onCreate();
    }

    private void init_() {
        webServerService = WebServerService_.getInstance_(this);
    }

}
