/*
 * Holds a single boxed Boolean constant whose value is false.
 */
package app.init;

public final class Defaults {
    public static final Boolean DEFAULT_ENABLED = false;
}
