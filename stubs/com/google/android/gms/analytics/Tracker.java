// Stand-in for com.google.android.gms.analytics.Tracker (Google Analytics for Android). It keeps
// the parameters set on it; sent hits are accepted and dropped, as there is no server.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final Map<String, String> params = new HashMap<>();

    Tracker() {
    }

    public void set(String key, String value) {
        params.put(key, value);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void send(Map<String, String> params) {
    }
}
