/*
 * Sign-in providers, each mapped to a fixed lowercase string that getValue returns.
 */
package com.application.xeropan.dkt;

public enum AuthProvider {
    GOOGLE("google"),
    FACEBOOK("facebook"),

    IDP("idp"),

    APPLE("apple"),

    TRIAL("trial");

    protected String value;

    AuthProvider(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
