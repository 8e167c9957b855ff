/*
 * Choice between multi-line and single-line text layout.
 */
package app.util;

public enum LineMode {
    MultiLines,

    SingleLine;
}
