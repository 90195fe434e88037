/*
 * Receipt store kinds; GooglePlayStore is written to JSON as google.
 */
package app.reportqueue;

import e.m.a.e.a.a.JsonEnumValue;

public enum Store {
    @JsonEnumValue("google")
    GooglePlayStore,
    AmazonAppStore,
}
