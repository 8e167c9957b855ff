/*
 * Exposes a single constant int resource identifier, set once when the class initializes.
 */
package app.resources;

public final class SecondaryResIds {
    public static final int id;

    static {
        id = 0x7f0a03b3;
    }
}
