/*
 * A singleton that reports device facts: platform version, device name and system language. It
 * also keeps an IP address string that callers set and read back.
 */
package com.application.xeropan.modules;

import android.content.res.Resources;
import android.os.Build;

import androidx.core.os.ConfigurationCompat;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class DeviceManager {
    private String ipAddress;

    /**
     * Puts the API level before the release name. For example, SDK 30 with release "11" gives "30
     * (11)".
     */
    public String getAndroidVersion() {
        String release = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;

        return sdkVersion + " (" + release +")";
    }

    /**
     * Takes the language code of the first locale in the system configuration, not the app's own
     * resources, such as "en".
     */
    public String getDeviceLanguageCode() {
        return ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getLanguage();
    }

    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the manufacturer. With manufacturer "M" and model "M 10" the result is
        // "M 10". With model "X1" it is "M X1". The prefix check is case-sensitive.
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
}
