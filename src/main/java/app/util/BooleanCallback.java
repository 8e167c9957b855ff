/*
 * Single-method callback that delivers one boolean result through onResult.
 */
package app.util;

public interface BooleanCallback {
    void onResult(boolean result);
}
