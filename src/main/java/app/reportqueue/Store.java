package app.reportqueue;

/**
 * Receipt store names. GooglePlayStore is the only value any code here creates.
 */
public enum Store {
    @e.m.a.e.a.a.a("google")
    GooglePlayStore,
    AmazonAppStore,
}
