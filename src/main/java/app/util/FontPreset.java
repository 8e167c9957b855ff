/*
 * Pairs each font preset with two dimension resource ids that serve as text size multipliers: one
 * for multi-line text and one for single-line text.
 */
package app.util;

import androidx.annotation.DimenRes;

import com.daltanor.cortex.R;

public enum FontPreset {
    Roboto(R.dimen.roboto_magazine_text_below_textview_font_multiplier,
            R.dimen.roboto_magazine_title_below_textview_font_multiplier),

    RazerF5(R.dimen.razerf5_magazine_text_below_textview_font_multiplier,
            R.dimen.razerf5_magazine_title_below_textview_font_multiplier);

    /**
     * Argument order matters. The first id, named after body text, becomes the multi-line
     * multiplier; the second, named after titles, becomes the single-line one.
     */
    FontPreset(@DimenRes int multiLinesFontMultiplier, @DimenRes int singleLineFontMultiplier) {
        this.multiLinesFontMultiplier = multiLinesFontMultiplier;
        this.singleLineFontMultiplier = singleLineFontMultiplier;
    }

    private final int multiLinesFontMultiplier;
    private final int singleLineFontMultiplier;

    /**
     * Returns a resource id, not the multiplier itself. Resolve it through Resources to get the
     * value.
     */
    public final int getMultiLinesFontMultiplier() {
        return multiLinesFontMultiplier;
    }

    public final int getSingleLineFontMultiplier() {
        return singleLineFontMultiplier;
    }
}
