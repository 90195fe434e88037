/*
 * Declares a single-method callback that receives one Number value.
 */
package app.callback;

public interface NumberCallback {
    void accept(Number number);
}
