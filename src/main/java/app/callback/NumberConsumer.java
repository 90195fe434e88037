/*
 * Declares a single-method consumer that receives one Number value.
 */
package app.callback;

public interface NumberConsumer {
    void accept(Number number);
}
