/*
 * Exposes one fixed int resource identifier, assigned once in a static initializer.
 */
package app.resources;

public final class PrimaryResIds {
    public static final int id;

    static {
        id = 0x7f060037;
    }
}
