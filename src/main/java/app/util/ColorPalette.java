/*
 * Holds fixed colors that are parsed once from hex strings when the class loads. Only the green
 * value is exposed, through the INSTANCE singleton.
 */
package app.util;

import android.graphics.Color;

public final class ColorPalette {
    private static final int greenColor;

    private static final int cyanColor;

    private static final int primaryColor;

    private static final int accentColor;

    public static final ColorPalette INSTANCE = new ColorPalette();

    static {
        greenColor = Color.parseColor("#44D62C");
        cyanColor = Color.parseColor("#30d4ff");
        // The primary and accent colors are aliases of green and cyan, not separate values.
        primaryColor = greenColor;
        accentColor = cyanColor;
    }

    private ColorPalette() {

    }

    public final int getGreenColor() {
        return greenColor;
    }
}
